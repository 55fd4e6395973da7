/*
 * Runs a consolidation job over a 20-slot bank of storage cells on an AE2 grid. A job starts in
 * one of two ways: start() on cells placed by hand, or takeDrive(), which moves a drive's cells
 * into the same bank slots and records where to send them back. Every 5 game ticks, tick asks
 * CellConsolidation for a plan to empty the cell at cursor. It pays that plan's energy from the
 * grid in chunks of at most 256 AE, then writes the planned stacks into the bank and starts again
 * from the first cell. When the cursor passes the last slot, the job ends and borrowed cells go
 * back to their drive. Progress and the return destination are saved in NBT, but the plan is not.
 */
package com.garrerix.ae2driveterminal.consolidator;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGrid;
import appeng.api.storage.cells.StorageCell;
import appeng.blockentity.grid.AENetworkedInvBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.filter.IAEItemFilter;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CellConsolidatorBlockEntity extends AENetworkedInvBlockEntity {
	private static final Logger LOGGER = LoggerFactory.getLogger("AE2DriveTerminal/Consolidator");
	/**
	 * Bank size. takeDrive refuses drives with more slots than this, because each cell is copied
	 * into the same slot index.
	 */
	public static final int CELL_SLOTS = 20;

	private final AppEngInternalInventory cells = new AppEngInternalInventory(this, CELL_SLOTS, 1);
	private boolean running;
	/**
	 * Zero-based index of the cell being evacuated. It resets to 0 after each committed evacuation
	 * and advances only when a cell cannot be emptied, so reaching CELL_SLOTS means a full pass
	 * found nothing to empty.
	 */
	private int cursor;
	private int emptied;
	/**
	 * AE paid toward pendingPlan's energy. It is saved, and since the plan is rebuilt after a
	 * reload, payment already made counts toward the rebuilt plan.
	 */
	private double workPaid;
	/**
	 * Not saved. Null means a plan is computed on the next working tick.
	 */
	private CellConsolidation.Plan pendingPlan;
	/**
	 * Set only by takeDrive. While non-null, inserts are refused and start() retries the return
	 * instead of starting a job.
	 */
	private BlockPos returnPosition;
	private ResourceLocation returnDimension;
	private String status = "idle";
	/**
	 * System.nanoTime of the previous payment, with 0 meaning no sample yet. The rate it feeds is
	 * measured in wall-clock time, not game time.
	 */
	private long previousWorkTime;
	private double operationsPerSecond;

	public long getWorkDone() {
		// Rounded down while the total is rounded up, so 99.9 paid of 100.0 shows as 99/100 rather
		// than finished.
		return (long) Math.floor(workPaid);
	}

	public long getWorkTotal() {
		return pendingPlan == null ? 0L : (long) Math.ceil(pendingPlan.energy());
	}

	public int getCurrentCell() {
		// One-based for display, and capped because cursor reaches CELL_SLOTS when a job ends.
		return Math.min(CELL_SLOTS, cursor + 1);
	}

	public int getEtaSeconds() {
		if (pendingPlan == null || !status.equals("transferring") || operationsPerSecond <= 0.0) {
			return -1;
		}
		// Remaining AE divided by the smoothed rate, rounded up: 512 AE left at 256 AE/s gives 2.
		// It returns -1 without a plan, without a measured rate, or outside the transferring
		// status.
		return (int) Math.min(Integer.MAX_VALUE,
				Math.ceil(Math.max(0.0, pendingPlan.energy() - workPaid) / operationsPerSecond));
	}

	private void setStatus(String next) {
		// Only real changes are logged and saved, so tick can set the same status on every pass.
		if (!status.equals(next)) {
			LOGGER.info("Consolidator {}: status {} -> {} (running={}, cell={}, emptied={})", worldPosition, status,
					next, running, getCurrentCell(), emptied);
			status = next;
			saveChanges();
		}
	}

	private String offlineStatus() {
		// The checks run in order, so the first missing condition names the status. A node that is
		// ready, powered and booted but still not active is reported as lacking a channel.
		if (!getMainNode().isReady()) {
			return "offline";
		}
		if (!getMainNode().isPowered()) {
			return "unpowered";
		}
		if (!getMainNode().hasGridBooted()) {
			return "booting";
		}
		return "missing_channel";
	}

	public CellConsolidatorBlockEntity(BlockPos pos, BlockState state) {
		super(AE2DriveTerminal.CELL_CONSOLIDATOR_BLOCK_ENTITY.get(), pos, state);
		// A channel is required, and an active node gates all work in tick.
		getMainNode().setFlags(GridFlags.REQUIRE_CHANNEL).setIdlePowerUsage(2.0D);
		cells.setFilter(new IAEItemFilter() {
			@Override
			public boolean allowInsert(InternalInventory inv, int slot, ItemStack stack) {
				// Blocking inserts while borrowed cells await return keeps the return from moving
				// extra cells into the drive.
				return !running && returnPosition == null && CellConsolidation.supports(stack);
			}

			@Override
			public boolean allowExtract(InternalInventory inv, int slot, int amount) {
				// Extraction is blocked only during a job, so consolidated cells can be taken out
				// afterward.
				return !running;
			}
		});
	}

	@Override
	public InternalInventory getInternalInventory() {
		return cells;
	}

	@Override
	public void onChangeInventory(AppEngInternalInventory inv, int slot) {
		saveChanges();
	}

	public boolean isRunning() {
		return running;
	}

	public boolean hasReturn() {
		return returnPosition != null;
	}

	public int getEmptied() {
		return emptied;
	}

	public String getStatus() {
		return status;
	}

	public void start() {
		LOGGER.info("Consolidator {}: Start requested, running={}, returnPending={}, active={}", worldPosition, running,
				hasReturn(), getMainNode().isActive());
		if (running) {
			return;
		}
		// With cells still owed to a drive, Start acts as a manual retry of the return.
		if (hasReturn()) {
			returnCells();
			return;
		}
		int occupied = 0;
		for (ItemStack stack : cells) {
			if (!stack.isEmpty()) {
				occupied++;
			}
		}
		// Emptying a cell needs at least one other occupied cell to receive its contents.
		if (occupied < 2) {
			setStatus("no_work");
			LOGGER.info("Consolidator {}: no work; only {} occupied cell slots", worldPosition, occupied);
			return;
		}
		running = true;
		cursor = 0;
		emptied = 0;
		workPaid = 0.0D;
		pendingPlan = null;
		previousWorkTime = 0L;
		operationsPerSecond = 0.0D;
		// The job starts even on an inactive node; tick then waits and shows the offline reason.
		setStatus(getMainNode().isActive() ? "planning" : offlineStatus());
		LOGGER.info("Consolidator {}: started job with {} cells; bank slots locked", worldPosition, occupied);
		saveChanges();
	}

	public void stop() {
		LOGGER.info("Consolidator {}: Stop requested at cell {}, paid {}/{} AE, emptied={}", worldPosition,
				getCurrentCell(), workPaid, getWorkTotal(), emptied);
		// Payment toward the unfinished plan is discarded, while evacuations already committed
		// keep their results.
		running = false;
		workPaid = 0.0D;
		pendingPlan = null;
		setStatus("stopped");
		// A successful return replaces "stopped" with complete or no_moves.
		if (hasReturn()) {
			returnCells();
		}
		saveChanges();
	}

	public boolean takeDrive(DriveBlockEntity drive) {
		// Only an idle, empty bank on an active node may borrow a drive that is on the same grid
		// and whose slot count fits the bank.
		if (running || hasReturn() || !cells.isEmpty() || !getMainNode().isActive() || drive.isRemoved()
				|| drive.getLevel() == null || drive.getMainNode().getGrid() != getMainNode().getGrid()
				|| drive.getInternalInventory().size() > CELL_SLOTS) {
			LOGGER.debug("Consolidator {}: rejected drive {} (busy={}, returnPending={}, bankEmpty={}, active={})",
					worldPosition, drive.getBlockPos(), running, hasReturn(), cells.isEmpty(),
					getMainNode().isActive());
			return false;
		}
		InternalInventory inventory = drive.getInternalInventory();
		// Each cell's inventory is persisted before its stack is read, so the moved item carries
		// its current contents. One unsupported cell aborts the borrow before anything moves.
		for (int i = 0; i < inventory.size(); i++) {
			StorageCell original = drive.getOriginalCellInventory(i);
			if (original != null) {
				original.persist();
			}
			ItemStack stack = inventory.getStackInSlot(i);
			if (!stack.isEmpty() && !CellConsolidation.supports(stack)) {
				LOGGER.info("Consolidator {}: unsupported cell {} in drive {} slot {}", worldPosition, stack,
						drive.getBlockPos(), i);
				return false;
			}
		}
		returnPosition = drive.getBlockPos().immutable();
		returnDimension = drive.getLevel().dimension().location();
		// Slot indexes are kept so that returnCells can put each cell back in its original drive
		// slot.
		for (int i = 0; i < inventory.size(); i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			inventory.setItemDirect(i, ItemStack.EMPTY);
			cells.setItemDirect(i, stack);
		}
		startBorrowed();
		LOGGER.info("Consolidator {}: borrowed drive {} in {}; bank slots locked", worldPosition, returnPosition,
				returnDimension);
		drive.saveChanges();
		return true;
	}

	private void startBorrowed() {
		// This does the same reset as start without the two-cell check. The status goes straight
		// to planning because takeDrive already required an active node.
		running = true;
		cursor = 0;
		emptied = 0;
		workPaid = 0.0D;
		pendingPlan = null;
		previousWorkTime = 0L;
		operationsPerSecond = 0.0D;
		setStatus("planning");
		saveChanges();
	}

	public static void tick(Level level, BlockPos pos, BlockState state, CellConsolidatorBlockEntity machine) {
		// Work runs every 5 game ticks. While idle, a pending return is retried every 20 ticks.
		if (level.getGameTime() % 5L != 0L) {
			return;
		}
		if (!machine.running) {
			if (machine.hasReturn() && level.getGameTime() % 20L == 0L) {
				machine.returnCells();
			}
			return;
		}
		IGrid grid = machine.getMainNode().getGrid();
		if (grid == null || !machine.getMainNode().isActive()) {
			// Dropping the rate sample keeps an outage from being counted as slow transfer time.
			machine.previousWorkTime = 0L;
			machine.operationsPerSecond = 0.0D;
			machine.setStatus(machine.offlineStatus());
			return;
		}
		try {
			if (machine.pendingPlan == null) {
				machine.setStatus("planning");
				var live = new ArrayList<ItemStack>();
				for (ItemStack stack : machine.cells) {
					live.add(stack);
				}
				// The plan is built from the bank's current stacks, with cursor naming the cell to
				// empty.
				machine.pendingPlan = CellConsolidation.evacuate(live, machine.cursor);
				// With no plan, this cell stays as it is. The next cell is tried on the next
				// working tick and any payment is dropped.
				if (machine.pendingPlan == null) {
					LOGGER.debug("Consolidator {}: cell {} cannot be emptied into the other occupied cells", pos,
							machine.cursor + 1);
					machine.cursor++;
					machine.workPaid = 0.0D;
				} else {
					machine.previousWorkTime = 0L;
					machine.operationsPerSecond = 0.0D;
					LOGGER.info("Consolidator {}: planned evacuation of cell {}, {} operations, {} AE already paid", pos,
							machine.cursor + 1, machine.pendingPlan.energy(), machine.workPaid);
				}
			}
			if (machine.pendingPlan != null) {
				// At most 256 AE is requested per tick. For example, with a plan of 600 and 500
				// already paid, due is 100, so only 100 is requested.
				double due = Math.max(0.0D, machine.pendingPlan.energy() - machine.workPaid);
				double paid = grid.getEnergyService()
						.extractAEPower(Math.min(256.0D, due), Actionable.MODULATE, PowerMultiplier.CONFIG);
				machine.workPaid += paid;
				long now = System.nanoTime();
				// The rate is AE per real second, smoothed 80/20 with the previous value. For
				// example, 256 AE in 0.25 s gives 1024, and with a previous rate of 1000 the new
				// rate is 1004.8. The first payment after a reset only records a time.
				if (paid > 0.0D && machine.previousWorkTime != 0L && now > machine.previousWorkTime) {
					double rate = paid * 1_000_000_000.0D / (now - machine.previousWorkTime);
					machine.operationsPerSecond = machine.operationsPerSecond == 0.0D ? rate
							: machine.operationsPerSecond * 0.8D + rate * 0.2D;
				}
				machine.previousWorkTime = now;
				// The tolerance absorbs rounding in the summed payments. Plan stacks replace bank
				// slots index by index, and the cursor resets so earlier cells are tried again
				// against the changed contents.
				if (machine.workPaid + 0.000001D >= machine.pendingPlan.energy()) {
					for (int i = 0; i < machine.pendingPlan.stacks().size(); i++) {
						machine.cells.setItemDirect(i, machine.pendingPlan.stacks().get(i));
					}
					machine.emptied++;
					LOGGER.info("Consolidator {}: committed evacuation of cell {}; emptied {} cells so far", pos,
							machine.cursor + 1, machine.emptied);
					machine.cursor = 0;
					machine.pendingPlan = null;
					machine.workPaid = 0.0D;
				} else {
					// Receiving less than was requested means the grid could not supply the
					// energy.
					machine.setStatus(paid < Math.min(256.0D, due) ? "unpowered" : "transferring");
					if (level.getGameTime() % 20L == 0L) {
						LOGGER.debug(
								"Consolidator {}: cell {}, paid {}/{} operations, rate={} ops/s, ETA={}s, energyReceived={} AE",
								pos, machine.cursor + 1, machine.workPaid, machine.pendingPlan.energy(),
								machine.operationsPerSecond, machine.getEtaSeconds(), paid);
					}
				}
			}
		} catch (RuntimeException exception) {
			// A runtime failure ends the job, leaving the bank as it was at the last commit.
			machine.running = false;
			machine.pendingPlan = null;
			machine.setStatus("unsupported");
			LOGGER.error("Consolidator {}: job failed at cell {}; live cells retained", pos, machine.cursor + 1,
					exception);
		}
		// A cursor past the last slot means the pass is over, so the job ends.
		if (machine.cursor >= CELL_SLOTS) {
			machine.running = false;
			machine.setStatus(machine.emptied == 0 ? "no_moves" : "complete");
			LOGGER.info("Consolidator {}: job finished; {} cells emptied; bank slots unlocked", pos, machine.emptied);
			if (machine.hasReturn()) {
				machine.returnCells();
			}
		}
		machine.saveChanges();
	}

	private void returnCells() {
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		// This is read before the status changes, so a blocked return warns once rather than on
		// every retry.
		boolean reportBlocked = !status.equals("return_blocked");
		var grid = getMainNode().getGrid();
		var returnLevel = serverLevel.getServer()
				.getLevel(ResourceKey.create(Registries.DIMENSION, returnDimension));
		// The drive must still exist, sit in a loaded chunk and share this machine's grid.
		if (grid == null || returnLevel == null || !returnLevel.hasChunkAt(returnPosition)
				|| !(returnLevel.getBlockEntity(returnPosition) instanceof DriveBlockEntity drive)
				|| drive.getMainNode().getGrid() != grid) {
			setStatus("return_blocked");
			if (reportBlocked) {
				LOGGER.warn(
						"Consolidator {}: cannot return cells to {} in {}; drive unavailable or on another grid; retrying automatically",
						worldPosition, returnPosition, returnDimension);
			}
			return;
		}
		InternalInventory inventory = drive.getInternalInventory();
		// Every occupied bank slot needs a free drive slot before anything is moved.
		for (int i = 0; i < CELL_SLOTS; i++) {
			ItemStack stack = cells.getStackInSlot(i);
			if (!stack.isEmpty() && (i >= inventory.size() || !inventory.getStackInSlot(i).isEmpty())) {
				setStatus("return_blocked");
				if (reportBlocked) {
					LOGGER.warn(
							"Consolidator {}: return slot {} in drive {} is unavailable; retaining all cells and retrying automatically",
							worldPosition, i, returnPosition);
				}
				return;
			}
		}
		// The check above guarantees every target slot is empty, so nothing in the drive is
		// overwritten.
		for (int i = 0; i < Math.min(CELL_SLOTS, inventory.size()); i++) {
			ItemStack stack = cells.getStackInSlot(i);
			if (!stack.isEmpty()) {
				cells.setItemDirect(i, ItemStack.EMPTY);
				inventory.setItemDirect(i, stack);
			}
		}
		LOGGER.info("Consolidator {}: returned cells to {} in {}", worldPosition, returnPosition, returnDimension);
		returnPosition = null;
		returnDimension = null;
		drive.saveChanges();
		setStatus(emptied == 0 ? "no_moves" : "complete");
		saveChanges();
	}

	@Override
	public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putBoolean("running", running);
		tag.putInt("cursor", cursor);
		tag.putInt("emptied", emptied);
		tag.putDouble("workPaid", workPaid);
		tag.putString("status", status);
		// The destination is written only when set, and load needs both keys.
		if (hasReturn()) {
			tag.putLong("returnPosition", returnPosition.asLong());
			tag.putString("returnDimension", returnDimension.toString());
		}
	}

	@Override
	public void loadTag(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadTag(tag, registries);
		running = tag.getBoolean("running");
		// Clamping and dropping non-finite payments keep corrupt data from indexing past the bank.
		cursor = Math.clamp(tag.getInt("cursor"), 0, CELL_SLOTS - 1);
		emptied = Math.max(0, tag.getInt("emptied"));
		workPaid = Math.max(0.0D, tag.getDouble("workPaid"));
		if (!Double.isFinite(workPaid)) {
			workPaid = 0.0D;
		}
		// The plan is recomputed on the next working tick, and the rate starts over with no
		// sample.
		pendingPlan = null;
		previousWorkTime = 0L;
		operationsPerSecond = 0.0D;
		status = tag.contains("status") ? tag.getString("status") : "idle";
		returnDimension = null;
		returnPosition = null;
		// Both keys must have the expected type.
		if (tag.contains("returnDimension", Tag.TAG_STRING) && tag.contains("returnPosition", Tag.TAG_LONG)) {
			ResourceLocation dimension = ResourceLocation.tryParse(tag.getString("returnDimension"));
			// A dimension that cannot be parsed, or has an empty path, leaves no destination.
			if (dimension != null && !dimension.getPath().isEmpty()) {
				returnDimension = dimension;
				returnPosition = BlockPos.of(tag.getLong("returnPosition"));
			}
		}
		// A partial or invalid destination is dropped and the cells stay in the bank.
		// return_blocked becomes stopped because no retry will happen.
		if (!hasReturn() && (tag.contains("returnDimension") || tag.contains("returnPosition"))) {
			LOGGER.warn("Consolidator {}: discarded invalid saved return destination; all bank cells retained",
					worldPosition);
			if (status.equals("return_blocked")) {
				status = "stopped";
			}
		}
		LOGGER.debug("Consolidator {}: loaded state running={}, cell={}, emptied={}, paid={}, status={}, return={}",
				worldPosition, running, cursor + 1, emptied, workPaid, status, returnPosition);
	}
}
