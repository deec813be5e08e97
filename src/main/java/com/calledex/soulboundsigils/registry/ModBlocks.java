/*
 * Declares the two ritual blocks in a deferred block register under the soulboundsigils namespace.
 * Through registerBlock, each block is paired with a same-named BlockItem in ModItems.ITEMS. The
 * RegistryObject fields are filled in when the registers run after being attached to the mod bus
 * in SoulboundSigils.
 */
package com.calledex.soulboundsigils.registry;

import com.calledex.soulboundsigils.blocks.RitualPedestalBaseBlock;
import com.calledex.soulboundsigils.blocks.RitualPedestalBlock;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "soulboundsigils");

    /**
     * The ids "ritual_pedestal" and "ritual_pedestal_base" are the ones LoadingTest checks in both
     * the block and item registries.
     */
    public static final RegistryObject<Block> RITUAL_PEDESTAL = registerBlock("ritual_pedestal",
            RitualPedestalBlock::new);

    public static final RegistryObject<Block> RITUAL_PEDESTAL_BASE = registerBlock("ritual_pedestal_base",
            RitualPedestalBaseBlock::new);

    /**
     * Each block also gets a BlockItem under the same name, so m_5456_ finds its item.
     */
    private static RegistryObject<Block> registerBlock(String name, Supplier<Block> block) {
        RegistryObject<Block> object = BLOCKS.register(name, block);
        // The item supplier calls object.get() only when the item registry is filled, which Forge
        // does after blocks. That order is why the lambda can reach the block. LoadingTest checks
        // that m_40614_ on this item is that same block.
        ModItems.ITEMS.register(name, () -> new BlockItem(object.get(), new Item.Properties()));
        return object;
    }
}
