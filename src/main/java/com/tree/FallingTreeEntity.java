/*
 * Animates a cut tree toppling over, then turns its blocks into item drops. The caller spawns this
 * entity, calls initialize with the base, the scanned blocks and a yaw, and adds it to the level.
 * Each tick then raises the tilt angle under a growing angular velocity until it reaches 90
 * degrees. While the tree falls, the server samples points along the tilted trunk. When it meets
 * logs of another tree that TreeScanner accepts, it removes that tree's blocks, spawns a second
 * entity with the same yaw, and reports it through a static callback shared by all instances. On
 * landing, the server pops drops along the fall line and discards the entity.
 */
package com.tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Represents a falling tree as an entity.
 * When a tree fall is triggered, this entity is spawned and tracks the falling animation.
 */
public class FallingTreeEntity extends Entity {

    // Callback for when a chain fall is triggered
    @FunctionalInterface
    public interface ChainFallCallback {
        void onChainFall(ServerLevel serverLevel, FallingTreeEntity newTree);
    }

    /**
     * Static, so one callback serves every falling tree in every level; while it is null, chain
     * falls still happen but nobody is notified.
     */
    private static ChainFallCallback chainFallCallback;

    /**
     * Replaces any earlier callback; passing null switches notification off.
     */
    public static void setChainFallCallback(ChainFallCallback callback) {
        chainFallCallback = callback;
    }

    // The tree blocks to be rendered as falling
    private List<TreeScanner.TreeBlockInfo> treeBlocks = new ArrayList<>();

    // The base position where the tree was cut
    private BlockPos basePos = BlockPos.ZERO;

    // The yaw direction the tree falls towards
    private float fallYaw = 0;

    // Current tilt angle (starts at 0, ends at 90 degrees)
    private float tiltAngle = 0;

    // Whether the tree has finished falling
    private boolean landed = false;

    // Number of ticks since the fall started
    private int fallTicks = 0;

    // Angular velocity (degrees per tick) - increases each tick to simulate gravity
    private float angularVelocity = 0.5f;

    // Acceleration for gravity simulation, spread over 20 ticks
    private static final float ANGULAR_ACCELERATION = 0.8f;

    // Maximum angle before landing
    private static final float MAX_TILT = 90.0f;

    // Track which positions we've already detected collisions for
    private final Set<BlockPos> collidedTreeBases = new HashSet<>();

    /**
     * noPhysics and no gravity keep the entity fixed at the position it was given, so the fall is
     * expressed only through the tilt angle, never through movement.
     */
    public FallingTreeEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * Must run before the entity is added to the level, because ticking and collision sampling
     * read basePos, treeBlocks and fallYaw. The block list is copied, so later changes to the
     * caller's list do not reach this entity. The entity sits at the horizontal centre of the base
     * block, which is where its sounds play.
     */
    public void initialize(BlockPos basePos, List<TreeScanner.TreeBlockInfo> blocks, float fallYaw) {
        this.basePos = basePos;
        this.treeBlocks = new ArrayList<>(blocks);
        this.fallYaw = fallYaw;
        this.setPos(basePos.getX() + 0.5, basePos.getY(), basePos.getZ() + 0.5);
    }

