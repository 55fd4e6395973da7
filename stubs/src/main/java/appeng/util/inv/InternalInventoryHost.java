// Stand-in for AE2's InternalInventoryHost: told when a slot of its inventory changes.
package appeng.util.inv;

public interface InternalInventoryHost {
    void onChangeInventory(AppEngInternalInventory inv, int slot);
}
