/*
 * Tests the soul tether and owner inheritance. The tether stores the player's own tamed mob in the
 * stack's StoredEntity tag and releases it on use. Slimes split from a tamed parent take its
 * owner, and so do mobs linked to or appearing beside a tamed mob. Helpers build entities in the
 * test's level at a given x on y 0 and set owner and tamed time directly on the capability, so no
 * sigil or roll is involved. pet() reduces a mob to its owner, its tamed time, whether it has the
 * mod's follow goal, and its name, for single-line comparisons.
 */
package com.calledex.soulboundsigils;

import static com.calledex.soulboundsigils.TestWorld.*;
import static java.util.Arrays.asList;
import static net.minecraft.ChatFormatting.*;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.*;
import com.calledex.soulboundsigils.ai.FollowOwnerGoal;
import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.registry.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

class TetherInheritanceTest {
    static final InteractionHand H = InteractionHand.MAIN_HAND;
    TestWorld w = new TestWorld();
    Player p = w.player;
    /**
     * o is Steve's UUID, and stranger is an owner who is not in the level.
     */
    UUID o = p.m_20148_(), stranger = UUID.randomUUID();
    /**
     * One tether per test; storeId writes into its tag directly, to reach the full and
     * broken-store paths without a real capture.
     */
    ItemStack tether = new ItemStack(ModItems.SOUL_TETHER.get());

    @AfterEach
    void reset() { Minecraft.m_91087_().f_91073_ = null; }
    ITamed cap(Entity e) { return e.getCapability(ModCapabilities.TAMED).resolve().get(); }

    <T extends Entity> T tame(T e, UUID owner, long time) {
        cap(e).setOwnerUUID(owner);
        cap(e).setTamedTime(time);
        return e;
    }

    <T extends Entity> T add(T e, double x) {
        e.m_6034_(x, 0, 0);
        e.m_9236_().m_7967_(e);
        return e;
    }

    <T extends Entity> T mk(EntityType<T> t) { return t.m_20615_(w.level); }
    Mob zombie(double x) { return add(mk(ZOMBIE), x); }
    Slime slime(int size, double x) {
        Slime s = mk(SLIME);
        s.m_7839_(size, true);
        return add(s, x);
    }
    Vex vex(Mob master) {
        Vex v = mk(VEX);
        v.m_33994_(master);
        return add(v, 1);
    }

    void kill(LivingEntity e) { e.hurt(new DamageSource(null), 20); }
    String last() { return p.messages.get(p.messages.size() - 1).getString(); }

    List<?> pet(Mob m) {
        boolean f = m.f_21345_.m_148105_().stream().anyMatch(g -> g.m_26015_() instanceof FollowOwnerGoal);
        // asList is used because the owner UUID can be null, which List.of rejects.
        return asList(cap(m).getOwnerUUID(), cap(m).getTamedTime(), f, m.m_7755_().getString());
    }

    Mob storedPet() {
        // Steve's pet at x 3 with tamed time 6 and 30 passed to m_146922_, which the stored tag
        // and the release tests check.
        Mob z = tame(zombie(3), o, 6);
        z.m_146922_(30);
        z.m_20329_(mk(ZOMBIE)); // riding, as in a boat
        p.m_21008_(H, tether);
        assertEquals(CONSUME, p.interactOn(z, H));
        return z;
    }
    void storeId(String id) {
        CompoundTag s = new CompoundTag();
        s.m_128359_("id", id);
        tether.m_41784_().m_128365_("StoredEntity", s);
    }
    /**
     * The position followed by m_146908_ and m_146909_, so one array comparison covers placement
     * and rotation.
     */
    double[] at(Entity e) { return new double[] { e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_() }; }
    /**
     * Reads the stack in the player's hand, which is the same tether object.
     */
    boolean full() { return p.m_21120_(H).m_41784_().m_128441_("StoredEntity"); }

    @Test
    void storesOwnPetInTether() {
        Mob z = storedPet();
        var s = tether.m_41783_().m_128469_("StoredEntity");
        // The tag holds the zombie id, the mob's UUID, x 3.0 and the 30 set in storedPet, and the
        // mob is gone from the level.
        assertEquals(List.of("minecraft:zombie", z.m_20148_(), 3.0, 30F),
                List.of(s.m_128461_("id"), s.m_128342_("UUID"), s.m_128459_("PosX"), s.m_128457_("YRot")));
        assertNull(w.level.m_8791_(z.m_20148_()));
        assertEquals("The creature's soul is held in the tether.", last());
    }

