/*
 * Exercises the Cell Consolidator placed west of the controller, which moves the contents of a set
 * of storage cells into fewer cells. Tests drive it from its own screen and from the Drive
 * Terminal, and check the planning calls in CellConsolidation. They also walk the machine through
 * its status values, including save and reload. Helpers build 1k item cells from item and count
 * pairs and total cell contents by item id, so most checks compare totals rather than slots.
 */
package com.garrerix.ae2driveterminal.consolidator;

import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.*;
import appeng.core.definitions.AEItems;
import appeng.me.Grid;
import com.garrerix.ae2driveterminal.*;
import host.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class CellConsolidatorTest {
    static final BlockPos POS = TestWorld.CONTROLLER.relative(Direction.WEST), EAST = TestWorld.CONTROLLER.relative(Direction.EAST);
    static final String D = "minecraft:diamond", C = "minecraft:cobblestone", I = "minecraft:iron_ingot";
    TestWorld w;
    CellConsolidatorBlockEntity m;

    @BeforeAll
    static void start() { TestWorld.start(); }

    @BeforeEach
    void world() {
        w = new TestWorld();
        m = Host.place(w.level, POS, AE2DriveTerminal.CELL_CONSOLIDATOR.get());
    }

    /**
     * Takes alternating Item and Integer arguments: cell(DIAMOND, 5, IRON_INGOT, 3) is one 1k cell
     * with 5 diamonds and 3 iron ingots. With no arguments it gives a blank cell.
     */
    static ItemStack cell(Object... kv) {
        var s = new ItemStack(AEItems.ITEM_CELL_1K);
        var c = StorageCells.getCellInventory(s, null);
        for (int i = 0; i < kv.length; i += 2) c.insert(AEItemKey.of((Item) kv[i]), (Integer) kv[i + 1], Actionable.MODULATE, IActionSource.empty());
        c.persist();
        return s;
    }

    /**
     * Skips empty stacks and merges each cell's stored amounts into one map keyed by item id
     * string, summing across cells.
     */
    static Map<String, Long> in(Iterable<ItemStack> stacks) {
        var out = new TreeMap<String, Long>();
        for (var s : stacks) if (!s.isEmpty()) StorageCells.getCellInventory(s, null).getAvailableStacks().forEach(e -> out.merge(e.getKey().toString(), e.getLongValue(), Long::sum));
        return out;
    }

    static Map<String, Long> in(ItemStack s) { return in(List.of(s)); }

    /**
     * Keeps the quoted strings of the rendered text lines that begin with "text 118". These are
     * the status lines the tests compare in order.
     */
    static List<String> texts() {
        return Frames.render(0, 0).lines().filter(l -> l.startsWith("text 118")).map(l -> l.substring(l.indexOf('"') + 1, l.length() - 1)).toList();
    }

    /**
     * Ticks until the condition holds or 400 ticks pass, then fails if it still does not hold.
     */
    static void until(BooleanSupplier c) {
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) Host.tick();
        assertTrue(c.getAsBoolean());
    }

    @Test
    void consolidatesTheBankFromItsScreen() {
        var inv = w.player.getInventory();
        inv.add(cell(DIAMOND, 600, COBBLESTONE, 100));
        inv.add(cell(DIAMOND, 400));
        inv.add(cell(COBBLESTONE, 50, IRON_INGOT, 30));
        Host.useBlock(w.player, POS);
        Host.tick();
        Input.shift = true;
        // The three shift-clicks must move all three cells into the bank, giving the totals
        // checked below: 150 cobblestone, 1000 diamonds and 30 iron.
        for (int i = 0; i < 3; i++) Input.click(132 + 18 * i, 235, 0);
        Input.shift = false;
        var bank = m.getInternalInventory();
        var before = in(bank);
        assertEquals(Map.of(C, 150L, D, 1000L, I, 30L), before);

        Input.click(168, 70, 0); // Start
        until(() -> m.getWorkDone() > 0);
        // When work first shows, 256 of the 700 planned operations are done, so cell 1 reads
        // 256/700, shown as 36%, and no ETA is known yet.
        assertEquals(List.of("Transferring", "Cell 1: 36%", "Operations: 256 / 700", "ETA: unknown"), texts());
        // While running, clicking a bank slot must leave nothing on the cursor.
        Input.click(132, 24, 0); // locked bank slot
        assertTrue(w.player.containerMenu.getCarried().isEmpty());
        Input.click(260, 70, 0); // Stop
        Host.tick();
        assertEquals(List.of("Stopped", "Cells emptied: 0"), texts().subList(0, 2));
        // Stopping part way must leave the bank's totals unchanged.
        assertEquals(before, in(bank));

        // 1200 AE cannot cover the 1700 AE job, so the run must pass through Unpowered. The loop
        // refills to 10,000 once power reaches zero.
        w.controller.setAECurrentPower(1200);
        Input.click(168, 70, 0);
        var seen = new LinkedHashSet<String>();
        for (int t = 0; t < 400 && !m.getStatus().equals("complete"); t++) {
            Host.tick();
            seen.addAll(texts());
            if (w.controller.getAECurrentPower() == 0) w.controller.setAECurrentPower(10_000);
        }
        assertTrue(seen.containsAll(List.of("Planning", "Cell 1: 73%", "Unpowered", "Cell 2: 50%", "Operations: 500 / 1,000")), seen::toString);
        assertTrue(seen.stream().anyMatch(s -> s.matches("ETA: \\dm \\d\\ds")), seen::toString);
        assertEquals(List.of("Complete", "Cells emptied: 2", "Cells checked: 20", "ETA: --"), texts());
        // Power supplied is 1200 plus the 10,000 refill, so 11,200 minus what is left must be
        // 1700. That is 700 moves out of cell 1 plus cell 2's 1000 diamonds moved on, one AE per
        // item.
        assertEquals(1700, 11_200 - w.controller.getAECurrentPower(), 1e-9);
        assertEquals(before, in(bank));
        assertEquals(List.of(Map.of(), Map.of(), before), List.of(in(bank.getStackInSlot(0)), in(bank.getStackInSlot(1)), in(bank.getStackInSlot(2))));
    }

    @Test
    void consolidatesADriveFromTheTerminal() {
        var drive = w.drive(EAST, ItemStack.EMPTY, cell(DIAMOND, 5), ItemStack.EMPTY, cell(DIAMOND, 7, IRON_INGOT, 3));
        w.openTerminal();
        Input.shift = true;
        // The first shift-right-click on the drive heading hands the drive's cells to the idle
        // consolidator. The second finds no idle one, and chat must show both results in order.
        Input.click(150, 38, 1); // drive heading
        Input.click(150, 38, 1);
        Input.shift = false;
        assertEquals(List.of("Cell Consolidator at -1, 64, 0 took the drive's cells.", "No idle Cell Consolidator on this network can take the drive."),
                Minecraft.getInstance().gui.getChat().messages.stream().map(Component::getString).toList());
        var bays = drive.getInternalInventory();
        assertTrue(bays.isEmpty() && m.isRunning() && m.hasReturn());
        // A cell placed in bay 3 while the cells are out blocks their return. The machine must
        // wait in return_blocked until the bay is cleared.
        bays.setItemDirect(3, new ItemStack(AEItems.ITEM_CELL_1K));
        until(() -> m.getStatus().equals("return_blocked"));
        bays.setItemDirect(3, ItemStack.EMPTY);
        until(() -> !m.hasReturn());
        assertEquals("complete", m.getStatus());
        assertTrue(m.getInternalInventory().isEmpty() && bays.getStackInSlot(0).isEmpty() && bays.getStackInSlot(2).isEmpty());
        // Each cell goes back to its own bay: bay 1 ends empty and bay 3 holds all 12 diamonds and
        // 3 iron.
        assertEquals(List.of(Map.of(), Map.of(D, 12L, I, 3L)), List.of(in(bays.getStackInSlot(1)), in(bays.getStackInSlot(3))));
    }

    @Test
    void planningRules() {
        var a = cell(DIAMOND, 600, COBBLESTONE, 100);
        var blank = cell();
        var plan = CellConsolidation.evacuate(List.of(a, cell(DIAMOND, 400), cell(COBBLESTONE, 50), blank, ItemStack.EMPTY), 0);
        // The 700 AE matches the 600 diamonds and 100 cobblestone moved out of the first cell.
        // Blank and empty entries stay in place, and the input cell a keeps its contents.
        assertEquals(700, plan.energy());
        assertEquals(List.of(Map.of(), Map.of(D, 1000L), Map.of(C, 150L), Map.of(), Map.of()), plan.stacks().stream().map(CellConsolidatorTest::in).toList());
        assertEquals(Map.of(C, 100L, D, 600L), in(a));
        // A list with only one non-blank cell, in either order, gives no plan.
        assertNull(CellConsolidation.evacuate(List.of(a, blank), 0));
        assertNull(CellConsolidation.evacuate(List.of(blank, a), 0));
        assertNull(CellConsolidation.evacuate(List.of(cell(DIAMOND, 8000), cell(DIAMOND, 500)), 0));
        // A stub that reports one diamond and accepts every insert without storing it;
        // evacuateCells must return false when it is in the list.
        var voiding = new StorageCell() {
            public CellState getStatus() { return CellState.NOT_EMPTY; }
            public void getAvailableStacks(KeyCounter out) { out.add(AEItemKey.of(DIAMOND), 1); }
            public long insert(AEKey k, long n, Actionable mode, IActionSource s) { return n; }
            public long extract(AEKey k, long n, Actionable mode, IActionSource s) { return 0; }
            public void persist() {}
        };
        assertFalse(CellConsolidation.evacuateCells(List.of(StorageCells.getCellInventory(cell(DIAMOND, 5), null), voiding), 0));
        assertTrue(CellConsolidation.supports(blank) && !CellConsolidation.supports(new ItemStack(DIAMOND)));
    }

    @Test
    void machineStates() {
        var bank = m.getInternalInventory();
        bank.setItemDirect(0, cell(DIAMOND, 5));
        m.start();
        assertEquals("no_work", m.getStatus());
        bank.setItemDirect(1, cell(DIAMOND, 5));
        var grid = (Grid) m.getMainNode().getGrid();
        // With the grid not booted, start waits in booting. The run has begun, so the bank rejects
        // a new cell and will not give up its own.
        grid.booted = false;
        m.start();
        assertEquals("booting", m.getStatus());
        assertFalse(bank.isItemValid(2, cell()) || !bank.extractItem(0, 1, false).isEmpty());
        grid.booted = true;
        grid.channels = 0;
        Host.tick(5);
        assertEquals("missing_channel", m.getStatus());
        m.stop();
        grid.channels = 32;
        // Even when stopped, the bank refuses a plain diamond.
        assertFalse(m.isRunning() || bank.isItemValid(2, new ItemStack(DIAMOND)));
        // takeDrive fails while the bank still holds cells, and again when the drive holds a
        // non-cell item beside a cell.
        assertFalse(m.takeDrive(w.drive(EAST, cell(DIAMOND, 1))));
        bank.setItemDirect(0, ItemStack.EMPTY);
        bank.setItemDirect(1, ItemStack.EMPTY);
        assertFalse(m.takeDrive(w.drive(EAST, cell(DIAMOND, 1), new ItemStack(DIAMOND))));

        var drive = w.drive(EAST, cell(DIAMOND, 5), cell(DIAMOND, 7));
        assertTrue(m.takeDrive(drive));
        // The running state, including the pending return, must survive saving and loading into a
        // new block entity.
        var tag = m.saveWithoutMetadata(null);
        var type = AE2DriveTerminal.CELL_CONSOLIDATOR_BLOCK_ENTITY.get();
        var loaded = type.create(POS, m.getBlockState());
        loaded.loadWithComponents(tag, null);
        w.level.setBlockEntity(loaded);
        assertTrue(loaded.isRunning() && loaded.hasReturn());
        until(() -> !loaded.hasReturn());
        assertEquals(List.of(Map.of(), Map.of(D, 12L)), List.of(in(drive.getInternalInventory().getStackInSlot(0)), in(drive.getInternalInventory().getStackInSlot(1))));
        // A saved return_blocked status with no return position must load as stopped with no
        // return pending.
        tag.putString("status", "return_blocked");
        tag.remove("returnPosition");
        var broken = type.create(POS, m.getBlockState());
        broken.loadWithComponents(tag, null);
        assertEquals("stopped", broken.getStatus());
        assertFalse(broken.hasReturn());
    }
}
