// Stand-in for AE2's IGridNode: one node of a grid, owned by a machine.
package appeng.api.networking;

public interface IGridNode {
    IGrid getGrid();

    boolean isActive();

    Object getOwner();
}
