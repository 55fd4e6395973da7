package com.garrerix.ae2driveterminal;

import appeng.items.parts.PartItem;

import com.garrerix.ae2driveterminal.part.DriveTerminalPart;

import net.minecraft.world.item.Item;

/**
 * Item form of the drive terminal. Placing it on a cable creates a DriveTerminalPart.
 */
public final class DriveTerminalItem extends PartItem<DriveTerminalPart> {
    public DriveTerminalItem(Item.Properties properties) {
        super(properties, DriveTerminalPart.class, DriveTerminalPart::new);
    }
}
