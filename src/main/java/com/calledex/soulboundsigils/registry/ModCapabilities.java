/*
 * Declares the tamed-state capability: TAMED is looked up from the capability manager by type
 * token, and the mod-bus handler registers the ITamed interface when the capabilities event fires.
 * Other code, such as TeamHelper, reads it with getCapability.
 */
package com.calledex.soulboundsigils.registry;

import com.calledex.soulboundsigils.capability.ITamed;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "soulboundsigils", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    public static final DeferredRegister<Capability<?>> CAPABILITIES =
            DeferredRegister.create(new ResourceLocation("soulboundsigils", "capabilities"),
                    "soulboundsigils");

    /**
     * The anonymous token subclass keeps the ITamed type argument at runtime, so the manager can
     * find the capability by that type.
     */
    @NotNull
    public static final Capability<ITamed> TAMED = CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ITamed.class);
    }

    public static void registerCapabilities() {}
}
