/*
 * Sets the mod up once for all tests and supplies helpers that build worlds and act in them. Its
 * static block plays the loader: it constructs TreeForge and posts the registry, common-setup and
 * renderer-registration events on the mod bus. It keeps the renderer event so the providers
 * registered into it can be reached later. ground builds a fresh server level and sets the client
 * singleton's open level, which is global state that each later call overwrites. tree, column and
 * player place content, breakBlock fires the break event before removing the block, and render
 * draws an entity through its registered renderer into a recording buffer.
 */
package com.tree;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tree.forge.TreeForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/** Loads the mod once, as the loader does, and builds small worlds for the tests. */
final class Worlds {
    /**
     * Held in a field because the providers the mod registers into it are what render and the
     * tests look up later.
     */
    static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    static {
        // Set before TreeForge is constructed, so the mod sees a client dist while it loads.
        FMLEnvironment.dist = Dist.CLIENT;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new TreeForge(context);
        // The same order of events TreeExample posts.
        context.getModEventBus().post(new RegisterEvent());
        context.getModEventBus().post(new FMLCommonSetupEvent());
        context.getModEventBus().post(RENDERERS);
    }

    /** A server level with dirt at y=0 (stone where x > 10), and the given client level open. */
    static ServerLevel ground(ClientLevel client) {
        // Set on every call, null included, so a test that has no client clears any level an
        // earlier test left open.
        Minecraft.getInstance().level = client;
        ServerLevel level = new ServerLevel();
        for (int x = -12; x <= 20; x++) {
            for (int z = -20; z <= 8; z++) {
                // Ground spans x −12..20 and z −20..8; x > 10 is stone, which the rules tests use
                // for trees not standing on dirt.
                level.setBlock(new BlockPos(x, 0, z), (x > 10 ? Blocks.STONE : Blocks.DIRT).defaultBlockState(), 3);
            }
        }
        return level;
    }

    /** A trunk of the given logs from base up, with leaves filled in 3x3 layers from the top log's layer upward. */
    static void tree(Level level, BlockPos base, int logs, int leaves) {
        column(level, base, logs, Blocks.OAK_LOG);
        // i walks a 3x3 grid layer by layer until the wanted number of leaves are placed, skipping
        // filled cells. For example, i=4 is the first layer's centre, the top log, so 6 leaves
        // take i=0..3, 5 and 6.
        for (int i = 0, placed = 0; placed < leaves; i++) {
            // x = i%3−1 and z = i/3%3−1 each run −1..1, and y starts at the top log (logs−1) and
            // rises one layer every 9 cells.
            BlockPos pos = base.offset(i % 3 - 1, logs - 1 + i / 9, i / 3 % 3 - 1);
            // Only air is filled, so leaves never replace the trunk or anything already there.
            if (level.getBlockState(pos).getBlock() == Blocks.AIR) {
                level.setBlock(pos, Blocks.OAK_LEAVES.defaultBlockState(), 3);
                placed++;
            }
        }
    }

    static void column(Level level, BlockPos base, int height, Block block) {
        for (int y = 0; y < height; y++) level.setBlock(base.offset(0, y, 0), block.defaultBlockState(), 3);
    }

    static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, 1, z);
        level.players().add(player);
        return player;
    }

    /** The player breaks the block: the event first, then the game removes it. */
    static void breakBlock(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Posted while the block is still in place, so listeners can read the log being broken;
        // the removal comes afterwards.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player));
        level.removeBlock(pos, false);
    }

    static List<FallingTreeEntity> fallingTrees(Iterable<Entity> entities) {
        List<FallingTreeEntity> trees = new ArrayList<>();
        // Filters by type, so entities of any other kind are left out of the count.
        entities.forEach(entity -> { if (entity instanceof FallingTreeEntity tree) trees.add(tree); });
        return trees;
    }

    @SuppressWarnings("unchecked")
    static MultiBufferSource render(FallingTreeEntity tree) {
        // The provider the mod registered through RENDERERS; each call builds a new renderer from
        // it.
        var provider = (EntityRendererProvider<FallingTreeEntity>) RENDERERS.providers.get(ModEntities.FALLING_TREE_ENTITY_TYPE);
        MultiBufferSource buffers = new MultiBufferSource();
        PoseStack poseStack = new PoseStack();
        // Translating to the entity's position first makes the recorded centres world coordinates.
        poseStack.translate(tree.getX(), tree.getY(), tree.getZ());
        // Partial tick 1.0 draws the state of the latest tick rather than a blend with the
        // previous one.
        provider.create(new EntityRendererProvider.Context()).render(tree, 0, 1.0f, poseStack, buffers, 0xF000F0);
        return buffers;
    }
}
