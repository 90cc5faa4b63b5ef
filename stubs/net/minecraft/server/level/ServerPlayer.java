// Стенд-ин игры: игрок на сервере; ONLINE — игроки, что сейчас на сервере.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public static final List<ServerPlayer> ONLINE = new ArrayList<>();

    public ServerPlayer(String name) {
        super(name, 20.0f, 0);
    }
}
