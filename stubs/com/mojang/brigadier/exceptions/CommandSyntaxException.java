// Стенд-ин Brigadier: ошибка разбора или выполнения команды с простым текстом.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
