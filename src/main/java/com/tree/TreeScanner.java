/*
 * Decides whether a log belongs to a natural tree and, if so, collects all of its logs and leaves.
 * scanTree first requires dirt-tagged ground one or two blocks below the start. It then
 * flood-fills logs upward and sideways, and rejects fewer than three logs or a spread that is too
 * wide. Next it flood-fills leaves outward from the logs within a distance limit, and finally
 * requires at least one leaf per log. Logs come first in the result, then leaves, capped at 1024
 * blocks in total; any rejection returns an empty immutable list.
 */
package com.tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Scans for connected tree blocks starting from a given position.
 * Uses 3-dimensional flood fill to find all connected log and leaf blocks.
 */
public class TreeScanner {

    // Maximum number of blocks to scan (safety limit)
    private static final int MAX_TREE_BLOCKS = 1024;

    // Maximum radius from any log block for leaves
    private static final int MAX_LEAF_DISTANCE = 8;

    // Maximum vertical distance from base to scan
    private static final int MAX_TREE_HEIGHT = 40;

    // Result holder for tree part positions
    public record TreeBlockInfo(BlockPos pos, BlockState state) {}

    /**
     * Scan for a tree starting from the given bottom log block.
     * Only scans if the trunk appears to be a natural tree (not player-made).
     *
     * @param level   The level to scan in
     * @param startPos Starting position (should be the bottom log block)
     * @return List of blocks that make up this tree, or empty list if not a natural tree
     */
    public static List<TreeBlockInfo> scanTree(Level level, BlockPos startPos) {
        // Check if the base block is dirt/grass (natural tree indicator)
        if (!isNaturalTreeBase(level, startPos)) {
            // List.of() is immutable, so callers must not add to any of the empty results.
            return List.of();
        }

        List<TreeBlockInfo> treeBlocks = new ArrayList<>();
        // Shared by both passes; a position is marked when it is queued, so it is queued at most
        // once.
        Set<BlockPos> visited = new HashSet<>();
        List<BlockPos> logPositions = new ArrayList<>();
        Queue<BlockPos> logQueue = new LinkedList<>();

        // First, scan all connected logs
        logQueue.add(startPos);
        visited.add(startPos);

        // The cap counts only accepted blocks; queued positions that fail the checks below do not
        // count toward it.
        while (!logQueue.isEmpty() && treeBlocks.size() < MAX_TREE_BLOCKS) {
            BlockPos current = logQueue.poll();
            BlockState state = level.getBlockState(current);

            // The start position is queued without a log check, so a non-log start yields no logs
            // and, through the three-log rule, an empty result.
            if (!isLog(state)) {
                continue;
            }

            // Safety check: don't scan too far from base
            if (current.getY() - startPos.getY() > MAX_TREE_HEIGHT) {
                // Logs more than 40 above the start are neither kept nor expanded, so the fill
                // never climbs higher.
                continue;
            }

            treeBlocks.add(new TreeBlockInfo(current, state));
            logPositions.add(current);

            // Check neighboring positions on the same level and the level above (includes diagonals)
            for (BlockPos neighbor : getLogNeighbors(current, startPos)) {
                if (!visited.contains(neighbor)) {
                    BlockState neighborState = level.getBlockState(neighbor);

                    // Only check log blocks for connectivity
                    if (isLog(neighborState)) {
                        visited.add(neighbor);
                        logQueue.add(neighbor);
                    }
                }
            }
        }

        // Only process leaves if we have at least 3 log blocks (to filter out artificial structures)
        // and check that the logs form a tree-like vertical structure
        if (logPositions.size() < 3) {
            // Three logs is the minimum; a two-block stack is rejected even if it has leaves.
            return List.of();
        }

        // Verify log structure is tree-like: check height vs horizontal spread
        int logHeight = getLogHeight(logPositions, startPos);
        // Example: logs reaching 5 above the start that span 9 blocks in X give 9 > 5 + 3, so the
        // scan is rejected. When all logs sit at the start level, the height is 0 and this check
        // is skipped.
        int horizontalSpread = getHorizontalLogSpread(logPositions);
        // If logs spread horizontally more than 3 blocks beyond their height, it's likely a house not a tree
        if (logHeight > 0 && horizontalSpread > logHeight + 3) {
            return List.of();
        }

        // Now scan connected leaves
        Queue<BlockPos> leafQueue = new LinkedList<>();

        // Find leaves adjacent to tree logs
        for (BlockPos logPos : logPositions) {
            // Seeds come from all 26 neighbours of every log, so diagonal contact with any log is
            // enough for a leaf to start the fill.
            for (BlockPos neighbor : getAdjacentPositions(logPos)) {
                if (!visited.contains(neighbor)) {
                    BlockState neighborState = level.getBlockState(neighbor);
                    if (isLeaf(neighborState)) {
                        visited.add(neighbor);
                        leafQueue.add(neighbor);
                    }
                }
            }
        }

        while (!leafQueue.isEmpty() && treeBlocks.size() < MAX_TREE_BLOCKS) {
            BlockPos current = leafQueue.poll();
            BlockState state = level.getBlockState(current);

            if (!isLeaf(state)) {
                continue;
            }

            // Check if leaf is within MAX_LEAF_DISTANCE of any log block
            if (!isWithinDistanceOfAnyLog(current, logPositions, MAX_LEAF_DISTANCE)) {
                // A leaf too far from every log is neither kept nor expanded, so a chain of leaves
                // cannot carry the fill past the distance limit.
                continue;
            }

            treeBlocks.add(new TreeBlockInfo(current, state));

            // Also scan adjacent leaves
            for (BlockPos neighbor : getAdjacentPositions(current)) {
                if (!visited.contains(neighbor) && treeBlocks.size() < MAX_TREE_BLOCKS) {
                    // Neighbours are marked visited even when they are not leaves, so each
                    // non-leaf position is read once and never reconsidered.
                    visited.add(neighbor);
                    BlockState neighborState = level.getBlockState(neighbor);

                    if (isLeaf(neighborState)) {
                        leafQueue.add(neighbor);
                    }
                }
            }
        }

        // Verify the structure looks like a natural tree (at least as many leaves as logs)
        int logCount = logPositions.size();
        int leafCount = treeBlocks.size() - logCount;
        // Example: 6 logs with 5 leaves is rejected, while 6 with 6 is kept. If the logs alone
        // reach the 1024 cap, the leaf pass never runs, the leaf count is 0, and the tree is
        // rejected.
        if (leafCount < logCount) {  // Less than 1:1 leaf ratio is suspicious
            return List.of();
        }

        return treeBlocks;
    }

