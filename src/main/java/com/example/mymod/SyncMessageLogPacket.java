/*
 * Sends a whole message log as one packet. encode writes the entry count as an int and then each
 * string, and decode reads back that many strings into a new ArrayList. handle hands that list to
 * MyMod on the receiving side's work queue, where it replaces the existing log.
 */
package com.example.mymod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// Журнал сообщений сервера для клиента
public class SyncMessageLogPacket {

    private final List<String> log;

    public SyncMessageLogPacket(List<String> log) {
        this.log = log;
    }

    public static void encode(SyncMessageLogPacket packet, FriendlyByteBuf buf) {
        // The count comes first so decode knows how many strings to read. An empty log still costs
        // the 4 bytes of this int.
        buf.writeInt(packet.log.size());
        for (String message : packet.log) {
            buf.m_130070_(message);
        }
    }

    public static SyncMessageLogPacket decode(FriendlyByteBuf buf) {
        // A zero or negative count skips the loop and yields an empty log.
        int size = buf.readInt();
        List<String> log = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            log.add(buf.m_130277_());
        }
        return new SyncMessageLogPacket(log);
    }

    public static void handle(SyncMessageLogPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // На клиенте заменяем свой журнал присланным
        ctx.get().enqueueWork(() -> MyMod.INSTANCE.updateClientMessageLog(packet.log));
        ctx.get().setPacketHandled(true);
    }
}
