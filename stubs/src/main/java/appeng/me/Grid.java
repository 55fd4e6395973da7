// Stand-in for AE2's Grid: connected nodes, their machines, a booted flag, channels and an energy store drawn from power sources.
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.api.networking.energy.IEnergyService;
import appeng.me.helpers.ManagedGridNode;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class Grid implements IGrid, IEnergyService {
    public final Set<ManagedGridNode> nodes = new LinkedHashSet<>();
    public boolean booted = true;
    public int channels = 32;

    public Set<Class<?>> getMachineClasses() {
        return nodes.stream().map(n -> n.getOwner().getClass()).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public <T> Set<T> getMachines(Class<T> c) {
        return nodes.stream().map(IGridNode::getOwner).filter(o -> o.getClass() == c).map(c::cast)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public <T> Set<T> getActiveMachines(Class<T> c) {
        return nodes.stream().filter(ManagedGridNode::isActive).map(IGridNode::getOwner).filter(o -> o.getClass() == c)
                .map(c::cast).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public IEnergyService getEnergyService() {
        return this;
    }

    /**
     * Hands out channels by position among the nodes that need one, up to channels; AE2 routes
     * channels along cables and gives a grid without a controller at most 8.
     */
    public boolean hasChannel(ManagedGridNode node) {
        if (!node.hasFlag(GridFlags.REQUIRE_CHANNEL)) return true;
        int i = 0;
        for (ManagedGridNode n : nodes) {
            if (n == node) return i < channels;
            if (n.hasFlag(GridFlags.REQUIRE_CHANNEL)) i++;
        }
        return false;
    }

    public double getStoredPower() {
        return nodes.stream().map(IGridNode::getOwner).filter(o -> o instanceof IAEPowerStorage)
                .mapToDouble(o -> ((IAEPowerStorage) o).getAECurrentPower()).sum();
    }

    public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
        double factor = multiplier.multiplier(), need = amount * factor, taken = 0;
        for (ManagedGridNode n : nodes) {
            if (taken >= need || !(n.getOwner() instanceof IAEPowerStorage s)) continue;
            double t = Math.min(need - taken, s.getAECurrentPower());
            if (t <= 0) continue;
            if (mode == Actionable.MODULATE) s.setAECurrentPower(s.getAECurrentPower() - t);
            taken += t;
        }
        return factor == 0 ? amount : taken / factor;
    }
}
