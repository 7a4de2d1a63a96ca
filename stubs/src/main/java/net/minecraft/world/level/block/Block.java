// Stand-in for net.minecraft.world.level.block.Block: a named block with one state, a numeric state id and tags.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<ResourceLocation, Block> BY_NAME = new HashMap<>();

    private final ResourceLocation name;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(ResourceLocation name, TagKey<Block>... tags) {
        this.name = name;
        this.tags = Set.of(tags);
        STATES_BY_ID.add(defaultState);
        BY_NAME.put(name, this);
    }

    public static Block byName(ResourceLocation name) { return BY_NAME.get(name); }
    public static int getId(BlockState state) { return STATES_BY_ID.indexOf(state); }

    public static BlockState stateById(int id) {
        return id >= 0 && id < STATES_BY_ID.size() ? STATES_BY_ID.get(id) : Blocks.AIR.defaultBlockState();
    }

    /** Every block but air drops one of itself; no block entities are modelled. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, Object blockEntity) {
        return state.getBlock() == Blocks.AIR ? List.of() : List.of(new ItemStack(state.getBlock(), 1));
    }

    /**
     * Only records the stack in drops; Minecraft spawns an item entity at the position.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.drops.add(Map.entry(pos, stack));
    }

    public BlockState defaultBlockState() { return defaultState; }
    public Set<TagKey<Block>> tags() { return tags; }
    public ResourceLocation getName() { return name; }
}
