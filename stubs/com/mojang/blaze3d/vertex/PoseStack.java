// Stand-in for Mojang's class, not the real one: a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(0, 0, 0)); }

    public void m_85836_() { poses.push(poses.peek()); }
    public void m_85849_() { poses.pop(); }

    public void m_85837_(double x, double y, double z) {
        Pose last = poses.pop();
        poses.push(new Pose(last.x() + x, last.y() + y, last.z() + z));
    }

    public void m_252880_(float x, float y, float z) { m_85837_(x, y, z); }

    public Pose m_85850_() { return poses.peek(); }

    /** True when only the first pose is left. */
    public boolean m_85851_() { return poses.size() == 1; }

    public record Pose(double x, double y, double z) {}
}
