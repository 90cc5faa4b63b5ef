// Стенд-ин игры: предмет с отображаемым именем.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    private final String hoverName;

    public ItemStack(String hoverName) {
        this.hoverName = hoverName;
    }

    public Component m_41786_() {
        return Component.m_237113_(hoverName);
    }
}
