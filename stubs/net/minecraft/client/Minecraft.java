// Стенд-ин игры: клиент этого процесса; m_91087_ даёт null, пока клиента нет (как на сервере).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public final MouseHandler f_91067_ = new MouseHandler();
    public Object f_91080_;
    public final Font f_91062_ = new Font();
    private final LanguageManager languageManager = new LanguageManager();
    private final Window window = new Window();

    public Minecraft(LocalPlayer player) {
        f_91074_ = player;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public Window m_91268_() {
        return window;
    }
}
