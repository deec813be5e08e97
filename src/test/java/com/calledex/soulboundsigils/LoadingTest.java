/*
 * Server-side checks that loading the mod registers its four items, both blocks with matching
 * block items, the pedestal block entity type, the network message and the creative tab with its
 * entries. The @BeforeAll hook first records that sending MESSAGE fails before TestWorld.load
 * runs, then loads once for the whole class. One test then checks both that record and that the
 * same send works afterwards.
 */
package com.calledex.soulboundsigils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.calledex.soulboundsigils.network.ModNetwork;
import com.calledex.soulboundsigils.network.SyncTamedCapabilityPacket;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.registry.ModCreativeTabs;
import com.calledex.soulboundsigils.registry.ModItems;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

class LoadingTest {
    /**
     * MESSAGE is built with entity id 1, a random owner UUID, 0 and "Steve". It is shared by the
     * send before loading and the send after.
     */
    static final SyncTamedCapabilityPacket MESSAGE = new SyncTamedCapabilityPacket(1, UUID.randomUUID(), 0, "Steve");
    static Exception refusedBeforeLoading;

    @BeforeAll
    static void load() {
        // This must run before TestWorld.load, because the point is that the send is refused while
        // the mod is not loaded yet.
        refusedBeforeLoading = assertThrows(IllegalArgumentException.class, () -> send());
        TestWorld.load(Dist.DEDICATED_SERVER);
    }

    /**
     * The target supplier returns null, so after loading the send is expected not to throw even
     * with no tracked entity.
     */
    static void send() { ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> null), MESSAGE); }

    static ResourceLocation id(String path) { return new ResourceLocation("soulboundsigils", path); }

    @Test
    void loadingRegistersBlocksItemsBlockEntityAndMessage() {
        for (String item : List.of("mana_chisel", "inert_sigil", "charged_sigil", "soul_tether")) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(id(item)), item);
        }
        for (String block : List.of("ritual_pedestal", "ritual_pedestal_base")) {
            assertTrue(ForgeRegistries.BLOCKS.containsKey(id(block)), block);
            BlockItem item = (BlockItem) ForgeRegistries.ITEMS.getValue(id(block));
            assertSame(ForgeRegistries.BLOCKS.getValue(id(block)), item.m_40614_());
            // The round trip from block id to item to block and back to item must give the same
            // objects.
            assertSame(item, item.m_40614_().m_5456_());
        }
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(id("ritual_pedestal")));
        assertNotNull(refusedBeforeLoading);
        assertDoesNotThrow(LoadingTest::send);
    }

    @Test
    void creativeTabShowsTheModsEntriesInOrder() {
        CreativeModeTab tab = ModCreativeTabs.SOULBOUND_TAB.get();
        // The tab is looked up through the registry of registries under "creative_mode_tab", which
        // proves it was registered there under soulbound_tab.
        assertSame(tab, ForgeRegistry.REGISTRIES.get(new ResourceLocation("creative_mode_tab")).getValue(id("soulbound_tab")));
        assertSame(ModItems.MANA_CHISEL.get(), tab.m_40787_().m_41720_());
        List<Item> expected = List.of(ModItems.MANA_CHISEL.get(), ModItems.INERT_SIGIL.get(), ModItems.CHARGED_SIGIL.get(),
                ModItems.SOUL_TETHER.get(), ModBlocks.RITUAL_PEDESTAL.get().m_5456_(), ModBlocks.RITUAL_PEDESTAL_BASE.get().m_5456_());
        // The expected order is the four items first, then the two block items in ModBlocks field
        // order.
        assertEquals(expected, tab.m_261235_().stream().map(ItemStack::m_41720_).toList());
        assertEquals("Soulbound Sigils", tab.m_40786_().getString());
    }
}
