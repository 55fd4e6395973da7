/*
 * Checks how the Drive Terminal lists the drives on a grid and reads the cells in their bays. Test
 * cell items are registered at runtime and bound through CELLS to suppliers of stub StorageCell
 * objects, which the cell handler added in start returns. This lets a cell throw, return nothing,
 * or expose capacity methods under various names. bays places one drive, takes a snapshot and
 * prints each bay's status with used, total and remaining bytes and types. The other tests render
 * the terminal screen and match its text.
 */
package com.garrerix.ae2driveterminal.overview;

import static com.garrerix.ae2driveterminal.TestWorld.cell;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;
import appeng.api.storage.*;
import appeng.api.storage.cells.*;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.AEConfig;
import appeng.core.definitions.*;
import appeng.items.storage.BasicStorageCellItem;
import appeng.me.Grid;
import appeng.me.helpers.ManagedGridNode;
import com.garrerix.ae2driveterminal.TestWorld;
import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.snapshot.*;
import com.glodblock.github.extendedae.common.EAESingletons;
import host.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class DriveOverviewTest {
    static final Map<Item, Supplier<StorageCell>> CELLS = new HashMap<>();
    /**
     * Capacity text for a bay whose byte and type figures are all unknown, printed as -1.
     */
    static final String U = "-1/-1/-1 -1/-1/-1";

    /**
     * Base stub: not empty, holds nothing, accepts and yields nothing, and has no capacity
     * methods.
     */
    public static class Cell implements StorageCell {
        public CellState getStatus() { return CellState.NOT_EMPTY; }
        public void getAvailableStacks(KeyCounter out) {}
        public long insert(AEKey k, long n, Actionable m, IActionSource s) { return 0; }
        public long extract(AEKey k, long n, Actionable m, IActionSource s) { return 0; }
        public void persist() {}
    }

    public static class Full extends Cell {
        public long getTotalBytes() { return 4096; }
        public long getUsedBytes() { return 1024; }
        public int getTotalItemTypes() { return 63; }
        public long getStoredItemTypes() { return 9; }
    }

    public static class TypesThrow extends Full {
        public long getStoredItemTypes() { throw new IllegalStateException(); }
    }

    /**
     * These methods are private and one returns int, yet addonCellReaders still expects 30/120/90
     * bytes from them.
     */
    public static class BytesOnly extends Cell {
        private int getUsedBytes() { return 30; }
        private long getTotalBytes() { return 120; }
    }

    public static class OtherTypeNames extends BytesOnly {
        public long getUsedTypes() { return 2; }
        public long getTotalTypes() { return 5; }
    }

    @BeforeAll
    static void start() {
        TestWorld.start("extendedae");
        StorageCells.addCellHandler(new ICellHandler() {
            // stack fills CELLS after this handler is added, so the handler looks items up at call
            // time, and each inventory lookup calls the supplier afresh.
            public boolean isCell(ItemStack s) { return CELLS.containsKey(s.getItem()); }
            public StorageCell getCellInventory(ItemStack s, ISaveProvider h) { return CELLS.get(s.getItem()).get(); }
        });
    }

    /**
     * Registers a new item under the given id. addonCellReaders shows that the same stub reads
     * differently depending on this id.
     */
    static ItemStack stack(String id, Supplier<StorageCell> inv) {
        Item item = new Item(new Item.Properties());
        BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), item);
        CELLS.put(item, inv);
        return new ItemStack(item);
    }

    /**
     * Each call builds a new TestWorld, which resets the host, and places the drive at 1, 64, 0.
     * Only the first cells.length bays are printed.
     */
    static String bays(ItemStack... cells) {
        var drive = new TestWorld().drive(new BlockPos(1, 64, 0), cells);
        return DriveSnapshotFactory.create(List.of(drive)).drives().get(0).cells().subList(0, cells.length).stream()
                .map(c -> c.status() + " " + c.usedBytes() + "/" + c.totalBytes() + "/" + c.remainingBytes() + " "
                        + c.usedTypes() + "/" + c.totalTypes() + "/" + c.remainingTypes()).toList().toString();
    }

    /**
     * Joins the drive's node directly to the controller's grid, so a drive in another level or far
     * away still counts as on the grid.
     */
    static DriveBlockEntity linked(TestWorld w, ServerLevel level, BlockPos pos) {
        DriveBlockEntity d = Host.place(level, pos, AEBlocks.DRIVE);
        ((ManagedGridNode) d.getMainNode()).connect(w.controller.getGridNode(null));
        return d;
    }

    static String frame() {
        Host.tick(3);
        return Frames.render(0, 0);
    }

    /**
     * Makes a cell the snapshot reports as 1024 bytes and 2 types, then stores 10 diamonds and 10
     * iron in it, so its types are full while its bytes are not.
     */
    static ItemStack twoTypeCell() {
        var item = new BasicStorageCellItem(new Item.Properties(), 1024, 2);
        BuiltInRegistries.ITEM.register(ResourceLocation.parse("test:two_types"), item);
        var stack = cell(item, Items.DIAMOND, 10);
        var inv = StorageCells.getCellInventory(stack, null);
        inv.insert(AEItemKey.of(Items.IRON_INGOT), 10, Actionable.MODULATE, IActionSource.empty());
        inv.persist();
        return stack;
    }

    @Test
    void terminalOverview() {
        var w = new TestWorld();
        Minecraft.getInstance().getWindow().setGuiScaledSize(480, 360);
        var main = w.drive(new BlockPos(1, 64, 0), cell(AEItems.ITEM_CELL_1K, Items.COBBLESTONE, 8000), cell(AEItems.ITEM_CELL_4K, Items.DIAMOND, 100));
        main.setName("Main Storage");
        main.setPriority(7);
        w.drive(new BlockPos(-1, 64, 0), new ItemStack(AEItems.ITEM_CELL_16K));
        w.drive(new BlockPos(0, 65, 0), EAESingletons.EX_DRIVE, cell(AEItems.ITEM_CELL_64K, Items.IRON_INGOT, 10000));
        linked(w, Host.nether(), new BlockPos(5, 70, 5));
        w.drive(new BlockPos(0, 63, 0));
        ((Grid) w.controller.getMainNode().getGrid()).channels = 5; // terminal + 4 drives: the last one is offline
        assertNotNull(w.openTerminal());
        assertEquals(w.serverMenu().snapshot, w.clientMenu().snapshot);
        String f = frame();
        // Rows run by position: the blank 16k drive at -1, 64, 0 first, then the offline drive at
        // 0, 63, 0, then the extended drive with its name cut short, then Main Storage at 1, 64, 0
        // with priority 7.
        assertTrue(f.matches("(?s).*140,57 #FF413F54 \"ME Drive at -1, 64, 0\"\ntext 140,66 #FF878FA5 \"Overworld\"\ntext 281,58 #FF878FA5 \"P: 0\".*"
                + "#FFB34B4B \"ME Drive at 0, 63, 0.*Ex. ME Drive at 0, 6….*Main Storage.*P: 7.*141,76 16x16 \"1 ae2:item_storage_cell_16k.*"
                + "141,152 16x16 \"1 ae2:item_storage_cell_64k.*141,207 16x16 \"1 ae2:item_storage_cell_1k.*159,207 16x16 \"1 ae2:item_storage_cell_4k.*Drives: 5.*"), f);
        assertFalse(f.contains("The Nether"));

        // Scrolling down one row moves the window to offset 1 and brings the nether drive, sorted
        // after all overworld drives, into view.
        Input.scroll(200, 120, -1);
        f = frame();
        assertTrue(f.contains("text 140,188 #FF413F54 \"ME Drive at 5, 70, 5\"\ntext 140,197 #FF878FA5 \"The Nether\""), f);
        assertFalse(f.contains("-1, 64, 0"));
        assertEquals(1, w.serverMenu().visibleDriveOffset);

        assertEquals(4, w.serverMenu().visibleDriveRows);
        // The click switches the terminal style to SMALL, which drops the visible rows from 4 to 3
        // and shrinks the window.
        Input.click(120, 52, 0);
        f = frame();
        assertEquals("SMALL", AEConfig.instance().getTerminalStyle().name());
        assertEquals(3, w.serverMenu().visibleDriveRows);
        assertTrue(f.contains("window 130,55 219x250") && !f.contains("The Nether"), f);

        w.drive(new BlockPos(0, 64, -1), cell(AEItems.ITEM_CELL_256K, Items.DIAMOND, 1));
        main.getInternalInventory().setItemDirect(0, ItemStack.EMPTY);
        main.getInternalInventory().setItemDirect(1, ItemStack.EMPTY);
        // Changes show only after a refresh interval: a sixth drive appears, and the emptied Main
        // Storage bays lose their cell icons.
        Host.tick(DriveTerminalConfig.refreshIntervalTicks());
        f = frame();
        assertTrue(f.contains("\"Drives: 6\"") && !f.contains("cell_1k") && !f.contains("cell_4k"), f);

        // With no power the terminal closes on both sides: there is no client screen, and the
        // server is back on the inventory menu.
        w.controller.setAECurrentPower(0);
        Host.tick();
        assertNull(Minecraft.getInstance().screen);
        assertSame(w.player.inventoryMenu, w.player.containerMenu);
    }

    @Test
    void orderByDimensionThenXyzOnThisGridOnly() {
        var w = new TestWorld();
        ServerLevel zone = Host.addLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("alpha:zone")));
        linked(w, Host.nether(), new BlockPos(-100, 0, 0));
        linked(w, w.level, new BlockPos(3, 0, 0));
        linked(w, w.level, new BlockPos(-5, 90, 3));
        linked(w, w.level, new BlockPos(-5, 10, 7));
        linked(w, zone, new BlockPos(50, 50, 50));
        linked(w, w.level, new BlockPos(-5, 10, -2));
        // The drive at 9, 9, 9 is never joined, and the one at 8, 8, 8 is joined and then removed;
        // neither may appear.
        Host.place(w.level, new BlockPos(9, 9, 9), AEBlocks.DRIVE);
        linked(w, w.level, new BlockPos(8, 8, 8)).setRemoved();
        var list = DriveSnapshotFactory.create(DriveSnapshotFactory.getConnectedDrives(w.controller.getMainNode().getGrid())).drives();
        // Dimensions sort by id, so alpha:zone comes first; within a dimension, x, y and z are
        // compared in turn. For example, -5, 10, -2 comes before -5, 10, 7, which comes before -5,
        // 90, 3.
        assertEquals("[alpha:zone 50, 50, 50, minecraft:overworld -5, 10, -2, minecraft:overworld -5, 10, 7, minecraft:overworld -5, 90, 3, "
                + "minecraft:overworld 3, 0, 0, minecraft:the_nether -100, 0, 0]",
                list.stream().map(d -> d.dimension() + " " + d.position().toShortString()).toList().toString());
        // Sorting the reversed list with DriveOrdering.SNAPSHOTS must restore the factory's order.
        var sorted = new ArrayList<>(list.reversed());
        sorted.sort(DriveOrdering.SNAPSHOTS);
        assertEquals(list, sorted);
    }

    @Test
    void bayStatusAndCapacity() {
        // 100 diamonds use 13 of 1024 bytes. The two-type cell is TYPES_FULL with bytes to spare,
        // and 8192 cobblestone makes the 1k cell FULL with one type stored.
        assertEquals("[EMPTY_SLOT " + U + ", EMPTY 0/1024/1024 0/63/63, PARTIAL 13/1024/1011 1/63/62, "
                + "TYPES_FULL 3/1024/1021 2/2/0, FULL 1024/1024/0 1/63/62]",
                bays(ItemStack.EMPTY, new ItemStack(AEItems.ITEM_CELL_1K), cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 100),
                        twoTypeCell(), cell(AEItems.ITEM_CELL_1K, Items.COBBLESTONE, 8192)));
    }

    @Test
    void failingCellStaysInItsBay() {
        // A throwing lookup or a null inventory makes the bay INVALID, and a throwing status gives
        // UNAVAILABLE. The good 1k cell after them still reads normally, and a stub with no
        // capacity methods stays PARTIAL with unknown figures.
        assertEquals("[INVALID " + U + ", INVALID " + U + ", UNAVAILABLE " + U + ", PARTIAL 13/1024/1011 1/63/62, PARTIAL " + U + "]",
                bays(stack("test:lookup_throws", () -> { throw new IllegalStateException(); }),
                        stack("test:no_inventory", () -> null),
                        stack("test:status_throws", () -> new Cell() {
                            public CellState getStatus() { throw new IllegalStateException(); }
                        }),
                        cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 100),
                        stack("test:unreadable", Cell::new)));
    }

    @Test
    void addonCellReaders() {
        // The same Full stub reads differently by id. The ae2additions 4m cell gives every figure,
        // the mana cell reports 1 of 1 types, and a throwing type count leaves the whole entry
        // unknown, bytes included.
        assertEquals("[PARTIAL 1024/4096/3072 9/63/54, PARTIAL " + U + ", PARTIAL 1024/4096/3072 1/1/0, "
                + "PARTIAL 30/120/90 -1/-1/-1, PARTIAL 30/120/90 2/5/3]",
                bays(stack("ae2additions:item_storage_cell_4m", Full::new),
                        stack("ae2additions:super_cell_1m", TypesThrow::new),
                        stack("megacells:mana_storage_cell_4k", Full::new),
                        stack("bytesmod:cell", BytesOnly::new),
                        stack("typesmod:cell", OtherTypeNames::new)));
    }
}
