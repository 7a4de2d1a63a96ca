/*
 * Holds the registry key for the falling tree entity type and a static slot for the registered
 * type itself. init fills the slot; until it runs, the slot is null and triggerChainFall would
 * pass that null.
 */
package com.tree;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * Holds references to custom entity types.
 */
public class ModEntities {
    // Entity type registration key
    public static final ResourceKey<EntityType<?>> FALLING_TREE_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath(TreeConstants.MOD_ID, "falling_tree"));

    // Falling tree entity type - set during initialization
    public static EntityType<FallingTreeEntity> FALLING_TREE_ENTITY_TYPE;

    /**
     * Must be called with the registered type before any chain fall can spawn.
     */
    public static void init(EntityType<FallingTreeEntity> type) {
        FALLING_TREE_ENTITY_TYPE = type;
    }
}
