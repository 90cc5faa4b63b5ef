// Стенд-ин Brigadier: дерево команд; execute разбирает ввод по словам и запускает команду узла, где ввод кончился;
// узлы, недоступные источнику, пропускаются.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : split(input)) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = new CommandSyntaxException(node == null ? "Unknown command: " + word : "Trailing data: " + word);
            // This takes the first accessible child that parses the word and never backtracks,
            // unlike Brigadier, which parses every candidate child and keeps the best result.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                try {
                    arguments.put(child.getName(), child.parse(word));
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw error;
            }
            node = next;
            children = next.children;
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // слова ввода: фраза в кавычках (с экранированием \" и \\) или всё до пробела
    private static List<String> split(String input) throws CommandSyntaxException {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < input.length()) {
            if (input.charAt(i) == ' ') {
                i++;
                continue;
            }
            StringBuilder word = new StringBuilder();
            if (input.charAt(i) == '"') {
                for (i++; ; i++) {
                    if (i >= input.length()) {
                        throw new CommandSyntaxException("Unclosed quoted string");
                    }
                    char c = input.charAt(i);
                    if (c == '"') {
                        i++;
                        break;
                    }
                    if (c == '\\') {
                        if (i + 1 >= input.length() || (input.charAt(i + 1) != '"' && input.charAt(i + 1) != '\\')) {
                            throw new CommandSyntaxException("Invalid escape sequence in quoted string");
                        }
                        c = input.charAt(++i);
                    }
                    word.append(c);
                }
            } else {
                // An unquoted word here is any run of non-space characters, whereas Brigadier's
                // unquoted strings allow only letters, digits, _, -, . and +.
                while (i < input.length() && input.charAt(i) != ' ') {
                    word.append(input.charAt(i++));
                }
            }
            words.add(word.toString());
        }
        return words;
    }
}
