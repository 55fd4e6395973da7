// Stand-in for Minecraft's DataComponentPatch: component values to set on a stack (items have no defaults here).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public record DataComponentPatch(Map<DataComponentType<?>, Object> map) {
    public DataComponentPatch forget(Predicate<DataComponentType<?>> drop) {
        var kept = new LinkedHashMap<>(map);
        kept.keySet().removeIf(drop);
        return new DataComponentPatch(kept);
    }
}
