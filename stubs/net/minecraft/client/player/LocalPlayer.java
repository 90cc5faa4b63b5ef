// Стенд-ин игры: игрок этого клиента; сообщения над хотбаром и звуки печатаются.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private final float health;
    public int f_36078_;
    private final ItemStack mainHandItem;

    public LocalPlayer(String name, float health, int experienceLevel, ItemStack mainHandItem) {
        super(name);
        this.health = health;
        this.f_36078_ = experienceLevel;
        this.mainHandItem = mainHandItem;
    }

    public float m_21223_() {
        return health;
    }

    public ItemStack m_21205_() {
        return mainHandItem;
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[action bar] " + message.getString());
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.name());
    }
}
