// Stand-in for AE2's IUpgradeInventory: the upgrade cards installed in a machine or item.
package appeng.api.upgrades;

import appeng.api.inventories.InternalInventory;

public interface IUpgradeInventory extends InternalInventory {
}
