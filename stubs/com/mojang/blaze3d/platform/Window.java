// Стенд-ин игры: окно 1920x1080 при масштабе интерфейса 4.
package com.mojang.blaze3d.platform;

/**
 * Every getter returns a fixed number here; in the game these follow the live window.
 */
public class Window {
    public int m_85445_() {
        return 480;
    }

    public int m_85446_() {
        return 270;
    }

    public double m_85449_() {
        return 4.0;
    }
}
