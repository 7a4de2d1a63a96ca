/*
 * Forge entry point. The constructor queues entity registration, opens the network channel, and
 * adds the block-break listener. On the client it also adds renderer registration. Later,
 * commonSetup hands the registered entity type to shared code and installs the chain-fall
 * callback, which broadcasts sync payloads. FALLING_TREE.get() waits until commonSetup because the
 * registry entry does not exist while the constructor runs.
 */
package com.tree.forge;

import com.tree.FallingTreeEntity;
import com.tree.FallingTreeSyncPayload;
import com.tree.ModEntities;
import com.tree.TreeConstants;
import com.tree.forge.client.TreeClientForge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Main Forge mod class.
 * Registers:
 *  - FallingTreeEntity (entity types)
 *  - ForgeNetworkHandler (networking)
 *  - ForgeTreeBreakHandler (event listeners)
 *  - Client renderers (if client)
 */
@Mod("tree")
public class TreeForge {

    // ══════════════════════════════════════════════════════════
    // ENTITY TYPE REGISTRATION
    // ══════════════════════════════════════════════════════════
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tree");

    /**
     * The entity has a 1×1 box and is tracked by clients within 128 blocks. Its position is sent
     * every tick. noSave keeps it out of saved chunks, so a falling tree does not survive an
     * unload.
     */
    public static final RegistryObject<EntityType<FallingTreeEntity>> FALLING_TREE =
            ENTITY_TYPES.register("falling_tree",
                    () -> EntityType.Builder
                            .of(FallingTreeEntity::new, MobCategory.MISC)
                            .sized(1.0f, 1.0f)
                            .clientTrackingRange(8 * 16) // 128 blocks
                            .updateInterval(1)
                            .noSave()
                            .build("falling_tree"));

    /**
     * Forge calls this with the loading context. Every listener here is only added, none fires
     * yet.
     */
    public TreeForge(FMLJavaModLoadingContext context) {
        TreeConstants.LOGGER.info("Realistic Tree Felling mod (Forge) initializing!");

        IEventBus modBus = context.getModEventBus();

        // Register entity types to the mod bus
        ENTITY_TYPES.register(modBus);

        // Register networking
        ForgeNetworkHandler.register();

        // commonSetup runs after registries are filled, which is why it can call
        // FALLING_TREE.get().
        modBus.addListener(this::commonSetup);

        // Register Forge event listeners
        MinecraftForge.EVENT_BUS.addListener(ForgeTreeBreakHandler::onBlockBreak);

        // Client-only registrations
        if (FMLEnvironment.dist.isClient()) {
            // The dist check means the client renderer classes are only reached on a physical
            // client.
            TreeClientForge.init(modBus);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Register shared entity type reference
        ModEntities.init(FALLING_TREE.get());

        // Set chain-fall sync callback
        FallingTreeEntity.setChainFallCallback((level, entity) -> {
            // Built from the entity's current fields, the same four values the break handler sends
            // when a tree first falls.
            var payload = new FallingTreeSyncPayload(
                    entity.getId(), entity.getBasePos(),
                    entity.getFallYaw(), entity.getTreeBlocks());

            // Goes to every player in that level, one send each, whatever their distance from the
            // tree.
            for (ServerPlayer serverPlayer : level.players()) {
                ForgeNetworkHandler.sendToPlayer(serverPlayer, payload);
            }
        });

        TreeConstants.LOGGER.info("Tree break handler registered (Forge).");
    }
}
