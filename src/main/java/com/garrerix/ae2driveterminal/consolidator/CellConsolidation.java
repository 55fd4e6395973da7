package com.garrerix.ae2driveterminal.consolidator;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.StorageCell;
import appeng.me.cells.BasicCellInventory;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plans how to empty one storage cell of a bank into the other cells, working only on copies.
 */
public final class CellConsolidation {
    private static final Logger LOGGER = LoggerFactory.getLogger("AE2DriveTerminal/Consolidator");

    private CellConsolidation() {
    }

    /**
     * Only single-item stacks whose inventory is a BasicCellInventory can take part.
     */
    public static boolean supports(ItemStack stack) {
        return stack.getCount() == 1 && StorageCells.getCellInventory(stack, null) instanceof BasicCellInventory;
    }

    /**
     * The copied stacks after the move, together with the energy estimated for the source
     * contents.
     */
    public record Plan(List<ItemStack> stacks, double energy) {
    }

    /**
     * Moves the contents of the cell in {@code sourceSlot} into the other non-empty cells
     * of the bank. All operations are performed on copies of the items, so the originals
     * are never modified. Every move is verified with an equal extract/insert amount
     * before it counts as a success.
     *
     * @return an evacuation plan, or null when the selected slot cannot be proven empty
     */
    public static Plan evacuate(List<ItemStack> originals, int sourceSlot) {
        // The cells list runs parallel to the copied stacks, so an index is also a slot number,
        // and empty slots hold null.
        List<ItemStack> stacks = originals.stream().map(ItemStack::copy).toList();
        ArrayList<StorageCell> cells = new ArrayList<>();
        for (ItemStack stack : stacks) {
            cells.add(stack.isEmpty() ? null : StorageCells.getCellInventory(stack, null));
        }

        double energy = 0;
        StorageCell source = cells.get(sourceSlot);
        if (source != null) {
            for (Object2LongMap.Entry<AEKey> entry : source.getAvailableStacks()) {
                // Each key costs its amount divided by its amount per operation, with a minimum
                // divisor of 1. For example, 2000 units at 1000 per operation add 2.0.
                energy += entry.getLongValue() / Math.max(1d, entry.getKey().getAmountPerOperation());
            }
        }

        // On failure the copies are dropped unpersisted, so a rejected plan leaves no trace.
        if (!evacuateCells(cells, sourceSlot)) {
            return null;
        }

        // Cell contents are written back only after the whole plan is proven consistent.
        cells.stream().filter(Objects::nonNull).forEach(StorageCell::persist);
        return new Plan(stacks, energy);
    }

    /**
     * Mutates the given cells in place. After false they may be half moved, and the caller must
     * discard them.
     */
    static boolean evacuateCells(List<StorageCell> cells, int sourceSlot) {
        StorageCell source = cells.get(sourceSlot);
        if (source == null || source.getAvailableStacks().isEmpty()) {
            LOGGER.debug("Planning cell {}: absent, unsupported or empty", sourceSlot + 1);
            return false;
        }

        KeyCounter before = total(cells);
        LOGGER.debug("Planning cell {}: {} source types, {} total types in bank", sourceSlot + 1,
            source.getAvailableStacks().size(), before.size());
        // Only other cells that already hold something are destinations, so contents never move
        // into a blank cell.
        ArrayList<Integer> destinations = new ArrayList<>();
        for (int i = 0; i < cells.size(); i++) {
            if (i != sourceSlot && cells.get(i) != null && !cells.get(i).getAvailableStacks().isEmpty()) {
                destinations.add(i);
            }
        }

        for (Object2LongMap.Entry<AEKey> entry : source.getAvailableStacks()) {
            AEKey key = entry.getKey();
            long remaining = entry.getLongValue();
            // For each key, prefer the destination that already holds the most of
            // the same type; ties preserve the original slot order because the sort
            // is stable.
            destinations.sort(Comparator.comparingLong((Integer i) -> cells.get(i).getAvailableStacks().get(key))
                .reversed());
            for (int i : destinations) {
                // Insert first, then extract exactly the accepted amount. Any mismatch aborts the
                // whole plan.
                long inserted = cells.get(i).insert(key, remaining, Actionable.MODULATE, IActionSource.empty());
                long extracted = source.extract(key, inserted, Actionable.MODULATE, IActionSource.empty());
                if (inserted > 0) {
                    LOGGER.debug("Plan cell {} -> {}: key={}, requested={}, accepted={}, extracted={}",
                        sourceSlot + 1, i + 1, key, remaining, inserted, extracted);
                }
                if (extracted != inserted) {
                    LOGGER.error("Discarding plan for cell {}: extraction {} differs from insertion {}",
                        sourceSlot + 1, extracted, inserted);
                    return false;
                }
                remaining -= extracted;
                if (remaining == 0) {
                    break;
                }
            }
            // Units left after trying every destination reject the plan, because a partial
            // evacuation is never returned.
            if (remaining != 0) {
                LOGGER.debug("Rejecting plan for cell {}: key={} has {} units without destination capacity",
                    sourceSlot + 1, key, remaining);
                return false;
            }
        }

        // Conservation check: the bank must hold the same set of keys with the same amounts as
        // before the moves.
        KeyCounter after = total(cells);
        if (before.size() != after.size()) {
            LOGGER.error("Discarding plan for cell {}: type count changed from {} to {}", sourceSlot + 1,
                before.size(), after.size());
            return false;
        }
        // Reject the plan if any amount changed, e.g. because a void upgrade
        // accepted units without retaining them.
        for (Object2LongMap.Entry<AEKey> entry : before) {
            if (after.get(entry.getKey()) != entry.getLongValue()) {
                LOGGER.error("Discarding plan for cell {}: key={} amount changed from {} to {} (possible void upgrade)", sourceSlot + 1,
                    entry.getKey(), entry.getLongValue(), after.get(entry.getKey()));
                return false;
            }
        }
        LOGGER.debug("Plan for cell {} passed content conservation checks", sourceSlot + 1);
        return true;
    }

    /**
     * Sums the contents of every present cell into one counter.
     */
    private static KeyCounter total(List<StorageCell> cells) {
        KeyCounter result = new KeyCounter();
        cells.stream().filter(Objects::nonNull).forEach(cell -> cell.getAvailableStacks(result));
        return result;
    }
}
