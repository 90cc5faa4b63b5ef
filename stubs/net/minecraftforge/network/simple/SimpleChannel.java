// Стенд-ин Forge: сетевой канал. send кодирует сообщение в байты для каждого игрока;
// клиент этого процесса декодирует из них новое сообщение и запускает обработчик, об остальных печатается, что ушло.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    public final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        // The index is ignored and never written to the buffer, so byte counts leave out Forge's
        // discriminator byte.
        messages.put(messageType, new Message<>(encoder, decoder, messageConsumer));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> type = (Message<M>) messages.get(message.getClass());
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            type.encoder().accept(message, buf);
            String sent = "[" + name + "] " + message.getClass().getSimpleName() + " -> " + player.m_7755_().getString() + ", " + buf.readableBytes() + " bytes";
            Minecraft client = Minecraft.m_91087_();
            if (client != null && client.f_91074_ != null && client.f_91074_.m_7755_().getString().equals(player.m_7755_().getString())) {
                System.out.println(sent + " (this client)");
                NetworkEvent.Context context = new NetworkEvent.Context();
                // The handler runs synchronously inside send, on the sender's thread, rather than
                // later on the receiving side.
                type.handler().accept(type.decoder().apply(buf), () -> context);
            } else {
                System.out.println(sent);
            }
        }
    }

    public record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                             BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
