// Stand-in for AE2's @PartModels: marks static fields holding part model ids.
package appeng.items.parts;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PartModels {
}
