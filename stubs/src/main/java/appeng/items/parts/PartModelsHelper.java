// Stand-in for AE2's PartModelsHelper: collects the @PartModels static fields of a part class and its superclasses.
package appeng.items.parts;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class PartModelsHelper {
    public static List<ResourceLocation> createModels(Class<?> partClass) {
        List<ResourceLocation> out = new ArrayList<>();
        for (Class<?> c = partClass; c != null && c != Object.class; c = c.getSuperclass()) {
            // Only annotated static fields are read here; AE2 also collects models from static
            // @PartModels methods.
            for (Field f : c.getDeclaredFields()) {
                if (!f.isAnnotationPresent(PartModels.class) || !Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(null);
                    if (v instanceof ResourceLocation rl) out.add(rl);
                    else if (v instanceof Collection<?> col) col.forEach(o -> out.add((ResourceLocation) o));
                    else throw new IllegalStateException("@PartModels field " + f + " holds " + v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }
}
