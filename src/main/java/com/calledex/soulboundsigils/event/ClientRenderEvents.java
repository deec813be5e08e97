/*
 * After entities are drawn, draws an extra copy of every client-side item entity whose block
 * position holds a ritual pedestal or pedestal base. Each copy is placed at the entity's
 * interpolated position relative to the camera with a fixed light value, all draws go into the
 * client's shared buffer source, and that source is handled once after the loop.
 */
package com.calledex.soulboundsigils.event;

import com.mojang.blaze3d.vertex.PoseStack;
import com.calledex.soulboundsigils.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "soulboundsigils", value = Dist.CLIENT)
public class ClientRenderEvents {

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only the AFTER_ENTITIES stage is handled, so the items are drawn once per frame rather
        // than once per stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        ItemRenderer itemRenderer = mc.m_91291_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

        // Every entity the level yields is checked every frame, so the cost grows with the entity
        // count, and non-item entities are skipped at once.
        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof ItemEntity itemEntity)) continue;
            // The test uses the block at the item's own block position, so only items inside a
            // pedestal's block space qualify, not items resting on top of one.
            BlockPos pos = itemEntity.m_20183_();
            BlockState state = level.m_8055_(pos);
            boolean isOnPedestal = state.m_60713_(ModBlocks.RITUAL_PEDESTAL.get())
                    || state.m_60713_(ModBlocks.RITUAL_PEDESTAL_BASE.get());
            if (!isOnPedestal) continue;
            // Linear interpolation a + (b − a) · partialTick. With f_19854_ = 10.0, m_20185_() =
            // 10.4 and a partial tick of 0.5, x = 10.2, which keeps the item smooth between ticks.
            double x = itemEntity.f_19854_ + (itemEntity.m_20185_() - itemEntity.f_19854_) * event.getPartialTick();
            double y = itemEntity.f_19855_ + (itemEntity.m_20186_() - itemEntity.f_19855_) * event.getPartialTick();
            double z = itemEntity.f_19856_ + (itemEntity.m_20189_() - itemEntity.f_19856_) * event.getPartialTick();
            poseStack.m_85836_();
            // Subtracting the camera position gives the camera-relative offset that this stage's
            // pose stack is drawn at.
            poseStack.m_85837_(x - cameraPos.f_82479_, y - cameraPos.f_82480_, z - cameraPos.f_82481_);

            // The same light value is used whatever the real light at the pedestal is.
            int packedLight = LightTexture.m_109885_(15, 15);
            // The entity's id is passed as the last argument, so each item gets its own value for
            // that parameter.
            itemRenderer.m_269128_(itemEntity.m_32055_(), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, poseStack, bufferSource, level, itemEntity.m_19879_());
            poseStack.m_85849_();
        }
        // This runs once after the loop on the buffer source that every item draw above wrote
        // into.
        bufferSource.m_109911_();
    }
}
