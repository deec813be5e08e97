/*
 * Registers one creative tab for the mod through a deferred register. Its supplier sets a
 * translated title, an icon made from the mana chisel, and a display generator that lists the
 * mod's four items and the two pedestal blocks.
 */
package com.calledex.soulboundsigils.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "soulboundsigils");

    /**
     * Every RegistryObject here is read with get() inside a lambda. The items and blocks therefore
     * only need to exist when the tab is built or its contents are generated, not when this class
     * loads.
     */
    public static final RegistryObject<CreativeModeTab> SOULBOUND_TAB = CREATIVE_MODE_TABS.register("soulbound_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.soulboundsigils.soulbound_tab"))
                    .m_257737_(() -> new ItemStack(ModItems.MANA_CHISEL.get()))
                    .m_257501_((params, output) -> {
                        // 放入模组的物品和方块
                        output.m_246326_(ModItems.MANA_CHISEL.get());
                        output.m_246326_(ModItems.INERT_SIGIL.get());
                        output.m_246326_(ModItems.CHARGED_SIGIL.get());
                        output.m_246326_(ModItems.SOUL_TETHER.get());
                        output.m_246326_(ModBlocks.RITUAL_PEDESTAL.get().m_5456_());
                        output.m_246326_(ModBlocks.RITUAL_PEDESTAL_BASE.get().m_5456_());
                    })
                    .m_257652_());
}
