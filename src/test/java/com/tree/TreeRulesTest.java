/*
 * Checks the edge cases under the jobs: which block shapes the tree scan refuses or trims, and
 * which breaks must fell nothing. It also checks that a struck structure that is not a tree stays
 * put, that the client drops payloads it cannot apply, how a sparse saved tag loads, and that an
 * empty tree draws nothing. Each test builds its world with the Worlds helpers and, where it needs
 * a felled tree, reuses TreeJobsTest.fell.
 */
package com.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.tree.forge.ForgeNetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

/** The rules and error paths that the jobs rest on. */
class TreeRulesTest {
    static final BlockPos START = new BlockPos(0, 1, 0);

    @Test
    void scanTreeRejectsWhatIsNotANaturalTree() {
        ServerLevel level = Worlds.ground(null);
        BlockPos raised = new BlockPos(6, 3, 6);
        Worlds.tree(level, raised, 5, 6);
        // Stone at y=1..2 under a tree based at y=3, so the nearest dirt is three below its base.
        Worlds.column(level, raised.below().below(), 2, Blocks.STONE);
        assertTrue(TreeScanner.scanTree(level, raised).isEmpty(), "dirt three below");

        Worlds.tree(level, START, 2, 6);
        assertTrue(TreeScanner.scanTree(level, START).isEmpty(), "two logs");

        Worlds.tree(level, new BlockPos(-8, 1, 0), 5, 4);
        assertTrue(TreeScanner.scanTree(level, new BlockPos(-8, 1, 0)).isEmpty(), "fewer leaves than logs");

        BlockPos wide = new BlockPos(4, 1, -10);
        Worlds.tree(level, wide, 3, 20);
        // Turns 6 cells along +X at the top log's layer into logs, so the wood spreads 6 out while
        // rising 2 above the scanned block. The 20 leaves keep leaves above logs (19 against 9),
        // so only the spread can be what rejects it.
        for (int x = 1; x <= 6; x++) level.setBlock(wide.offset(x, 2, 0), Blocks.OAK_LOG.defaultBlockState(), 3);
        assertTrue(TreeScanner.scanTree(level, wide).isEmpty(), "spread 6 over height 2");
    }

