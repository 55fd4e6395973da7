// Stand-in for AE2's MenuTypeBuilder: makes a MenuType from a menu factory, a host class and a title.
package appeng.menu.implementations;

import appeng.menu.AEBaseMenu;
import java.util.function.Function;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public final class MenuTypeBuilder<C extends AEBaseMenu, I> {
    @FunctionalInterface
    public interface MenuFactory<C, I> {
        C create(int containerId, Inventory playerInventory, I host);
    }

    private final MenuFactory<C, I> factory;
    private final Class<I> hostInterface;
    private Function<I, Component> title = host -> Component.empty();

    private MenuTypeBuilder(MenuFactory<C, I> factory, Class<I> hostInterface) {
        this.factory = factory;
        this.hostInterface = hostInterface;
    }

    public static <C extends AEBaseMenu, I> MenuTypeBuilder<C, I> create(MenuFactory<C, I> factory, Class<I> hostInterface) {
        return new MenuTypeBuilder<>(factory, hostInterface);
    }

    public MenuTypeBuilder<C, I> withMenuTitle(Function<I, Component> title) {
        this.title = title;
        return this;
    }

    public MenuType<C> buildUnregistered(ResourceLocation id) {
        return new MenuType<>(id, hostInterface,
                (cid, inv, host) -> factory.create(cid, inv, hostInterface.cast(host)),
                host -> title.apply(hostInterface.cast(host)));
    }
}
