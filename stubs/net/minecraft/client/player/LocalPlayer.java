// Стенд-ин игры: игрок этого клиента; сообщения над хотбаром и звуки печатаются.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private final ItemStack mainHandItem;

    public LocalPlayer(String name, float health, int experienceLevel, ItemStack mainHandItem) {
        super(name, health, experienceLevel);
        this.mainHandItem = mainHandItem;
    }

    public ItemStack m_21205_() {
        return mainHandItem;
    }

    /**
     * The actionBar flag is ignored; the game shows false ones in chat instead.
     */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[action bar] " + message.getString());
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.name());
    }
}