    /**
     * Check if a log block is at the bottom of a tree.
     * A bottom log is a log block that has no log directly below it.
     */
    public static boolean isBottomLog(Level level, BlockPos pos) {
        // True whenever the block below is not in the logs tag, air included.
        BlockState below = level.getBlockState(pos.below());
        return !isLog(below);
    }

    /**
     * Check if a block state is a tree log.
     */
    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    /**
     * Check if a block state is tree leaves.
     */
    public static boolean isLeaf(BlockState state) {
        return state.is(BlockTags.LEAVES);
    }

    /**
     * Check if a leaf position is within maxDist blocks of any log block.
     */
    private static boolean isWithinDistanceOfAnyLog(BlockPos leafPos, List<BlockPos> logPositions, int maxDist) {
        for (BlockPos logPos : logPositions) {
            // The distance is measured in a straight line between block coordinates. Example: an
            // offset of (6, 5, 0) gives √61 ≈ 7.81 and passes a limit of 8, while (6, 6, 0) gives
            // √72 ≈ 8.49 and fails. Every log is checked, so the cost grows with logs times
            // leaves.
            double dist = Math.sqrt(leafPos.distSqr(logPos));
            if (dist <= maxDist) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the base of a tree is on natural ground (dirt, grass, etc.).
     * This helps distinguish natural trees from player-built structures.
     */
    private static boolean isNaturalTreeBase(Level level, BlockPos startPos) {
        // Check the block below the start position and one more below
        BlockState oneBelow = level.getBlockState(startPos.below());
        // Either of the two blocks below may be ground, so a bottom log standing on one non-dirt
        // block over dirt still passes.
        BlockState twoBelow = level.getBlockState(startPos.below().below());

        // Natural ground blocks for tree growth
        return isNaturalGround(oneBelow) || isNaturalGround(twoBelow);
    }

    /**
     * Check if a block state is natural ground for tree growth.
     */
    private static boolean isNaturalGround(BlockState state) {
        return state.is(BlockTags.DIRT);
    }

    /**
     * Calculate the vertical height of logs in the tree structure.
     */
    private static int getLogHeight(List<BlockPos> logPositions, BlockPos startPos) {
        // The height is the highest log's Y offset above the start; a trunk filling Y through Y+4
        // gives 4.
        int maxY = 0;
        for (BlockPos pos : logPositions) {
            int height = pos.getY() - startPos.getY();
            if (height > maxY) {
                maxY = height;
            }
        }
        return maxY;
    }

    /**
     * Calculate the horizontal spread of logs.
     * Returns the maximum distance between any two log positions in the X or Z axis.
     */
    private static int getHorizontalLogSpread(List<BlockPos> logPositions) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;

        for (BlockPos pos : logPositions) {
            minX = Math.min(minX, pos.getX());
            maxX = Math.max(maxX, pos.getX());
            minZ = Math.min(minZ, pos.getZ());
            maxZ = Math.max(maxZ, pos.getZ());
        }

        // Returns only the larger of the X and Z extents, not a diagonal; a single column gives 0.
        return Math.max(maxX - minX, maxZ - minZ);
    }

    /**
     * Get neighbors for log scanning: the block directly above, plus the 8 horizontal
     * neighbors on the same level and on the level above. Positions below are not included,
     * so the scan only grows upward and sideways from the base.
     */
    private static List<BlockPos> getLogNeighbors(BlockPos pos, BlockPos startPos) {
        // No neighbour lies below the current block, so logs reachable only by stepping downward,
        // such as a branch that dips below where it attaches, are not collected.
        List<BlockPos> neighbors = new ArrayList<>();

        neighbors.add(pos.above());

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                neighbors.add(pos.offset(dx, 0, dz));
                neighbors.add(pos.offset(dx, 1, dz));
            }
        }

        return neighbors;
    }

    /**
     * Get all adjacent positions in 3D (6 direct + 12 diagonal + 8 corner = 26 neighbors).
     */
    private static List<BlockPos> getAdjacentPositions(BlockPos pos) {
        // Each call yields 26 positions; the leaf pass calls it once for every accepted leaf.
        List<BlockPos> positions = new ArrayList<>();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    positions.add(pos.offset(dx, dy, dz));
                }
            }
        }

        return positions;
    }
}
