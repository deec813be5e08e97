/*
 * Mod entry point for the soulboundsigils id. Its constructor hooks each deferred register to the
 * mod event bus, registers the common config spec, and then sets up the network channel and
 * capabilities.
 */
package com.calledex.soulboundsigils;

import com.calledex.soulboundsigils.config.ModConfig;
import com.calledex.soulboundsigils.network.ModNetwork;
import com.calledex.soulboundsigils.registry.ModBlockEntities;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.registry.ModCapabilities;
import com.calledex.soulboundsigils.registry.ModCreativeTabs;
import com.calledex.soulboundsigils.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("soulboundsigils")
public class SoulboundSigils {
    public SoulboundSigils() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Reading ModBlocks.BLOCKS runs ModBlocks' static initializer. That initializer also adds
        // each block's BlockItem to ModItems.ITEMS, so those items are queued before ITEMS is
        // hooked to the bus on the next line.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModCapabilities.CAPABILITIES.register(modBus);
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
        // LoadingTest expects a send on ModNetwork.CHANNEL to throw IllegalArgumentException
        // before the mod is loaded and to succeed after.
        ModNetwork.register();
        ModCapabilities.registerCapabilities();
    }
}
