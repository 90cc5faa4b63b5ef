// Стенд-ин игры: звук по имени.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
