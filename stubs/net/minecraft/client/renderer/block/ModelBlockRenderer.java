// Stand-in for the game's renderer, not the real Minecraft one: it records what was drawn.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    /** Host side: every block drawn, where the pose put it and its colour. */
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(BlockState state, VertexConsumer buffer, double x, double y, double z, float r, float g, float b, int light) {}

    public void m_111067_(PoseStack.Pose pose, VertexConsumer buffer, BlockState state, BakedModel model,
            float r, float g, float b, int light, int overlay) {
        drawn.add(new Drawn(state, buffer, pose.x(), pose.y(), pose.z(), r, g, b, light));
    }
}
