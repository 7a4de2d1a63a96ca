/*
 * Carries a falling tree's entity id, base, yaw and block list across the network as a custom
 * payload. It is encoded by hand through a StreamCodec that delegates to write and read. Each
 * block travels as its position plus its numeric block-state id, so both sides must agree on those
 * ids. read must consume the fields in exactly the order write produces them.
 */
package com.tree;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Network payload for syncing falling tree data from server to client.
 */
public record FallingTreeSyncPayload(
        int entityId,
        BlockPos basePos,
        float fallYaw,
        List<TreeScanner.TreeBlockInfo> treeBlocks
) implements CustomPacketPayload {

    public static final Type<FallingTreeSyncPayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath(TreeConstants.MOD_ID, "falling_tree_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FallingTreeSyncPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> payload.write(buf),
                    buf -> read(buf)
            );

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBlockPos(basePos);
        buf.writeFloat(fallYaw);
        // The count prefix tells read how many position/state pairs follow; an empty list sends 0
        // and nothing after it.
        buf.writeInt(treeBlocks.size());
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            buf.writeBlockPos(blockInfo.pos());
            buf.writeInt(Block.getId(blockInfo.state()));
        }
    }

    public static FallingTreeSyncPayload read(RegistryFriendlyByteBuf buf) {
        int entityId = buf.readInt();
        BlockPos basePos = buf.readBlockPos();
        float fallYaw = buf.readFloat();
        int blockCount = buf.readInt();
        List<TreeScanner.TreeBlockInfo> treeBlocks = new ArrayList<>();
        for (int i = 0; i < blockCount; i++) {
            BlockPos pos = buf.readBlockPos();
            // Block.stateById turns the numeric id written by Block.getId back into a block state.
            BlockState state = Block.stateById(buf.readInt());
            treeBlocks.add(new TreeScanner.TreeBlockInfo(pos, state));
        }
        return new FallingTreeSyncPayload(entityId, basePos, fallYaw, treeBlocks);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
