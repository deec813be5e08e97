/*
 * Ritual pedestal base block: when removed, it drops the offering item recorded for its slot and,
 * outside creative mode, the base block item. It finds its pedestal by scanning its own layer
 * within 5 blocks on x and z. It then maps its own position to a slot index by walking the
 * north-facing pattern from RitualStructureValidator. The creative flag is written on the pedestal
 * in m_5707_ and read and reset in m_6810_, so the first must run before the second for the flag
 * to take effect.
 */
package com.calledex.soulboundsigils.blocks;

import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.ritual.RitualStructureValidator;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RitualPedestalBaseBlock extends Block {
    public RitualPedestalBaseBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(2.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60999_());
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The superclass call runs first. The creative flag is then stored on the nearest
        // pedestal, because the removal step reads it from there to decide whether the base item
        // drops. With no pedestal the removal step drops nothing, so the base drops here.
        super.m_5707_(level, pos, state, player);
        if (!level.f_46443_) {
            BlockPos pedestalPos = findNearbyPedestal(level, pos);
            // If the scan finds the pedestal block but its block entity is not a
            // RitualPedestalBlockEntity, control falls to the else branch and the base is dropped
            // directly.
            if (pedestalPos != null && level.m_7702_(pedestalPos) instanceof RitualPedestalBlockEntity pedestal) {
                pedestal.setDestroyedByCreative(player.m_7500_());
            } else if (!player.m_7500_()) {
                m_49840_(level, pos, new ItemStack(this));
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped when newState still holds this block, so a change that only alters the state
        // drops nothing and leaves the slot intact.
        if (!state.m_60713_(newState.m_60734_())) {
            // 查找附近的基座方块
            BlockPos pedestalPos = findNearbyPedestal(level, pos);
            if (pedestalPos != null && level.m_7702_(pedestalPos) instanceof RitualPedestalBlockEntity pedestal) {
                if (level instanceof ServerLevel serverLevel) {
                    // 获取被破坏的基座方块在结构中的索引
                    int slotIndex = getSlotIndexForPos(level, pedestalPos, pos);
                    if (slotIndex != -1) {
                        // 如果这个位置有正在防护的供品，将其掉落
                        UUID existingId = pedestal.getOfferingEntities()[slotIndex];
                        if (existingId != null) {
                            Entity entity = serverLevel.m_8791_(existingId);
                            if (entity instanceof ItemEntity itemEntity) {
                                // A copy of the floating entity's stack is dropped at the base's
                                // position, and the entity is then removed so the item does not
                                // exist twice.
                                ItemStack stack = itemEntity.m_32055_().m_41777_();
                                m_49840_(level, pos, stack);
                                itemEntity.m_146870_();
                            }
                        }
                        // 清除槽位
                        pedestal.setOfferingEntity(slotIndex, null);
                    }
                    
                    // 只有在非创造模式下才掉落基座方块
                    if (!pedestal.wasDestroyedByCreative()) {
                        // The base drops only when the stored flag is false. The flag lives on the
                        // pedestal and is cleared once read, so a later removal by other means
                        // drops its items.
                        m_49840_(level, pos, new ItemStack(this));
                    }
                    pedestal.setDestroyedByCreative(false);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Scans x and z from -5 to 5 at the base's own y, 121 positions in all. It returns the first
     * pedestal met in x-major order, starting at offset (-5, -5), so with two pedestals in range
     * the one with the lower x offset wins. Returns null if none is found; pedestals one layer
     * above or below are never found.
     */
    private BlockPos findNearbyPedestal(Level level, BlockPos pos) {
        // 在11x11范围内查找基座方块
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                BlockPos checkPos = pos.m_7918_(x, 0, z);
                if (level.m_8055_(checkPos).m_60713_(ModBlocks.RITUAL_PEDESTAL.get())) {
                    return checkPos;
                }
            }
        }
        return null;
    }

    /**
     * Counts only pattern entries whose state is the base block, in the map's iteration order, and
     * returns the count reached at the entry whose world position equals basePos. For example, if
     * basePos matches the third base entry met, the result is 2. Returns -1 when basePos is not
     * one of the pattern's base positions relative to this pedestal.
     */
    private int getSlotIndexForPos(Level level, BlockPos pedestalPos, BlockPos basePos) {
        // 结构朝向固定为北方
        Direction facing = Direction.NORTH;
        Map<BlockPos, BlockState> pattern = RitualStructureValidator.getPatternRelative(facing);

        int slotIndex = 0;
        for (Map.Entry<BlockPos, BlockState> entry : pattern.entrySet()) {
            BlockPos worldPos = pedestalPos.m_121955_(entry.getKey());
            if (entry.getValue().m_60713_(ModBlocks.RITUAL_PEDESTAL_BASE.get())) {
                if (worldPos.equals(basePos)) {
                    return slotIndex;
                }
                slotIndex++;
            }
        }
        return -1;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A 10 by 10 by 5 box resting on the block's floor, spanning 3 to 13 on x and z; it is
        // rebuilt on every call, unlike the pedestal's cached SHAPE.
        return Block.m_49796_(3.0, 0.0, 3.0, 13.0, 5.0, 13.0);
    }
}