    @Test
    void scanTreeKeepsStumpOverDirtAndOnlyLeavesWithinEightOfALog() {
        ServerLevel level = Worlds.ground(null);
        // 6 logs and no leaves from tree(); the next line supplies the leaves.
        Worlds.tree(level, START, 6, 0);
        // A row of leaves at x=1..10 beside the log at (0,5,0), each x blocks from it.
        for (int x = 1; x <= 10; x++) level.setBlock(START.offset(x, 4, 0), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        // The scan starts on the log above the broken one: dirt is two below it.
        List<TreeScanner.TreeBlockInfo> blocks = TreeScanner.scanTree(level, START.above());
        // 5 logs (y=2..6; the y=1 log below the start is not counted) plus the 8 leaves at x=1..8.
        // Those at x=9 and 10 are more than 8 from any log.
        assertEquals(5 + 8, blocks.size());
        assertTrue(blocks.stream().noneMatch(b -> b.pos().getX() > 8));
    }

    @Test
    void ordinaryBreaksLeaveTheWorldAlone() {
        ServerLevel level = Worlds.ground(null);
        ServerPlayer player = Worlds.player(level, 0.5, 5.5);
        Worlds.tree(level, START, 5, 6);
        // This log has a log below it, so the break fells nothing and the log above stays.
        Worlds.breakBlock(level, START.above(), player);
        assertSame(Blocks.OAK_LOG, level.getBlockState(START.offset(0, 2, 0)).getBlock(), "log with a log below");
        // Puts the removed log back so the tree is whole again for the dirt break.
        level.setBlock(START.above(), Blocks.OAK_LOG.defaultBlockState(), 3);
        // Dirt is not a log; the standing log at y=2 is checked at the end.
        Worlds.breakBlock(level, new BlockPos(0, 0, 0), player);
        // A single log on dirt with nothing above it.
        Worlds.column(level, new BlockPos(5, 1, 0), 1, Blocks.OAK_LOG);
        Worlds.breakBlock(level, new BlockPos(5, 1, 0), player);
        // At x=12 the ground is stone, so this tree's bottom log does not stand on dirt.
        Worlds.tree(level, new BlockPos(12, 1, 0), 5, 6);
        Worlds.breakBlock(level, new BlockPos(12, 1, 0), player);
        assertSame(Blocks.OAK_LOG, level.getBlockState(new BlockPos(12, 2, 0)).getBlock(), "tree on stone");
        assertSame(Blocks.OAK_LOG, level.getBlockState(START.above()).getBlock(), "tree above broken dirt");
        // None of the four breaks spawned an entity.
        assertTrue(level.getAllEntities().isEmpty());
    }

    @Test
    void struckStructureThatIsNotANaturalTreeStays() {
        ServerLevel level = Worlds.ground(null);
        BlockPos base = new BlockPos(14, 1, 0), post = new BlockPos(14, 1, -5);
        Worlds.tree(level, base, 5, 6);
        // Dirt under the base so this tree fells even though the ground here is stone; the post 5
        // north is a bare log column on stone, with no leaves.
        level.setBlock(base.below(), Blocks.DIRT.defaultBlockState(), 3);
        Worlds.column(level, post, 5, Blocks.OAK_LOG);
        Worlds.breakBlock(level, base, Worlds.player(level, 14.5, 5.5));
        // One falling tree after the break, so the felling did start.
        assertEquals(1, level.getAllEntities().size());
        for (int i = 0; i < 56; i++) level.tick();
        // After the fall's 56 ticks nothing is falling, so the landing on the post did not chain
        // into it.
        assertTrue(level.getAllEntities().isEmpty());
        for (int y = 0; y < 5; y++) assertSame(Blocks.OAK_LOG, level.getBlockState(post.offset(0, y, 0)).getBlock());
    }

    @Test
    void clientIgnoresPayloadsItCannotApply() {
        ClientLevel client = new ClientLevel();
        ServerLevel level = Worlds.ground(client);
        FallingTreeEntity tree = TreeJobsTest.fell(level);
        // The one player that fell added.
        ServerPlayer player = level.players().get(0);
        // An id 1000 past the real tree's, which this client holds no entity for, carrying an
        // empty block list.
        var stray = new FallingTreeSyncPayload(tree.getId() + 1000, START.above(), 90f, List.of());
        ForgeNetworkHandler.sendToPlayer(player, stray);
        // The real copy keeps its 10 blocks, so the stray payload changed nothing.
        assertEquals(10, ((FallingTreeEntity) client.getEntity(tree.getId())).getTreeBlocks().size());
        // With no client level open, the payload has no level to apply to, and sending it must
        // still not throw.
        Minecraft.getInstance().level = null;
        assertDoesNotThrow(() -> ForgeNetworkHandler.sendToPlayer(player, stray));
    }

    @Test
    void loadingFillsInMissingVelocityAndState() {
        ServerLevel level = Worlds.ground(null);
        // A tag holding only TiltAngle and one block entry with only Y; every other key is
        // missing.
        CompoundTag tag = new CompoundTag();
        tag.putFloat("TiltAngle", 45f);
        ListTag blocks = new ListTag();
        CompoundTag block = new CompoundTag();
        block.putInt("Y", 3);
        blocks.add(block);
        tag.put("TreeBlocks", blocks);
        FallingTreeEntity tree = new FallingTreeEntity(ModEntities.FALLING_TREE_ENTITY_TYPE, level);
        tree.load(tag);
        // From a saved tilt of 45, the loaded previous tilt is 44.5, half a degree behind.
        assertEquals(44.5f, tree.getPrevTiltAngle());
        // Missing X and Z read as 0, giving (0,3,0), and where no state was stored loading puts an
        // oak log.
        assertEquals(List.of(new TreeScanner.TreeBlockInfo(new BlockPos(0, 3, 0), Blocks.OAK_LOG.defaultBlockState())),
                tree.getTreeBlocks());
    }

    @Test
    void treeWithNoBlocksDrawsNoBlock() {
        ClientLevel client = new ClientLevel();
        // A fresh client-side entity that was never synced, so its block list is empty.
        FallingTreeEntity tree = new FallingTreeEntity(ModEntities.FALLING_TREE_ENTITY_TYPE, client);
        assertTrue(Worlds.render(tree).drawn.isEmpty());
    }
}
