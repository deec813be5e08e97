/*
 * Client-only handlers that draw a preview of missing ritual blocks and extend the name tags of
 * tamed mobs. On each frame at the translucent stage, if the setting allows it, the block the
 * player looks at is checked for being a ritual pedestal. If it is, the relative pattern from
 * RitualStructureValidator is laid over the world around it, and renderGhostBlock draws a
 * red-tinted model at each position whose state differs. onRenderNameTag independently appends an
 * owner line to any living entity whose TAMED capability has an owner UUID.
 */
package com.calledex.soulboundsigils.event;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.registry.ModCapabilities;
import com.calledex.soulboundsigils.ritual.RitualStructureValidator;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "soulboundsigils", value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The config check comes first, so turning the setting off skips all later work, including
        // the raycast.
        if (!ModConfig.SHOW_GHOST_BLOCKS.get()) return;

        // 确保只在主渲染阶段执行一次
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        Level level = player.m_9236_();
        BlockPos centerPos = getLookingAtBlock(player);
        // A null result means no block was hit, so nothing is drawn this frame.
        if (centerPos == null) return;

        // Drawing happens only while the hit block is the pedestal itself; looking at a base or
        // any other part of the structure shows nothing.
        BlockState state = level.m_8055_(centerPos);
        if (!state.m_60713_(ModBlocks.RITUAL_PEDESTAL.get())) {
            return;
        }

        Direction facing = player.m_6350_().m_122424_();
        // The facing from the line above chooses which relative pattern is fetched, so the preview
        // uses the same call the validator exposes.
        Map<BlockPos, BlockState> pattern = RitualStructureValidator.getPatternRelative(facing);
        // 获取摄像机位置
        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();

        // 移动到世界原点
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        // Each key is an offset from the pedestal and each value is the state expected there, so
        // offset plus pedestal position gives the world position to test.
        for (Map.Entry<BlockPos, BlockState> entry : pattern.entrySet()) {
            BlockPos relative = entry.getKey();
            BlockPos absolute = centerPos.m_121955_(relative);
            BlockState expectedState = entry.getValue();
            BlockState currentState = level.m_8055_(absolute);

            // Any difference in state, including properties, counts as a mismatch and gets a
            // ghost, not only a wrong block type.
            if (!currentState.equals(expectedState)) {
                renderGhostBlock(poseStack, expectedState, absolute, level, 0xFF5555, 0.5f);
            }
        }

        poseStack.m_85849_();
    }

    /**
     * Pushes a pose, moves it to the block's corner in the camera-shifted space, draws the
     * expected state's model with an RGB tint, and pops again, so each call leaves the caller's
     * pose unchanged.
     */
    private static void renderGhostBlock(PoseStack poseStack, BlockState expectedState, BlockPos absolute, Level level, int tintColor, float alpha) {
        poseStack.m_85836_();
        poseStack.m_252880_(absolute.m_123341_(), absolute.m_123342_(), absolute.m_123343_());

        BlockRenderDispatcher blockRenderDispatcher = Minecraft.m_91087_().m_91289_();
        BakedModel model = blockRenderDispatcher.m_110910_(expectedState);

        // The channels are unpacked from 0xRRGGBB. For 0xFF5555 this gives r = 255/255 = 1.0 and g
        // = b = 85/255 ≈ 0.33, a light red.
        float r = ((tintColor >> 16) & 0xFF) / 255f;
        float g = ((tintColor >> 8) & 0xFF) / 255f;
        float b = (tintColor & 0xFF) / 255f;

        VertexConsumer vertexConsumer = Minecraft.m_91087_().m_91269_().m_110104_().m_6299_(RenderType.m_110466_());
        blockRenderDispatcher.m_110937_().m_111067_(poseStack.m_85850_(), vertexConsumer, expectedState, model, r, g, b, 15728880, OverlayTexture.f_118083_);

        poseStack.m_85849_();
    }

    /**
     * The raycast reaches 20 blocks. Only a BLOCK-type hit returns its position, and every other
     * result type gives null.
     */
    private static BlockPos getLookingAtBlock(Player player) {
        HitResult hit = player.m_19907_(20.0, 0.0F, false);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hit;
            return blockHit.m_82425_();
        }
        return null;
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Non-living entities keep their normal name tag.
        if (!(event.getEntity() instanceof LivingEntity living)) return;

        living.getCapability(ModCapabilities.TAMED).ifPresent((ITamed cap) -> {
            // Entities that have the capability but no owner UUID are left unchanged.
            if (!cap.isTamed()) return;
            String owner = cap.getOwnerName();
            // A tamed entity whose owner name was never stored shows "???" instead of null.
            if (owner == null) owner = "???";
            MutableComponent line1 = living.m_7755_().m_6881_();
            MutableComponent line2 = Component.m_237113_("主人: " + owner)
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
            // The tag becomes a copy of the entity's own name, then a newline, then the gray
            // italic owner line, replacing the event's content.
            event.setContent(line1.m_130946_("\n").m_7220_(line2));
        });
    }
}
