// Stand-in for AE2's IActionSource: who performs a storage operation.
package appeng.api.networking.security;

public interface IActionSource {
    IActionSource EMPTY = new IActionSource() { };

    static IActionSource empty() {
        return EMPTY;
    }
}
