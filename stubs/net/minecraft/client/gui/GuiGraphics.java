// Стенд-ин игры: ничего не рисует; каждый вызов печатается и хранится с текстом, местом и цветом.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<Call> calls = new ArrayList<>();

    private void keep(String what, String text, int x, int y, int color) {
        Call call = new Call(what, text, x, y, color);
        calls.add(call);
        System.out.println("[draw] " + call);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        keep("string", text, x, y, color);
        return x + font.m_92895_(text);
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        keep("string", text, x, y, color);
    }

    /**
     * Only the texture name and position are kept; u, v, width, height and texture size are
     * ignored and the colour is recorded as 0, while the game draws that texture region.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        keep("blit", texture.toString(), x, y, 0);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        keep("fill", minX + "," + minY + "-" + maxX + "," + maxY, minX, minY, color);
    }

    public record Call(String what, String text, int x, int y, int color) {
        @Override
        public String toString() {
            return what + " '" + text + "' at " + x + "," + y + String.format(" colour %08X", color);
        }
    }
}
