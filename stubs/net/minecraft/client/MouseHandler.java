// Стенд-ин игры: мышь клиента, захвачена игрой или отпущена.
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed = true;

    public boolean m_91600_() {
        return mouseGrabbed;
    }

    /**
     * No real cursor changes here, unlike the game.
     */
    public void m_91601_() {
        mouseGrabbed = true;
        System.out.println("[mouse] grabbed");
    }

    public void m_91602_() {
        mouseGrabbed = false;
        System.out.println("[mouse] released");
    }
}
