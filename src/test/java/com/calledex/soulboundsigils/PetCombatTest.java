/*
 * Server-side tests of how tamed mobs pick and keep targets and whose hits they cannot land. A pet
 * here is a zombie whose TAMED capability holds a player's UUID; m_6710_ offers a target and
 * m_5448_ reads which one stuck. The tests cover refusing the owner, fellow pets and FTB Teams
 * teammates, with the same refusal passed on to mobs whose owner link leads to a pet. They also
 * cover cancelling damage from pets, their projectiles and minions to that side, assisting the
 * owner within ASSIST_RANGE, and sigil pets dropping a target that died.
 */
package com.calledex.soulboundsigils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.registry.ModCapabilities;
import com.calledex.soulboundsigils.registry.ModItems;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PetCombatTest {
    /**
     * Minion exposes three different owner links as public getters. Each test minion sets just one
     * of them, so every kind of link is checked separately.
     */
    public static class Minion extends Mob {
        public LivingEntity trueOwner, summoner;
        public UUID ownerId;
        public Minion(EntityType<Minion> type, Level level) { super(type, level); }
        public LivingEntity getTrueOwner() { return trueOwner; }
        public UUID getOwnerId() { return ownerId; }
        public LivingEntity getSummoner() { return summoner; }
    }

    static final EntityType<Minion> MINION = new EntityType<>(Minion::new, 0.6F, 1.95F);
    static final EntityType<TamableAnimal> WOLF = new EntityType<>(TamableAnimal::new, 0.6F, 0.85F);
    static final EntityType<Projectile> ARROW = new EntityType<>(Projectile::new, 0.5F, 0.5F);

    /**
     * JUnit creates a new test instance per method by default, so each test gets its own TestWorld
     * with a fresh player and wild zombie.
     */
    final TestWorld w = new TestWorld();
    final Player owner = w.player, alex = w.player("Alex");
    /**
     * wild is an untamed zombie at x = -6 that serves as the neutral target in most checks.
     */
    final Mob wild = zombie(-6);

    @AfterEach
    void reset() { ModConfig.ASSIST_RANGE.set(32); }

    Mob zombie(double x) { return w.spawn(TestWorld.ZOMBIE, x, 0, 0); }

    Mob pet(Player p, double x) {
        Mob m = zombie(x);
        m.getCapability(ModCapabilities.TAMED).ifPresent(c -> c.setOwnerUUID(p.m_20148_()));
        return m;
    }

    Minion minion() { return w.spawn(MINION, 4, 0, 0); }

    /**
     * wild is offered first so that a refused friend leaves wild as the target. If friend were
     * accepted, m_5448_ would return friend instead.
     */
    void assertTargetRefused(Mob m, LivingEntity friend) {
        m.m_6710_(wild);
        m.m_6710_(friend);
        assertSame(wild, m.m_5448_());
    }

    @Test
    void sigilTamedPetTargetsStrangerButNeverOwner() {
        Mob pet = zombie(2);
        ItemStack sigil = new ItemStack(ModItems.CHARGED_SIGIL.get());
        // With SuccessRate 100 the interaction is expected to tame the zombie, which then refuses
        // its new owner as a target.
        sigil.m_41784_().m_128405_("SuccessRate", 100);
        owner.m_21008_(InteractionHand.MAIN_HAND, sigil);
        owner.interactOn(pet, InteractionHand.MAIN_HAND);
        assertTargetRefused(pet, owner);
    }

    @Test
    void petSparesOwnPetsAndTeammatesOnly() {
        Mob pet = pet(owner, 2), mate = pet(owner, 3), foreign = pet(alex, 4);
        Player ally = w.player("Ally");
        // owner and ally share team red, while alex is on blue. The pet must spare the ally but
        // not alex or alex's pet.
        FTBTeamsAPI.setTeam(owner.m_20148_(), "red");
        FTBTeamsAPI.setTeam(ally.m_20148_(), "red");
        FTBTeamsAPI.setTeam(alex.m_20148_(), "blue");
        assertTargetRefused(pet, mate);
        assertTargetRefused(pet, ally);
        for (LivingEntity foe : List.of(foreign, alex)) {
            pet.m_6710_(foe);
            assertSame(foe, pet.m_5448_());
        }
    }

    @Test
    void mobsServingPetWithinFiveStepsSpareOwnerSide() {
        Mob pet = pet(owner, 2), mate = pet(owner, 3);
        TamableAnimal wolf = w.spawn(WOLF, 4, 0, 0);
        // Each of the wolf, vex and minions a to d links to the pet a different way: the wolf
        // through m_21816_, the vex through m_33994_, a by trueOwner, b by ownerId, c by summoner
        // and d by an "Owner" UUID in persistent data. All six must refuse both the owner and the
        // owner's other pet.
        wolf.m_21816_(pet.m_20148_());
        Vex vex = w.spawn(TestWorld.VEX, 4, 0, 0);
        vex.m_33994_(pet);
        Minion a = minion(), b = minion(), c = minion(), d = minion();
        a.trueOwner = pet;
        b.ownerId = pet.m_20148_();
        c.summoner = pet;
        d.getPersistentData().m_128362_("Owner", pet.m_20148_());
        for (Mob m : List.of(wolf, vex, a, b, c, d)) {
            assertTargetRefused(m, owner);
            assertTargetRefused(m, mate);
        }
        Mob link = pet;
        // This builds a summoner chain of four minions, so link is four hops from the pet and must
        // still refuse the owner.
        for (int i = 0; i < 4; i++) {
            Minion next = minion();
            next.summoner = link;
            link = next;
        }
        assertTargetRefused(link, owner);
        Minion far = minion(), loopA = minion(), loopB = minion();
        // far is five hops from the pet and does take the owner. loopA and loopB name each other,
        // so following the chain must end without reaching a pet and without hanging.
        far.summoner = link;
        loopA.summoner = loopB;
        loopB.summoner = loopA;
        for (Mob m : List.of(far, loopA)) {
            m.m_6710_(owner);
            assertSame(owner, m.m_5448_());
        }
    }

    @Test
    void petHitOnOwnerIsCancelledButLandsOnStranger() {
        Mob pet = pet(owner, 2);
        // The hit returns false and the owner keeps full health 20, while the same 5 damage takes
        // alex from 20 to 15.
        assertFalse(owner.hurt(new DamageSource(pet), 5));
        assertEquals(20, owner.m_21223_());
        assertTrue(alex.hurt(new DamageSource(pet), 5));
        assertEquals(15, alex.m_21223_());
    }

    @Test
    void hitsByPetsProjectilesAndMinionsSpareOwnerSide() {
        Mob pet = pet(owner, 2), mate = pet(owner, 3);
        Projectile arrow = w.spawn(ARROW, 2, 1, 0);
        // The arrow gets the pet through m_5602_, and the vex gets it through m_33994_, so their
        // hits count as coming from the pet's side.
        arrow.m_5602_(pet);
        Vex vex = w.spawn(TestWorld.VEX, 4, 0, 0);
        vex.m_33994_(pet);
        for (Entity src : List.<Entity>of(pet, arrow, vex)) {
            assertFalse(owner.hurt(new DamageSource(src), 5));
            assertFalse(mate.hurt(new DamageSource(src), 5));
        }
        assertEquals(20, owner.m_21223_());
        assertEquals(20, mate.m_21223_());
        assertTrue(wild.hurt(new DamageSource(arrow), 5));
        assertTrue(wild.hurt(new DamageSource(vex), 5));
        // wild started at 20 and took two hits of 5, leaving 10. Only hits on the owner's side are
        // cancelled.
        assertEquals(10, wild.m_21223_());
    }

    @Test
    void petsAssistOwnerAgainstVictimAndAttacker() {
        Mob pet = pet(owner, 2), brute = zombie(8);
        // A pet takes up the victim its owner hits, then switches to whoever hits the owner.
        wild.hurt(new DamageSource(owner), 1);
        assertSame(wild, pet.m_5448_());
        owner.hurt(new DamageSource(brute), 1);
        assertSame(brute, pet.m_5448_());
    }

    @Test
    void assistReachesOnlyOwnPetsInRangeAndNeverFellowPets() {
        // With ASSIST_RANGE 32, the pet at x = 30 answers the owner's hit and the one at x = 40
        // does not. alex's pet ignores it. When the owner hits a fellow pet, nobody turns on it.
        Mob near = pet(owner, 30), far = pet(owner, 40), foreign = pet(alex, 5), mate = pet(owner, 3);
        wild.hurt(new DamageSource(owner), 1);
        assertSame(wild, near.m_5448_());
        assertSame(wild, mate.m_5448_());
        assertNull(far.m_5448_());
        assertNull(foreign.m_5448_());
        mate.hurt(new DamageSource(owner), 1);
        assertSame(wild, near.m_5448_());
        assertSame(wild, mate.m_5448_());
        // With the range lowered to 8, the pet at x = 3 takes the new foe at x = 12, while the pet
        // at x = 30 keeps its earlier target wild.
        ModConfig.ASSIST_RANGE.set(8);
        Mob foe = zombie(12);
        foe.hurt(new DamageSource(owner), 1);
        assertSame(foe, mate.m_5448_());
        assertSame(wild, near.m_5448_());
    }

    @Test
    void petsDropTargetThatDied() {
        Mob pet = pet(owner, 2);
        pet.m_6710_(wild);
        pet.m_21573_().m_5624_(wild, 1.2);
        // 20 damage kills wild outright, and the pet must clear both its target and its navigation
        // target.
        wild.hurt(new DamageSource(owner), 20);
        assertNull(pet.m_5448_());
        assertNull(pet.m_21573_().target);
    }

    @Test
    void onlySigilPetsOnTheDeadDropTarget() {
        // hunter is untamed and keeps its dead victim in both places. The pet, which targets alex,
        // must not lose that target because another mob died.
        Mob hunter = zombie(3), pet = pet(owner, 2), victim = zombie(6);
        hunter.m_6710_(victim);
        hunter.m_21573_().m_5624_(victim, 1.0);
        pet.m_6710_(alex);
        // A DamageSource with a null entity has no attacker, so no assist can be triggered by this
        // kill.
        victim.hurt(new DamageSource(null), 20);
        assertFalse(victim.m_6084_());
        assertSame(victim, hunter.m_5448_());
        assertSame(victim, hunter.m_21573_().target);
        assertSame(alex, pet.m_5448_());
    }
}
