// Stand-in for Minecraft's MenuType: id, host class, factory and title of a menu (built by AE2's MenuTypeBuilder).
package net.minecraft.world.inventory;

import java.util.function.Function;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public interface Factory<T> {
        T create(int containerId, Inventory inventory, Object host);
    }

    public final ResourceLocation id;
    public final Class<?> hostClass;
    private final Factory<T> factory;
    private final Function<Object, Component> title;

    public MenuType(ResourceLocation id, Class<?> hostClass, Factory<T> factory, Function<Object, Component> title) {
        this.id = id;
        this.hostClass = hostClass;
        this.factory = factory;
        this.title = title;
    }

    /**
     * Passes a host to the factory, whereas Minecraft's create takes only the id and inventory.
     */
    public T create(int containerId, Inventory inventory, Object host) {
        return factory.create(containerId, inventory, host);
    }

    public Component title(Object host) {
        return title.apply(host);
    }

    @Override
    public String toString() {
        return "MenuType[" + id + "]";
    }
}
