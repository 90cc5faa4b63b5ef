// Стенд-ин игры: шрифт, каждый символ шириной 6.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
