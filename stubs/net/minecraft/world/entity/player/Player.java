// Стенд-ин игры: общая основа игрока клиента и сервера — имя, здоровье и уровень опыта.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    private final float health;
    public int f_36078_;

    public Player(String name, float health, int experienceLevel) {
        this.name = name;
        this.health = health;
        this.f_36078_ = experienceLevel;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public float m_21223_() {
        return health;
    }
}
