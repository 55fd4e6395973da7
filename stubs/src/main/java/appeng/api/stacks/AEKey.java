// Stand-in for AE2's AEKey: the identity of something storable, without an amount.
package appeng.api.stacks;

public abstract class AEKey {
    public int getAmountPerOperation() {
        return 1;
    }
}
