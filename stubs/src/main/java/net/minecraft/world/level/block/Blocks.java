// Stand-in for net.minecraft.world.level.block.Blocks: the few blocks that worlds are built from here.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block(ResourceLocation.withDefaultNamespace("air"));
    public static final Block STONE = new Block(ResourceLocation.withDefaultNamespace("stone"));
    public static final Block DIRT = new Block(ResourceLocation.withDefaultNamespace("dirt"), BlockTags.DIRT);
    /**
     * Only the logs tag is given here; Minecraft also puts oak logs in oak_logs.
     */
    public static final Block OAK_LOG = new Block(ResourceLocation.withDefaultNamespace("oak_log"), BlockTags.LOGS);
    public static final Block OAK_LEAVES = new Block(ResourceLocation.withDefaultNamespace("oak_leaves"), BlockTags.LEAVES);
}
