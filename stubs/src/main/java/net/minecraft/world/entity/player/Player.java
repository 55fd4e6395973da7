// Stand-in for Minecraft's Player: position, level, inventory, open menu and messages; server and client players are twins.
package net.minecraft.world.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public Player twin;
    public int containerCounter;
    private double x, y, z;
    private boolean canBuild = true;

    public Player(Level level) {
        this.level = level;
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Copies the position to the twin as well, which Minecraft does not do.
        if (twin != null && (twin.x != x || twin.y != y || twin.z != z)) twin.setPos(x, y, z);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double distanceToSqr(Vec3 v) {
        double dx = x - v.x, dy = y - v.y, dz = z - v.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean mayBuild() {
        return canBuild;
    }

    public void setMayBuild(boolean mayBuild) {
        canBuild = mayBuild;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getSelected();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(inventory.selected, stack);
    }

    public boolean isLocal() {
        return level.isClientSide() ? Minecraft.getInstance().player == this
                : twin != null && Minecraft.getInstance().player == twin;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // Shows only for the client player or its twin. Minecraft's server player sends the
        // message over the network instead.
        if (!isLocal()) return;
        var gui = Minecraft.getInstance().gui;
        if (overlay) gui.setOverlayMessage(message, false);
        else gui.getChat().addMessage(message);
    }
}
