// Stand-in for AE2's PacketWritable: a synced value written to a buffer and read back by its (RegistryFriendlyByteBuf) constructor.
package appeng.menu.guisync;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface PacketWritable {
    void writeToPacket(RegistryFriendlyByteBuf data);
}
