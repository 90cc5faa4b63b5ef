// Стенд-ин игры: звуки интерфейса, которые играет мод.
package net.minecraft.sounds;

import java.util.function.Supplier;

public class SoundEvents {
    public static final SoundEvent f_12497_ = new SoundEvent("ui.button");
    public static final Supplier<SoundEvent> f_12490_ = () -> new SoundEvent("ui.click");
}
