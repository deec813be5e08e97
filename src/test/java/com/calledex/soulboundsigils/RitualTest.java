/*
 * Server-side tests of the ritual on a fresh TestWorld per test, covering each stage in turn. The
 * mana chisel turns broken stone into an inert sigil. The pedestal holds one sigil shown as a
 * floating item, and bases hold offerings. Redstone or a last placed sigil starts the ritual,
 * offerings are absorbed and the sigil charged over ticks, and breaking blocks gives drops.
 * Saving, loading and the update packet are checked, as is the charged sigil's tooltip. Helpers
 * build an altar at P, put stacks in the main hand and find ItemEntity objects in a box around the
 * altar. The @AfterEach hook restores the three config values the tests change.
 */
package com.calledex.soulboundsigils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;
import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.registry.ModItems;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

class RitualTest {
    static final BlockPos P = new BlockPos(0, 64, 0);
    /**
     * altar(n) fills the first n entries in this order, so altar(3) leaves (0, 64, -2) empty.
     */
    static final BlockPos[] B = { P.m_7918_(2, 0, 0), P.m_7918_(-2, 0, 0), P.m_7918_(0, 0, 2), P.m_7918_(0, 0, -2) };
    /**
     * SIGNAL overrides m_7899_ to return true for every state. Placed beside or above the
     * pedestal, it is what turns a ready but idle altar active in these tests.
     */
    static final Block SIGNAL = new Block(BlockBehaviour.Properties.m_284310_()) {
        public boolean m_7899_(BlockState s) { return true; }
    };
    static final Item DIA = TestWorld.DIAMOND, GOLD = TestWorld.GOLD_INGOT;
    /**
     * The default bonus list is captured once so that resetConfig can put it back after
     * materialBonusRulesAndRateCap replaces it.
     */
    static final List<? extends String> BONUSES = ModConfig.MATERIAL_BONUSES.get();
    TestWorld w;
    ServerLevel level;
    Player p;
    Item inert, charged;

    @BeforeEach
    void setUp() {
        w = new TestWorld();
        level = w.level;
        p = w.player;
        inert = ModItems.INERT_SIGIL.get();
        charged = ModItems.CHARGED_SIGIL.get();
    }

    @AfterEach
    void resetConfig() {
        ModConfig.BASE_SUCCESS_RATE.set(5);
        ModConfig.MANA_CHISEL_DURABILITY.set(1024);
        ModConfig.MATERIAL_BONUSES.set(BONUSES);
    }

    RitualPedestalBlockEntity altar(int bases) {
        w.set(P, ModBlocks.RITUAL_PEDESTAL.get());
        for (int i = 0; i < bases; i++) w.set(B[i], ModBlocks.RITUAL_PEDESTAL_BASE.get());
        return (RitualPedestalBlockEntity) level.m_7702_(P);
    }

    ItemStack hold(ItemStack s) {
        p.m_21008_(InteractionHand.MAIN_HAND, s);
        return s;
    }

    InteractionResult use(BlockPos pos, Item item, int... n) {
        // A null item means an empty hand, and the optional count defaults to 1.
        hold(item == null ? ItemStack.f_41583_ : new ItemStack(item, n.length > 0 ? n[0] : 1));
        return p.useItemOn(pos, InteractionHand.MAIN_HAND);
    }

    /**
     * The box runs from -50 to 50 in x and z and from 0 to 128 in y. That covers every display,
     * offering and drop the tests make.
     */
    List<ItemEntity> items() { return level.m_6443_(ItemEntity.class, new AABB(-50, 0, -50, 50, 128, 50), e -> true); }

    List<ItemEntity> items(Item item) { return items().stream().filter(e -> e.m_32055_().m_41720_() == item).toList(); }

