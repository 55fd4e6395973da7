// Stand-in for AE2's ISaveProvider: told when a cell inventory it holds has changed.
package appeng.api.storage;

public interface ISaveProvider {
    void saveChanges();
}
