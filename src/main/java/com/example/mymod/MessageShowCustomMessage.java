/*
 * Carries one on-screen message and its duration over the network. encode writes the message text
 * and then the duration as an int, and decode reads them back in that same order. handle queues
 * work that fills in MyMod's shared static display state.
 */
package com.example.mymod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// Сообщение на экран игрока; длительность в миллисекундах
public class MessageShowCustomMessage {

    private final String message;
    private final int duration;

    public MessageShowCustomMessage(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public static void encode(MessageShowCustomMessage msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.message);
        buf.writeInt(msg.duration);
    }

    public static MessageShowCustomMessage decode(FriendlyByteBuf buf) {
        return new MessageShowCustomMessage(buf.m_130277_(), buf.readInt());
    }

    public static void handle(MessageShowCustomMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // На клиенте: показываем сообщение, onRenderGuiOverlay рисует его до конца длительности
        ctx.get().enqueueWork(() -> {
            MyMod.setCustomMessage(msg.message);
            MyMod.setDisplayDuration(msg.duration);
            // The start time is taken when the queued work runs on the receiving side, so the
            // display time counts from arrival, not from when the command was issued.
            MyMod.setMessageStartTime(System.currentTimeMillis());
            MyMod.setShowMessage(true);
        });
        ctx.get().setPacketHandled(true);
    }
}
