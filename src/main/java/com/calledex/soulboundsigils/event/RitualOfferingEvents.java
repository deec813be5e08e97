/*
 * Handles right-clicks on pedestal base blocks that belong to the ritual structure around a nearby
 * pedestal. If the base's slot holds a live offering, clicking with an empty hand gives the item
 * back and clears the slot. If the slot is empty, or its recorded entity is gone, clicking while
 * holding an item spawns a floating item entity above the base and records its UUID in the
 * pedestal's slot. The flow is findNearbyPedestal, then isPartOfRitualStructure, then
 * getSlotIndexForPos, which gives the index into the pedestal's offering array.
 */
package com.calledex.soulboundsigils.event;

import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.ritual.RitualStructureValidator;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RitualOfferingEvents {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        InteractionHand hand = event.getHand();

        // Clicks on any block other than a pedestal base pass through untouched.
        if (!state.m_60713_(ModBlocks.RITUAL_PEDESTAL_BASE.get())) return;

        BlockPos pedestalPos = findNearbyPedestal(level, pos);
        if (pedestalPos == null) return;
        // The base must sit exactly on one of the pattern positions around the pedestal that was
        // found.
        if (!isPartOfRitualStructure(level, pedestalPos, pos)) return;

        if (!(level.m_7702_(pedestalPos) instanceof RitualPedestalBlockEntity pedestal)) return;

        int slotIndex = getSlotIndexForPos(level, pedestalPos, pos);
        // -1 means the position is not a base slot in the pattern.
        if (slotIndex == -1) return;

        UUID existingId = pedestal.getOfferingEntities()[slotIndex];
        ItemStack held = player.m_21120_(hand);

        // 如果有供奉，尝试取回
        if (existingId != null) {
            boolean entityExists = false;
            // Only the server level can look up the entity. On the client entityExists stays
            // false, so the client takes the else branch below.
            if (level instanceof ServerLevel serverLevel) {
                Entity e = serverLevel.m_8791_(existingId);
                if (e instanceof ItemEntity && e.m_6084_()) {
                    entityExists = true;
                }
            }

            if (entityExists) {
                // 实体存在：只有空手点击才取回，否则什么都不做（不取消事件，不发消息）
                if (held.m_41619_()) {
                    // 取回物品
                    if (level instanceof ServerLevel serverLevel) {
                        Entity old = serverLevel.m_8791_(existingId);
                        if (old instanceof ItemEntity oldItem) {
                            // The returned stack is taken from the old entity before it is
                            // removed. If the inventory call reports failure, the stack goes to
                            // the second player call instead.
                            ItemStack returnedStack = oldItem.m_32055_().m_41777_();
                            oldItem.m_146870_();
                            if (!player.m_150109_().m_36054_(returnedStack)) {
                                player.m_36176_(returnedStack, false);
                            }
                        }
                    }
                    // The slot is cleared and the event cancelled with SUCCESS, so no other
                    // handling of this click follows.
                    pedestal.setOfferingEntity(slotIndex, null);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    event.setCanceled(true);
                }
                // 手持物品不为空：不取消事件，让原版处理
                return;
            } else {
                // 供奉物已消失：清理记录，然后继续放新物品（只有手持物品才可以）
                pedestal.setOfferingEntity(slotIndex, null);
                // A stale record is cleared even when the hand is empty, so the next click with an
                // item can fill the slot.
                if (held.m_41619_()) {
                    // 空手：什么都不做，不取消事件
                    return;
                }
                // 有手持物品：继续放新物品
            }
        } else if (held.m_41619_()) {
            // 无供奉且空手：不取消事件，让原版处理
            return;
        }

        // 有手持物品：尝试放置新物品
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // The stack returned from the held stack's call with 1 becomes the offering.
            ItemStack offeringStack = held.m_41620_(1);
            // The entity is placed at the horizontal centre of the base, 0.9 blocks above its
            // bottom.
            ItemEntity itemEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, offeringStack);
            itemEntity.m_20242_(true);
            itemEntity.m_32010_(Short.MAX_VALUE);
            itemEntity.m_20256_(Vec3.f_82478_);
            itemEntity.m_146915_(true);
            serverLevel.m_7967_(itemEntity);

            // The slot records the new entity's UUID together with the base position. The block
            // update on the pedestal follows so the change to the pedestal is propagated.
            pedestal.setOfferingEntity(slotIndex, itemEntity.m_20148_(), pos.m_7949_());
            serverLevel.m_7260_(pedestalPos, pedestal.m_58900_(), pedestal.m_58900_(), 3);

            // Position, motion and the two settings are applied again after spawning and
            // recording, matching the values set before spawning.
            itemEntity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5);
            itemEntity.m_20256_(Vec3.f_82478_);
            itemEntity.m_20242_(true);
            itemEntity.m_32010_(Short.MAX_VALUE);
        }
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * Scans an 11 by 11 square at the same Y, with dx outer and dz inner, and returns the first
     * pedestal found. For example, with pedestals at offsets (−5, 0) and (5, 0), the one at −5 is
     * returned.
     */
    private static BlockPos findNearbyPedestal(Level level, BlockPos center) {
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                BlockPos check = center.m_7918_(dx, 0, dz);
                if (level.m_8055_(check).m_60713_(ModBlocks.RITUAL_PEDESTAL.get())) {
                    return check;
                }
            }
        }
        return null;
    }

    private static boolean isPartOfRitualStructure(Level level, BlockPos pedestalPos, BlockPos checkPos) {
        // The facing is fixed to NORTH, so the click only counts for the structure's NORTH layout
        // around the pedestal.
        Direction facing = Direction.NORTH;
        Map<BlockPos, BlockState> pattern = RitualStructureValidator.getPatternRelative(facing);
        for (BlockPos relative : pattern.keySet()) {
            BlockPos worldPos = pedestalPos.m_121955_(relative);
            if (worldPos.equals(checkPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only pattern entries whose expected block is a pedestal base, in the map's iteration
     * order. If the clicked base is the third such entry, the result is 2. Slot numbers therefore
     * follow the iteration order of the map from getPatternRelative.
     */
    private static int getSlotIndexForPos(Level level, BlockPos pedestalPos, BlockPos pos) {
        Direction facing = Direction.NORTH;
        Map<BlockPos, BlockState> pattern = RitualStructureValidator.getPatternRelative(facing);
        int idx = 0;
        for (Map.Entry<BlockPos, BlockState> entry : pattern.entrySet()) {
            BlockPos worldPos = pedestalPos.m_121955_(entry.getKey());
            if (entry.getValue().m_60713_(ModBlocks.RITUAL_PEDESTAL_BASE.get())) {
                if (worldPos.equals(pos)) return idx;
                idx++;
            }
        }
        return -1;
    }
}
