// Stand-in for net.minecraftforge.network.PacketDistributor: names who a message goes to.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(T target) { return new PacketTarget(target); }

    public record PacketTarget(Object target) {
    }
}