    @Test
    void storeRefusals() {
        // A wild mob and another owner's pet fail with the same message. A LivingEntity that is
        // not a Mob also fails, stays in the level and leaves the tether empty.
        Mob wild = zombie(1), others = tame(zombie(1), stranger, 0);
        var plain = tame(add(mk(new EntityType<>(LivingEntity::new, 1, 1)), 1), o, 0);
        p.m_21008_(H, tether);
        for (LivingEntity e : List.of(wild, others)) {
            assertEquals(FAIL, p.interactOn(e, H));
            assertEquals("This is not your pet.", last());
        }
        assertEquals(FAIL, p.interactOn(plain, H));
        assertFalse(plain.m_213877_() || full());
        // Once anything is stored, even the player's own pet is refused.
        storeId("minecraft:zombie");
        assertEquals(FAIL, p.interactOn(tame(wild, o, 0), H));
        assertEquals("灵魂绳带已存有生物，请先释放", last());
    }

    @Test
    void releasesPetOnAimedBlock() {
        Mob z = storedPet();
        // The player stands at 0.5, 64, 0.5 with -90 and 45 set and aims at the stone at 2, 63, 0.
        // The pet comes back at 2.5, 64, 0.5 on top of it, with owner, time, follow goal and name
        // restored and the tether emptied.
        w.set(new BlockPos(2, 63, 0), Blocks.f_50069_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(-90);
        p.m_146926_(45);
        assertEquals(SUCCESS, p.useItem(H));
        Mob r = (Mob) w.level.m_8791_(z.m_20148_());
        assertArrayEquals(new double[] { 2.5, 64, 0.5, -90, 0 }, at(r));
        assertEquals(asList(o, 6L, true, "entity.minecraft.zombie\nOwner: Steve"), pet(r));
        assertFalse(full());
        assertEquals("The creature is released from the tether.", last());
    }

    @Test
    void releaseInAirAndBrokenStore() {
        Mob z = storedPet();
        // With no block aimed at, the pet appears at 2, 64.5, 0: two blocks along x from the
        // player and half a block up. The tolerance allows for floating-point error.
        p.m_6034_(0, 64, 0);
        p.m_146922_(-90);
        p.useItem(H);
        assertArrayEquals(new double[] { 2, 64.5, 0, -90, 0 }, at(w.level.m_8791_(z.m_20148_())), 1e-9);
        // An id with no registered type fails and keeps the stored tag.
        storeId("minecraft:nothing");
        assertEquals(FAIL, p.useItem(H));
        assertEquals("释放失败：数据损坏", last());
        assertTrue(full());
    }

    /**
     * Asserts that m_7373_ adds one line whose style holds the given formatting, and returns its
     * text.
     */
    String tip(Object style) {
        var lines = new ArrayList<Component>();
        tether.m_41720_().m_7373_(tether, w.level, lines, null);
        assertEquals(1, lines.size());
        assertTrue(((MutableComponent) lines.get(0)).m_7383_().contains(style));
        return lines.get(0).getString();
    }

    @Test
    void tooltipLines() {
        // The three cases are an empty tether in GRAY, a known id in LIGHT_PURPLE naming the type
        // key, and an unknown id in RED.
        assertEquals("No creature linked", tip(GRAY));
        storeId("minecraft:zombie");
        assertEquals("Linked creature: entity.minecraft.zombie", tip(LIGHT_PURPLE));
        storeId("minecraft:nothing");
        assertEquals("链接生物：未知", tip(RED));
    }

    @Test
    void splitSlimesInheritOwner() {
        // The size-2 parent, tamed with time 42, dies at health 0 when its death event is posted.
        Slime parent = tame(slime(2, 0), o, 42);
        var client = new ClientLevel();
        Minecraft.m_91087_().f_91073_ = client;
        parent.m_21153_(0);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(parent));
        w.tick(1);
        // Ticks after its death the game removes the parent, adding the split children first.
        Slime a = slime(1, 1), b = slime(1, -1), copy = SLIME.m_20615_(client);
        // a gets a target, a path and a client copy with its id, so the asserts can show that
        // inheritance clears both and reaches the client.
        a.m_6710_(p);
        a.m_21573_().m_5624_(p, 1);
        copy.m_20234_(a.m_19879_());
        client.m_7967_(copy);
        parent.m_146870_();
        w.tick(1);
        for (Slime c : List.of(a, b)) assertEquals(asList(o, 42L, true, "entity.minecraft.slime\nOwner: Steve"), pet(c));
        assertNull(a.m_5448_());
        assertNull(a.m_21573_().target);
        assertEquals("Steve", cap(copy).getOwnerName());
    }

