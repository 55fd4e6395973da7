// Stand-in for AE2's ManagedGridNode: a machine's grid node; on creation it joins the grids of adjacent node hosts.
package appeng.me.helpers;

import appeng.api.AECapabilities;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.me.Grid;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ManagedGridNode implements IManagedGridNode, IGridNode {
    private final Object owner;
    private final Set<GridFlags> flags = EnumSet.noneOf(GridFlags.class);
    private final Set<ManagedGridNode> links = new LinkedHashSet<>();
    private Grid grid;

    public ManagedGridNode(Object owner) {
        this.owner = owner;
    }

    public IManagedGridNode setFlags(GridFlags... f) {
        flags.clear();
        flags.addAll(List.of(f));
        return this;
    }

    public boolean hasFlag(GridFlags f) {
        return flags.contains(f);
    }

    /**
     * The usage argument is dropped in this stub, whereas in AE2 it sets the power the node draws
     * from its grid while idle.
     */
    public IManagedGridNode setIdlePowerUsage(double usage) {
        return this;
    }

    public void create(Level level, BlockPos pos) {
        if (grid != null || level == null || level.isClientSide()) return;
        grid = new Grid();
        grid.nodes.add(this);
        for (Direction d : Direction.values()) {
            IInWorldGridNodeHost self = hostAt(level, pos, d), next = hostAt(level, pos.relative(d), d.getOpposite());
            if (self != null && self != owner) connect(self.getGridNode(d));
            if (next != null) connect(next.getGridNode(d.getOpposite()));
        }
    }

    private static IInWorldGridNodeHost hostAt(Level level, BlockPos pos, Direction side) {
        BlockEntity be = level.getBlockEntity(pos);
        return be == null ? null : AECapabilities.IN_WORLD_GRID_NODE_HOST.getCapability(be, side);
    }

    public void connect(IGridNode other) {
        if (!(other instanceof ManagedGridNode m) || m == this || m.grid == null || grid == null) return;
        links.add(m);
        m.links.add(this);
        if (m.grid == grid) return;
        Grid target = m.grid, old = grid;
        for (ManagedGridNode n : old.nodes) n.grid = target;
        target.nodes.addAll(old.nodes);
    }

    public void destroy() {
        if (grid == null) return;
        Grid old = grid;
        old.nodes.remove(this);
        grid = null;
        links.forEach(l -> l.links.remove(this));
        links.clear();
        List<ManagedGridNode> rest = new ArrayList<>(old.nodes);
        old.nodes.clear();
        Map<ManagedGridNode, Grid> of = new HashMap<>();
        for (ManagedGridNode start : rest) {
            if (of.containsKey(start)) continue;
            Grid g = of.isEmpty() ? old : new Grid();
            g.booted = old.booted;
            g.channels = old.channels;
            Deque<ManagedGridNode> todo = new ArrayDeque<>(List.of(start));
            while (!todo.isEmpty()) {
                ManagedGridNode n = todo.pop();
                if (of.putIfAbsent(n, g) == null) todo.addAll(n.links);
            }
        }
        for (ManagedGridNode n : rest) {
            n.grid = of.get(n);
            n.grid.nodes.add(n);
        }
    }

    public IGridNode getNode() {
        return grid == null ? null : this;
    }

    public Grid getGrid() {
        return grid;
    }

    public Object getOwner() {
        return owner;
    }

    public boolean isReady() {
        return grid != null;
    }

    public boolean isPowered() {
        return grid != null && grid.getStoredPower() > 0;
    }

    public boolean hasGridBooted() {
        return grid != null && grid.booted;
    }

    public boolean isActive() {
        return isPowered() && hasGridBooted() && grid.hasChannel(this);
    }
}
