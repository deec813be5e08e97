// Stand-in for the game's player, not the real Minecraft one; holds the host flows.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    /** Host side: every message shown to this player. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
    }

    public Abilities getAbilities() { return abilities; }
    public boolean m_7500_() { return abilities.instabuild; }
    public Inventory m_150109_() { return inventory; }
    public GameProfile m_36316_() { return profile; }
    public Scoreboard m_36329_() { return m_9236_().m_6188_(); }

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // Here the main hand is always slot 0; the game uses the selected hotbar slot, which can
        // be any of 0 to 8.
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(0) : super.m_21120_(hand);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(0, stack);
        else super.m_21008_(hand, stack);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println("[" + profile.getName() + "] " + message.getString());
    }

    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        // The item appears 1.5 above the feet with no motion, pickup delay or ItemTossEvent; the
        // game throws it from just below eye height, and Forge fires that event.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.5, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** Host flow: right-clicking an entity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        // Only the held item's handler runs; the game first asks the target entity, and it uses
        // the item only when the entity passes.
        if (!(target instanceof LivingEntity living) || stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41720_().m_6880_(stack, this, living, hand);
    }

    /** Host flow: right-clicking a block. */
    public InteractionResult useItemOn(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = m_9236_().m_8055_(pos);
        // Only the block's handler runs; when the block passes, the game goes on to use the held
        // item on the block, which is never done here.
        return state.m_60734_().m_6227_(state, m_9236_(), pos, this, hand, new BlockHitResult(pos, false));
    }

    /** Host flow: right-clicking with the held item. */
    public InteractionResult useItem(InteractionHand hand) {
        // No RightClickItem event is posted here, unlike Forge's flow for using an item.
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** Host flow: breaking a block; returns whether it went. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) return false;
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        // The block is removed with no drops or experience, which the game hands out after a
        // player breaks a block.
        return m_9236_().m_7471_(pos, false);
    }
}