    /**
     * Nothing is synchronised through entity data, so a client-side instance runs the same tilt
     * arithmetic from its own fields.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // No synched data needed
    }

    @Override
    public void tick() {
        super.tick();

        // Counts every tick, including ticks after landing; it is read only to play the start
        // sound on the first tick.
        fallTicks++;

        // If already landed, don't continue animating
        if (landed) {
            return;
        }

        // Accelerate the fall with gravity (angular acceleration increases over time)
        angularVelocity += ANGULAR_ACCELERATION * 0.05f;  // Accelerate over 1 second

        // Increase tilt based on current angular velocity
        tiltAngle += angularVelocity;

        // Check if tree has finished falling
        if (tiltAngle >= MAX_TILT) {
            // Velocity starts at 0.5 and gains 0.8 × 0.05 = 0.04 each tick before being added, so
            // after n ticks the tilt is 0.5n + 0.02n(n+1). That gives 89.1 after 55 ticks and
            // 91.84 after 56, so the tree lands on tick 56 and the overshoot is clamped to exactly
            // 90.
            tiltAngle = MAX_TILT;
            // Landing is set before the collision check below, so the landing tick never samples
            // for collisions, and any later tick returns early at the top.
            landed = true;

            // Server will spawn item drops when landed
            if (!level().isClientSide()) {
                // Only the server spawns drops and discards the entity; the client copy simply
                // stops at 90 degrees.
                onTreeLanded();
            }
        }

        // Check collision only on server and only after tree has started falling significantly
        if (!level().isClientSide() && tiltAngle >= 10.0f && !landed) {
            // Sampling happens once per tick on the server, only while the tilt is between 10
            // degrees and landing.
            checkTreeCollisions();
        }

        // At first tick, play fall sound
        if (fallTicks == 1 && !level().isClientSide()) {
            // With a null player argument, the sound is sent to every nearby player.
            level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.5F, 0.6F);
        }

        // At landed, play thud sound
        if (landed && !level().isClientSide()) {
            // Runs in the same tick as onTreeLanded, after the entity has been discarded, and is
            // louder and lower-pitched than the start sound.
            level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 2.0F, 0.4F);
        }
    }

    /**
     * Check if the falling tree has collided with any other natural trees along its fall path.
     * If so, trigger a chain fall on those trees.
     */
    private void checkTreeCollisions() {
        // Reading blocks and spawning chain trees both need a ServerLevel; any other level is
        // skipped.
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Calculate the direction the tree is falling
        float tiltRad = (float) Math.toRadians(tiltAngle);
        float yawRad = (float) Math.toRadians(fallYaw);

        // Direction of fall (horizontal component)
        float fallDirX = -(float) Math.sin(yawRad);
        // Yaw 0 gives the direction (0, 1) along +Z and yaw 90 gives (−1, 0), the same convention
        // calculateFallenBlockPos uses for drops.
        float fallDirZ = (float) Math.cos(yawRad);

        // Calculate current tree height
        int treeHeight = getTreeHeight();
        // With no block above the base there is no trunk to sample.
        if (treeHeight <= 0) {
            return;
        }

        // Check positions along the falling tree trunk
        // Start from above the base (skip the stump block) and go up to top
        for (int h = 2; h <= treeHeight; h++) {
            // Calculate where this part of the tree would be with current tilt
            float horizontalOffset = h * (float) Math.sin(tiltRad);
            float verticalOffset = h * (float) Math.cos(tiltRad);

            // Heights start at 2, so the two lowest trunk positions are never sampled. Example: at
            // 30 degrees tilt and yaw 0, height 4 gives horizontal 4 × 0.5 = 2 and vertical 4 ×
            // 0.866 ≈ 3.46, so the sample point is base + (0, 3, 2).
            int checkX = basePos.getX() + Math.round(horizontalOffset * fallDirX);
            int checkY = basePos.getY() + Math.round(verticalOffset);
            int checkZ = basePos.getZ() + Math.round(horizontalOffset * fallDirZ);

            // Check area around this position (logs are 1 block wide)
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // A 3x3 horizontal patch around each sample widens the hit area by one block
                    // on every side. The same log can be seen from several samples, which the set
                    // below absorbs.
                    BlockPos checkPos = new BlockPos(checkX + dx, checkY, checkZ + dz);
                    var state = serverLevel.getBlockState(checkPos);

                    if (TreeScanner.isLog(state)) {
                        // Find the bottom of this tree (the stump) to avoid re-triggering the same tree
                        BlockPos bottomLog = findBottomLog(serverLevel, checkPos);

                        // Don't re-trigger if we've already detected this tree or if it's our own base
                        if (!collidedTreeBases.contains(bottomLog) && !bottomLog.equals(basePos)) {
                            // Recorded before scanning, so a tree the scanner rejects is not
                            // rescanned on later ticks either.
                            collidedTreeBases.add(bottomLog);

                            // Check if this tree is a natural tree worth cutting
                            triggerChainFall(serverLevel, bottomLog);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the height of the falling tree (number of blocks above base).
     */
    private int getTreeHeight() {
        // The height is the largest Y offset above the base of any block, leaves included; an
        // empty list, or one with every block at base level, gives 0.
        int maxHeight = 0;
        for (TreeScanner.TreeBlockInfo block : treeBlocks) {
            int height = block.pos().getY() - basePos.getY();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
        return maxHeight;
    }

    /**
     * Find the bottommost log of a tree structure by following logs downward.
     */
    private BlockPos findBottomLog(Level level, BlockPos logPos) {
        // Walks down while the block below is a log and stops once it is more than 40 below the
        // starting log, so it takes at most 41 steps. The result serves as the identity of the
        // struck tree.
        BlockPos current = logPos;
        while (TreeScanner.isLog(level.getBlockState(current.below()))) {
            current = current.below();
            // Safety limit
            if (logPos.getY() - current.getY() > 40) {
                break;
            }
        }
        return current;
    }

    /**
     * Trigger a chain fall on another tree at the given base position.
     */
    private void triggerChainFall(ServerLevel serverLevel, BlockPos bottomLogPos) {
        // Scan the tree to see if it's worth cutting
        List<TreeScanner.TreeBlockInfo> chainBlocks = TreeScanner.scanTree(serverLevel, bottomLogPos);
        // scanTree returns empty for trees not on dirt, with fewer than three logs, spread too
        // wide, or with too few leaves; such trees stay standing.
        if (chainBlocks.isEmpty()) {
            return;
        }

        // Remove the blocks from the world
        for (TreeScanner.TreeBlockInfo blockInfo : chainBlocks) {
            // removeBlock produces no item drops; this tree's items appear only when its own
            // entity lands.
            serverLevel.removeBlock(blockInfo.pos(), false);
        }

        // Spawn the chain falling tree entity
        FallingTreeEntity chainTree = new FallingTreeEntity(ModEntities.FALLING_TREE_ENTITY_TYPE, serverLevel);
        // The new tree pivots on the struck trunk's bottom log and falls the same way as its
        // parent. Being a full FallingTreeEntity, it can set off further chains of its own.
        chainTree.initialize(bottomLogPos, chainBlocks, fallYaw);
        serverLevel.addFreshEntity(chainTree);

        // Notify callback
        if (chainFallCallback != null) {
            // Notified only after the new entity has been added to the level.
            chainFallCallback.onChainFall(serverLevel, chainTree);
        }

        TreeConstants.LOGGER.info("Chain reaction! Tree at {} triggered, {} blocks", bottomLogPos, chainBlocks.size());
    }

    /**
     * Called when the tree has finished its fall animation.
     * Spawns item drops and removes the entity.
     */
    private void onTreeLanded() {
        if (!(level() instanceof ServerLevel serverLevel)) return;

        // Spawn item drops for all blocks
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            var state = blockInfo.state();
            // Drops are computed from each block's saved state with no block entity.
            var drops = Block.getDrops(state, serverLevel, blockInfo.pos(), null);
            for (ItemStack stack : drops) {
                // Drop at the fallen position
                Vec3 dropPos = calculateFallenBlockPos(blockInfo.pos());
                // Every drop of one block lands on the same spot; BlockPos.containing floors the
                // centred vector back to a block position.
                Block.popResource(serverLevel, BlockPos.containing(dropPos), stack);
            }
        }

        // Play impact sound
        if (!treeBlocks.isEmpty()) {
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0F, 0.8F);
        }

        // Remove the entity
        this.discard();
    }

    /**
     * Calculate where a block will land based on its original position and the fall direction.
     */
    private Vec3 calculateFallenBlockPos(BlockPos originalPos) {
        // Lays the tree flat: a block's height above the base becomes its distance along the fall
        // direction, and the block's own X/Z offset from the base is ignored. With yaw 90, a block
        // 5 above the base maps to (base.x + 0.5 − 5, base.y + 0.5, ≈ base.z + 0.5).
        double relY = originalPos.getY() - basePos.getY();

        // Direction of fall
        double fallDirX = -Math.sin(Math.toRadians(fallYaw));
        double fallDirZ = Math.cos(Math.toRadians(fallYaw));

        return new Vec3(
                basePos.getX() + 0.5 + (fallDirX * relY),
                basePos.getY() + 0.5,
                basePos.getZ() + 0.5 + (fallDirZ * relY)
        );
    }

    /**
     * Get the list of tree blocks for rendering.
     */
    public List<TreeScanner.TreeBlockInfo> getTreeBlocks() {
        // Returns the entity's own list rather than a copy, so changes made through it affect
        // drops and saving.
        return treeBlocks;
    }

    /**
     * Get the base position of the falling tree.
     */
    public BlockPos getBasePos() {
        return basePos;
    }

    /**
     * Get the yaw direction the tree is falling.
     */
    public float getFallYaw() {
        return fallYaw;
    }

    /**
     * Get the current tilt angle (0 to 90 degrees).
     */
    public float getTiltAngle() {
        return tiltAngle;
    }

    /**
     * Get the previous tilt angle for interpolation.
     * For smooth rendering, we interpolate between prev and current using partial ticks.
     */
    public float getPrevTiltAngle() {
        // Return the tilt angle from the previous tick
        // This is approximated by subtracting the velocity-based movement
        return Math.max(0, tiltAngle - angularVelocity);
    }

    /**
     * Check if the tree has landed and should stop animating.
     */
    public boolean hasLanded() {
        return landed;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Always reports the damage as not applied.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        // Reads the same keys addAdditionalSaveData writes; any absent numeric key reads as 0.
        int bx = compound.getInt("BaseX");
        int by = compound.getInt("BaseY");
        int bz = compound.getInt("BaseZ");
        this.basePos = new BlockPos(bx, by, bz);

        this.fallYaw = compound.getFloat("FallYaw");
        this.tiltAngle = compound.getFloat("TiltAngle");
        this.angularVelocity = compound.getFloat("AngularVelocity");
        // A stored velocity of 0, including a missing key, is treated as a fresh fall and reset to
        // the initial 0.5.
        if (this.angularVelocity == 0) this.angularVelocity = 0.5f;
        this.landed = compound.getBoolean("Landed");
        this.fallTicks = compound.getInt("FallTicks");

        // Restore tree blocks
        this.treeBlocks = new ArrayList<>();
        // Type 10 selects compound entries, the form every block entry is written in.
        ListTag blockList = compound.getList("TreeBlocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag blockTag = blockList.getCompound(i);
            int x = blockTag.getInt("X");
            int y = blockTag.getInt("Y");
            int z = blockTag.getInt("Z");
            BlockPos pos = new BlockPos(x, y, z);

            BlockState state;
            if (blockTag.contains("State")) {
                // The state is resolved through the level's block registry lookup.
                state = NbtUtils.readBlockState(level().holderLookup(Registries.BLOCK), blockTag.getCompound("State"));
            } else {
                // An entry without a State key falls back to the default oak log state.
                state = Blocks.OAK_LOG.defaultBlockState();
            }
            treeBlocks.add(new TreeScanner.TreeBlockInfo(pos, state));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putInt("BaseX", basePos.getX());
        compound.putInt("BaseY", basePos.getY());
        compound.putInt("BaseZ", basePos.getZ());
        compound.putFloat("FallYaw", fallYaw);
        compound.putFloat("TiltAngle", tiltAngle);
        compound.putFloat("AngularVelocity", angularVelocity);
        compound.putBoolean("Landed", landed);
        compound.putInt("FallTicks", fallTicks);

        // Save tree blocks
        ListTag blockList = new ListTag();
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            CompoundTag blockTag = new CompoundTag();
            blockTag.putInt("X", blockInfo.pos().getX());
            blockTag.putInt("Y", blockInfo.pos().getY());
            blockTag.putInt("Z", blockInfo.pos().getZ());
            // Every entry written here carries a State, so the oak-log fallback on load only
            // matters for data that lacks one.
            blockTag.put("State", NbtUtils.writeBlockState(blockInfo.state()));
            blockList.add(blockTag);
        }
        compound.put("TreeBlocks", blockList);
    }
}
