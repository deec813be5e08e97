/*
 * Decides whether a ritual may begin at a pedestal and with what success rate. It checks the
 * pedestal state, validates the base layout through RitualStructureValidator, adds up the
 * configured material bonuses of offering item entities found by UUID, and starts the ritual with
 * the capped rate. It returns true only when startRitual was called.
 */
package com.calledex.soulboundsigils.ritual;

import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;
import com.calledex.soulboundsigils.config.ModConfig;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RitualManager {
    public static boolean tryStartRitual(Level level, BlockPos pedestalPos) {
        if (level.m_7702_(pedestalPos) instanceof RitualPedestalBlockEntity pedestal) {
            if (pedestal.hasInertSigil() && !pedestal.isActive()) {
                // 验证结构
                Direction facing = Direction.NORTH; // 基座朝向
                if (!RitualStructureValidator.isValid(level, pedestalPos, facing)) return false;

                int bonus = 0;
                int validOfferings = 0;
                UUID[] ids = pedestal.getOfferingEntities();
                if (ids != null) {
                    for (UUID id : ids) {
                        // Offerings are only resolved on a server level. On a client every id is
                        // skipped, validOfferings stays 0, and the method returns false. Ids whose
                        // entity is gone or is not an item entity are also ignored.
                        if (id != null && level instanceof ServerLevel serverLevel) {
                            Entity entity = serverLevel.m_8791_(id);
                            if (entity instanceof ItemEntity itemEntity) {
                                validOfferings++;
                                ItemStack stack = itemEntity.m_32055_();
                                String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                                int itemBonus = ModConfig.getMaterialBonus(itemId);
                                // The bonus is counted once per item entity, whatever the stack's
                                // count.
                                bonus += itemBonus;
                            }
                        }
                    }
                }
                if (validOfferings == 0) return false;

                int base = ModConfig.BASE_SUCCESS_RATE.get();
                // Example: with base 50, bonuses 15 and 20, and cap 90, the rate is min(85, 90) =
                // 85. With bonuses 30 and 20 the rate is min(100, 90) = 90.
                int finalRate = Math.min(base + bonus, ModConfig.MAX_SUCCESS_RATE.get());
                pedestal.startRitual(finalRate);
                return true;
            }
        }
        return false;
    }
}
