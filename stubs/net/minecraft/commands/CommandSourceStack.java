// Стенд-ин игры: кто выполняет команду и с каким уровнем прав; ответ команды печатается.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored; feedback is only printed, not sent to operators.
     */
    public void m_288197_(Supplier<Component> feedback, boolean broadcastToAdmins) {
        System.out.println("[feedback] " + feedback.get().getString());
    }
}
