// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    /** Each block's item, filled as block items are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxDamage;

    public Item(Properties properties) { maxDamage = properties.maxDamage; }

    @Override
    public Item m_5456_() { return this; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {}

    /** Glints when enchanted; nothing is enchanted here. */
    public boolean m_5812_(ItemStack stack) { return false; }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) { return true; }

    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public boolean isDamageable(ItemStack stack) { return maxDamage > 0; }

    public static class Properties {
        private int maxDamage;

        /**
         * Rarity and stack size are ignored here; the game stores both, and its stacksTo throws
         * once a max damage is set.
         */
        public Properties m_41497_(Rarity rarity) { return this; }
        public Properties m_41487_(int maxStackSize) { return this; }

        /**
         * The game's version also caps the stack size at one; this one does not.
         */
        public Properties m_41499_(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
