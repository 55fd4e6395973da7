// Stand-in for NeoForge's mod loading: constructs the @Mod class and posts the loading events on a real mod bus.
package host;

import appeng.api.ids.AECreativeTabIds;
import appeng.core.definitions.AEBlocks;
import com.glodblock.github.extendedae.common.EAESingletons;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    private static IEventBus modBus;
    private static ModContainer container;
    private static Object mod;
    private static BuildCreativeModeTabContentsEvent creativeTab;

    public static synchronized Object start(Class<?> modClass) {
        // Only one mod class is allowed per JVM, where NeoForge constructs every mod it finds.
        if (mod != null) {
            if (mod.getClass() == modClass) return mod;
            throw new IllegalStateException("Another mod is already started: " + mod.getClass().getName());
        }
        Mod annotation = modClass.getAnnotation(Mod.class);
        if (annotation == null) throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        FMLEnvironment.dist = Settings.dist;
        modBus = BusBuilder.builder().build();
        container = new ModContainer(annotation.value());
        mod = construct(modClass);
        List<ResourceKey<? extends Registry<?>>> registries = List.of(Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_SERIALIZER);
        // Only these five registries get a RegisterEvent, while NeoForge posts one per registry.
        for (var key : registries) modBus.post(new RegisterEvent(key));
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        // AE2 and ExtendedAE register their node hosts on their own buses; the grid finds machines only through them.
        AEBlocks.registerCapabilities(capabilities);
        EAESingletons.registerCapabilities(capabilities);
        modBus.post(capabilities);
        modBus.post(new FMLCommonSetupEvent()).work.forEach(Runnable::run);
        // The tab contents are built once, for one tab only; NeoForge posts this event for each
        // tab whenever its contents are built.
        creativeTab = modBus.post(new BuildCreativeModeTabContentsEvent(AECreativeTabIds.MAIN));
        if (Settings.dist == Dist.CLIENT) {
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new RegisterColorHandlersEvent.Item());
        }
        Recipes.load();
        return mod;
    }

    private static Object construct(Class<?> modClass) {
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructors()[0];
            ctor.setAccessible(true);
            Object[] args = new Object[ctor.getParameterCount()];
            Class<?>[] types = ctor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Any other parameter type throws, while NeoForge also accepts FMLModContainer.
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container
                        : types[i] == Dist.class ? Settings.dist : null;
                if (args[i] == null) throw new IllegalArgumentException("Unsupported mod constructor parameter " + types[i]);
            }
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ModContainer container() {
        return container;
    }

    public static BuildCreativeModeTabContentsEvent creativeTab() {
        return creativeTab;
    }

    public static void loadConfigs() {
        container.loadConfigs();
    }
}
