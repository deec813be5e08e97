/*
 * Attaches one TamedCapability to its holder. It answers only for ModCapabilities.TAMED and passes
 * saving and loading through to that same instance, so the data seen through getCapability is
 * exactly what gets persisted.
 */
package com.calledex.soulboundsigils.capability;

import com.calledex.soulboundsigils.registry.ModCapabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TamedProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    private final ITamed instance = new TamedCapability();
    /**
     * The optional always supplies the single instance field, so every lookup sees the same
     * mutable object.
     */
    private final LazyOptional<ITamed> optional = LazyOptional.of(() -> instance);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Any capability other than TAMED gets an empty optional, whatever side is asked.
        return cap == ModCapabilities.TAMED ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        instance.deserializeNBT(nbt);
    }
}
