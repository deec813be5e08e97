/*
 * Registers the ritual pedestal block entity type under the soulboundsigils namespace, using a
 * deferred register whose supplier builds the type only when the registry fires.
 */
package com.calledex.soulboundsigils.registry;

import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "soulboundsigils");

    /**
     * The supplier pairs the pedestal block entity constructor with
     * ModBlocks.RITUAL_PEDESTAL.get(), so that block must already be registered when this supplier
     * runs.
     */
    public static final RegistryObject<BlockEntityType<RitualPedestalBlockEntity>> RITUAL_PEDESTAL =
            BLOCK_ENTITIES.register("ritual_pedestal",
                    () -> BlockEntityType.Builder.m_155273_(RitualPedestalBlockEntity::new,
                            ModBlocks.RITUAL_PEDESTAL.get()).m_58966_(null));
}
