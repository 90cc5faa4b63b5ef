// Стенд-ин игры: состояние отрисовки; ничего не рисует, но предупреждает о текстуре, которой нет среди ресурсов.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.resources.ResourceLocation;

/**
 * These methods set no GL state here, unlike the game's RenderSystem.
 */
public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void blendFunc(GlStateManager.SourceFactor sourceFactor, GlStateManager.DestFactor destFactor) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        String path = "assets/" + texture.toString().replaceFirst(":", "/");
        if (RenderSystem.class.getClassLoader().getResource(path) == null) {
            System.out.println("[warn] missing texture " + texture);
        }
    }
}
