package com.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.tree.forge.TreeForge;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** One test for each job in shared/JOBS.md, with the mod loaded as the loader does it. */
class TreeJobsTest {
    /**
     * Bottom log of every tree that fell plants; y=1 sits on the dirt layer that Worlds.ground
     * lays at y=0.
     */
    static final BlockPos BASE = new BlockPos(0, 1, 0);

    /** Fells a tree of 5 logs and 6 leaves at BASE, the player standing south of it. */
    static FallingTreeEntity fell(ServerLevel level) {
        // 5 logs at y=1..5 and 6 leaves in the top log's layer; the broken bottom log is not
        // carried by the entity, which leaves 4 logs + 6 leaves = 10 blocks.
        Worlds.tree(level, BASE, 5, 6);
        // Standing at z=5.5, the player is south (+Z) of the trunk, which j2 expects to turn the
        // fall toward -Z.
        Worlds.breakBlock(level, BASE, Worlds.player(level, 0.5, 5.5));
        List<FallingTreeEntity> trees = Worlds.fallingTrees(level.getAllEntities());
        // More than one would mean a single break felled twice, and none would mean the break did
        // not fell the tree.
        assertEquals(1, trees.size());
        return trees.get(0);
    }

    @Test
    void j1LoadRegistersEntityTypeSetupAndRenderer() {
        // Looks the type up by its name tree:falling_tree, then checks that the registry entry,
        // the ModEntities field and the TreeForge registry object are one instance, and that a
        // renderer provider was registered for it.
        var type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("tree", "falling_tree"));
        assertNotNull(type);
        assertSame(type, ModEntities.FALLING_TREE_ENTITY_TYPE);
        assertSame(type, TreeForge.FALLING_TREE.get());
        assertTrue(Worlds.RENDERERS.providers.containsKey(type));
    }

    @Test
    void j2BreakingBottomLogFellsTreeAwayFromPlayer() {
        // Passing null leaves no client level open, so only the server side runs here.
        ServerLevel level = Worlds.ground(null);
        FallingTreeEntity tree = fell(level);
        assertEquals(BASE, tree.getBasePos());
        assertEquals(10, tree.getTreeBlocks().size());
        // Every block the entity carries has been cleared from the world, so during the fall the
        // tree exists only as the entity.
        for (var block : tree.getTreeBlocks()) assertSame(Blocks.AIR, level.getBlockState(block.pos()).getBlock());
        // Away from a player to the south is north, toward -Z.
        assertEquals(-1.0, Math.cos(Math.toRadians(tree.getFallYaw())), 1e-6);
    }

    @Test
    void j3TreeLandsOnTick56AndDropsAlongFallLine() {
        ServerLevel level = Worlds.ground(null);
        FallingTreeEntity tree = fell(level);
        // The first tick is counted on its own, to check that exactly one sound has played by its
        // end.
        level.tick();
        assertEquals(1, level.sounds.size());
        // After ticks 2 to 55 (55 in all), the tree must still be below 90°, so the landing falls
        // exactly on tick 56 and not merely at some point.
        for (int i = 1; i < 55; i++) level.tick();
        assertFalse(tree.hasLanded());
        assertTrue(tree.getTiltAngle() < 90);
        // Tick 56 lands it: the tilt is exactly 90, two more sounds bring the count to 3, the
        // entity is gone, and its 10 blocks have become 10 drops.
        level.tick();
        assertTrue(tree.hasLanded());
        assertEquals(90.0f, tree.getTiltAngle());
        assertEquals(3, level.sounds.size());
        assertTrue(level.getAllEntities().isEmpty());
        assertEquals(10, level.drops.size());
        // The logs stood at heights 1 to 4 above the broken base. Lying north along -Z at ground
        // level y=1, the log at height h drops at (0,1,-h).
        for (int h = 1; h <= 4; h++) {
            final int height = h;
            assertTrue(level.drops.stream().anyMatch(d -> d.getKey().equals(new BlockPos(0, 1, -height))
                    && d.getValue().item() == Blocks.OAK_LOG), "log drop at distance " + h);
        }
    }

    @Test
    void j4StruckNaturalTreeFallsTheSameWay() {
        ClientLevel client = new ClientLevel();
        // A client level is open here, so the chained tree's copy can be checked as well.
        ServerLevel level = Worlds.ground(client);
        // The second tree stands 5 north of BASE, just past the 4 blocks the first tree's logs
        // reach as it falls toward -Z.
        BlockPos second = new BlockPos(0, 1, -5);
        Worlds.tree(level, second, 5, 6);
        FallingTreeEntity first = fell(level);
        // After 56 ticks the first tree has landed, and the struck tree must by then be the only
        // falling tree.
        for (int i = 0; i < 56; i++) level.tick();
        List<FallingTreeEntity> trees = Worlds.fallingTrees(level.getAllEntities());
        assertEquals(1, trees.size());
        FallingTreeEntity chained = trees.get(0);
        assertEquals(second, chained.getBasePos());
        // The chained tree falls along the first tree's yaw.
        assertEquals(first.getFallYaw(), chained.getFallYaw());
        // No player break removes this log, so the air here shows that the chained felling cleared
        // its own base.
        assertSame(Blocks.AIR, level.getBlockState(second).getBlock());
        // The client copy has the server entity's id and has received both the base and the full
        // block list.
        FallingTreeEntity clientCopy = (FallingTreeEntity) client.getEntity(chained.getId());
        assertEquals(second, clientCopy.getBasePos());
        assertEquals(chained.getTreeBlocks(), clientCopy.getTreeBlocks());
    }

    @Test
    void j5ClientCopyGetsBaseYawAndBlocksThroughChannel() {
        ClientLevel client = new ClientLevel();
        // The level was built with this client open, so the spawn and the sync reach the client
        // during the break itself.
        FallingTreeEntity tree = fell(Worlds.ground(client));
        FallingTreeEntity copy = (FallingTreeEntity) client.getEntity(tree.getId());
        assertEquals(tree.getBasePos(), copy.getBasePos());
        assertEquals(tree.getFallYaw(), copy.getFallYaw());
        assertEquals(tree.getTreeBlocks(), copy.getTreeBlocks());

        // A yaw of 12.5 differs from the tree's own fall yaw (cos −1), so a round trip that
        // swapped or dropped a field would not compare equal.
        var payload = new FallingTreeSyncPayload(tree.getId(), BASE, 12.5f, tree.getTreeBlocks());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        FallingTreeSyncPayload.CODEC.encode(buf, payload);
        assertEquals(payload, FallingTreeSyncPayload.CODEC.decode(buf));
    }

    @Test
    void j6LandedTreeIsDrawnLyingAlongFallDirection() {
        ClientLevel client = new ClientLevel();
        FallingTreeEntity tree = fell(Worlds.ground(client));
        FallingTreeEntity copy = (FallingTreeEntity) client.getEntity(tree.getId());
        // Only the client is ticked here: the copy advances its own tilt and reaches 90 after the
        // same 56 ticks as the server.
        for (int i = 0; i < 56; i++) client.tick();
        assertEquals(90.0f, copy.getTiltAngle());
        MultiBufferSource buffers = Worlds.render(copy);
        assertEquals(10, buffers.drawn.size());
        // The top log, 4 above the base, lies 4.5 blocks north of the entity (block centre), at ground height.
        var top = buffers.drawn.get(3).centre();
        // Index 3 is the top log, so the logs are drawn first, from height 1 up. Equal x and y
        // mean it lies straight north on the entity's line, level with it, with no sideways drift.
        assertEquals(copy.getZ() - 4.5, top.z, 1e-4);
        assertEquals(copy.getX(), top.x, 1e-4);
        assertEquals(copy.getY(), top.y, 1e-4);
    }

    @Test
    void j7SavedEntityLoadsBackTheSameState() {
        ServerLevel level = Worlds.ground(null);
        FallingTreeEntity tree = fell(level);
        // Ten ticks puts the tree mid-fall, before landing, so the saved tilt and landed flag are
        // not their starting or final values.
        for (int i = 0; i < 10; i++) level.tick();
        // A fresh entity in the same level, filled only from the saved tag, so every matching
        // field must have passed through saveWithoutId and load.
        FallingTreeEntity loaded = new FallingTreeEntity(ModEntities.FALLING_TREE_ENTITY_TYPE, level);
        loaded.load(tree.saveWithoutId(new CompoundTag()));
        assertEquals(tree.getBasePos(), loaded.getBasePos());
        assertEquals(tree.getFallYaw(), loaded.getFallYaw());
        assertEquals(tree.getTiltAngle(), loaded.getTiltAngle());
        assertEquals(tree.getPrevTiltAngle(), loaded.getPrevTiltAngle());
        assertEquals(tree.hasLanded(), loaded.hasLanded());
        assertEquals(tree.getTreeBlocks(), loaded.getTreeBlocks());
    }
}
