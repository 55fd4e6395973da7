// Stand-in for AE2's PartItem: an item that makes parts of one class.
package appeng.items.parts;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartItem;
import java.util.function.Function;
import net.minecraft.world.item.Item;

public class PartItem<P extends IPart> extends Item implements IPartItem<P> {
    private final Function<IPartItem<P>, P> factory;

    public PartItem(Item.Properties properties, Class<P> partClass, Function<IPartItem<P>, P> factory) {
        super(properties);
        this.factory = factory;
    }

    @Override
    public P createPart() {
        return factory.apply(this);
    }
}
