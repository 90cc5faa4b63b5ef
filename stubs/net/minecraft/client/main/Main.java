// Стенд-ин лаунчера игры. Играет роль игры, и только её: создаёт клиент и сервер одного процесса,
// загружает мод, как Forge, и передаёт ему строки стандартного ввода как команды и события.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public class Main {
    public static IEventBus modBus;
    public static List<KeyMapping> keyMappings;
    public static CommandDispatcher<CommandSourceStack> dispatcher;
    public static CommandSourceStack source;
    public static GuiGraphics lastFrame;

    // аргументы: класс мода и имя игрока этого клиента
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        start(args[0], args[1]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
    }

    public static Object start(String modClassName, String playerName) throws Exception {
        MinecraftForge.EVENT_BUS = IEventBus.create();
        ServerPlayer.ONLINE.clear();
        ModLoadingContext.get().configs.clear();
        // The client player is fixed at 20 health, experience level 0 and a Diamond Sword in the
        // main hand, whatever the game would load.
        new Minecraft(new LocalPlayer(playerName, 20.0f, 0, new ItemStack("Diamond Sword")));

        Class<?> modClass = Class.forName(modClassName);
        Object mod = modClass.getDeclaredConstructor().newInstance();
        modBus = IEventBus.create();
        Mod.EventBusSubscriber subscriber = modClass.getAnnotation(Mod.EventBusSubscriber.class);
        // Only MOD-bus subscriber classes are registered here; Forge also registers subscribers of
        // the default FORGE bus on MinecraftForge.EVENT_BUS, which this launcher does not.
        if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) {
            modBus.register(modClass);
        }
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings = keys.mappings;

        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // хозяин одиночного мира с читами — оператор 4-го уровня
        source = new CommandSourceStack(join(playerName), 4);
        return mod;
    }

    private static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(name);
        ServerPlayer.ONLINE.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void handle(String line) throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        if (line.startsWith("/")) {
            try {
                // A syntax error or unknown command is printed to standard output rather than sent
                // to the player as a chat message.
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException e) {
                System.out.println("[error] " + e.getMessage());
            }
            return;
        }
        switch (words[0]) {
            case "join" -> join(arg);
            case "key" -> {
                String name = arg.toUpperCase();
                // буквы и цифры GLFW — их коды ASCII
                Integer key = name.length() == 1 ? Integer.valueOf(name.charAt(0)) : Map.of("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP, "PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN,
                        "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ENTER", GLFW.GLFW_KEY_ENTER, "SPACE", GLFW.GLFW_KEY_SPACE).get(name);
                if (key == null) {
                    throw new IllegalArgumentException("unknown key " + arg);
                }
                keyMappings.stream().filter(mapping -> mapping.key == key).forEach(KeyMapping::click);
                // как в игре: нажатие, затем отпускание
                MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
                MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_RELEASE));
            }
            case "scroll" -> System.out.println(MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(Double.parseDouble(arg)))
                    ? "[scroll] consumed by the mod" : "[scroll] passed on to the game");
            case "frame" -> {
                lastFrame = new GuiGraphics();
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(lastFrame));
                System.out.println("[frame] " + lastFrame.calls.size() + " draw calls");
            }
            case "click" -> mc.f_91067_.m_91601_();
            case "wait" -> Thread.sleep(Long.parseLong(arg));
            case "lang" -> mc.m_91102_().selected = arg;
            case "config" -> {
                String[] nameValue = arg.split(" ");
                ModLoadingContext.get().configs.stream().map(spec -> spec.values.get(nameValue[0])).filter(value -> value != null)
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no config value " + nameValue[0]))
                        .set(Boolean.parseBoolean(nameValue[1]));
            }
            case "" -> { }
            default -> System.out.println("input: /<command>, join <name>, key <name>, scroll <delta>, frame, click, wait <ms>, lang <code>, config <name> <true|false>");
        }
    }
}
