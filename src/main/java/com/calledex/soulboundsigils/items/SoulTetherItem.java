/*
 * Implements a single-slot tether that captures a player's own tamed mob into the stack's NBT and
 * later spawns it back. Using the tether on an entity saves the mob under the "StoredEntity" key
 * and removes it from the world. Using the tether in the air rebuilds the entity from that key,
 * places it near the player and clears the key. The key is the only shared state: capture refuses
 * while it exists, and release does nothing without it. Clients only return early, and all changes
 * happen on the server.
 */
package com.calledex.soulboundsigils.items;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.event.TamingEvents;
import com.calledex.soulboundsigils.registry.ModCapabilities;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SoulTetherItem extends Item {
    public SoulTetherItem() {
        super(new Properties()
                .m_41487_(1)
                .m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client returns success without touching the tag, leaving the capture or release to
        // the server-side call.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_("StoredEntity")) {
            // 检查是否在服务器端
            if (!(level instanceof ServerLevel serverLevel)) {
                return InteractionResultHolder.m_19100_(stack);
            }

            // 释放实体
            CompoundTag entityTag = tag.m_128469_("StoredEntity");
            // Rebuilds the entity from the saved compound, including its "id"; if that fails, the
            // data stays on the stack, so the tether keeps its contents.
            Optional<Entity> entityOpt = EntityType.m_20642_(entityTag, serverLevel);
            if (entityOpt.isEmpty()) {
                player.m_5661_(Component.m_237113_("释放失败：数据损坏"), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            Entity entity = entityOpt.get();
            // A non-living result is not spawned and the stored data is left in place.
            if (!(entity instanceof LivingEntity living)) {
                return InteractionResultHolder.m_19098_(stack);
            }

            // 计算生成位置
            Vec3 spawnPos = getSpawnPosition(player);
            // Any position saved at capture is overridden here; yaw is copied from the player and
            // pitch is reset to 0.
            living.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            living.m_146922_(player.m_146908_());
            living.m_146926_(0.0F);

            // 添加到世界
            serverLevel.m_7967_(living);

            // 如果是 Mob，重新装载行为
            if (living instanceof Mob mob) {
                // Only Mob instances get the follow goal toward the releasing player, while any
                // living entity still gets the tamed name below.
                TamingEvents.addFollowGoal(mob, player);
            }

            // 驯服信息
            TamingEvents.setTamedName(living, player);

            // 清空绳子
            tag.m_128473_("StoredEntity");
            // Writes the tag without the key back and puts the stack back in the hand, which
            // empties the tether so the next entity use can capture again.
            stack.m_41751_(tag);
            player.m_21008_(hand, stack);

            player.m_5661_(Component.m_237115_("message.soulboundsigils.leash_released"), true);
            return InteractionResultHolder.m_19090_(stack);
        }
        // An empty tether does nothing on use in the air.
        return InteractionResultHolder.m_19098_(stack);
    }

    /**
     * Uses a hit within 5 blocks and stands the entity on the top centre of that block, so a hit
     * at (10,64,-3) gives (10.5,65.0,-2.5); without a block hit, it uses the look vector's
     * horizontal components times 2, raised by 0.5.
     */
    private Vec3 getSpawnPosition(Player player) {
        HitResult hit = player.m_19907_(5.0D, 0.0F, false);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hit;
            BlockPos pos = blockHit.m_82425_();
            // 直接放在方块中心上方
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
        }

        // 如果没点中方块，放在玩家视线方向前方约 2 格处
        Vec3 look = player.m_20154_();
        // Because the look vector's x and z are not renormalised, steep pitch shortens the offset;
        // looking along +z from (0,64,0) gives (0,64.5,2).
        return player.m_20182_().m_82520_(look.f_82479_ * 2.0, 0.5, look.f_82481_ * 2.0);
    }


    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();
        // The client only reports success, and capture happens on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }


        CompoundTag tag = stack.m_41784_();
        // Refuses a second capture so the entity already stored is never overwritten.
        if (tag.m_128441_("StoredEntity")) {
            player.m_5661_(Component.m_237113_("灵魂绳带已存有生物，请先释放"), true);
            return InteractionResult.FAIL;
        }

        // 检查所有权（防盗）
        Optional<ITamed> capOpt = target.getCapability(ModCapabilities.TAMED).resolve();
        // Requires the capability to be present, the target to be tamed and the owner UUID to
        // equal this player's; each of these is checked before the UUID comparison.
        if (capOpt.isEmpty() || !capOpt.get().isTamed() || !capOpt.get().getOwnerUUID().equals(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("message.soulboundsigils.not_your_pet"), true);
            return InteractionResult.FAIL;
        }

        // Owned targets that are not a Mob cannot be stored.
        if (!(target instanceof Mob mob)) {
            return InteractionResult.FAIL;
        }

        // 1. 手动构建实体数据
        CompoundTag entityTag = new CompoundTag();

        // 写入基础类型 ID (用于 EntityType.create)
        entityTag.m_128359_("id", EntityType.m_20613_(mob.m_6095_()).toString());

        // 序列化实体的完整数据
        // A passenger's save writes nothing, so the mob leaves its vehicle first.
        mob.m_8127_();
        // The "id" key written above is what the release path reads back when it recreates the
        // entity.
        mob.m_20223_(entityTag);

        // 写入其他必要位置信息（可选，作为双重保险）
        entityTag.m_128347_("PosX", mob.m_20185_());
        entityTag.m_128347_("PosY", mob.m_20186_());
        // These keys are extra, because release repositions the entity at the spawn point anyway.
        entityTag.m_128347_("PosZ", mob.m_20189_());
        entityTag.m_128350_("YRot", mob.m_146908_());
        entityTag.m_128350_("XRot", mob.m_146909_());

        // 存入物品栏
        tag.m_128365_("StoredEntity", entityTag);
        // Stores the entity data, then re-puts the stack in the hand before the mob is discarded,
        // so the data exists before the entity is gone.
        stack.m_41751_(tag);
        player.m_21008_(hand, stack);

        // 彻底移除实体
        mob.m_146870_();

        player.m_5661_(Component.m_237115_("message.soulboundsigils.entity_stored"), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Both the tag and the key are checked here; a stored id with no matching registered type
        // yields the red fallback line instead of the entity name.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("StoredEntity")) {
            CompoundTag entityTag = tag.m_128469_("StoredEntity");
            String entityId = entityTag.m_128461_("id");
            EntityType.m_20632_(entityId).ifPresentOrElse(type -> {
                tooltip.add(Component.m_237110_("tooltip.soulboundsigils.soul_tether.filled", type.m_20676_())
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            }, () -> tooltip.add(Component.m_237113_("链接生物：未知").m_130940_(ChatFormatting.RED)));
        } else {
            tooltip.add(Component.m_237115_("tooltip.soulboundsigils.soul_tether.empty").m_130940_(ChatFormatting.GRAY));
        }
    }
}
