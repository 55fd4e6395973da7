// Stand-in for NeoForge's RegisterMenuScreensEvent: mod-bus event during which screens are bound to menu types.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
}
