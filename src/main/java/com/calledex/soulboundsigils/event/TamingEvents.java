/*
 * Turns a charged sigil used on a living entity into a server-side taming roll, records the result
 * in the TAMED capability and keeps tamed mobs loyal afterwards. On success the capability, name
 * tag, follow goal and chunk tracking are set, and the client copy is updated with a sync packet.
 * The target-change, attack and hurt handlers use the owner recorded in the capability, reached
 * directly or through a chain of summoners, to cancel hostility towards the owner, the owner's
 * pets and same-team players. Hurt events also send nearby pets after whoever the owner hits or is
 * hit by. Join and death handlers reapply goals and names after loading and clear stale targets.
 */
package com.calledex.soulboundsigils.event;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.capability.TamedProvider;
import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.network.ModNetwork;
import com.calledex.soulboundsigils.network.SyncTamedCapabilityPacket;
import com.calledex.soulboundsigils.registry.ModCapabilities;
import com.calledex.soulboundsigils.registry.ModItems;
import com.calledex.soulboundsigils.util.ParticleHelper;
import com.calledex.soulboundsigils.util.PetChunkLoader;
import com.calledex.soulboundsigils.util.TeamHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "soulboundsigils")
public class TamingEvents {

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Every living entity gets the capability, so later code can resolve it on any mob; only
        // its isTamed flag tells pets apart.
        if (event.getObject() instanceof LivingEntity) {
            event.addCapability(new ResourceLocation("soulboundsigils", "tamed"), new TamedProvider());
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        // Reads the stack in whichever hand fired the interaction, so an off-hand sigil works as
        // well.
        ItemStack stack = player.m_21120_(event.getHand());

        // 检查物品是否是已充能的符文
        if (stack.m_41720_() != ModItems.CHARGED_SIGIL.get()) {
            return;
        }

        // Non-living targets fall through without cancelling, so the normal interaction still
        // happens.
        if (event.getTarget() instanceof LivingEntity target) {
            // 客户端立即返回，不执行后续逻辑
            if (player.m_9236_().f_46443_) {
                // The client returns before the sigil is consumed, leaving the roll, the count
                // change and the sync packet to the server alone.
                return;
            }

            // 黑白名单检查
            String entityId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()).toString();
            // Compares the registry key as a string, so config entries must use the full
            // "namespace:path" form.
            boolean isBlacklisted = ModConfig.BLACKLIST.get().contains(entityId);
            // 无法跨维度的生物视为 Boss
            boolean isBoss = ModConfig.BAN_ALL_BOSSES.get() && !target.m_6072_();

            // Both rejections reuse the same boss message and keep the sigil.
            if (isBlacklisted || isBoss) {
                player.m_5661_(Component.m_237115_("message.soulboundsigils.cannot_tame_boss"), true);
                return;
            }

            // 检查目标是否已驯服
            LazyOptional<ITamed> capability = target.getCapability(ModCapabilities.TAMED);
            // A second taming attempt on an existing pet is refused before any roll, so an owner
            // cannot be overwritten.
            if (capability.resolve().isPresent() && capability.resolve().get().isTamed()) {
                player.m_5661_(Component.m_237115_("message.soulboundsigils.already_tamed"), true);
                return;
            }

            // 驯服成功或失败的逻辑
            CompoundTag tag = stack.m_41783_();
            // Reads SuccessRate from the sigil's tag, falling back to 5 only when the stack has no
            // tag at all.
            int successRate = tag != null ? tag.m_128451_("SuccessRate") : 5;
            // The bound of 100 makes the rate a percentage: with the fallback of 5, only rolls
            // below 5 succeed.
            if (player.m_217043_().m_188503_(100) < successRate) {
                // 成功
                long tamedTime = player.m_9236_().m_46467_();
                capability.ifPresent(cap -> {
                    cap.setOwnerUUID(player.m_20148_());
                    cap.setTeamName(TeamHelper.getOrCreateTeam(player));
                    cap.setTamedTime(tamedTime);
                });
                // Renames the pet after the capability is filled in; onEntityJoin calls this again
                // whenever the owner is present.
                setTamedName(target, player);
                
                // 追踪宠物区块
                PetChunkLoader.track(target);

                if (target instanceof Mob mob) {
                    addFollowGoal(mob, player);
                    // Clears any current target so a mob that was attacking the player stops at
                    // once.
                    mob.m_6710_(null);
                    mob.m_21573_().m_26573_();

                    // 特殊处理铁傀儡，移除其敌对 AI
                    if (mob instanceof IronGolem ironGolem) {
                        removeIronGolemHostileAI(ironGolem);
                        ironGolem.m_6710_(null); // 清除当前攻击目标
                    }
                }
                // Only clients tracking the target receive the packet; players who start tracking
                // it later are covered by the resend in onEntityJoin.
                ModNetwork.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY.with(() -> target),
                    new SyncTamedCapabilityPacket(target.m_19879_(), player.m_20148_(), tamedTime, player.m_7755_().getString())
                );
                ParticleHelper.spawnTameSuccessParticles(target);
                target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11887_, SoundSource.NEUTRAL, 1.0f, 1.0f);
                player.m_5661_(Component.m_237115_("message.soulboundsigils.tame_success"), false);
            } else {
                // 失败
                ParticleHelper.spawnTameFailParticles(target);
                target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11983_, SoundSource.NEUTRAL, 0.5f, 1.0f);
                player.m_5661_(Component.m_237115_("message.soulboundsigils.tame_failed"), false);
            }

            // 消耗一个符文
            stack.m_41774_(1);
            event.setCancellationResult(InteractionResult.CONSUME);
            // Cancelling with CONSUME stops the interaction from going on to other handlers and to
            // the entity's own interaction.
            event.setCanceled(true);
        }
    }

    // 给宠物设置自定义名字的方法
    public static void setTamedName(LivingEntity entity, Player owner) {
        // Starts from the entity type's description rather than any existing custom name, so
        // repeated calls do not stack owner lines.
        MutableComponent originalName = entity.m_6095_().m_20676_().m_6881_();

        Component ownerInfo = Component.m_237110_("name.soulboundsigils.pet_owner", owner.m_7755_().getString())
            .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);

        // The owner line is joined with a newline, giving a two-part name of type name then grey
        // italic owner text.
        Component combinedName = originalName.m_130946_("\n").m_7220_(ownerInfo);

        entity.m_6593_(combinedName);
        // Forces the name to show at all times.
        entity.m_20340_(true);
    }

    // --- Forge 事件总线监听 ---

    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        // 监听所有会寻找目标的生物的目标变化
        if (event.getEntity() instanceof Mob attacker) {
            // 检查攻击者是否是已驯服的生物
            attacker.getCapability(ModCapabilities.TAMED).ifPresent(tamedCap -> {
                // First check: a mob that is itself tamed may not pick its owner, its owner's pets
                // or same-team players as a target.
                if(tamedCap.isTamed()){
                    LivingEntity newTarget = event.getNewTarget();
                    if (newTarget != null && isFriendlyToOwner(newTarget, tamedCap.getOwnerUUID())) {
                        event.setCanceled(true);
                    }
                }
            });
            // Second check runs only if the first did not cancel: it covers mobs whose chain of
            // masters leads to a tamed mob, such as a summon belonging to a pet.
            if (!event.isCanceled()) {
                UUID ultimateOwnerUUID = getUltimateOwner(attacker);
                if (ultimateOwnerUUID != null) {
                    LivingEntity newTarget = event.getNewTarget();
                    if (newTarget != null && isFriendlyToOwner(newTarget, ultimateOwnerUUID)) {
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Resolves the entity behind the damage source; a projectile there is swapped for its
        // shooter so ranged hits are judged by who fired them.
        Entity attacker = event.getSource().m_7639_();

        if (attacker instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity projectileOwner) {
            attacker = projectileOwner;
        }

        if (attacker instanceof LivingEntity entityWhoAttacked) {
            // 获取最终主人并检查
            UUID ultimateOwnerUUID = getUltimateOwner(entityWhoAttacked);
            // Cancelling here stops the attack before any damage is applied, so pets and their
            // summons cannot harm friendly entities.
            if (ultimateOwnerUUID != null && isFriendlyToOwner(event.getEntity(), ultimateOwnerUUID)) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Repeats the friendly check at hurt time as a second guard, then uses the same event to pull
     * pets into combat.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // 情况一：阻止对主人友方的伤害
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity projectileOwner) {
            attacker = projectileOwner;
        }
        if (attacker instanceof LivingEntity entityWhoAttacked) {
            // 检查被伤害的实体是否是攻击者主人的友方，如果是，则取消伤害
            UUID ultimateOwnerUUID = getUltimateOwner(entityWhoAttacked);
            if (ultimateOwnerUUID != null && isFriendlyToOwner(event.getEntity(), ultimateOwnerUUID)) {
                event.setCanceled(true);
                // Returns early so a blocked friendly hit never triggers assistOwner.
                return;
            }
        }

        // 情况二：玩家攻击，触发宠物协战
        if (event.getSource().m_7639_() instanceof Player player) {
            LivingEntity target = event.getEntity();
            // Every pet of this player within range retargets onto whatever the player just hurt.
            assistOwner(player, target);
        }

        // 情况三：玩家受击，触发宠物反击
        else if (event.getEntity() instanceof Player player) {
            if (event.getSource().m_7639_() instanceof LivingEntity attackerOfPlayer) {
                // When the player is the victim, pets retarget onto the living attacker instead.
                assistOwner(player, attackerOfPlayer);
            }
        }
    }

    @Nullable
    private static UUID getUltimateOwner(LivingEntity entity) {
        // Caps the climb at five entities, so a cycle of masters cannot loop forever.
        int maxDepth = 5; // 防止无限循环
        LivingEntity current = entity;

        for (int i = 0; i < maxDepth; i++) {
            // 检查当前实体自身是否是宠物
            Optional<ITamed> cap = current.getCapability(ModCapabilities.TAMED).resolve();
            // Only the owner stored in the capability ends the climb; a chain that reaches a
            // player without a tamed capability runs out of masters and yields null.
            if (cap.isPresent() && cap.get().isTamed()) {
                return cap.get().getOwnerUUID();
            }

            // 尝试获取当前实体的主人
            LivingEntity master = findImmediateMaster(current);

            // Stopping when the master is the entity itself prevents one hop from repeating until
            // the depth cap.
            if (master == null || master == current) {
                // 找不到更上一级的主人，或找到自己，则停止
                break;
            }
            // 向上追溯
            current = master;
        }

        // Example: a vex whose owner is a tamed evoker gives null at hop 0, moves to the evoker,
        // and returns the evoker's owner UUID at hop 1.
        return null; // 追溯结束，未找到玩家主人
    }

    /**
     * 查找一个实体当前的直接主人。
     *
     * @param entity 要查询的实体。
     * @return 实体的主人，如果不存在则为 null。
     */
    @Nullable
    private static LivingEntity findImmediateMaster(LivingEntity entity) {
        // 优先检查原版可驯服生物
        if (entity instanceof TamableAnimal tamable) {
            // Checks run in a fixed order and the first match wins; a tamable animal returns its
            // owner here even when that is null, skipping every later check.
            return tamable.m_269323_();
        }

        // 优先检查原版恼鬼
        if (entity instanceof Vex vex) {
            // Vex also returns at once, with whatever owner it reports.
            return vex.m_19749_();
        }

        // 检查 getTrueOwner 方法
        try {
            // getMethod finds only public methods, inherited ones included; any lookup or call
            // failure falls through to the next check.
            Method getTrueOwnerMethod = entity.getClass().getMethod("getTrueOwner");
            Object owner = getTrueOwnerMethod.invoke(entity);
            if (owner instanceof LivingEntity) return (LivingEntity) owner;
        } catch (Exception ignored) {
            // 反射失败则忽略
        }

        // getOwnerId()
        try {
            Method getOwnerIdMethod = entity.getClass().getMethod("getOwnerId");
            Object id = getOwnerIdMethod.invoke(entity);
            // A UUID owner can only be resolved on the server level; on a client level this check
            // is skipped.
            if (id instanceof UUID && entity.m_9236_() instanceof ServerLevel serverLevel) {
                Entity ownerEntity = serverLevel.m_8791_((UUID) id);
                if (ownerEntity instanceof LivingEntity) return (LivingEntity) ownerEntity;
            }
        } catch (Exception ignored) {
        }

        // getSummoner()
        try {
            Method getSummonerMethod = entity.getClass().getMethod("getSummoner");
            Object owner = getSummonerMethod.invoke(entity);
            if (owner instanceof LivingEntity) return (LivingEntity) owner;
        } catch (Exception ignored) {
        }

        // 通过检查 "Owner" 的 NBT 标签
        CompoundTag data = entity.getPersistentData();
        // Last fallback is an "Owner" UUID in the entity's persistent data, again looked up only
        // on a server level.
        if (data.m_128441_("Owner")) {
            UUID ownerUUID = data.m_128342_("Owner");
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                Entity ownerEntity = serverLevel.m_8791_(ownerUUID);
                if (ownerEntity instanceof LivingEntity) return (LivingEntity) ownerEntity;
            }
        }

        return null; // 未找到主人
    }


    /**
     * 辅助判断目标生物是否是主人自己、主人的宠物，或者同一队伍的玩家。
     *
     * @param target    要检查的目标生物
     * @param ownerUUID 主人的 UUID
     * @return 如果是主人、宠物或同队玩家，返回 true
     */
    private static boolean isFriendlyToOwner(LivingEntity target, UUID ownerUUID) {
        // 检查目标是否是主人自己 (追溯到 Player 时会命中)
        if (target.m_20148_().equals(ownerUUID)) {
            // Matches the owner itself, whether a player or any entity with that UUID.
            return true;
        }

        // 检查目标是否是我们自己的宠物 (宠物身上有 ITamed capability)
        Optional<ITamed> targetCap = target.getCapability(ModCapabilities.TAMED).resolve();

        if (targetCap.isPresent() && targetCap.get().isTamed()) {
            // Pets count as friendly only when their recorded owner is the same UUID, so pets of
            // other players stay valid targets.
            if (targetCap.get().getOwnerUUID().equals(ownerUUID)) {
                return true;
            }
        }


        // 检查目标是否是同一队伍的玩家 (通过FTB API兼容)
        // 注意：由于没有服务器引用，这里无法验证ownerUUID是否为玩家，但FTB API调用是安全的
        if (target instanceof Player) { // 目标是玩家
            // Only player targets get the team check, with the owner UUID passed straight in as
            // the second player.
            if (arePlayersInSameFTBTeam(target.m_20148_(), ownerUUID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查两个玩家是否在同一个FTB队伍中，使用FTB Teams的API进行反射调用以实现兼容。
     *
     * @param player1UUID 玩家1的UUID
     * @param player2UUID 玩家2的UUID
     * @return 如果在同一个队伍，返回true
     */
    private static boolean arePlayersInSameFTBTeam(UUID player1UUID, UUID player2UUID) {
        // The API class is looked up on every call; when it is absent or the call throws, the
        // players are treated as not on the same team.
        try {
            // 使用反射，直接调用 FTB Teams 的主API类
            Class<?> ftbTeamsAPIClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            Method arePlayersInSameTeamMethod = ftbTeamsAPIClass.getMethod("arePlayersInSameTeam", UUID.class, UUID.class);
            Object result = arePlayersInSameTeamMethod.invoke(null, player1UUID, player2UUID);
            return (boolean) result;
        } catch (Exception e) {
            // 反射失败说明没有安装FTB Teams，静默失败，返回false
            return false;
        }
    }



    /**
     * 让所有在范围内的、属于同一主人的生物去攻击指定的目标。
     *
     * @param owner  主人
     * @param target 目标
     */
    private static void assistOwner(Player owner, LivingEntity target) {
        // The owner's bounding box is grown by ASSIST_RANGE blocks on each side, so a range of 16
        // covers about 16 blocks in every direction.
        int range = ModConfig.ASSIST_RANGE.get();
        // A mob qualifies only if its capability is tamed and names this player as owner; all
        // matches are retargeted with no friendly check on the target.
        owner.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(range), possiblePet ->
                possiblePet.getCapability(ModCapabilities.TAMED).resolve().isPresent() &&
                        possiblePet.getCapability(ModCapabilities.TAMED).resolve().get().isTamed() &&
                        possiblePet.getCapability(ModCapabilities.TAMED).resolve().get().getOwnerUUID().equals(owner.m_20148_())
        ).forEach(mob -> mob.m_6710_(target));
    }

    /**
     * 为所有已驯服的生物添加跟随玩家的 AI（兼容原版和自定义 AI）。
     */
    public static void addFollowGoal(Mob mob, Player owner) {
        // Works on the movement goal selector, not the target selector used for iron golems.
        GoalSelector goalSelector = mob.f_21345_;

        // 移除原版或本模组的 FollowOwnerGoal，防止冲突
        goalSelector.m_148105_().removeIf(wrapped ->
                wrapped.m_26015_() instanceof FollowOwnerGoal ||
                        wrapped.m_26015_() instanceof com.calledex.soulboundsigils.ai.FollowOwnerGoal
        );

        // 添加自定义 FollowOwnerGoal，优先级为 3（可根据需要调整）
        mob.f_21345_.m_25352_(3, new com.calledex.soulboundsigils.ai.FollowOwnerGoal(
            mob,
            1.2D, // 速度倍率
            10.0F, // 最大距离
            2.0F, // 最小距离
            24.0F  // 卡住时传送距离
        ));
    }

    /**
     * 移除铁傀儡的敌对 AI
     */
    private static void removeIronGolemHostileAI(IronGolem ironGolem) {
        // Edits the target selector only; other goals such as melee attack are left in place.
        GoalSelector targetSelector = ironGolem.f_21346_;

        // 移除所有 NearestAttackableTargetGoal
        targetSelector.m_148105_().removeIf(wrapped ->
            wrapped.m_26015_() instanceof NearestAttackableTargetGoal
        );

        // 清除当前攻击目标
        ironGolem.m_6710_(null);
    }

    /**
     * 在生物加入世界时调用，恢复已驯服生物的状态。
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Runs on the server only, both when a mob is first added and when a saved pet is loaded
        // again.
        if (event.getEntity() instanceof Mob mob && !mob.m_9236_().f_46443_) {
            mob.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> {
                if (tamed.isTamed()) {
                    // Chunk tracking is restored on every load, as the tracking made at taming
                    // time does not persist on its own.
                    PetChunkLoader.track(mob);
                    // 当已驯服的生物加入世界时
                    // 我们需要将它的 Capability 数据重新同步给所有客户端
                    Player owner = mob.m_9236_().m_46003_(tamed.getOwnerUUID());
                    // The owner is looked up only in this mob's level, so an owner who is offline
                    // or in another dimension is sent as "???".
                    String ownerName = owner != null ? owner.m_7755_().getString() : "???";

                    // Resends the capability so clients that now track the mob see its owner and
                    // tame time.
                    ModNetwork.CHANNEL.send(
                            PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                            new SyncTamedCapabilityPacket(mob.m_19879_(), tamed.getOwnerUUID(), tamed.getTamedTime(), ownerName)
                    );

                    // Schedule a task to run in a safe context
                    mob.m_20194_().m_6937_(new TickTask(0, () -> {
                        // Checks the owner again inside the task, as the owner may have joined or
                        // left in the meantime.
                        Player currentOwner = mob.m_9236_().m_46003_(tamed.getOwnerUUID());

                        // When the owner is present, goals and the owner-tagged name are
                        // reapplied, since they are not kept with the capability.
                        if (currentOwner != null) {
                            // Owner is online *in this world*
                            addFollowGoal(mob, currentOwner);
                            setTamedName(mob, currentOwner);
                            // 特殊处理铁傀儡，移除其敌对 AI
                            if (mob instanceof IronGolem ironGolem) {
                                removeIronGolemHostileAI(ironGolem);
                                ironGolem.m_6710_(null); // 清除当前攻击目标
                            }
                        } else {
                            // Owner is NOT online *in this world*, but pet is loaded.
                            // This is an offline owner, NOT a death.
                            // Just update its name once and then leave it.
                            mob.m_6593_(mob.m_6095_().m_20676_().m_6881_());
                            // Without an owner in this level the pet shows only its type name; the
                            // follow goal is not added.
                            mob.m_20340_(true);
                        }
                    }));
                }
            });
        }
    }

    /**
     * 在生物死亡时调用，用于清理其AI的攻击目标，
     * 防止“幽灵怪物”持续攻击已死亡的实体。
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Clears the targets of pets that were attacking the entity that just died.
        LivingEntity deadMob = event.getEntity();
        Level level = deadMob.m_9236_();

        // Targets are server-side state, so clients stop here.
        if (level.f_46443_) {
            return;
        }

        // 在一个较大的范围内查找所有可能的生物。这个范围应该与你的AI目标搜索范围相匹配或更大。
        double searchRadius = 64.0D; // 搜索半径，可以根据需要调整
        // Searches 64 blocks around the dead entity's bounding box, which has to be at least as
        // far as a pet could be targeting from.
        AABB searchBox = deadMob.m_20191_().m_82400_(searchRadius);

        // 获取附近所有的生物
        List<Mob> nearbyMobs = level.m_6443_(Mob.class, searchBox, Mob::m_6084_);

        // 遍历这些生物，检查它们是否将刚刚死亡的“deadMob”设定为目标
        for (Mob aiMob : nearbyMobs) {
            // 检查这个生物是不是一个已驯服的宠物，并且它的当前目标是否就是死掉的那个生物
            aiMob.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> {
                // Compares by identity, so only pets aiming at this exact entity are reset;
                // untamed mobs keep their targets.
                if (tamed.isTamed() && aiMob.m_5448_() == deadMob) {
                    aiMob.m_6710_(null);
                    // Also stops current pathing so the pet does not keep walking to where the
                    // corpse was.
                    aiMob.m_21573_().m_26573_();

                    // 额外处理：如果是一个远程攻击生物，它可能还有待处理的攻击逻辑
                    if (aiMob instanceof RangedAttackMob) {
                        // 如果有办法获取并停止它的AI目标（比如移除攻击Goal），效果会更好。
                        // 但简单地 setTarget(null) 通常能解决大部分问题。
                    }
                }
            });
        }
    }


}
