/*
 * Builds the Forge common config spec with two boolean switches, both true by default, one for the
 * message log window and one for shaking text. Both values are defined on a single builder before
 * build() turns it into COMMON_CONFIG, so they belong to that spec.
 */
package com.example.mymod;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {

    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MESSAGE_LOG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SHAKING_TEXT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        ENABLE_MESSAGE_LOG = builder
                .comment("Окно журнала сообщений по клавише N")
                .define("enableMessageLog", true);
        ENABLE_SHAKING_TEXT = builder
                .comment("Дрожание текста в **звёздочках** и букв градиента")
                .define("enableShakingText", true);

        COMMON_CONFIG = builder.build();
    }
}
