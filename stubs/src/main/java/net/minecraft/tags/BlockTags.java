// Stand-in for net.minecraft.tags.BlockTags: the block tags the mod reads; Blocks puts blocks in them.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>(ResourceLocation.withDefaultNamespace("logs"));
    public static final TagKey<Block> LEAVES = new TagKey<>(ResourceLocation.withDefaultNamespace("leaves"));
    public static final TagKey<Block> DIRT = new TagKey<>(ResourceLocation.withDefaultNamespace("dirt"));
}
