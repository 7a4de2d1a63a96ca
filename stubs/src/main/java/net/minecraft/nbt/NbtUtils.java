// Stand-in for net.minecraft.nbt.NbtUtils: a block state stored by its block's name.
package net.minecraft.nbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        // Writes only the name; the game also stores non-default properties under Properties.
        tag.putString("Name", state.getBlock().getName().toString());
        return tag;
    }

    public static BlockState readBlockState(HolderLookup<Block> blocks, CompoundTag tag) {
        Block block = tag.contains("Name") ? blocks.get(ResourceLocation.parse(tag.getString("Name"))) : null;
        return (block == null ? Blocks.AIR : block).defaultBlockState();
    }
}
