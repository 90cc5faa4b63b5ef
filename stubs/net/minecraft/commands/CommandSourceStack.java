// Стенд-ин игры: кто выполняет команду; ответ команды печатается.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public void m_288197_(Supplier<Component> feedback, boolean broadcastToAdmins) {
        System.out.println("[feedback] " + feedback.get().getString());
    }
}
