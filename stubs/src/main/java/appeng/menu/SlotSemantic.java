// Stand-in for AE2's SlotSemantic: names the role of a group of menu slots.
package appeng.menu;

public record SlotSemantic(String id) {
}
