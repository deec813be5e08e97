/*
 * Carries one entity's tamed state (owner UUID, tamed time and owner name) from the server to the
 * client. The packet writes its fields in a fixed order, reads them back in that same order, and
 * copies them into the client entity's capability.
 */
package com.calledex.soulboundsigils.network;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.registry.ModCapabilities;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class SyncTamedCapabilityPacket {
    private final int entityId;
    private final UUID ownerUUID;
    private final long tamedTime;
    private final String ownerName;

    public SyncTamedCapabilityPacket(int entityId, UUID ownerUUID, long tamedTime, String ownerName) {
        this.entityId = entityId;
        this.ownerUUID = ownerUUID;
        this.tamedTime = tamedTime;
        this.ownerName = ownerName;
    }

    // 编码
    public static void encode(SyncTamedCapabilityPacket msg, FriendlyByteBuf buf) {
        // Field order here must match the argument order in decode: int, UUID, long, string.
        buf.writeInt(msg.entityId);
        buf.m_130077_(msg.ownerUUID);
        buf.writeLong(msg.tamedTime);
        buf.m_130070_(msg.ownerName);
    }

    // 解码
    public static SyncTamedCapabilityPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the reads happen in the same
        // order the fields were written.
        return new SyncTamedCapabilityPacket(buf.readInt(), buf.m_130259_(), buf.readLong(), buf.m_130277_());
    }

    // 客户端处理
    public static void handle(SyncTamedCapabilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread, so the client world and its entities are
        // touched there and not on the network thread.
        ctx.get().enqueueWork(() -> {
            // With no client world loaded, the packet is dropped.
            if (Minecraft.m_91087_().f_91073_ != null) {
                // The id is the network entity id; an unknown id, a non-living entity or a missing
                // capability all drop the update silently.
                Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
                if (entity instanceof LivingEntity living) {
                    living.getCapability(ModCapabilities.TAMED).ifPresent((ITamed tamed) -> {
                        tamed.setOwnerUUID(msg.ownerUUID);
                        tamed.setTamedTime(msg.tamedTime);
                        tamed.setOwnerName(msg.ownerName);
                    });
                }
            }
        });
        // Marked handled whether or not any entity was updated.
        ctx.get().setPacketHandled(true);
    }
}
