// Stand-in for the game's renderer, not the real Minecraft one: it records what was drawn.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Host side: every item drawn, where the pose put it and its light. */
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(ItemStack stack, double x, double y, double z, int light) {}

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
            MultiBufferSource buffers, Level level, int seed) {
        PoseStack.Pose pose = poseStack.m_85850_();
        drawn.add(new Drawn(stack, pose.x(), pose.y(), pose.z(), light));
    }
}
