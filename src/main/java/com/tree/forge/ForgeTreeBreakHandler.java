package com.tree.forge;

import com.tree.FallingTreeEntity;
import com.tree.FallingTreeSyncPayload;
import com.tree.ModEntities;
import com.tree.TreeConstants;
import com.tree.TreeScanner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Forge-specific tree break handler.
 * Listens for block break events via Forge's event bus,
 * detects tree breaks, scans for connected logs, and spawns the falling tree entity.
 */
public class ForgeTreeBreakHandler {

    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Server-side only
        if (event.getLevel().isClientSide()) return;
        // The cast is needed because removeBlock, addFreshEntity and players() are used on the
        // server level below.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        Player player = event.getPlayer();

        // Only handle log blocks
        if (!TreeScanner.isLog(state)) return;

        // Only fell from the bottom log
        if (!TreeScanner.isBottomLog(serverLevel, pos)) return;

        // Ensure there's a connected log above
        BlockPos above = pos.above();
        // A lone log with nothing above it is broken normally, without any felling.
        BlockState aboveState = serverLevel.getBlockState(above);
        if (!TreeScanner.isLog(aboveState)) return;

        // Scan the full tree
        List<TreeScanner.TreeBlockInfo> treeBlocks = TreeScanner.scanTree(serverLevel, above);
        // The scan starts above the broken log, so the broken block itself is not in the list; the
        // game removes it as usual.
        if (treeBlocks.isEmpty()) return;

        // Remove all tree blocks from the world
        for (TreeScanner.TreeBlockInfo info : treeBlocks) {
            // The false flag means the removal is not treated as a block move, and the blocks drop
            // no items here.
            serverLevel.removeBlock(info.pos(), false);
        }

        // Determine fall direction based on player position
        float fallYaw = calculateFallYaw(player, pos);

        // Create the falling tree entity
        FallingTreeEntity fallingTree = new FallingTreeEntity(
                ModEntities.FALLING_TREE_ENTITY_TYPE, serverLevel);
        // initialize runs before addFreshEntity so the entity already carries its blocks when it
        // starts being tracked.
        fallingTree.initialize(pos, treeBlocks, fallYaw);
        serverLevel.addFreshEntity(fallingTree);

        // Sync to all players in the level
        FallingTreeSyncPayload syncPayload = new FallingTreeSyncPayload(
                fallingTree.getId(), pos, fallYaw, treeBlocks);
        // Every player in the level gets the payload, not only those within tracking range;
        // clients that do not know the entity skip it.
        for (ServerPlayer serverPlayer : serverLevel.players()) {
            ForgeNetworkHandler.sendToPlayer(serverPlayer, syncPayload);
        }

        TreeConstants.LOGGER.info("Tree fell! {} blocks, yaw: {}", treeBlocks.size(), fallYaw);
    }

    /**
     * Calculate the direction the tree should fall based on the player's position
     * relative to the tree base. The tree tips AWAY from the player.
     */
    private static float calculateFallYaw(Player player, BlockPos treeBase) {
        // The 0.5 offsets target the block centre; a player standing at x=10.5 next to a base at
        // x=10 gives dx=0.
        double dx = (treeBase.getX() + 0.5) - player.getX();
        double dz = (treeBase.getZ() + 0.5) - player.getZ();
        // Yaw pointing from the player toward the tree base
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }
}
