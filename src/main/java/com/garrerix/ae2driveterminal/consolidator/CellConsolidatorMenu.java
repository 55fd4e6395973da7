/*
 * This menu shows the consolidator's 20-slot bank above the player inventory, with start and stop
 * sent as client actions. On the server, broadcastChanges copies the machine's state into the
 * GuiSync fields before syncing. The client uses those copies to decide locking and for display.
 * During a job, placement, pickup, clicks, shift-clicks, drags and pick-all on bank slots are
 * refused, so the bank does not change under the machine.
 */
package com.garrerix.ae2driveterminal.consolidator;

import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.guisync.GuiSync;
import appeng.menu.implementations.MenuTypeBuilder;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.slf4j.LoggerFactory;

public final class CellConsolidatorMenu extends AEBaseMenu {
	public static final MenuType<CellConsolidatorMenu> TYPE = MenuTypeBuilder
			.create(CellConsolidatorMenu::new, CellConsolidatorBlockEntity.class)
			.withMenuTitle(host -> Component.translatable("block.ae2driveterminal.cell_consolidator"))
			.buildUnregistered(AE2DriveTerminal.id("cell_consolidator"));

	private final CellConsolidatorBlockEntity machine;
	/**
	 * These fields are filled from the machine on the server. On the client, they are the only
	 * source for locking and display.
	 */
	@GuiSync(0)
	public boolean running;
	@GuiSync(1)
	public String status = "idle";
	@GuiSync(2)
	public int emptied;
	@GuiSync(3)
	public boolean returning;
	@GuiSync(4)
	public long workDone;
	@GuiSync(5)
	public long workTotal;
	@GuiSync(6)
	public int currentCell = 1;
	@GuiSync(7)
	public int etaSeconds = -1;

	public CellConsolidatorMenu(int id, Inventory inventory, CellConsolidatorBlockEntity machine) {
		super(TYPE, id, inventory, machine);
		this.machine = machine;
		registerClientAction("start", this::start);
		registerClientAction("stop", this::stop);
		for (int i = 0; i < CellConsolidatorBlockEntity.CELL_SLOTS; i++) {
			// Two rows of ten, 18 pixels apart. For example, slot 13 sits at x 74, y 46.
			Slot slot = new Slot(machine.getInternalInventory().toContainer(), i, 20 + i % 10 * 18, 28 + i / 10 * 18) {
				@Override
				public boolean mayPlace(ItemStack stack) {
					// The client checks the synced fields and the server asks the machine. Both
					// refuse placement during a job, while cells await return, or for unsupported
					// items.
					return !areCellsLocked()
							&& (isClientSide() ? !returning : !machine.hasReturn())
							&& CellConsolidation.supports(stack);
				}

				@Override
				public boolean mayPickup(Player player) {
					return !areCellsLocked();
				}

				@Override
				public ItemStack remove(int amount) {
					return areCellsLocked() ? ItemStack.EMPTY : super.remove(amount);
				}

				@Override
				public void set(ItemStack stack) {
					// The client applies every write so server-sent contents still show while
					// locked. The server refuses writes during a job.
					if (isClientSide() || !areCellsLocked()) {
						super.set(stack);
					}
				}

				@Override
				public int getMaxStackSize() {
					return 1;
				}
			};
			addSlot(slot, SlotSemantics.STORAGE_CELL);
		}
		createPlayerInventorySlots(inventory);
	}

	public void start() {
		// The client only sends the action. The server runs it and syncs immediately instead of
		// waiting for the next broadcast.
		if (isClientSide()) {
			sendClientAction("start");
		} else {
			machine.start();
			broadcastChanges();
		}
	}

	public void stop() {
		if (isClientSide()) {
			sendClientAction("stop");
		} else {
			machine.stop();
			broadcastChanges();
		}
	}

	public boolean areCellsLocked() {
		return isClientSide() ? running : machine.isRunning();
	}

	private boolean isCellSlot(int slot) {
		// Bank slots are added before the player inventory, so menu indices 0 to 19 are exactly
		// the bank.
		return slot >= 0 && slot < CellConsolidatorBlockEntity.CELL_SLOTS;
	}

	@Override
	public void clicked(int slot, int button, ClickType type, Player player) {
		// Locked bank clicks are dropped before the superclass can move anything.
		if (areCellsLocked() && isCellSlot(slot)) {
			LoggerFactory.getLogger("AE2DriveTerminal/Consolidator").debug(
					"Consolidator {}: blocked {} click on locked bank slot {} (button={})", machine.getBlockPos(), type,
					slot, button);
			return;
		}
		super.clicked(slot, button, type, player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slot) {
		if (areCellsLocked() && isCellSlot(slot)) {
			return ItemStack.EMPTY;
		}
		return super.quickMoveStack(player, slot);
	}

	@Override
	public boolean canDragTo(Slot slot) {
		return (!areCellsLocked() || !isCellSlot(slot.index)) && super.canDragTo(slot);
	}

	@Override
	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		return (!areCellsLocked() || !isCellSlot(slot.index)) && super.canTakeItemForPickAll(stack, slot);
	}

	@Override
	public void broadcastChanges() {
		if (isServerSide()) {
			// These values are refreshed right before the superclass sends them.
			running = machine.isRunning();
			returning = machine.hasReturn();
			status = machine.getStatus();
			emptied = machine.getEmptied();
			workDone = machine.getWorkDone();
			workTotal = machine.getWorkTotal();
			currentCell = machine.getCurrentCell();
			etaSeconds = machine.getEtaSeconds();
		}
		super.broadcastChanges();
	}
}
