// Стенд-ин игры: аргумент «игроки» — имя игрока, @a (все на сервере) или @s (кто выполняет).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : ServerPlayer.ONLINE) {
            // Only a player name, @a and @s match; selectors such as @p or @r match nobody and
            // fail here.
            if (selector.equals("@a") || (selector.equals("@s") ? player == context.getSource().player : player.m_7755_().getString().equals(selector))) {
                players.add(player);
            }
        }
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
