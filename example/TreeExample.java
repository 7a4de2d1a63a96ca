// Starts the mod: plays the Forge loader and the game (through the stand-ins in stubs/) around it,
// fells one oak into another, and prints what the mod did.
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tree.FallingTreeEntity;
import com.tree.ModEntities;
import com.tree.forge.TreeForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class TreeExample {
    @SuppressWarnings("unchecked")
    public static void main(String[] args) {
        // 1. One process holds the server and the client, as in single player.
        FMLEnvironment.dist = Dist.CLIENT;
        ClientLevel client = new ClientLevel();
        Minecraft.getInstance().level = client;

        // 2. The loader constructs the mod and drives it through its events.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new TreeForge(context);
        IEventBus modBus = context.getModEventBus();
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        System.out.println("Registered entity type " + ModEntities.FALLING_TREE_KEY.location() + ": "
                + ForgeRegistries.ENTITY_TYPES.getValue(ModEntities.FALLING_TREE_KEY.location()));
        EntityRenderer<FallingTreeEntity> renderer = ((EntityRendererProvider<FallingTreeEntity>)
                renderers.providers.get(ModEntities.FALLING_TREE_ENTITY_TYPE)).create(new EntityRendererProvider.Context());

        // 3. A server level: dirt ground, an oak at z=0, a second oak 6 blocks north, a player to the south.
        ServerLevel server = new ServerLevel();
        for (int x = -8; x <= 8; x++) {
            for (int z = -16; z <= 8; z++) {
                server.setBlock(new BlockPos(x, 0, z), Blocks.DIRT.defaultBlockState(), 3);
            }
        }
        BlockPos base = new BlockPos(0, 1, 0);
        growOak(server, base, 6);
        growOak(server, new BlockPos(0, 1, -6), 5);
        ServerPlayer player = new ServerPlayer(server);
        player.setPos(0.5, 1, 4.5);
        server.players().add(player);

        // 4. The player breaks the first oak's bottom log.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(server, base, server.getBlockState(base), player));
        server.removeBlock(base, false);

        // 5. The game ticks both sides and renders the client's falling trees each frame.
        Set<Integer> synced = new HashSet<>();
        while (server.getAllEntities().stream().anyMatch(e -> e instanceof FallingTreeEntity)) {
            client.tick();
            for (Entity entity : client.entitiesForRendering()) {
                if (!(entity instanceof FallingTreeEntity tree)) continue;
                if (!tree.getTreeBlocks().isEmpty() && synced.add(tree.getId())) {
                    System.out.printf("Client: falling tree %d synced, %d blocks, yaw %.1f%n",
                            tree.getId(), tree.getTreeBlocks().size(), tree.getFallYaw());
                }
                MultiBufferSource buffers = new MultiBufferSource();
                PoseStack poseStack = new PoseStack();
                poseStack.translate(tree.getX(), tree.getY(), tree.getZ());
                renderer.render(tree, 0, 1.0f, poseStack, buffers, 0xF000F0);
                if (tree.hasLanded()) {
                    System.out.printf("Client: falling tree %d landed at tilt %.1f; blocks drawn at:%n", tree.getId(), tree.getTiltAngle());
                    StringBuilder drawn = new StringBuilder();
                    for (MultiBufferSource.DrawnBlock block : buffers.drawn) {
                        drawn.append(String.format(" %s(%.1f,%.1f,%.1f)", block.state().getBlock().getName().path(),
                                block.centre().x, block.centre().y, block.centre().z));
                    }
                    System.out.println(drawn);
                }
            }
            server.tick();
        }

        // 6. What the world heard and where the wood ended up.
        server.sounds.forEach(sound -> System.out.println("Sound: " + sound));
        Map<String, Map<String, Integer>> dropsByPos = new LinkedHashMap<>();
        server.drops.forEach(drop -> dropsByPos.computeIfAbsent(drop.getKey().toString(), k -> new LinkedHashMap<>())
                .merge(drop.getValue().item().getName().path(), drop.getValue().count(), Integer::sum));
        dropsByPos.forEach((pos, items) -> System.out.println("Drops at " + pos + ": " + items));
    }

    /** A trunk of the given height on dirt, with two 5x5 layers of leaves and a 3x3 cap at its top. */
    private static void growOak(Level level, BlockPos base, int height) {
        for (int y = 0; y < height; y++) {
            level.setBlock(base.offset(0, y, 0), Blocks.OAK_LOG.defaultBlockState(), 3);
        }
        for (int y = height - 2; y <= height; y++) {
            int r = y == height ? 1 : 2;
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos pos = base.offset(x, y, z);
                    if (!level.getBlockState(pos).is(BlockTags.LOGS)) {
                        level.setBlock(pos, Blocks.OAK_LEAVES.defaultBlockState(), 3);
                    }
                }
            }
        }
    }
}