    @Test
    void splitRules() {
        // Parents: a tamed size 4 at x 0, a tamed size 1 at 100, an untamed size 2 at 200, and
        // stranger's size 2 at 300. Only slimes added beside a tamed parent at half its size
        // inherit. got does; size 1 at x 1, size 2 at x 8, size 0 at 100 and size 1 at 200 do not.
        List.of(tame(slime(4, 0), o, 5), tame(slime(1, 100), o, 5), slime(2, 200), tame(slime(2, 300), stranger, 5))
                .forEach(this::kill);
        Slime got = slime(2, 1), owned = tame(slime(2, -1), stranger, 9), lostKid = slime(1, 300);
        List<Slime> none = List.of(slime(1, 1), slime(2, 8), slime(0, 100), slime(1, 200));
        w.tick(1);
        assertTrue(cap(got).isTamed());
        none.forEach(s -> assertFalse(cap(s).isTamed()));
        // A slime that already has an owner keeps that owner and its time.
        assertEquals(asList(stranger, 9L), pet(owned).subList(0, 2));
        // lostKid takes stranger and time 5, but gets no follow goal and no Owner line, since
        // stranger is not in the level.
        assertEquals(asList(stranger, 5L, false, "entity.minecraft.slime"), pet(lostKid));
        assertTrue(lostKid.m_20151_());
    }

    @Test
    void summonsInheritOwner() {
        // A vex built with a tamed master takes the master's owner and time.
        Vex v = vex(tame(zombie(2), o, 7));
        assertEquals(asList(o, 7L), pet(v).subList(0, 2));
        // src holds the owner only as SoulboundOwner in its persistent data and targets foe.
        Mob src = zombie(3), foe = zombie(5);
        src.getPersistentData().m_128362_("SoulboundOwner", o);
        src.m_6710_(foe);
        w.tick(3);
        Mob kid = zombie(4);
        // After three ticks, the zombie added beside src gets tamed time 3, the follow goal and
        // the name. It also gets an Owner UUID, a place in the owner's team with Steve, and src's
        // target.
        assertEquals(asList(o, 3L, true, "entity.minecraft.zombie\nOwner: Steve"), pet(kid));
        assertEquals(o, kid.getPersistentData().m_128342_("Owner"));
        assertTrue(w.level.m_6188_().m_83489_(cap(kid).getTeamName()).m_6809_().containsAll(List.of("Steve", kid.m_20149_())));
        assertSame(foe, kid.m_5448_());
    }

    @Test
    void summonRules() {
        Mob master = zombie(0), src = zombie(1), pet = tame(zombie(2), o, 0);
        src.getPersistentData().m_128362_("SoulboundOwner", o);
        src.m_6710_(p);
        Mob hater = mk(ZOMBIE), rival = mk(ZOMBIE);
        hater.m_6710_(p);
        rival.m_6710_(pet);
        // hater targets Steve and rival targets his pet. Added beside src, each takes the owner
        // and drops both its target and its path.
        for (Mob m : List.of(hater, rival)) {
            m.m_21573_().m_5624_(p, 1);
            add(m, 1);
            assertEquals(o, cap(m).getOwnerUUID());
            assertNull(m.m_5448_());
            assertNull(m.m_21573_().target);
        }
        Mob already = add(tame(mk(ZOMBIE), stranger, 0), 1);
        var client = new ClientLevel();
        add(ZOMBIE.m_20615_(client), 1).getPersistentData().m_128362_("SoulboundOwner", o);
        // None of these inherit: a vex of an untamed master, a vex with no master, a player, a
        // client-level zombie beside a client zombie carrying SoulboundOwner, and a mob already
        // owned by stranger.
        for (Entity e : List.of(vex(master), vex(null), w.player("Alex"), add(ZOMBIE.m_20615_(client), 1), already)) {
            assertNotEquals(o, cap(e).getOwnerUUID());
            assertFalse(e.getPersistentData().m_128441_("Owner"));
        }
        assertNull(already.m_5448_());
    }
}
