/*
 * Sets up one Forge channel that carries falling-tree sync payloads from the server to clients,
 * then applies each payload to the matching entity on the client. register must run before
 * sendToPlayer, because the channel field is empty until then. The server sends one payload per
 * player. The client handler looks up the entity by its id and passes it the base position, block
 * list and fall yaw.
 */
package com.tree.forge;

import com.tree.FallingTreeEntity;
import com.tree.FallingTreeSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * Handles networking for the Forge loader.
 * Registers a SimpleChannel to send and receive falling tree sync packets.
 */
public class ForgeNetworkHandler {

    /**
     * Set only by register; calling sendToPlayer before that throws a NullPointerException.
     */
    private static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = ChannelBuilder.named(
                ResourceLocation.fromNamespaceAndPath("tree", "main"))
                .networkProtocolVersion(1)
                .optional()
                .simpleChannel();

        // The cast is needed because the channel hands over a plain buffer type while the payload
        // codec expects RegistryFriendlyByteBuf.
        CHANNEL.messageBuilder(FallingTreeSyncPayload.class)
                .encoder((msg, buf) -> msg.write((RegistryFriendlyByteBuf) buf))
                .decoder(buf -> FallingTreeSyncPayload.read((RegistryFriendlyByteBuf) buf))
                .consumerMainThread(ForgeNetworkHandler::handleTreeSyncOnClient)
                .add();
    }

    public static void sendToPlayer(ServerPlayer player, FallingTreeSyncPayload payload) {
        CHANNEL.send(payload, PacketDistributor.PLAYER.with(player));
    }

    /**
     * The handler is registered through consumerMainThread, so it runs on the client main thread
     * and can read client.level. The payload is dropped with no retry in three cases: no level is
     * loaded, the id names no entity, or the id names an entity of another type.
     */
    private static void handleTreeSyncOnClient(FallingTreeSyncPayload payload, CustomPayloadEvent.Context ctx) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;

        Entity entity = client.level.getEntity(payload.entityId());
        if (entity instanceof FallingTreeEntity fallingTree) {
            fallingTree.initialize(payload.basePos(), payload.treeBlocks(), payload.fallYaw());
        }
    }
}
