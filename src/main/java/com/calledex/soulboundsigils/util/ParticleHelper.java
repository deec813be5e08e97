/*
 * Sends short server-side particle bursts around an entity after a taming attempt. The success
 * method sends twenty particles of one type and the failure method fifteen of another. Both return
 * without doing anything when the entity is not in a ServerLevel.
 */
package com.calledex.soulboundsigils.util;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ParticleHelper {

    public static void spawnTameSuccessParticles(LivingEntity pet) {
        if (!(pet.m_9236_() instanceof ServerLevel level)) return;
        Vec3 pos = pet.m_20182_().m_82520_(0, pet.m_20206_() / 2.0F, 0);
        // 爱心粒子
        for (int i = 0; i < 20; i++) {
            // Each coordinate adds (r - 0.5) * 1.5 to the raised center, so for r in [0, 1) a
            // particle lands between -0.75 and 0.75 blocks from it on each axis.
            double dx = pos.f_82479_ + (level.f_46441_.m_188500_() - 0.5) * 1.5;
            double dy = pos.f_82480_ + (level.f_46441_.m_188500_() - 0.5) * 1.5;
            double dz = pos.f_82481_ + (level.f_46441_.m_188500_() - 0.5) * 1.5;
            // Each call sends one particle with zero spread and zero speed, so all the scatter
            // comes from the offsets computed above.
            level.m_8767_(ParticleTypes.f_123809_, dx, dy, dz, 1, 0, 0, 0, 0);
        }
    }

    public static void spawnTameFailParticles(LivingEntity pet) {
        if (!(pet.m_9236_() instanceof ServerLevel level)) return;
        Vec3 pos = pet.m_20182_().m_82520_(0, pet.m_20206_() / 2.0F, 0);
        // 烟雾粒子
        for (int i = 0; i < 15; i++) {
            double dx = pos.f_82479_ + (level.f_46441_.m_188500_() - 0.5) * 1.5;
            double dy = pos.f_82480_ + (level.f_46441_.m_188500_() - 0.5) * 1.5;
            double dz = pos.f_82481_ + (level.f_46441_.m_188500_() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123762_, dx, dy, dz, 1, 0, 0, 0, 0);
        }
    }
}
