// Stand-in for AE2's GridFlags: flags of a grid node.
package appeng.api.networking;

public enum GridFlags {
    REQUIRE_CHANNEL
}
