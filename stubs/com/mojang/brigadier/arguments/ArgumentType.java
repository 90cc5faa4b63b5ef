// Стенд-ин Brigadier: тип аргумента; разбирает одно слово (или фразу в кавычках) ввода.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
