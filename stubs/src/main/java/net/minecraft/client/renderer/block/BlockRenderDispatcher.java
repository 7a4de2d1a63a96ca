// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher: draws a unit block under the current pose.
package net.minecraft.client.renderer.block;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Records only the transformed centre; the game's version emits the block's model quads.
        Vector3f centre = poseStack.last().transformPosition(new Vector3f(0.5f, 0.5f, 0.5f));
        buffers.drawn.add(new MultiBufferSource.DrawnBlock(state, centre));
    }
}
