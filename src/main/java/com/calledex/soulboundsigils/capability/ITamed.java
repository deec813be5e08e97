/*
 * Ownership record for a tamed entity: owner id, owner name, team name and a tame time, saved to
 * and restored from a compound tag.
 */
package com.calledex.soulboundsigils.capability;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITamed extends INBTSerializable<CompoundTag> {
    UUID getOwnerUUID();
    void setOwnerUUID(UUID uuid);

    String getOwnerName();
    void setOwnerName(String name);

    String getTeamName();
    void setTeamName(String name);

    long getTamedTime();
    void setTamedTime(long time);

    boolean isTamed();
}
