/*
 * Wires the mod's client side into NeoForge: initialize registers screen and item-tint handlers on
 * the mod bus, and a chat-click listener and the drive highlight renderer on the global NeoForge
 * bus. It also hands the mod bus to the ae2wtlib integration when that mod is loaded. The chat
 * listener turns tagged chat links into clipboard copies, and the tint handler draws the drive
 * terminal item's colour fully opaque.
 */
package com.garrerix.ae2driveterminal.client;

import appeng.api.util.AEColor;
import appeng.client.render.StaticItemColor;
import appeng.init.client.InitScreens;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.garrerix.ae2driveterminal.compat.ae2wtlib.Ae2WtlibClientIntegration;
import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorMenu;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class DriveTerminalClient {
    private DriveTerminalClient() {
    }

    /**
     * Expects the mod event bus, because the screen and colour registration listeners go there;
     * click and render listeners go on the global bus instead.
     */
    public static void initialize(IEventBus modBus) {
        modBus.addListener(DriveTerminalClient::registerScreens);
        modBus.addListener(DriveTerminalClient::registerItemColors);
        NeoForge.EVENT_BUS.addListener(DriveTerminalClient::copyDriveLocation);
        NeoForge.EVENT_BUS.addListener(DriveHighlightRenderer::render);
        // The integration class is touched only when ae2wtlib is loaded, so its references to that
        // mod are not resolved otherwise.
        if (ModList.get().isLoaded("ae2wtlib")) {
            Ae2WtlibClientIntegration.initialize(modBus);
        }
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        InitScreens.register(
                event,
                AE2DriveTerminal.CELL_CONSOLIDATOR_MENU.get(),
                (menu, playerInventory, title, style) -> new CellConsolidatorScreen(
                        menu, playerInventory, title, style),
                "/screens/cell_consolidator.json");
        // The wired and wireless drive terminal menus share one screen class and one layout file,
        // so that layout has to suit both.
        InitScreens.register(
                event,
                AE2DriveTerminal.DRIVE_TERMINAL_MENU.get(),
                (menu, playerInventory, title, style) -> new DriveTerminalScreen<>(menu, playerInventory, title, style),
                "/screens/drive_terminal.json");
        InitScreens.register(
                event,
                AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL_MENU.get(),
                (menu, playerInventory, title, style) -> new DriveTerminalScreen<>(menu, playerInventory, title, style),
                "/screens/drive_terminal.json");
    }

    /**
     * Only plain left clicks qualify: button 0 in the chat screen with Shift not held. The clicked
     * style must also carry both a click event and a hover event.
     */
    private static void copyDriveLocation(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof ChatScreen) || event.getButton() != 0 || Screen.hasShiftDown()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Style style =
                minecraft.gui.getChat().getClickedComponentStyleAt(event.getMouseX(), event.getMouseY());
        if (style == null || style.getClickEvent() == null || style.getHoverEvent() == null) {
            return;
        }
        if (style.getClickEvent().getAction() != ClickEvent.Action.SUGGEST_COMMAND) {
            return;
        }

        // The tooltip's translation key is the marker, so other suggest-command links in chat are
        // left alone. The event is not cancelled, so the normal suggest action still runs after
        // the copy.
        Component tooltip = style.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT);
        if (tooltip != null
                && tooltip.getContents() instanceof TranslatableContents contents
                && contents.getKey().equals("tooltip.ae2driveterminal.copy_location")) {
            minecraft.keyboardHandler.setClipboard(style.getClickEvent().getValue());
        }
    }

    private static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        StaticItemColor baseColor = new StaticItemColor(AEColor.TRANSPARENT);
        // ORing in 0xFF000000 sets the alpha byte of the ARGB colour, so the tint from AE's
        // transparent static colour is drawn fully opaque.
        event.register((stack, tintIndex) -> baseColor.getColor(stack, tintIndex) | 0xFF000000,
                AE2DriveTerminal.DRIVE_TERMINAL.get());
    }
}
