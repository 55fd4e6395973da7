package com.garrerix.ae2driveterminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void terminalOpensOnTheExampleWorld() {
        TestWorld.start();
        var world = new TestWorld();
        world.drive(TestWorld.CONTROLLER.relative(net.minecraft.core.Direction.EAST), TestWorld.cell(appeng.core.definitions.AEItems.ITEM_CELL_1K,
                net.minecraft.world.item.Items.DIAMOND, 10));
        assertNotNull(world.openTerminal());
        assertEquals(1, world.clientMenu().snapshot.drives().size());
    }
}
