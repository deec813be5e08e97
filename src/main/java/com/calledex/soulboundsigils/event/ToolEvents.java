/*
 * Handles one block break: breaking the one target block with the mana chisel is taken over by
 * this handler. The normal break is cancelled on both sides, and on the server the block is
 * removed, break effects are played and, unless m_7500_ is true for the player, one inert sigil
 * drops and the chisel loses one durability.
 */
package com.calledex.soulboundsigils.event;

import com.calledex.soulboundsigils.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 专门用于处理与魔力凿相关的事件。
 */
@Mod.EventBusSubscriber
public class ToolEvents {
    /**
     * 当方块被即将破坏时触发。
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // 获取玩家、破坏的方块状态和世界
        Player player = event.getPlayer();
        BlockState blockState = event.getState();
        // The event's level is cast to Level to reach the client flag and block removal calls.
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();

        // 检查1: 是否正在破坏目标方块 (这是整个事件的基石)
        if (!blockState.m_60713_(Blocks.f_50069_)) {
            return; // 不是目标方块，直接离开
        }

        // 检查2: 玩家手中的工具是否是我们的魔力凿
        ItemStack itemInHand = player.m_21205_();
        // Only the main-hand item is checked, so a chisel in the off hand does nothing.
        if (itemInHand.m_41720_() != ModItems.MANA_CHISEL.get()) {
            return; // 不是魔力凿，直接离开
        }

        // Cancelled on both sides so the vanilla break and its drops never run; the block is
        // removed by hand below.
        event.setCanceled(true);

        // 僅在伺服器端執行所有世界改變的操作，以避免多人遊戲同步問題。
        if (!level.f_46443_) {
            // 1. 移除方块
            level.m_7471_(pos, false);
            // 2. 播放视觉和声音效果
            level.m_46796_(2001, pos, Block.m_49956_(blockState));
            // 3. 掉落物品
            if (!player.m_7500_()) {
                // The drop spawns at the centre of the broken block.
                ItemStack droppedItem = new ItemStack(ModItems.INERT_SIGIL.get());
                ItemEntity itemEntity = new ItemEntity(level,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        droppedItem);
                // Gives the dropped item the usual pickup delay before it can be collected.
                itemEntity.m_32060_();
                level.m_7967_(itemEntity);

                // 4. 损耗耐久度
                itemInHand.m_41622_(1, player, (p) -> p.m_21190_(p.m_7655_()));
            }
        }
    }
}
