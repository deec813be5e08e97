/*
 * Defines the charged sigil item, which always renders with the glint and shows a success-rate
 * tooltip line when its NBT carries one; the rate itself is written elsewhere and only read here.
 */
package com.calledex.soulboundsigils.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 已充能灵魂契约（Charged Soul Sigil）
 */
public class ChargedSigilItem extends Item {
    /**
     * Passes Rarity.RARE and a value of 64 to the properties, one step above the inert sigil's
     * UNCOMMON.
     */
    public ChargedSigilItem() {
        super(new Item.Properties()
                .m_41497_(Rarity.RARE)
                .m_41487_(64));
    }

    /**
     * Only delegates to the parent, so using this sigil behaves exactly like a plain item.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        return super.m_7203_(world, player, hand);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // 读取 NBT 中的成功率
        if (stack.m_41782_() && stack.m_41783_().m_128441_("SuccessRate")) {
            // Reached only when the stack has a tag containing "SuccessRate"; otherwise no tooltip
            // line is added.
            int rate = stack.m_41783_().m_128451_("SuccessRate");
            // 使用语言文件，支持 %s 占位符
            tooltip.add(Component.m_237110_("tooltip.soulboundsigils.charged_sigil.success_rate", rate)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    // 让物品有光效
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Returns true for every stack, whether or not the stack has NBT.
        return true;
    }
}
