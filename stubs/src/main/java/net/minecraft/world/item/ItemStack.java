// Stand-in for net.minecraft.world.item.ItemStack: a count of a block's item.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public record ItemStack(Block item, int count) {
}
