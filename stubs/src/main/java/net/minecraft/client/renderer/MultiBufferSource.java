// Stand-in for net.minecraft.client.renderer.MultiBufferSource: records each block drawn and where its centre went.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import net.minecraft.world.level.block.state.BlockState;

public class MultiBufferSource {
    public final List<DrawnBlock> drawn = new ArrayList<>();

    public record DrawnBlock(BlockState state, Vector3f centre) {
    }
}
