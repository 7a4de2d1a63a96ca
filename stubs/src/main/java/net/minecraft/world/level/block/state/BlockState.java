// Stand-in for net.minecraft.world.level.block.state.BlockState: each block has one state.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public Block getBlock() { return block; }

    public boolean is(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }
}
