/*
 * Ritual pedestal block backed by a RitualPedestalBlockEntity that holds all of its state.
 * Right-clicking with an inert sigil stores one, right-clicking with an empty hand takes the
 * stored item back, and a powered neighbour update asks RitualManager to start a ritual. The
 * ticker hands every tick to RitualPedestalBlockEntity.tick. m_5707_ records whether the breaking
 * player was in creative mode, and m_6810_ then drops the guarded offerings, the stored sigil and,
 * unless that flag is set, the pedestal itself.
 */
package com.calledex.soulboundsigils.blocks;

import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;
import com.calledex.soulboundsigils.registry.ModBlockEntities;
import com.calledex.soulboundsigils.registry.ModItems;
import com.calledex.soulboundsigils.ritual.RitualManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class RitualPedestalBlock extends BaseEntityBlock {
    /**
     * Cached shape returned by m_5940_ for every state: 2 to 14 on x and z and 12 tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);

    public RitualPedestalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(2.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60999_()
                .m_60955_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the side where f_46443_ is true it reports success without touching the block entity,
        // so all inventory changes happen on the other side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof RitualPedestalBlockEntity pedestal) {
            ItemStack held = player.m_21120_(hand);
            ItemStack stored = pedestal.getItem();

            // Only two cases act: an empty pedestal with a non-empty hand, or a filled pedestal
            // with an empty hand. A full hand at a full pedestal, or an empty hand at an empty
            // one, falls through to PASS.
            if (stored.m_41619_() && !held.m_41619_()) {
                // 放入一个一跟符，防止溢出
                if (held.m_41720_() == ModItems.INERT_SIGIL.get()) {
                    // Takes a single item off the held stack, so holding 5 inert sigils leaves 4
                    // in hand and 1 on the pedestal. setItem then spawns the floating display
                    // entity and makes a start attempt.
                    ItemStack toStore = held.m_41620_(1);
                    pedestal.setItem(toStore);
                    return InteractionResult.CONSUME;
                }

                // 不是 InertSigil 则不允许放入
            } else if (!stored.m_41619_() && held.m_41619_()) {
                // The hand receives a copy before the slot is emptied; setItem with the empty
                // stack also removes the floating display entity.
                player.m_21008_(hand, stored.m_41777_());
                pedestal.setItem(ItemStack.f_41583_);
                return InteractionResult.CONSUME;
            }
        }

        return InteractionResult.PASS;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (!level.f_46443_) {
            // This runs on every neighbour change while the signal is present. The isActive and
            // hasInertSigil checks stop a second start while a ritual runs or once the sigil has
            // been charged.
            boolean hasPower = level.m_276867_(pos);
            if (hasPower) {
                // 只要有红石信号就尝试启动仪式
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof RitualPedestalBlockEntity pedestal) {
                    if (!pedestal.isActive() && pedestal.hasInertSigil()) {
                        RitualManager.tryStartRitual(level, pos);
                    }
                }
            }
        }
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RitualPedestalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Passes the registered pedestal type and RitualPedestalBlockEntity::tick to m_152132_ for
        // any level, so tick makes its own ServerLevel checks.
        return m_152132_(type, ModBlockEntities.RITUAL_PEDESTAL.get(), RitualPedestalBlockEntity::tick);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        super.m_5707_(level, pos, state, player);
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof RitualPedestalBlockEntity pedestal) {
                // Stores the creative flag for m_6810_ below. Unlike the base block, no fallback
                // drop is needed, because the block entity sits at pos itself.
                pedestal.setDestroyedByCreative(player.m_7500_());
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Cleanup runs only when the block is replaced by a different block.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof RitualPedestalBlockEntity pedestal) {
                if (level instanceof ServerLevel serverLevel) {
                    UUID[] offeringIds = pedestal.getOfferingEntities();

                    // 1. 掉落所有正在防护中的供品实体
                    if (offeringIds != null) {
                        // Each recorded offering is dropped as a copy at the pedestal's position
                        // and its entity removed; a slot whose entity no longer exists is skipped
                        // without a drop.
                        for (int i = 0; i < offeringIds.length; i++) {
                            UUID id = offeringIds[i];
                            if (id != null) {
                                Entity entity = serverLevel.m_8791_(id);
                                if (entity instanceof ItemEntity itemEntity) {
                                    ItemStack stack = itemEntity.m_32055_().m_41777_();
                                    m_49840_(level, pos, stack); // 从基座位置掉落
                                    itemEntity.m_146870_();
                                }
                            }
                        }
                    }

                    ItemStack sigilStack = pedestal.getItem();

                    // 2. 掉落烙印（无论是否创造模式）
                    if (!sigilStack.m_41619_()) {
                        // A copy is dropped because the stored stack is cleared just below.
                        m_49840_(level, pos, sigilStack.m_41777_());
                    }

                    // 3. 清空所有防护状态
                    pedestal.clearAllOfferings();
                    // Setting the empty stack also removes the floating sigil entity through
                    // setItem. clearAllOfferings runs first so the slots dropped above are
                    // forgotten.
                    pedestal.setItem(ItemStack.f_41583_);


                    // 4. 最后处理：只有非创造模式才掉落基座方块本身
                    if (!pedestal.wasDestroyedByCreative()) {
                        // The flag is set only in m_5707_ and defaults to false, so a removal that
                        // never passed through m_5707_ drops the block.
                        m_49840_(level, pos, new ItemStack(this));
                    }
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
