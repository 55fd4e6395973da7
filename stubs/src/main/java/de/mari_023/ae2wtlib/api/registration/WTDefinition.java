// Stand-in for ae2wtlib's WTDefinition: one terminal kind of the universal terminal, marked on a stack by its unit component.
package de.mari_023.ae2wtlib.api.registration;

import com.mojang.datafixers.util.Unit;
import de.mari_023.ae2wtlib.api.gui.Icon;
import de.mari_023.ae2wtlib.api.terminal.ItemWT;
import de.mari_023.ae2wtlib.api.terminal.ItemWUT;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public record WTDefinition(String name, AddTerminalEvent.WTMenuHostFactory hostFactory, MenuType<?> menuType, ItemWT item,
        Icon icon, String hotkeyName, DataComponentType<Unit> componentType) {
    private static final Map<String, WTDefinition> DEFINITIONS = new LinkedHashMap<>();
    private static final Map<String, DataComponentType<Unit>> TYPES = new LinkedHashMap<>();

    static WTDefinition add(String name, AddTerminalEvent.WTMenuHostFactory hostFactory, MenuType<?> menuType, ItemWT item, Icon icon, String hotkeyName) {
        var type = TYPES.computeIfAbsent(name, n -> new DataComponentType<>("ae2wtlib:" + n, StreamCodec.unit(Unit.INSTANCE)));
        var def = new WTDefinition(name, hostFactory, menuType, item, icon, hotkeyName, type);
        DEFINITIONS.put(name, def);
        return def;
    }

    public static WTDefinition of(String name) {
        var def = DEFINITIONS.get(name);
        if (def == null) throw new IllegalArgumentException("Unknown terminal " + name);
        return def;
    }

    public static WTDefinition ofItem(ItemWT item) {
        return DEFINITIONS.values().stream().filter(d -> d.item == item).findFirst().orElse(null);
    }

    public static Collection<WTDefinition> values() {
        return DEFINITIONS.values();
    }

    public ItemStack universalTerminal() {
        ItemStack stack = new ItemStack(ItemWUT.UNIVERSAL_TERMINAL);
        stack.set(componentType, Unit.INSTANCE);
        return stack;
    }
}
