// Stand-in for AE2's IManagedGridNode: a machine's handle on its grid node and that node's state.
package appeng.api.networking;

public interface IManagedGridNode {
    IManagedGridNode setFlags(GridFlags... flags);

    IManagedGridNode setIdlePowerUsage(double usage);

    IGridNode getNode();

    IGrid getGrid();

    boolean isReady();

    boolean isPowered();

    boolean hasGridBooted();

    boolean isActive();
}
