/*
 * Block entity behind the ritual pedestal: it stores one item, keeps a floating display entity for
 * that item above the block, and tracks up to four offering item entities by UUID and position.
 * setItem is the entry point for changing the stored item, and startRitual, called from outside,
 * arms the timers. While inactive, tick pins the display and offering entities in place. While
 * active, it removes one offering every ITEM_ABSORB_INTERVAL ticks in slot order, waits POST_DELAY
 * ticks, then replaces an inert sigil with a charged one carrying the success rate. Every field
 * except the creative flag is saved in m_183515_ and restored in m_142466_.
 */
package com.calledex.soulboundsigils.blocks.blockentity;

import com.calledex.soulboundsigils.registry.ModBlockEntities;
import com.calledex.soulboundsigils.registry.ModItems;
import com.calledex.soulboundsigils.ritual.RitualManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class RitualPedestalBlockEntity extends BlockEntity {
    /**
     * Single-slot inventory; index 0 is the only slot getItem and setItem use.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private boolean active = false;
    private int successRate = 0;
    /**
     * offeringEntities and offeringPositions are parallel arrays indexed by slot 0 to 3. tick pins
     * an entity only when both entries are set, and clears both as the offering is absorbed.
     */
    private final UUID[] offeringEntities = new UUID[4]; // 存储四个供品ItemEntity的UUID
    private final BlockPos[] offeringPositions = new BlockPos[4]; // 保存每个槽位的位置
    /**
     * absorbingIndex runs from 0 to 4: a value below 4 is the next slot to absorb, and 4 means
     * every slot is done and postDelayTimer is counting down.
     */
    private int absorbingIndex = 0;
    private int absorbTimer = 0;
    private static final int ITEM_ABSORB_INTERVAL = 100; // 5秒间隔（100 ticks）
    private static final int POST_DELAY = 20; // 全部吸收后的延迟
    private int postDelayTimer = 0;

    /**
     * Null when no display entity has been spawned or after removeSigilEntity.
     */
    private UUID sigilEntity = null; // 记录烙印ItemEntity的UUID

    public RitualPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RITUAL_PEDESTAL.get(), pos, state);
    }

    public ItemStack getItem() {
        return inventory.get(0);
    }

    /**
     * The old display entity is removed before a new one is spawned, so only one is tracked at a
     * time. The slot is written first so tryStartRitual already sees the new item. Passing the
     * empty stack only removes the display, and placing an inert sigil here by any path triggers a
     * start attempt.
     */
    public void setItem(ItemStack stack) {
        inventory.set(0, stack);
        if (!f_58857_.f_46443_) {
            removeSigilEntity();
            if (!stack.m_41619_()) {
                spawnSigilEntity(stack.m_41777_());
            }
            if (stack.m_41720_() == ModItems.INERT_SIGIL.get()) {
                tryStartRitual();
            }
        }
        // Marks the entity changed and then pushes a block update with the same state before and
        // after, so the new item reaches clients.
        this.m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Spawns the display entity at the block's center, 0.9 above its bottom, with zero motion;
     * tick reapplies the position and motion every tick.
     */
    private void spawnSigilEntity(ItemStack stack) {
        if (f_58857_ instanceof ServerLevel serverLevel) {
            ItemEntity entity = new ItemEntity(
                    serverLevel,
                    f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_() + 0.9,
                    f_58858_.m_123343_() + 0.5,
                    stack
            );
            entity.m_20242_(true);
            entity.m_32010_(Short.MAX_VALUE);
            entity.m_20256_(Vec3.f_82478_);
            entity.m_146915_(true);
            serverLevel.m_7967_(entity);
            // Keeping the UUID rather than the entity lets it be saved and looked up again later
            // through m_8791_.
            sigilEntity = entity.m_20148_();
        }
    }

    /**
     * Does nothing when no UUID is stored or the level is not a ServerLevel. If the entity is
     * already gone, the UUID is still cleared.
     */
    private void removeSigilEntity() {
        if (sigilEntity != null && f_58857_ instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(sigilEntity);
            if (entity instanceof ItemEntity itemEntity) {
                itemEntity.m_146870_();
            }
            sigilEntity = null;
        }
    }

    public boolean hasInertSigil() {
        ItemStack stack = getItem();
        return !stack.m_41619_() && stack.m_41720_() == ModItems.INERT_SIGIL.get();
    }

    /**
     * Does not check whether a ritual is already running, so a second call restarts from slot 0
     * with the new rate. With the timer at 100, slot 0 is absorbed on the 100th active tick.
     */
    public void startRitual(int rate) {
        this.active = true;
        this.successRate = rate;
        this.absorbingIndex = 0;
        this.absorbTimer = ITEM_ABSORB_INTERVAL;
        this.postDelayTimer = 0;
        this.m_6596_();
    }

    /**
     * Returns the live array itself, so writes made through it skip m_6596_; the base block reads
     * from it and writes through setOfferingEntity.
     */
    public UUID[] getOfferingEntities() {
        return offeringEntities;
    }

    /**
     * Indexes outside 0 to 3 are ignored without any signal.
     */
    public void setOfferingEntity(int index, UUID entityId, BlockPos position) {
        if (index >= 0 && index < 4) {
            offeringEntities[index] = entityId;
            offeringPositions[index] = position;
            this.m_6596_();
        }
    }

    // 不带位置的重载方法
    public void setOfferingEntity(int index, UUID entityId) {
        // A null position means tick no longer pins that slot's entity, even if entityId is set.
        setOfferingEntity(index, entityId, null);
    }

    private void tryStartRitual() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            RitualManager.tryStartRitual(f_58857_, f_58858_);
        }
    }

    /**
     * Inactive: repositions the entities and returns. Active, with ITEM_ABSORB_INTERVAL 100 and
     * POST_DELAY 20: slot 0 is absorbed on the 100th tick after startRitual and slot 3 on the
     * 400th. The sigil is converted on the 420th, after which active is false again.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, RitualPedestalBlockEntity be) {
        if (!be.active) {
            // 未激活状态下，烙印实体悬浮在基座上方，供品保持在各自位置
            if (be.sigilEntity != null && level instanceof ServerLevel serverLevel) {
                Entity entity = serverLevel.m_8791_(be.sigilEntity);
                if (entity instanceof ItemEntity itemEntity) {
                    // The display is put back at the block's center every tick and turned by 2, so
                    // any push moves it for at most one tick.
                    itemEntity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5);
                    itemEntity.m_20256_(Vec3.f_82478_);
                    itemEntity.m_20242_(true);
                    itemEntity.m_146922_(itemEntity.m_146908_() + 2.0f); // 每 tick 旋转
                }
            }
            for (int i = 0; i < 4; i++) {
                UUID id = be.offeringEntities[i];
                BlockPos offeringPos = be.offeringPositions[i];
                // A slot with a UUID but no position is left wherever it is.
                if (id != null && offeringPos != null && level instanceof ServerLevel serverLevel) {
                    Entity entity = serverLevel.m_8791_(id);
                    if (entity instanceof ItemEntity itemEntity) {
                        // 始终使用保存的供品位置，而不是基座位置
                        itemEntity.m_6034_(offeringPos.m_123341_() + 0.5, offeringPos.m_123342_() + 0.9, offeringPos.m_123343_() + 0.5);
                        itemEntity.m_20256_(Vec3.f_82478_);
                        itemEntity.m_20242_(true);
                        itemEntity.m_32010_(Short.MAX_VALUE);
                        itemEntity.m_146922_(itemEntity.m_146908_() + 1.5f); // 每 tick 旋转
                        itemEntity.m_146915_(true);
                    }
                }
            }
            return;
        }

        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            if (be.absorbingIndex < 4) {
                be.absorbTimer--;
                if (be.absorbTimer <= 0) {
                    UUID id = be.offeringEntities[be.absorbingIndex];
                    // A slot with no UUID still costs a full interval before the index advances.
                    // An entity that no longer exists is cleared without a sound.
                    if (id != null) {
                        Entity entity = serverLevel.m_8791_(id);
                        if (entity instanceof ItemEntity itemEntity) {
                            serverLevel.m_5594_(null, itemEntity.m_20183_(), SoundEvents.f_11852_, SoundSource.BLOCKS, 0.6f, 1.2f);
                            itemEntity.m_146870_();
                        }
                        be.offeringEntities[be.absorbingIndex] = null;
                        be.offeringPositions[be.absorbingIndex] = null;
                    }
                    be.absorbingIndex++;
                    // After the fourth slot the absorb timer is no longer used and the post delay
                    // begins.
                    if (be.absorbingIndex < 4) {
                        be.absorbTimer = ITEM_ABSORB_INTERVAL;
                    } else {
                        be.postDelayTimer = POST_DELAY;
                    }
                }
            } else if (be.absorbingIndex == 4) {
                be.postDelayTimer--;
                if (be.postDelayTimer <= 0) {
                    ItemStack inert = be.getItem();
                    // Conversion happens only if the stored item is still an inert sigil;
                    // otherwise the ritual ends and leaves the stored item unchanged. setItem with
                    // the charged sigil respawns the display entity but makes no start attempt,
                    // because the item is no longer inert.
                    if (inert.m_41720_() == ModItems.INERT_SIGIL.get()) {
                        ItemStack charged = new ItemStack(ModItems.CHARGED_SIGIL.get());
                        CompoundTag tag = charged.m_41784_();
                        tag.m_128405_("SuccessRate", be.successRate);
                        // 更新方块实体中的物品
                        be.setItem(charged);
                    }
                    // The reset comes after setItem, so active is still true during that call.
                    be.active = false;
                    be.absorbingIndex = 0;
                    be.absorbTimer = 0;
                    be.postDelayTimer = 0;
                    for (int i = 0; i < 4; i++) {
                        be.offeringEntities[i] = null;
                        be.offeringPositions[i] = null;
                    }
                }
            }

            // 烙印实体始终悬浮在基座上方
            if (be.sigilEntity != null) {
                Entity entity = serverLevel.m_8791_(be.sigilEntity);
                if (entity instanceof ItemEntity itemEntity) {
                    itemEntity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5);
                    itemEntity.m_20256_(Vec3.f_82478_);
                    itemEntity.m_20242_(true);
                }
            }

            // 将所有未吸收的供品保持在各自的位置，而不是基座位置
            for (int i = be.absorbingIndex; i < 4; i++) {
                // The loop starts at absorbingIndex, so absorbed slots are skipped, and nothing
                // runs once all four are done.
                UUID id = be.offeringEntities[i];
                BlockPos offeringPos = be.offeringPositions[i];
                if (id != null && offeringPos != null) {
                    Entity entity = serverLevel.m_8791_(id);
                    if (entity instanceof ItemEntity itemEntity) {
                        // 始终使用保存的供品位置，而不是基座位置
                        itemEntity.m_6034_(offeringPos.m_123341_() + 0.5, offeringPos.m_123342_() + 0.9, offeringPos.m_123343_() + 0.5);
                        itemEntity.m_20256_(Vec3.f_82478_);
                        itemEntity.m_20242_(true);
                        itemEntity.m_32010_(Short.MAX_VALUE);
                    }
                }
            }

            // 同步到客户端
            level.m_7260_(pos, state, state, 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Each of the 4 slots writes one compound entry, which stays empty when both of its fields
        // are null, so the list always holds 4 entries in slot order.
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, inventory);
        tag.m_128379_("Active", active);
        tag.m_128405_("SuccessRate", successRate);
        tag.m_128405_("AbsorbingIndex", absorbingIndex);
        tag.m_128405_("AbsorbTimer", absorbTimer);
        tag.m_128405_("PostDelayTimer", postDelayTimer);
        ListTag offerings = new ListTag();
        for (int i = 0; i < 4; i++) {
            CompoundTag offeringTag = new CompoundTag();
            if (offeringEntities[i] != null) {
                offeringTag.m_128362_("UUID", offeringEntities[i]);
            }
            if (offeringPositions[i] != null) {
                offeringTag.m_128356_("Pos", offeringPositions[i].m_121878_());
            }
            offerings.add(offeringTag);
        }
        tag.m_128365_("Offerings", offerings);
        if (sigilEntity != null) {
            tag.m_128362_("SigilEntity", sigilEntity);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, inventory);
        active = tag.m_128471_("Active");
        successRate = tag.m_128451_("SuccessRate");
        absorbingIndex = tag.m_128451_("AbsorbingIndex");
        absorbTimer = tag.m_128451_("AbsorbTimer");
        postDelayTimer = tag.m_128451_("PostDelayTimer");
        // Slots absent from the list and a missing SigilEntity keep whatever the fields already
        // held rather than being cleared.
        if (tag.m_128425_("Offerings", 9)) {
            ListTag offerings = tag.m_128437_("Offerings", 10);
            // At most 4 entries are read, so any extra ones are ignored.
            for (int i = 0; i < Math.min(offerings.size(), 4); i++) {
                CompoundTag offeringTag = offerings.m_128728_(i);
                if (offeringTag.m_128403_("UUID")) {
                    offeringEntities[i] = offeringTag.m_128342_("UUID");
                }
                if (offeringTag.m_128441_("Pos")) {
                    // Rebuilds the position from the long written by m_121878_ in m_183515_.
                    offeringPositions[i] = BlockPos.m_122022_(offeringTag.m_128454_("Pos"));
                }
            }
        }
        if (tag.m_128403_("SigilEntity")) {
            sigilEntity = tag.m_128342_("SigilEntity");
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // Together with m_5995_, this carries the block entity's data to clients when setItem or
        // the active tick pushes a block update.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Lives only in memory between m_5707_ and m_6810_ of the two block classes and is not part of
     * the saved tag.
     */
    private boolean destroyedByCreative = false;

    public void setDestroyedByCreative(boolean value) {
        this.destroyedByCreative = value;
    }

    public boolean wasDestroyedByCreative() {
        return destroyedByCreative;
    }

    public BlockPos[] getOfferingPositions() {
        // Also returns the live array rather than a copy.
        return offeringPositions;
    }

    /**
     * Clears both parallel arrays but leaves absorbingIndex, the timers and the active flag as
     * they are.
     */
    public void clearAllOfferings() {
        for (int i = 0; i < 4; i++) {
            offeringEntities[i] = null;
            offeringPositions[i] = null;
        }
        this.m_6596_();
    }
}
