// Stand-in for net.minecraft.network.RegistryFriendlyByteBuf: the buffer that payload codecs read and write.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public static RegistryFriendlyByteBuf wrap(byte[] data) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeBytes(data);
        return buf;
    }
}
