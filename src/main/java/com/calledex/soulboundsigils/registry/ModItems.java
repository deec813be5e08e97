/*
 * Registers the mod's four items under the soulboundsigils namespace. Each entry hands a
 * constructor reference to the deferred register, so the item objects are created when the item
 * registry fires, not when this class loads.
 */
package com.calledex.soulboundsigils.registry;

import com.calledex.soulboundsigils.items.ChargedSigilItem;
import com.calledex.soulboundsigils.items.InertSigilItem;
import com.calledex.soulboundsigils.items.ManaChiselItem;
import com.calledex.soulboundsigils.items.SoulTetherItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Entries are only created once this register is attached to the mod event bus. Calling get()
     * on them before that fails.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "soulboundsigils");

    public static final RegistryObject<Item> MANA_CHISEL = ITEMS.register("mana_chisel",
            ManaChiselItem::new);

    public static final RegistryObject<Item> INERT_SIGIL = ITEMS.register("inert_sigil",
            InertSigilItem::new);

    public static final RegistryObject<Item> CHARGED_SIGIL = ITEMS.register("charged_sigil",
            ChargedSigilItem::new);

    public static final RegistryObject<Item> SOUL_TETHER = ITEMS.register("soul_tether",
            SoulTetherItem::new);
}
