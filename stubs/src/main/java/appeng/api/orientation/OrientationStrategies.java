// Stand-in for AE2's OrientationStrategies: the orientation strategies.
package appeng.api.orientation;

public final class OrientationStrategies {
    /**
     * Both strategies are empty markers in this stub, since IOrientationStrategy declares nothing
     * here. In AE2, strategies define the block state properties that a block can rotate through.
     */
    private static final IOrientationStrategy NONE = new IOrientationStrategy() { };
    private static final IOrientationStrategy HORIZONTAL = new IOrientationStrategy() { };

    public static IOrientationStrategy none() {
        return NONE;
    }

    public static IOrientationStrategy horizontalFacing() {
        return HORIZONTAL;
    }
}