    /**
     * Exactly one entity of that item must exist, and it must carry a count of one.
     */
    ItemEntity one(Item item) {
        List<ItemEntity> found = items(item);
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).m_32055_().m_41613_());
        return found.get(0);
    }

    /**
     * Returns -1 when the entity's UUID is in no offering slot.
     */
    int slot(RitualPedestalBlockEntity be, Entity e) { return Arrays.asList(be.getOfferingEntities()).indexOf(e.m_20148_()); }

    static void at(Entity e, double x, double y, double z) {
        assertArrayEquals(new double[] { x, y, z }, new double[] { e.m_20185_(), e.m_20186_(), e.m_20189_() }, 1e-9);
    }

    boolean air(BlockPos pos) { return level.m_8055_(pos).m_60713_(Blocks.f_50016_); }

    int tag(RitualPedestalBlockEntity be, String key) { return be.m_187482_().m_128451_(key); }

    @Test
    void chiselCarvesInertSigilOutOfStone() {
        BlockPos s = new BlockPos(5, 64, 5);
        w.set(s, Blocks.f_50069_);
        ItemStack chisel = hold(new ItemStack(ModItems.MANA_CHISEL.get()));
        // The posted event comes back cancelled, yet the stone is gone. A single inert sigil lies
        // at the block centre (5.5, 64.5, 5.5), and the chisel has taken 1 damage out of a maximum
        // of 1024.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, s, level.m_8055_(s), p)));
        assertTrue(air(s));
        at(one(inert), 5.5, 64.5, 5.5);
        assertEquals(1, items().size());
        assertEquals(1, chisel.m_41773_());
        assertEquals(1024, chisel.m_41720_().getMaxDamage(chisel));
        items().forEach(Entity::m_146870_);
        w.set(s, Blocks.f_50069_);
        // With instabuild set, breaking stone with the chisel removes the block but drops no
        // sigil.
        p.getAbilities().instabuild = true;
        p.destroyBlock(s);
        assertTrue(air(s));
        assertTrue(items().isEmpty());
    }

    @Test
    void otherBreaksLeftToGameDurabilityFromConfig() {
        BlockPos s = new BlockPos(5, 64, 5);
        w.set(s, Blocks.f_50069_);
        hold(new ItemStack(DIA));
        assertTrue(p.destroyBlock(s));
        w.set(s, new Block(BlockBehaviour.Properties.m_284310_()));
        ItemStack chisel = hold(new ItemStack(ModItems.MANA_CHISEL.get()));
        assertTrue(p.destroyBlock(s));
        // Neither the diamond break of stone nor the chisel break of a plain block leaves an item.
        // The chisel takes no damage from a block that is not stone.
        assertTrue(items().isEmpty());
        assertEquals(0, chisel.m_41773_());
        // With durability set to 1, a single stone break uses the chisel up.
        ModConfig.MANA_CHISEL_DURABILITY.set(1);
        w.set(s, Blocks.f_50069_);
        p.destroyBlock(s);
        assertTrue(chisel.m_41619_());
    }

    @Test
    void pedestalTakesOneSigilAndGivesItBack() {
        RitualPedestalBlockEntity be = altar(0);
        ItemStack hand = hold(new ItemStack(inert, 5));
        // Five sigils in hand leave four after the use, and the pedestal holds one. Its display
        // floats at (0.5, 64.9, 0.5).
        assertEquals(InteractionResult.CONSUME, p.useItemOn(P, InteractionHand.MAIN_HAND));
        assertEquals(4, hand.m_41613_());
        assertEquals(1, be.getItem().m_41613_());
        ItemEntity shown = one(inert);
        at(shown, 0.5, 64.9, 0.5);
        // Using an empty hand returns exactly that one sigil and removes its display entity.
        assertEquals(InteractionResult.CONSUME, use(P, null));
        assertSame(inert, p.m_21205_().m_41720_());
        assertEquals(1, p.m_21205_().m_41613_());
        assertTrue(be.getItem().m_41619_());
        assertTrue(shown.m_213877_());
    }

    @Test
    void pedestalPassesOtherExchanges() {
        RitualPedestalBlockEntity be = altar(0);
        // Non-sigil items pass and keep their count. A second sigil passes too once the pedestal
        // is full, so the hand keeps all 3.
        assertEquals(InteractionResult.PASS, use(P, DIA, 2));
        assertEquals(2, p.m_21205_().m_41613_());
        assertTrue(be.getItem().m_41619_());
        use(P, inert);
        assertEquals(InteractionResult.PASS, use(P, inert, 3));
        assertEquals(3, p.m_21205_().m_41613_());
        assertEquals(1, be.getItem().m_41613_());
    }

    @Test
    void offeringFloatsOverBaseAndComesBack() {
        RitualPedestalBlockEntity be = altar(4);
        // One of three diamonds leaves the hand and floats at (2.5, 64.9, 0.5) above B[0]. Its
        // slot records B[0] as its position.
        assertEquals(InteractionResult.SUCCESS, use(B[0], DIA, 3));
        assertEquals(2, p.m_21205_().m_41613_());
        ItemEntity off = one(DIA);
        at(off, 2.5, 64.9, 0.5);
        int i = slot(be, off);
        assertEquals(B[0], be.getOfferingPositions()[i]);
        // Using an empty hand on the base returns the offering and clears its slot to null.
        assertEquals(InteractionResult.SUCCESS, use(B[0], null));
        assertTrue(off.m_213877_());
        assertSame(DIA, p.m_21205_().m_41720_());
        assertNull(be.getOfferingEntities()[i]);
    }

    @Test
    void offeringSlotRules() {
        RitualPedestalBlockEntity be = altar(4);
        use(B[1], DIA);
        ItemEntity first = one(DIA);
        // A base with a live offering refuses a second one. Once that offering entity is removed,
        // the base accepts gold.
        assertEquals(InteractionResult.PASS, use(B[1], GOLD, 2));
        assertEquals(2, p.m_21205_().m_41613_());
        assertTrue(items(GOLD).isEmpty());
        first.m_146870_();
        assertEquals(InteractionResult.SUCCESS, use(B[1], GOLD, 2));
        assertTrue(slot(be, one(GOLD)) >= 0);
        // A base placed on top of B[0] belongs to no altar, so it refuses offerings and takes
        // nothing from the hand.
        BlockPos lone = B[0].m_7494_();
        w.set(lone, ModBlocks.RITUAL_PEDESTAL_BASE.get());
        assertEquals(InteractionResult.PASS, use(lone, DIA, 2));
        assertEquals(2, p.m_21205_().m_41613_());
        assertTrue(items(DIA).isEmpty());
    }

    @Test
    void redstoneStartsRitualAfterSigilAndOfferings() {
        RitualPedestalBlockEntity be = altar(4);
        use(P, inert);
        use(B[0], DIA);
        use(B[1], GOLD);
        // A plain stone block above the pedestal does not start the ritual, but SIGNAL beside it
        // does. The rate 13 is base 5 plus 5 for the diamond plus 3 for the gold. The gold value
        // comes from the 8 in startNeedsEveryBaseAndALiveOffering.
        w.set(P.m_7494_(), Blocks.f_50069_);
        assertFalse(be.isActive());
        w.set(P.m_7918_(1, 0, 0), SIGNAL);
        assertTrue(be.isActive());
        assertEquals(13, tag(be, "SuccessRate"));
    }

    @Test
    void startNeedsEveryBaseAndALiveOffering() {
        // With only three bases, the sigil does not start anything. After the fourth base is added
        // the diamond entity is removed, so the slot holds no live offering and SIGNAL above still
        // starts nothing. Adding gold and a side SIGNAL starts it at 5 + 3 = 8.
        RitualPedestalBlockEntity be = altar(3);
        use(B[0], DIA);
        use(P, inert);
        assertFalse(be.isActive());
        w.set(B[3], ModBlocks.RITUAL_PEDESTAL_BASE.get());
        one(DIA).m_146870_();
        w.set(P.m_7494_(), SIGNAL);
        assertFalse(be.isActive());
        use(B[0], GOLD);
        w.set(P.m_7918_(1, 0, 0), SIGNAL);
        assertTrue(be.isActive());
        assertEquals(8, tag(be, "SuccessRate"));
    }

    @Test
    void materialBonusRulesAndRateCap() {
        // The default list gives "minecraft:skull" a bonus of 4.
        assertEquals(4, ModConfig.getMaterialBonus("minecraft:skull"));
        // The first entry for a key wins, so diamond is 7, not 9. Entries with a non-number or a
        // second "=" give 0, as does any id not listed.
        ModConfig.MATERIAL_BONUSES.set(List.of("minecraft:diamond_block=9", "minecraft:gold_ingot=x", "minecraft:emerald=1=2",
                "minecraft:diamond=7", "minecraft:diamond=9"));
        assertEquals(7, ModConfig.getMaterialBonus("minecraft:diamond"));
        assertEquals(0, ModConfig.getMaterialBonus("minecraft:gold_ingot"));
        assertEquals(0, ModConfig.getMaterialBonus("minecraft:emerald"));
        assertEquals(0, ModConfig.getMaterialBonus("minecraft:apple"));
        // A base of 70 plus 7 for the diamond would be 77, but the rate is capped at 75. Placing
        // the sigil after the offering starts the ritual with no redstone.
        ModConfig.BASE_SUCCESS_RATE.set(70);
        RitualPedestalBlockEntity be = altar(4);
        use(B[2], DIA);
        use(P, inert);
        assertTrue(be.isActive());
        assertEquals(75, tag(be, "SuccessRate"));
    }

    RitualPedestalBlockEntity fullRitual() {
        RitualPedestalBlockEntity be = altar(4);
        Item[] offers = { DIA, GOLD, DIA, GOLD };
        for (int i = 0; i < 4; i++) use(B[i], offers[i]);
        use(P, inert);
        assertTrue(be.isActive());
        return be;
    }

    @Test
    void chargingAbsorbsOfferingsThenChargesSigil() {
        RitualPedestalBlockEntity be = fullRitual();
        // Each offering is absorbed on its 100th tick: it is still present after 99 ticks and gone
        // after 100. After all four, the ritual stays active for 19 more ticks and ends on the
        // 20th, so the whole run takes 420 ticks.
        for (int k = 4; k > 0; k--) {
            w.tick(99);
            assertEquals(k, items(DIA).size() + items(GOLD).size());
            w.tick(1);
            assertEquals(k - 1, items(DIA).size() + items(GOLD).size());
        }
        w.tick(19);
        assertTrue(be.isActive());
        w.tick(1);
        assertFalse(be.isActive());
        assertSame(charged, be.getItem().m_41720_());
        // The rate 21 is 5 + 5 + 3 + 5 + 3 from two diamonds and two gold. It moves onto the
        // charged sigil, which replaces the inert one in the display.
        assertEquals(21, be.getItem().m_41783_().m_128451_("SuccessRate"));
        at(one(charged), 0.5, 64.9, 0.5);
        assertTrue(items(inert).isEmpty());
    }

    @Test
    void idleHoldsDisplaysAndSigilTakenOutYieldsNothing() {
        RitualPedestalBlockEntity be = altar(4);
        use(P, inert);
        use(B[3], DIA);
        ItemEntity shown = one(inert), off = one(DIA), loose = new ItemEntity(level, 9, 9, 9, new ItemStack(GOLD));
        level.m_7967_(loose);
        // The loose gold is put into the slot after the diamond's, wrapping with % 4. After one
        // tick, the sigil display and the diamond, which sits above B[3] at (0.5, 64.9, -1.5), are
        // pulled back into place. The loose entity stays where it was.
        be.setOfferingEntity((slot(be, off) + 1) % 4, loose.m_20148_());
        shown.m_6034_(9, 9, 9);
        off.m_6034_(9, 9, 9);
        w.tick(1);
        at(shown, 0.5, 64.9, 0.5);
        at(off, 0.5, 64.9, -1.5);
        at(loose, 9, 9, 9);
        w.set(P.m_7494_(), SIGNAL);
        assertTrue(be.isActive());
        // The sigil is taken out while the ritual is active. After 420 ticks the ritual has ended
        // with no charged sigil anywhere, and the player still holds the inert one.
        use(P, null);
        w.tick(420);
        assertFalse(be.isActive());
        assertTrue(be.getItem().m_41619_());
        assertTrue(items(charged).isEmpty());
        assertSame(inert, p.m_21205_().m_41720_());
    }

    @Test
    void breakingPedestalDropsOfferingsSigilAndItself() {
        altar(4);
        use(B[0], DIA);
        use(B[1], GOLD);
        use(P, inert);
        // Breaking the pedestal drops both offerings, the sigil and the pedestal item, exactly
        // four items, all at its centre (0.5, 64.5, 0.5). With instabuild, only the sigil drops.
        assertTrue(p.destroyBlock(P));
        assertTrue(air(P));
        Item pedestal = ModBlocks.RITUAL_PEDESTAL.get().m_5456_();
        for (Item item : new Item[] { DIA, GOLD, inert, pedestal }) at(one(item), 0.5, 64.5, 0.5);
        assertEquals(4, items().size());
        items().forEach(Entity::m_146870_);
        altar(0);
        use(P, inert);
        p.getAbilities().instabuild = true;
        p.destroyBlock(P);
        assertEquals(1, items().size());
        at(one(inert), 0.5, 64.5, 0.5);
    }

    @Test
    void breakingBaseDropsItsOfferingAndItself() {
        RitualPedestalBlockEntity be = altar(4);
        use(B[0], DIA);
        ItemEntity off = one(DIA);
        int i = slot(be, off);
        // Breaking a base removes its floating offering, clears the slot and drops the offering
        // and the base item at the base's centre. A base outside any altar drops only itself.
        assertTrue(p.destroyBlock(B[0]));
        assertTrue(off.m_213877_());
        assertNull(be.getOfferingEntities()[i]);
        at(one(DIA), 2.5, 64.5, 0.5);
        at(one(ModBlocks.RITUAL_PEDESTAL_BASE.get().m_5456_()), 2.5, 64.5, 0.5);
        items().forEach(Entity::m_146870_);
        BlockPos lone = new BlockPos(20, 64, 0);
        w.set(lone, ModBlocks.RITUAL_PEDESTAL_BASE.get());
        assertTrue(p.destroyBlock(lone));
        at(one(ModBlocks.RITUAL_PEDESTAL_BASE.get().m_5456_()), 20.5, 64.5, 0.5);
    }

    RitualPedestalBlockEntity reload(RitualPedestalBlockEntity be, CompoundTag tag) {
        // A new block entity is built from the same state and loaded from the tag. It must come
        // back active with the inert sigil, the same offering slots and the rate 21.
        RitualPedestalBlockEntity copy = new RitualPedestalBlockEntity(P, be.m_58900_());
        copy.m_142466_(tag);
        assertTrue(copy.isActive());
        assertSame(inert, copy.getItem().m_41720_());
        assertArrayEquals(be.getOfferingEntities(), copy.getOfferingEntities());
        assertArrayEquals(be.getOfferingPositions(), copy.getOfferingPositions());
        assertEquals(21, tag(copy, "SuccessRate"));
        return copy;
    }

    @Test
    void saveLoadAndUpdatePacketKeepSigilRitualAndOfferings() {
        RitualPedestalBlockEntity be = fullRitual();
        // After 150 ticks the first offering finished at 100 and the second is 50 ticks in, hence
        // index 1 and timer 50. After 410 ticks all four finished at 400, and the wait is 10 ticks
        // into its 20.
        w.tick(150);
        RitualPedestalBlockEntity copy = reload(be, be.m_187482_());
        assertEquals(1, tag(copy, "AbsorbingIndex"));
        assertEquals(50, tag(copy, "AbsorbTimer"));
        w.tick(260);
        copy = reload(be, ((ClientboundBlockEntityDataPacket) be.m_58483_()).m_131708_());
        assertEquals(4, tag(copy, "AbsorbingIndex"));
        assertEquals(10, tag(copy, "PostDelayTimer"));
    }

    @Test
    void chargedSigilTooltipShowsRateAndAlwaysGlints() {
        ItemStack s = new ItemStack(charged);
        List<Component> lines = new ArrayList<>();
        // The glint check holds even before the stack has any tag. Tooltip lines appear only once
        // SuccessRate is present; an unrelated key adds none. The value 42 shows as "Success rate:
        // 42%".
        assertTrue(charged.m_5812_(s));
        charged.m_7373_(s, level, lines, null);
        s.m_41784_().m_128405_("Other", 1);
        charged.m_7373_(s, level, lines, null);
        assertTrue(lines.isEmpty());
        s.m_41784_().m_128405_("SuccessRate", 42);
        charged.m_7373_(s, level, lines, null);
        assertEquals(List.of("Success rate: 42%"), lines.stream().map(Component::getString).toList());
        assertTrue(charged.m_5812_(s));
    }
}
