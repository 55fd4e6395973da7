// Stand-in for AE2's IOrientationStrategy: how a block may be rotated.
package appeng.api.orientation;

public interface IOrientationStrategy {
}
