/*
 * Defines the mana chisel, an iron-tier digger limited to one block tag, whose durability comes
 * from configuration rather than from the constructor.
 */
package com.calledex.soulboundsigils.items;

import com.calledex.soulboundsigils.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ManaChiselItem extends DiggerItem {

    public ManaChiselItem() {
        // 参数：攻击伤害，攻击速度，工具等级，可挖掘方块标签，物品属性
        super(1.0F, -2.8F, Tiers.IRON, BlockTags.f_144282_,
                // Above 0 so the chisel is damageable; getMaxDamage gives the configured value.
                new Item.Properties()
                        .m_41499_(1024)
        );
    }

    /**
     * Reads the config value on every call instead of caching it, so whatever value the config
     * holds is what every stack reports.
     */
    @Override
    public int getMaxDamage(ItemStack stack) {
        // 从配置文件中读取最大耐久
        return ModConfig.MANA_CHISEL_DURABILITY.get();
    }

    // 允许手持此工具时破坏方块
    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        // Returns true for every state, position and player, so no block is exempt while the
        // chisel is held.
        return true;
    }
}
