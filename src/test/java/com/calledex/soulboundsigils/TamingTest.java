/*
 * Tests the charged sigil and what taming does to a mob, each test in a fresh TestWorld with the
 * default player Steve. Each test spawns mobs, uses items through Player.interactOn and advances
 * ticks. It then asserts on the ITamed capability, the owner's team, the mob's goals and name, the
 * chat messages, the sigil count and the level's chunk set. Client-side results are read from a
 * ClientLevel that client() fills with copies carrying the server entities' ids and stores on the
 * Minecraft instance, so reset() must null it after each test. reset() also turns the boss-ban
 * config flag back off.
 */
package com.calledex.soulboundsigils;

import static com.calledex.soulboundsigils.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.calledex.soulboundsigils.ai.FollowOwnerGoal;
import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.registry.ModCapabilities;
import com.calledex.soulboundsigils.registry.ModItems;
import com.calledex.soulboundsigils.util.TeamHelper;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TamingTest {
    /**
     * JUnit creates one instance per test method by default, so every test starts from a new level
     * and a new Steve.
     */
    final TestWorld w = new TestWorld();
    final Player p = w.player;
    /**
     * Written by the LivingDeathEvent listener in petKeepsItsChunkForced, so the test sees the
     * chunk set as it was when the death event fired, not after the removal that follows.
     */
    static Set<ChunkPos> atDeath;

    @AfterEach
    void reset() {
        // Without this, a ClientLevel from one test would still be set when the next test runs.
        // The flag is reset because refusalsKeepTheSigil turns it on, and a failed assertion would
        // skip its own restore.
        Minecraft.m_91087_().f_91073_ = null;
        ModConfig.BAN_ALL_BOSSES.set(false);
    }

    /**
     * A null rate leaves the stack without a SuccessRate tag, which failedRollAndUntaggedSigil
     * uses to reach the path where the player's random draw decides.
     */
    static ItemStack sigil(Integer rate, int n) {
        ItemStack s = new ItemStack(ModItems.CHARGED_SIGIL.get(), n);
        if (rate != null) s.m_41784_().m_128405_("SuccessRate", rate);
        return s;
    }

    /**
     * The caller keeps the same stack object, so its count afterwards shows whether a sigil was
     * consumed.
     */
    static InteractionResult use(Player pl, Entity e, ItemStack s) {
        pl.m_21008_(InteractionHand.MAIN_HAND, s);
        return pl.interactOn(e, InteractionHand.MAIN_HAND);
    }

    /**
     * orElseThrow fails the test if the entity has no TAMED capability.
     */
    static ITamed cap(Entity e) { return e.getCapability(ModCapabilities.TAMED).resolve().orElseThrow(); }
    static String msg(String k) { return Component.m_237115_("message.soulboundsigils." + k).getString(); }
    static String last(Player pl) { return pl.messages.get(pl.messages.size() - 1).getString(); }
    /**
     * True when the chunk holding the entity's block position is in the level's m_8902_ set; for
     * example, x 40 falls in chunk 2.
     */
    boolean forced(Entity e) { return w.level.m_8902_().contains(new ChunkPos(e.m_20183_())); }
    CompoundTag save(Entity e) { CompoundTag t = new CompoundTag(); e.m_20223_(t); return t; }
    Mob load(CompoundTag t) { return (Mob) EntityType.m_20642_(t, w.level).orElseThrow(); }

    /**
     * The rate of 100 tames on the first use in these tests, so callers get a pet owned by o.
     */
    Mob pet(Player o, double x, double y, double z) {
        Mob m = w.spawn(ZOMBIE, x, y, z);
        use(o, m, sigil(100, 1));
        return m;
    }

    /**
     * Each copy gets its server entity's id, because the tests read capabilities back with
     * cl.m_6815_ using the server id.
     */
    static ClientLevel client(Entity... es) {
        ClientLevel cl = new ClientLevel();
        for (Entity e : es) {
            Entity c = e.m_6095_().m_20615_(cl);
            c.m_20234_(e.m_19879_());
            cl.m_7967_(c);
        }
        Minecraft.m_91087_().f_91073_ = cl;
        return cl;
    }

    /**
     * The check is centred on the entity's mid-height, so for a zombie at y 64 with m_20206_ 1.95,
     * each particle must lie within 0.75 of y 64.975, and of x and z.
     */
    static void particles(ClientLevel cl, ParticleOptions type, int n, Entity e) {
        assertEquals(n, cl.particles.size());
        for (ClientLevel.Particle q : cl.particles) {
            assertSame(type, q.type());
            assertTrue(Math.abs(q.x() - e.m_20185_()) <= .75 && Math.abs(q.z() - e.m_20189_()) <= .75
                    && Math.abs(q.y() - e.m_20186_() - e.m_20206_() / 2) <= .75);
        }
    }

    /**
     * One goal at value 3 that is the mod's FollowOwnerGoal means taming removed every other goal,
     * including the game's FollowOwnerGoal that chargedSigilTamesMob adds.
     */
    static void onlyModFollowGoal(Mob m) {
        List<WrappedGoal> goals = List.copyOf(m.f_21345_.m_148105_());
        assertEquals(1, goals.size());
        assertEquals(3, goals.get(0).m_26012_());
        assertInstanceOf(FollowOwnerGoal.class, goals.get(0).m_26015_());
    }

    @Test
    void chargedSigilTamesMob() {
        // The three ticks make the tamed time read 3 below.
        w.tick(3);
        IronGolem g = w.spawn(IRON_GOLEM, 40, 64, -20);
        Mob foe = w.spawn(ZOMBIE, 41, 64, -20);
        // The golem gets the game's follow goal, a player-targeting goal, a target and a path, so
        // the asserts below can show that taming clears all of them.
        g.f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.FollowOwnerGoal(null, 1, 5, 2, false));
        g.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(g, Player.class, true));
        g.m_6710_(foe);
        g.m_21573_().m_5624_(foe, 1);
        ClientLevel cl = client(g);
        ItemStack s = sigil(100, 2);
        // CONSUME with the count falling from 2 to 1 shows that one sigil is used per success.
        assertEquals(InteractionResult.CONSUME, use(p, g, s));
        ITamed t = cap(g);
        // The team name is Soulbound_ plus the first eight characters of the owner's m_20149_
        // string, and Steve is added to that team.
        String team = "Soulbound_" + p.m_20149_().substring(0, 8);
        assertEquals(List.of(p.m_20148_(), team, 3L), List.of(t.getOwnerUUID(), t.getTeamName(), t.getTamedTime()));
        assertTrue(w.level.m_6188_().m_83489_(team).m_6809_().contains("Steve"));
        // A tamed mob's name becomes two lines: its type key, then Owner: and the owner's name.
        assertEquals("entity.minecraft.iron_golem\nOwner: Steve", g.m_7755_().getString());
        assertTrue(g.m_20151_());
        assertTrue(forced(g));
        onlyModFollowGoal(g);
        assertNull(g.m_5448_());
        assertNull(g.m_21573_().target);
        assertTrue(g.f_21346_.m_148105_().isEmpty());
        // The client copy holds the owner UUID, the tamed time and the owner's name, which shows
        // the data reached the client side.
        ITamed c = cap(cl.m_6815_(g.m_19879_()));
        assertEquals(List.of(p.m_20148_(), 3L, "Steve"), List.of(c.getOwnerUUID(), c.getTamedTime(), c.getOwnerName()));
        // Success spawns 20 f_123809_ particles around the golem; the failed roll in the next test
        // spawns 15 of f_123762_.
        particles(cl, ParticleTypes.f_123809_, 20, g);
        assertEquals(msg("tame_success"), last(p));
        assertEquals(1, s.m_41613_());
    }

    @Test
    void failedRollAndUntaggedSigil() {
        Mob z = w.spawn(ZOMBIE, 3, 64, 7);
        ClientLevel cl = client(z);
        // A rate of 0 fails, yet the sigil is still consumed and the player gets the failure
        // message.
        ItemStack s = sigil(0, 2);
        assertEquals(InteractionResult.CONSUME, use(p, z, s));
        assertEquals(msg("tame_failed"), last(p));
        assertEquals(1, s.m_41613_());
        assertFalse(cap(z).isTamed());
        assertFalse(forced(z));
        particles(cl, ParticleTypes.f_123762_, 15, z);
        // Without a SuccessRate tag, a draw of 5 leaves the zombie untamed and a draw of 4 tames
        // it, so the threshold lies between the two values.
        for (int roll : new int[] { 5, 4 }) {
            // Each new player's random source returns roll for a bound of 100, -1 for any other
            // bound and 0.5 for doubles, so only the bound-100 draw can decide the result.
            Player r = new Player(w.level, new GameProfile(UUID.randomUUID(), "R")) {
                @Override
                public RandomSource m_217043_() {
                    return new RandomSource() {
                        public int m_188503_(int b) { return b == 100 ? roll : -1; }
                        public double m_188500_() { return 0.5; }
                    };
                }
            };
            w.level.m_7967_(r);
            use(r, z, sigil(null, 1));
            assertEquals(roll == 4, cap(z).isTamed());
        }
    }

    @Test
    void refusalsKeepTheSigil() {
        // WITHER is refused with the flag off, although it builds a plain Mob like ZOMBIE, so the
        // refusal follows the registered id. The anonymous mob returning false from m_6072_ is
        // refused only while BAN_ALL_BOSSES is on.
        Mob wither = w.spawn(WITHER, 0, 64, 0), zombie = w.spawn(ZOMBIE, 2, 64, 0);
        Mob boss = new Mob(ZOMBIE, w.level) {
            @Override
            public boolean m_6072_() { return false; }
        };
        w.level.m_7967_(boss);
        ItemStack s = sigil(100, 5);
        assertEquals(InteractionResult.PASS, use(p, wither, s));
        assertEquals(msg("cannot_tame_boss"), last(p));
        ModConfig.BAN_ALL_BOSSES.set(true);
        p.messages.clear();
        assertEquals(InteractionResult.PASS, use(p, boss, s));
        assertEquals(msg("cannot_tame_boss"), last(p));
        // Every refusal returns PASS and leaves all five sigils.
        assertEquals(5, s.m_41613_());
        assertFalse(cap(wither).isTamed() || cap(boss).isTamed());
        ModConfig.BAN_ALL_BOSSES.set(false);
        // With the flag off, the same mob tames, so the earlier refusal came from the flag.
        use(p, boss, s);
        assertTrue(cap(boss).isTamed());
        Player alex = w.player("Alex");
        ItemStack s2 = sigil(100, 3);
        // An owned mob can't be retamed by another player: Alex keeps three sigils and the owner
        // stays Steve.
        assertEquals(InteractionResult.PASS, use(alex, boss, s2));
        assertEquals(msg("already_tamed"), last(alex));
        assertEquals(List.of(3, p.m_20148_()), List.of(s2.m_41613_(), cap(boss).getOwnerUUID()));
        int n = p.messages.size();
        // A non-sigil item passes without adding any message.
        assertEquals(InteractionResult.PASS, use(p, zombie, new ItemStack(DIAMOND, 1)));
        assertEquals(n, p.messages.size());
        assertFalse(cap(zombie).isTamed());
    }

    @Test
    void petFollowsOwnerThroughTicks() {
        w.set(new BlockPos(0, 63, 0), Blocks.f_50069_);
        p.m_6034_(0.3, 64, 0.8);
        // z starts 12 blocks from Steve. Alex is removed after taming y, so y's owner is not in
        // the level.
        Mob z = pet(p, 12.3, 64, 0.8), foe = w.spawn(ZOMBIE, 100, 64, 100);
        Player alex = w.player("Alex");
        Mob y = pet(alex, 12, 0, 0);
        alex.m_146870_();
        z.m_6710_(foe);
        w.tick(1);
        // While the pet has a target it has no path to its owner; y has none because its owner is
        // gone.
        assertNull(z.m_21573_().target);
        assertNull(y.m_21573_().target);
        z.m_6710_(null);
        w.tick(1);
        // Untargeted and 12 blocks away, the pet paths to Steve at speed 1.2, with its WATER value
        // at 0 while following.
        assertSame(p, z.m_21573_().target);
        assertEquals(1.2, z.m_21573_().speed);
        assertEquals(0F, z.m_21439_(BlockPathTypes.WATER));
        // At x 11 the player is about 1.3 blocks from the pet, so following stops and the WATER
        // value goes back to 8.
        p.m_6034_(11, 64, 0.8);
        w.tick(1);
        assertNull(z.m_21573_().target);
        assertEquals(8F, z.m_21439_(BlockPathTypes.WATER));
        // About 39.7 blocks away, the pet is moved beside the owner, onto the centre of the
        // stone's top: 0.5, 65.0, 0.5.
        w.set(new BlockPos(0, 64, 0), Blocks.f_50069_);
        p.m_6034_(0.3, 64.2, 0.8);
        z.m_6034_(40, 64, 0.8);
        w.tick(1);
        assertEquals(List.of(0.5, 65.0, 0.5), List.of(z.m_20185_(), z.m_20186_(), z.m_20189_()));
        // At y 80 there is no block under the owner, so the pet stays at x 40.
        p.m_6034_(0.3, 80, 0.8);
        z.m_6034_(40, 80, 0.8);
        w.tick(1);
        assertEquals(40, z.m_20185_());
    }

    @Test
    void tamedMobComingBackIsRestored() {
        Mob z = pet(p, 20, 64, 0);
        Player alex = w.player("Alex");
        Mob y = pet(alex, 40, 64, 0);
        alex.m_146870_();
        // The tags are taken before removal, and removing both pets must empty the chunk set.
        CompoundTag zt = save(z), yt = save(y);
        z.m_146870_();
        y.m_146870_();
        assertTrue(w.level.m_8902_().isEmpty());
        Mob z2 = load(zt), y2 = load(yt), u = ZOMBIE.m_20615_(w.level);
        u.m_6034_(70, 64, 0);
        // The client copies start with no owner data, so the values read below arrive when the
        // loaded server entities are added.
        ClientLevel cl = client(z2, y2, u);
        List.of(z2, y2, u).forEach(w.level::m_7967_);
        assertEquals(List.of(true, true, false), List.of(forced(z2), forced(y2), forced(u)));
        ITamed cz = cap(cl.m_6815_(z2.m_19879_())), cy = cap(cl.m_6815_(y2.m_19879_()));
        assertEquals(List.of(p.m_20148_(), "Steve"), List.of(cz.getOwnerUUID(), cz.getOwnerName()));
        // Alex is no longer in the level, so his pet's owner name reads ??? and its name gets no
        // Owner line, while it still keeps its chunk.
        assertEquals(List.of(alex.m_20148_(), "???"), List.of(cy.getOwnerUUID(), cy.getOwnerName()));
        assertFalse(cap(cl.m_6815_(u.m_19879_())).isTamed());
        // Loading does not install the goal; the first tick gives z2 its single follow goal, and
        // y2 gets none with its owner gone.
        assertTrue(z2.f_21345_.m_148105_().isEmpty());
        w.tick(1);
        onlyModFollowGoal(z2);
        assertEquals("entity.minecraft.zombie\nOwner: Steve", z2.m_7755_().getString());
        assertEquals("entity.minecraft.zombie", y2.m_7755_().getString());
        assertTrue(z2.m_20151_() && y2.m_20151_());
        assertTrue(y2.f_21345_.m_148105_().isEmpty() && u.f_21345_.m_148105_().isEmpty());
        assertFalse(u.m_20151_());
    }

    @Test
    void petKeepsItsChunkForced() {
        // x 5 and x 6 both lie in chunk 0, and x 100 lies in chunk 6 (100 / 16 = 6.25), so two
        // chunks are held.
        Mob z = pet(p, 5, 64, 5), x = pet(p, 6, 64, 5), y = pet(p, 100, 64, 5);
        MinecraftForge.EVENT_BUS.addListener(LivingDeathEvent.class, e -> atDeath = Set.copyOf(w.level.m_8902_()));
        assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(6, 0)), w.level.m_8902_());
        // At x 40, z adds chunk 2 while x still holds chunk 0.
        z.m_6034_(40, 64, 5);
        w.tick(1);
        assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(2, 0), new ChunkPos(6, 0)), w.level.m_8902_());
        // At x 101, z shares y's chunk 6, so chunk 2 is dropped after the tick. The death snapshot
        // still shows 0 and 6, held by x and y.
        z.m_6034_(101, 64, 5);
        w.tick(1);
        z.hurt(new DamageSource(null), 100);
        assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(6, 0)), atDeath);
        // Removing the last two pets leaves no chunk held.
        y.m_146870_();
        x.m_146870_();
        assertTrue(w.level.m_8902_().isEmpty());
    }

    @Test
    void tameDataSurvivesSaveAndLoad() {
        // Two ticks make the saved tamed time 2.
        w.tick(2);
        Mob z = pet(p, 0, 64, 0);
        ITamed a = cap(z);
        a.setOwnerName("Steve");
        Mob c = load(save(z));
        ITamed b = cap(c);
        List<Object> kept = List.of(a.getOwnerUUID(), "Steve", a.getTeamName());
        assertEquals(kept, List.of(b.getOwnerUUID(), b.getOwnerName(), b.getTeamName()));
        assertEquals(2L, b.getTamedTime());
        // An untamed zombie writes only TamedTime under ForgeCaps and soulboundsigils:tamed.
        CompoundTag plain = save(w.spawn(ZOMBIE, 0, 64, 0));
        CompoundTag ct = plain.m_128469_("ForgeCaps").m_128469_("soulboundsigils:tamed");
        assertEquals(List.of(false, false, false, true), List.of(ct.m_128441_("OwnerUUID"),
                ct.m_128441_("OwnerName"), ct.m_128441_("TeamName"), ct.m_128441_("TamedTime")));
        // Loading that tag into the tamed c leaves owner, name and team unchanged, because the
        // keys are absent, but TamedTime is overwritten with 0.
        c.m_20258_(plain);
        assertEquals(kept, List.of(b.getOwnerUUID(), b.getOwnerName(), b.getTeamName()));
        assertEquals(0L, b.getTamedTime());
    }

    @Test
    void alliedOnlyWithOwnPet() {
        // areAllied is true only for a player and their own pet. It is false for another player,
        // an untamed mob, the player with itself, and an item entity.
        Mob z = pet(p, 0, 64, 0);
        assertTrue(TeamHelper.areAllied(p, z));
        assertFalse(TeamHelper.areAllied(w.player("Alex"), z));
        assertFalse(TeamHelper.areAllied(p, w.spawn(ZOMBIE, 1, 64, 0)));
        assertFalse(TeamHelper.areAllied(p, p));
        assertFalse(TeamHelper.areAllied(p, new ItemEntity(w.level, 0, 64, 0, ItemStack.f_41583_)));
    }
}
