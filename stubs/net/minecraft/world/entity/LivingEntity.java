// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Health starts at a fixed 20 with no attributes, and swinging a hand does nothing.
 */
public class LivingEntity extends Entity {
    private final ItemStack[] hands = { ItemStack.f_41583_, ItemStack.f_41583_ };
    private float health = 20.0F;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }
    public void m_21190_(InteractionHand hand) {}
    public RandomSource m_217043_() { return m_9236_().f_46441_; }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = health; }
    public boolean m_21224_() { return health <= 0; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** Host flow: attack, then hurt (either cancelled: no damage); at zero health death, then removal. */
    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // The hurt event's amount comes straight off health, with no armour, absorption,
        // invulnerability ticks or LivingDamageEvent, and a dead entity is removed at once rather
        // than after the game's death animation.
        health -= event.getAmount();
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) m_146870_();
        return true;
    }
}
