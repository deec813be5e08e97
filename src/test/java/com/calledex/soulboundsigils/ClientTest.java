/*
 * Client-side tests of the ghost base preview, the drawing of items resting on ritual blocks, and
 * the owner line added to name tags. A frame is produced by posting RenderLevelStageEvent on the
 * Forge bus at a chosen stage, and the result is read back from the block and item renderers'
 * drawn lists. Each test starts with a new ClientLevel, a player at (0.5, 70, 0.5) whose m_20182_
 * also sets the camera, and a ritual pedestal at P. The drawn lists are cleared after that setup.
 */
package com.calledex.soulboundsigils;

import static net.minecraft.ChatFormatting.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.network.*;
import com.calledex.soulboundsigils.registry.*;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.event.RenderLevelStageEvent.Stage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class ClientTest {
    /**
     * MC is static and shared by all tests, so setUp overwrites its level and player fields before
     * each test.
     */
    static final Minecraft MC = Minecraft.m_91087_();
    static final BlockPos P = new BlockPos(0, 64, 0);
    ClientLevel level = new ClientLevel();
    PoseStack pose = new PoseStack();
    MultiBufferSource.BufferSource buffers = MC.m_91269_().m_110104_();
    /**
     * These are the renderers' own lists, so clear() here also empties what the renderers
     * recorded.
     */
    List<?> blocks = MC.m_91289_().m_110937_().drawn, items = MC.m_91291_().drawn;
    Block base = ModBlocks.RITUAL_PEDESTAL_BASE.get();

    /**
     * Loads with Dist.CLIENT, unlike LoadingTest, which loads with DEDICATED_SERVER.
     */
    @BeforeAll static void client() { TestWorld.load(Dist.CLIENT); }

    @BeforeEach void setUp() {
        MC.f_91073_ = level;
        MC.f_91074_ = add(new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Alex")), 0.5, 70, 0.5);
        MC.f_91074_.m_146926_(90);
        MC.f_91063_.m_109153_().m_90581_(MC.f_91074_.m_20182_());
        set(P, ModBlocks.RITUAL_PEDESTAL.get());
        blocks.clear(); items.clear();
    }

    void set(BlockPos p, Block b) { level.m_46597_(p, b.m_49966_()); }
    void frame(Stage s) { MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(s, pose, 0.25F)); }
    /**
     * The list is cleared first, so the count covers only this single AFTER_TRANSLUCENT_BLOCKS
     * frame.
     */
    int ghosts() { blocks.clear(); frame(Stage.AFTER_TRANSLUCENT_BLOCKS); return blocks.size(); }

    <T extends Entity> T add(T e, double x, double y, double z) {
        // The chained assignments pass the same x, y and z to both the three f_1985x fields and
        // m_6034_. Every entity added this way is named "Rex", and add returns null if m_7967_
        // refuses the entity.
        e.m_6034_(e.f_19854_ = x, e.f_19855_ = y, e.f_19856_ = z);
        e.m_6593_(Component.m_237113_("Rex"));
        return level.m_7967_(e) ? e : null;
    }

    ItemEntity item(double x, double y, double z) { return add(new ItemEntity(level, 0, 0, 0, new ItemStack(TestWorld.DIAMOND)), x, y, z); }
    Mob mob() { return add(TestWorld.ZOMBIE.m_20615_(level), 3, 64, 3); }

    /**
     * Returns the event's content after all handlers ran. When no handler changes it, the result
     * is the same object as m_7755_, which tagFallbacks checks with assertSame.
     */
    Component tag(Entity e) {
        var ev = new RenderNameTagEvent(e, e.m_7755_());
        MinecraftForge.EVENT_BUS.post(ev);
        return ev.getContent();
    }

    @Test void ghostsAtMissingBases() {
        set(P.m_7918_(2, 0, 0), base); set(P.m_7918_(0, 0, 2), base); set(P.m_7918_(-2, 0, 0), Blocks.f_50069_);
        Set<List<?>> at = new HashSet<>();
        frame(Stage.AFTER_TRANSLUCENT_BLOCKS);
        // The records are collected into a set because the order in which the two ghosts are drawn
        // is not fixed.
        for (var d : MC.m_91289_().m_110937_().drawn) at.add(List.of(d.state(), d.buffer(), d.x(), d.y(), d.z(), d.r(), d.g(), d.b()));
        Object s = base.m_49966_(), t = buffers.m_6299_(RenderType.m_110466_()), g = 85 / 255F;
        assertEquals(2, blocks.size());
        // Coordinates are relative to the camera at (0.5, 70, 0.5). For example, the -x spot (-2,
        // 64, 0) gives -2 - 0.5 = -2.5, 64 - 70 = -6.0 and 0 - 0.5 = -0.5. The colour is full red
        // with green and blue at 85/255.
        assertEquals(Set.of(List.of(s, t, -2.5, -6.0, -0.5, 1F, g, g), List.of(s, t, -0.5, -6.0, -2.5, 1F, g, g)), at);
        assertTrue(pose.m_85851_());
    }

    @Test void ghostsOnlyAtPedestalInReach() {
        // The config is set back to true before the assertion, so a failing check cannot leave
        // ghosts switched off for later tests.
        ModConfig.SHOW_GHOST_BLOCKS.set(false);
        int off = ghosts();
        ModConfig.SHOW_GHOST_BLOCKS.set(true);
        assertEquals(0, off);
        frame(Stage.AFTER_ENTITIES);
        assertEquals(0, blocks.size());
        // With the player 26 blocks above the pedestal, no ghosts are drawn. The player is then
        // moved back for the remaining checks.
        MC.f_91074_.m_6034_(0.5, 90, 0.5);
        assertEquals(0, ghosts());
        MC.f_91074_.m_6034_(0.5, 70, 0.5);
        set(P, Blocks.f_50069_);
        assertEquals(0, ghosts());
        set(P, ModBlocks.RITUAL_PEDESTAL.get());
        // The loop runs for i = -2 and i = 2 and places all four bases. A complete altar draws no
        // ghosts.
        for (int i = -2; i < 3; i += 4) { set(P.m_7918_(i, 0, 0), base); set(P.m_7918_(0, 0, i), base); }
        assertEquals(0, ghosts());
    }

    @Test void itemsOnPedestalsDrawnBright() {
        set(P.m_7918_(2, 0, 0), base);
        // a lies on the pedestal and b on the base. a's f_1985x fields are moved to (0, 64, 1) to
        // test interpolation with partial tick 0.25. For x, 0 + 0.25 × (0.5 - 0) - 0.5 = -0.375;
        // for z, 1 + 0.25 × (0.5 - 1) - 0.5 = 0.375. b has matching old and new coordinates, so it
        // lands at (2.0, -5.75, 0.0).
        ItemEntity a = item(0.5, 64.5, 0.5), b = item(2.5, 64.25, 0.5);
        a.f_19854_ = 0; a.f_19855_ = 64; a.f_19856_ = 1;
        // Neither the item one block above the pedestal nor the mob standing on it may appear
        // among the drawn items.
        item(0.5, 65.5, 0.5);
        mob().m_6034_(0.5, 64.5, 0.5);
        // light is the packed value for block and sky light 15; both drawn items must use it.
        int flushes = buffers.flushes, light = LightTexture.m_109885_(15, 15);
        frame(Stage.AFTER_ENTITIES);
        frame(Stage.AFTER_TRANSLUCENT_BLOCKS);
        assertEquals(List.of(new ItemRenderer.Drawn(a.m_32055_(), -0.375, -5.875, 0.375, light),
                new ItemRenderer.Drawn(b.m_32055_(), 2.0, -5.75, 0.0, light)), items);
        // Across both stages, exactly one extra flush of the buffer source is allowed.
        assertEquals(flushes + 1, buffers.flushes);
    }

    @Test void tamedTagShowsSyncedOwner() {
        Mob rex = mob();
        // The owner is set only through the packet sent to entities tracking rex. The tag must
        // show the synced name "Steve", and its second sibling must be styled GRAY and ITALIC.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> rex),
                new SyncTamedCapabilityPacket(rex.m_19879_(), UUID.randomUUID(), 7L, "Steve"));
        var t = (MutableComponent) tag(rex);
        assertEquals(Set.of(GRAY, ITALIC), ((MutableComponent) t.m_7360_().get(1)).m_7383_());
        // Asking for the tag twice gives the same text, so the owner line is not appended again on
        // a later call.
        for (int i = 0; i < 2; i++) assertEquals("Rex\n主人: Steve", tag(rex).getString());
    }

    @Test void tagFallbacks() {
        Mob rex = mob(), wild = mob();
        // An owner UUID set directly on the capability, with no synced name, shows "???" in the
        // tag.
        rex.getCapability(ModCapabilities.TAMED).ifPresent(c -> c.setOwnerUUID(UUID.randomUUID()));
        assertEquals("Rex\n主人: ???", tag(rex).getString());
        // An untamed mob and an item entity get back the very same component object, untouched.
        for (Entity e : List.of(wild, item(0, 64, 0))) assertSame(e.m_7755_(), tag(e));
    }
}
