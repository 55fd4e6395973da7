// Stand-in for AE2's GuiSync: marks a menu field the server copies to the client twin.
package appeng.menu.guisync;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GuiSync {
    int value();
}
