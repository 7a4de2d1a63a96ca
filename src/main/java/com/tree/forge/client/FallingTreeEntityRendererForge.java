/*
 * Draws the falling tree entity by rendering each stored block state at its offset from the base
 * position. The whole group is tilted about the entity's origin in the fall direction. All data
 * comes from the entity each frame; the only state kept here is the block dispatcher.
 */
package com.tree.forge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tree.FallingTreeEntity;
import com.tree.TreeScanner;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * Forge-specific client renderer for the FallingTreeEntity.
 */
public class FallingTreeEntityRendererForge extends EntityRenderer<FallingTreeEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public FallingTreeEntityRendererForge(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(
            FallingTreeEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight) {

        List<TreeScanner.TreeBlockInfo> treeBlocks = entity.getTreeBlocks();
        BlockPos basePos = entity.getBasePos();
        float fallYaw = entity.getFallYaw();

        // Interpolating by partialTick smooths the tilt between ticks. For example, a previous
        // angle of 10, a current angle of 20 and a partialTick of 0.5 give 15 degrees.
        float tiltAngle = Mth.lerp(partialTick, entity.getPrevTiltAngle(), entity.getTiltAngle());

        // With no blocks, for example before any sync has called initialize, only the base
        // renderer output is drawn.
        if (treeBlocks.isEmpty()) {
            super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            return;
        }

        poseStack.pushPose();

        // Apply rotation: rotate around the base position
        // First rotate to align with fall direction, then tilt forward
        poseStack.mulPose(Axis.YP.rotationDegrees(-fallYaw));
        // The rotation by -fallYaw, then the tilt about X, then the rotation back by +fallYaw
        // makes the tree tip about a horizontal axis set by the fall yaw instead of always about
        // the world X axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(tiltAngle));
        poseStack.mulPose(Axis.YP.rotationDegrees(fallYaw));

        // Render each tree block relative to base position
        for (TreeScanner.TreeBlockInfo info : treeBlocks) {
            BlockPos blockPos = info.pos();
            // These are whole-block offsets. A block at (10,65,-3) with its base at (10,64,-4)
            // gives (0,1,1).
            double relX = blockPos.getX() - basePos.getX();
            double relY = blockPos.getY() - basePos.getY();
            double relZ = blockPos.getZ() - basePos.getZ();

            poseStack.pushPose();
            // renderSingleBlock fills the unit cube from its corner. Shifting X and Z by -0.5
            // makes the base block span -0.5 to 0.5 around the entity origin.
            poseStack.translate(relX - 0.5, relY, relZ - 0.5);
            // The entity's single packedLight value is used for every block, so the whole tree is
            // lit as at the entity position.
            blockRenderer.renderSingleBlock(
                    info.state(),
                    poseStack,
                    bufferSource,
                    packedLight,
                    OverlayTexture.NO_OVERLAY
            );
            poseStack.popPose();
        }

        poseStack.popPose();

        // Called after the outer popPose, so the base rendering gets the untransformed stack.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(FallingTreeEntity entity) {
        // Blocks are drawn from their models, so the block atlas is the texture these draws use.
        return InventoryMenu.BLOCK_ATLAS;
    }
}
