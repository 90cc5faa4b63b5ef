// Стенд-ин Forge: главная шина событий игры (лаунчер заводит её заново при каждом старте).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = IEventBus.create();
}
