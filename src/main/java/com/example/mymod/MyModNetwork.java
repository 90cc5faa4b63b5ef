/*
 * Opens one Forge SimpleChannel named after the mod id with path "main", and registers both packet
 * types on it. register() must run before either packet is sent or received.
 */
package com.example.mymod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MyModNetwork {

    /**
     * Both peers must report this exact string, because the client and server acceptance checks
     * compare it with equals.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MyMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order, so both sides must register the same packets in the same
        // order: SyncMessageLogPacket gets 0 and MessageShowCustomMessage gets 1.
        int id = 0;
        CHANNEL.registerMessage(id++, SyncMessageLogPacket.class,
                SyncMessageLogPacket::encode, SyncMessageLogPacket::decode, SyncMessageLogPacket::handle);
        CHANNEL.registerMessage(id++, MessageShowCustomMessage.class,
                MessageShowCustomMessage::encode, MessageShowCustomMessage::decode, MessageShowCustomMessage::handle);
    }
}
