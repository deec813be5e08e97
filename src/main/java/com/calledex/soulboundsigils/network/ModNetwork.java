/*
 * Creates the mod's single network channel and registers the tamed-capability sync packet on it.
 * Both client and server must report protocol "1" exactly, or the connection is rejected.
 */
package com.calledex.soulboundsigils.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("soulboundsigils", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Discriminators are handed out in registration order from 0, so the register calls must run
     * in the same order on both sides.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, SyncTamedCapabilityPacket.class,
                SyncTamedCapabilityPacket::encode,
                SyncTamedCapabilityPacket::decode,
                SyncTamedCapabilityPacket::handle);
    }
}
