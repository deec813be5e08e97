/*
 * Holds one entity's tame data in four mutable fields with no checks on the values set. isTamed
 * depends only on the owner UUID, so the name and team fields are extra information. serializeNBT
 * writes only the non-null text and UUID fields, while TamedTime is always written.
 */
package com.calledex.soulboundsigils.capability;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class TamedCapability implements ITamed {
    private UUID ownerUUID;
    private String ownerName;
    private String teamName;
    private long tamedTime;

    @Override
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Override
    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public void setOwnerName(String name) {
        this.ownerName = name;
    }

    @Override
    public String getTeamName() {
        return teamName;
    }

    @Override
    public void setTeamName(String name) {
        this.teamName = name;
    }

    @Override
    public long getTamedTime() {
        return tamedTime;
    }

    @Override
    public void setTamedTime(long time) {
        this.tamedTime = time;
    }

    @Override
    public boolean isTamed() {
        // A name or team set without a UUID still reads as untamed, and clearing the UUID to null
        // untames the entity even if the other fields stay.
        return ownerUUID != null;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Null fields are left out of the tag rather than written, so a fresh instance saves only
        // its TamedTime entry.
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
        }
        if (ownerName != null) {
            tag.m_128359_("OwnerName", ownerName);
        }
        if (teamName != null) {
            tag.m_128359_("TeamName", teamName);
        }
        tag.m_128356_("TamedTime", tamedTime);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A field is replaced only when its key is present, so keys missing from the tag leave
        // whatever this instance already held instead of resetting it to null.
        if (nbt.m_128403_("OwnerUUID")) {
            ownerUUID = nbt.m_128342_("OwnerUUID");
        }
        if (nbt.m_128441_("OwnerName")) {
            ownerName = nbt.m_128461_("OwnerName");
        }
        if (nbt.m_128441_("TeamName")) {
            teamName = nbt.m_128461_("TeamName");
        }
        tamedTime = nbt.m_128454_("TamedTime");
    }
}
