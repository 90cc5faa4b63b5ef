/*
 * Shows operator-sent text messages on players' screens and keeps a short shared history of them,
 * with code running on both the server and the client. The /showmessage command fills placeholders
 * for each target player and sends each one a MessageShowCustomMessage packet. It can also add the
 * message to a 15-entry log, which is broadcast whole to every client as a SyncMessageLogPacket;
 * the log is also sent to a player on login and to everyone after /clearmessages. On the client,
 * static fields hold the popup text, start time and duration, and onRenderGuiOverlay reads them
 * every frame to draw a fading box near the bottom of the screen, while a toggle key opens a
 * centred, scrollable, clipped window over the log. Both views share one text pipeline:
 * parseColoredText turns & codes into coloured, gradient or scrambled fragments,
 * splitMessageIntoFormattedLines wraps them by pixel width, and parseTextSegments picks out **
 * spans that jitter when the shaking option is on.
 */
package com.example.mymod;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

@Mod("pm")
@Mod.EventBusSubscriber(modid = MyMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MyMod {

    public static final String MODID = "pm";
    /**
     * Wrapped lines for the log window, keyed by the message text after placeholder replacement
     * and wrapped at 280 pixels. Each distinct display string is split on its first draw and
     * reused on later frames.
     */
    private final Map<String, List<FormattedLine>> messageCache = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList shared through static accessors. getClientLog hands out the list object
     * itself, so callers see later additions and can change its contents.
     */
    public static final List<String> CLIENT_LOG = new ArrayList<>();
    public static final Logger LOGGER = LogUtils.getLogger();

    private boolean isMessageLogEnabled() {
        return Config.ENABLE_MESSAGE_LOG.get();
    }

    public static void addClientLog(String message) {
        CLIENT_LOG.add(message);
    }

    public static List<String> getClientLog() {
        return CLIENT_LOG;
    }

    /**
     * The popup state is static, so the static setters can change it without going through
     * INSTANCE; onRenderGuiOverlay reads all four of these fields every frame.
     */
    private static boolean showMessage = false;
    /**
     * True while the log window is open. It is flipped by the toggle key in onKeyPress and cleared
     * through closeMessageWindow.
     */
    private boolean showMessageWindow = false;
    private static String customMessage = "";
    private static long messageStartTime = 0;
    /**
     * In milliseconds. executeCommand sends durations as seconds times 1000, so command-sent
     * popups last between 1000 and 60000 ms.
     */
    private static long displayDuration = 10000; // 10 секунд по умолчанию
    public static MyMod INSTANCE;
    /**
     * Capped at maxMessages entries by addMessageToLog, which drops the oldest first. Iterating it
     * in renderCenteredMessageLog walks a snapshot, so replacing the contents mid-frame cannot
     * throw ConcurrentModificationException.
     */
    private final List<String> messageLog = new CopyOnWriteArrayList<>(); // пишет поток сервера, читает поток отрисовки
    private final int maxMessages = 15;
    /**
     * Captured once when the instance is built; getMinecraftInstance throws if it came back null.
     */
    private final Minecraft mc = Minecraft.m_91087_();
    /**
     * Stays null until onRegisterKeyMappings runs, and onKeyPress reads it without a null check.
     */
    private static KeyMapping toggleMessageWindowKey;

    /**
     * INSTANCE is assigned first, so anything reached from the registrations below can already use
     * MyMod.INSTANCE. The config is registered as COMMON, so both sides read the same options.
     */
    public MyMod() {
        INSTANCE = this;
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_CONFIG);
        // Registers this object's non-static @SubscribeEvent methods (login, commands, keys,
        // overlay and mouse scrolling) on the game event bus.
        MinecraftForge.EVENT_BUS.register(this);

        MyModNetwork.register();

        LOGGER.info("Мод {} успешно загружен!", MODID);
    }

    public Minecraft getMinecraftInstance() {
        if (mc == null) {
            throw new IllegalStateException("Попытка получить Minecraft.getInstance() на сервере!");
        }
        return mc;
    }

    public static long getDisplayDuration() {
        return displayDuration;
    }

    public static long getMessageStartTime() {
        return messageStartTime;
    }

    public static String getCustomMessage() {
        return customMessage;
    }

    public static boolean isShowMessage() {
        return showMessage;
    }

    public static void setDisplayDuration(long duration) {
        displayDuration = duration;
    }

    public static void setMessageStartTime(long startTime) {
        messageStartTime = startTime;
    }

    /**
     * Placeholders, including %item_in_hand%, are filled in once here, so the popup keeps the
     * values from the moment it was set rather than updating while it is shown.
     */
    public static void setCustomMessage(String message) {
        MyMod.customMessage = applyPlaceholders(message, true);
    }


    public static void setShowMessage(boolean show) {
        showMessage = show;
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The mapping defaults to the N key. Its two translation keys name the entry and its
        // category in the controls list.
        toggleMessageWindowKey = new KeyMapping(
                "key.mymod.toggle_message_window",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_N,
                "key.categories.mymod"
        );
        event.register(toggleMessageWindowKey);
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The login event's entity is cast straight to ServerPlayer, so this handler expects to
        // run where players are server-side objects.
        ServerPlayer player = (ServerPlayer) event.getEntity();
        LOGGER.info("Игрок вошел в игру: " + player.m_7755_().getString());

        // Sends the newly joined player the whole current log, so that player's window matches
        // what the others already have.
        MyModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncMessageLogPacket(messageLog));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("Регистрируем команды");

        // /clearmessages is registered first through registerCommands, then /showmessage is
        // registered below on the same dispatcher.
        registerCommands(event);

        // The command's shape is /showmessage <targets> <message> [duration 1–60 s]
        // [logToHistory]. Each shorter form has its own executes: omitting the flag logs by
        // default, and omitting the duration as well means 10 s and logged.
        // StringArgumentType.string() takes a single word or a quoted phrase, so a message
        // containing spaces must be quoted.
        event.getDispatcher().register(
                Commands.m_82127_("showmessage")
                        .requires(source -> source.m_6761_(2)) // только операторы
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("message", StringArgumentType.string())
                                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 60)) // Параметр длительности в секундах
                                                .then(Commands.m_82129_("logToHistory", BoolArgumentType.bool())
                                                        .executes(context -> executeCommand(context, IntegerArgumentType.getInteger(context, "duration"), BoolArgumentType.getBool(context, "logToHistory")))
                                                )
                                                .executes(context -> executeCommand(context, IntegerArgumentType.getInteger(context, "duration"), true))
                                        )
                                        .executes(context -> executeCommand(context, 10, true)) // По умолчанию 10 секунд и логируем
                                )
                        )
        );
    }

    /**
     * Decodes backslash-u escapes in the message and sends each target its own copy with
     * placeholders filled from that player's values. It then optionally logs the decoded text and
     * reports back to the sender. It returns 1, the success count Brigadier passes back to the
     * caller.
     */
    private int executeCommand(CommandContext<CommandSourceStack> context, int durationSec, boolean logToHistory) throws CommandSyntaxException {
        String message = decodeUnicode(StringArgumentType.getString(context, "message"));
        int duration = durationSec * 1000;

        Collection<ServerPlayer> players = EntityArgument.m_91477_(context, "targets");
        players.forEach(player -> {
            // Substitution here uses the target player's own values. %item_in_hand% is not handled
            // at this point and reaches the packet unchanged.
            String personalizedMessage = message.replace("%player_name%", player.m_7755_().getString())
                    .replace("%player_health%", String.valueOf(player.m_21223_()))
                    .replace("%player_xp%", String.valueOf(player.f_36078_));

            MyModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new MessageShowCustomMessage(personalizedMessage, duration)
            );
        });

        // The log stores the message as it was before per-player substitution. addMessageToLog
        // then runs it through applyPlaceholders with the item placeholder enabled.
        if (logToHistory) {
            addMessageToLog(message);
        }

        // The feedback is assembled from getLocalizedString pieces. For 3 targets, 10 seconds and
        // logging on, English gives "Message sent to 3 players for 10 seconds. and logged."
        context.getSource().m_288197_(
                () -> Component.m_237113_(
                        getLocalizedString("message.sent") + players.size() + getLocalizedString("players.for.duration") + durationSec + getLocalizedString("seconds") +
                                (logToHistory ? getLocalizedString("and.logged") : getLocalizedString("not.logged"))
                ),
                false
        );

        return 1;
    }

    /**
     * Fills %player_name%, %player_health% and %player_xp% from mc.f_91074_, and also
     * %item_in_hand% when replaceItemInHand is true. When mc.f_91074_ is null, the message comes
     * back unchanged, placeholders and all.
     */
    private static String applyPlaceholders(String message, boolean replaceItemInHand) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            String result = message.replace("%player_name%", mc.f_91074_.m_7755_().getString())
                    .replace("%player_health%", String.valueOf(mc.f_91074_.m_21223_()))
                    .replace("%player_xp%", String.valueOf(mc.f_91074_.f_36078_));

            if (replaceItemInHand) {
                String itemInHand = mc.f_91074_.m_21205_().m_41786_().getString();
                result = result.replace("%item_in_hand%", itemInHand);
            }

            return result;
        }
        return message;
    }

    /**
     * The variant the log window calls on every frame; it leaves %item_in_hand% in place.
     */
    private String applyPlaceholders(String message) {
        return applyPlaceholders(message, false);
    }

    /**
     * Both ways of closing the window go through here, so clearing the flag stays paired with the
     * mc.f_91067_ call. The matching m_91602_() call is made on opening in onKeyPress.
     */
    private void closeMessageWindow(Minecraft mc) {
        showMessageWindow = false;
        mc.f_91067_.m_91601_();
    }

    /**
     * /clearmessages requires the same permission level 2 as /showmessage.
     */
    public void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("clearmessages")
                        .requires(source -> source.m_6761_(2)) // только операторы
                        .executes(context -> {
                            clearMessageLog();
                            context.getSource().m_288197_(() -> Component.m_237113_(getLocalizedString("messages.cleared")), false);
                            return 1;
                        })
        );
    }

    /**
     * Empties the log and its wrapped-line list, then broadcasts the now empty list to all players
     * so every client window is cleared too.
     */
    public void clearMessageLog() {
        messageLog.clear();
        renderedMessageCache.clear();
        MyModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncMessageLogPacket(messageLog));
    }

    /**
     * Russian is chosen only when the language code is exactly ru_ru; every other language gets
     * the English text.
     */
    private String getLocalizedEmptyLogMessage() {
        String currentLanguage = Minecraft.m_91087_().m_91102_().m_264236_();
        if (currentLanguage.equals("ru_ru")) {
            return "Журнал сообщений пуст!";
        } else {
            return "Message log is empty!";
        }
    }

    @SubscribeEvent
    public void onKeyPress(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();

        if (!Config.ENABLE_MESSAGE_LOG.get()) {
            return;
        }

        // PageUp and PageDown scroll only while the window is open. Any action other than release
        // counts, so holding a key repeats the scroll.
        if (showMessageWindow && event.getAction() != GLFW.GLFW_RELEASE) {
            if (event.getKey() == GLFW.GLFW_KEY_PAGE_UP) {
                scrollUp();
            }
            if (event.getKey() == GLFW.GLFW_KEY_PAGE_DOWN) {
                scrollDown();
            }
        }

        // The toggle acts only when mc.f_91074_ is present, and it does nothing while mc.f_91080_
        // is set (see the early return below).
        if (toggleMessageWindowKey.m_90859_() && mc != null && mc.f_91074_ != null) {

            if (mc.f_91080_ != null) {
                return;
            }

            // An empty log never opens the window; a localized notice is passed to m_5661_
            // instead. A window that is already open can still be closed after its log has been
            // emptied.
            if (messageLog.isEmpty() && !showMessageWindow) {
                String emptyLogMessage = getLocalizedEmptyLogMessage();
                mc.f_91074_.m_5661_(Component.m_237113_(emptyLogMessage), true);
                return;
            }

            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5496_(SoundEvents.f_12497_, 1.0f, 1.0f);
            }

            // Opening calls m_91602_() on mc.f_91067_, and closing goes through
            // closeMessageWindow, so the two calls stay in step with the flag.
            if (showMessageWindow) {
                closeMessageWindow(mc);
            } else {
                showMessageWindow = true;
                mc.f_91067_.m_91602_();
            }
        }
    }

    @SubscribeEvent
    public void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        if (showMessageWindow) {
            // While the option is off, the window is not drawn, and this return also skips the
            // popup code further down for this frame.
            if (!isMessageLogEnabled()) {
                return;
            }

            // When mc.f_91067_.m_91600_() reports true, the window is closed instead of being
            // drawn this frame.
            if (mc.f_91067_.m_91600_()) {
                closeMessageWindow(mc);
                return;
            }

            renderCenteredMessageLog(event.getGuiGraphics());
        }

        if (showMessage) {
            long currentTime = System.currentTimeMillis();
            // The popup expires by wall-clock time. Once more than displayDuration ms have passed
            // since messageStartTime, the flag is cleared and nothing is drawn.
            if (currentTime - messageStartTime > displayDuration) {
                showMessage = false;
                return;
            }

            // Both factors stay at 1 until the last 2000 ms of the display time, then ease down
            // toward 0.
            float backgroundFadeFactor = calculateBackgroundFadeFactor(currentTime);
            float textFadeFactor = calculateTextFadeFactor(currentTime);

            renderCustomMessage(event.getGuiGraphics(), customMessage, backgroundFadeFactor, textFadeFactor);
        }
    }

    /**
     * Replaces the local copy wholesale with a received list. It moves scrollIndex to five entries
     * before the end, but never below 0.
     */
    public void updateClientMessageLog(List<String> log) {
        messageLog.clear();
        messageLog.addAll(log);
        scrollIndex = Math.max(0, messageLog.size() - 5);
        LOGGER.info("Журнал сообщений обновлен: {}", String.join(", ", messageLog));
    }

    /**
     * Lines of logged messages wrapped at 200 pixels. addMessageToLog appends to it in log order,
     * and clearMessageLog empties it together with the log.
     */
    private final List<FormattedLine> renderedMessageCache = new ArrayList<>();

    /**
     * Keeps at most maxMessages (15) entries: at the cap, the oldest is dropped before the new
     * message is appended, and then the whole list is broadcast to every player.
     */
    private void addMessageToLog(String message) {
        String processedMessage = applyPlaceholders(message, true);

        if (messageLog.size() >= maxMessages) {
            messageLog.remove(0);
            renderedMessageCache.remove(0);
        }

        messageLog.add(processedMessage);
        renderedMessageCache.addAll(splitMessageIntoFormattedLines(processedMessage, 200));

        scrollIndex = Math.max(0, messageLog.size() - 5);

        MyModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncMessageLogPacket(messageLog));
    }

    /**
     * Drawn stretched over the entire screen behind the log window.
     */
    private static final ResourceLocation WINDOW_BACKGROUND =
            new ResourceLocation("mymod", "textures/gui/window_background.png");

    /**
     * scrollIndex counts the messages scrolled past and is changed by the keys and the mouse
     * wheel. targetScrollPosition mirrors it as a float, and scrollPosition chases the target by
     * scrollSpeed on every frame, which gives a smooth slide.
     */
    private float scrollPosition = 0;
    private float targetScrollPosition = 0;
    private final float scrollSpeed = 0.2f;
    private int scrollIndex = 0;

    /**
     * Stops at 0, and the sound plays only when the index actually moves.
     */
    private void scrollUp() {
        if (scrollIndex > 0) {
            scrollIndex--;
            targetScrollPosition = scrollIndex;
            Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12490_.get(), 1.0f, 1.0f);
        }
    }

    private void scrollDown() {
        // The last reachable index leaves eight messages below it. With 15 entries, indices 0 to 7
        // are reachable; with 8 or fewer entries, there is no downward scroll at all.
        int maxScrollIndex = Math.max(0, messageLog.size() - 8);
        if (scrollIndex < maxScrollIndex) {
            scrollIndex++;
            targetScrollPosition = scrollIndex;
            Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12490_.get(), 1.0f, 1.0f);
        }
    }

    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!showMessageWindow) return;

        double scrollDelta = event.getScrollDelta();

        if (scrollDelta > 0) {
            scrollUp();
        } else if (scrollDelta < 0) {
            scrollDown();
        }

        event.setCanceled(true);
    }

    private final int scrollOffset = 50;

    /**
     * Every key is looked up against the current language code on each call. A key not listed here
     * yields "Unknown" or its Russian equivalent rather than an exception.
     */
    private String getLocalizedString(String key) {
        String currentLanguage = Minecraft.m_91087_().m_91102_().m_264236_();
        return switch (key) {
            case "players" -> currentLanguage.equals("ru_ru") ? " игрокам" : " players";
            case "messages.cleared" -> currentLanguage.equals("ru_ru") ? "Все сообщения успешно очищены!" : "All messages successfully cleared!";
            case "message.sent" -> currentLanguage.equals("ru_ru") ? "Сообщение отправлено " : "Message sent to ";
            case "players.for.duration" -> currentLanguage.equals("ru_ru") ? " игрокам на " : " players for ";
            case "seconds" -> currentLanguage.equals("ru_ru") ? " секунд." : " seconds.";
            case "and.logged" -> currentLanguage.equals("ru_ru") ? " и записано в лог." : " and logged.";
            case "not.logged" -> currentLanguage.equals("ru_ru") ? " и не записано в лог." : " and not logged.";
            case "scroll.up" -> currentLanguage.equals("ru_ru") ? "↑ Прокрутите вверх" : "↑ Scroll up";
            case "scroll.down" -> currentLanguage.equals("ru_ru") ? "↓ Прокрутите вниз" : "↓ Scroll down";
            default -> currentLanguage.equals("ru_ru") ? "Неизвестно" : "Unknown";
        };
    }

    /**
     * Widths are measured on the text with all ** markers removed, which matches what
     * parseTextSegments draws for marker pairs.
     */
    private String stripFormattingMarkers(String text) {
        return text.replace("**", "");
    }

    /**
     * Draws the log window: a full-screen background, then one centred box per message inside a
     * clipped region, shifted by the smoothed scroll position, and finally the scroll hints
     * outside the clip. It runs every frame, so the wrapped lines come from messageCache, while
     * the colours, shaking and scrambled characters are recomputed on each call.
     */
    private void renderCenteredMessageLog(GuiGraphics guiGraphics) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn without a font in mc.f_91062_ or when the log is empty.
        if (mc.f_91062_ == null || messageLog.isEmpty()) return;

        // With two or fewer messages, the view is pinned to the top.
        if (messageLog.size() <= 2) {
            scrollIndex = 0;
            targetScrollPosition = 0;
        }

        // Each frame closes 20% of the remaining gap. Going from 0 toward a target of 3 gives 0.6,
        // then 1.08, then 1.464, approaching 3; the speed therefore depends on the frame rate.
        scrollPosition += (targetScrollPosition - scrollPosition) * scrollSpeed;

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShaderTexture(0, WINDOW_BACKGROUND);
        // Passing the texture size equal to the screen size maps the image exactly once across the
        // screen.
        guiGraphics.m_280163_(WINDOW_BACKGROUND, 0, 0, 0.0F, 0.0F, screenWidth, screenHeight, screenWidth, screenHeight);
        RenderSystem.disableBlend();

        int padding = 10;
        int messageSpacing = 10;
        int topOffset = 50;
        int bottomOffset = 50;

        // The clipped area is the middle half of the screen horizontally and spans from 50 px
        // below the top to 50 px above the bottom.
        int scrollAreaX = screenWidth / 4;
        int scrollAreaY = topOffset;
        int scrollAreaWidth = screenWidth / 2;
        int scrollAreaHeight = screenHeight - topOffset - bottomOffset;

        double scaleFactor = mc.m_91268_().m_85449_();
        // Scissor values are in framebuffer pixels with the origin at the bottom-left, so GUI
        // coordinates are multiplied by the window scale and the y axis is flipped. For a
        // 240-unit-high screen at scale 2, an area top of 50 and height of 140 give scissorY (240
        // − 190) × 2 = 100 and a height of 280.
        int scissorX = (int) (scrollAreaX * scaleFactor);
        int scissorY = (int) ((screenHeight - (scrollAreaY + scrollAreaHeight)) * scaleFactor);
        int scissorWidth = (int) (scrollAreaWidth * scaleFactor);
        int scissorHeight = (int) (scrollAreaHeight * scaleFactor);

        RenderSystem.enableScissor(scissorX, scissorY, scissorWidth, scissorHeight);

        int currentY = scrollAreaY + padding;
        // 9 — высота строки шрифта
        int offsetY = -(int) (scrollPosition * (9 + messageSpacing));

        // Messages stack from top to bottom: currentY advances by each box's height plus the
        // spacing, and the same offsetY shifts every box.
        for (String rawMessage : messageLog) {
            // Placeholders other than the item one are replaced again on every frame, so any still
            // present follow mc.f_91074_'s current values. The resulting string is the cache key.
            String displayMessage = applyPlaceholders(rawMessage);
            List<FormattedLine> formattedLines = messageCache.computeIfAbsent(
                    displayMessage,
                    message -> splitMessageIntoFormattedLines(message, 280)
            );

            int maxTextWidth = 0;
            for (FormattedLine line : formattedLines) {
                int lineWidth = mc.f_91062_.m_92895_(stripFormattingMarkers(line.text));
                if (lineWidth > maxTextWidth) {
                    maxTextWidth = lineWidth;
                }
            }

            // A box fits its widest line plus 10 px of padding on each side and is centred on the
            // screen. Its height is 19 px per line plus 10, so two lines give 48.
            int boxWidth = maxTextWidth + (padding * 2);
            int boxX = (screenWidth / 2) - (boxWidth / 2);
            int boxHeight = formattedLines.size() * (9 + padding) + padding;

            // The colour 0x30000000 is black with alpha 0x30.
            drawTransparentRectangle(guiGraphics, boxX, currentY + offsetY,
                    boxX + boxWidth, currentY + offsetY + boxHeight, 0x30000000);

            int lineY = currentY + offsetY + padding;

            for (FormattedLine line : formattedLines) {
                // Each line is centred on its width without the markers, so the centring matches
                // the drawn text.
                int currentX = (screenWidth / 2) - (mc.f_91062_.m_92895_(stripFormattingMarkers(line.text)) / 2);

                for (ColoredTextFragment fragment : line.fragments) {
                    if (fragment.isGradient) {
                        for (int j = 0; j < fragment.text.length(); j++) {
                            String letter = fragment.text.substring(j, j + 1);

                            // The gradient is spread across the letters of the fragment: for 5
                            // letters, the factors are 0, 0.25, 0.5, 0.75 and 1. A single letter
                            // uses the start colour.
                            float factor = fragment.text.length() > 1 ? j / (float) (fragment.text.length() - 1) : 0.0f;
                            int letterColor = interpolateColor(fragment.gradientStart, fragment.gradientEnd, factor);

                            if (Config.ENABLE_SHAKING_TEXT.get()) {
                                long cycle = System.currentTimeMillis() / 50; // смена каждые ~50мс
                                int seed = (int)(cycle * 31 + j); // случайность на основе времени и индекса буквы
                                // A fresh Random seeded per letter makes the offset repeat exactly
                                // within one time slice, so redraws in the same slice land in the
                                // same place. The x offset and then the y offset are drawn from
                                // that generator in order.
                                Random rnd = new Random(seed);

                                int offsetX = rnd.nextInt(3) - 2; // значение в диапазоне от -2 до 0
                                int offsetYShake = rnd.nextInt(3) - 2;

                                guiGraphics.m_280056_(mc.f_91062_, letter, currentX + offsetX, lineY + offsetYShake, letterColor, false);
                            } else {
                                guiGraphics.m_280056_(mc.f_91062_, letter, currentX, lineY, letterColor, false);
                            }
                            currentX += mc.f_91062_.m_92895_(letter);
                        }
                    } else {
                        // Scrambled fragments are redrawn with new random characters every frame.
                        // The cursor advances by the width of what was drawn, not by the width of
                        // the source text.
                        if (fragment.obfuscated) {
                            int textColor = fragment.color;
                            String obfText = obfuscateText(fragment.text);
                            guiGraphics.m_280056_(mc.f_91062_, obfText, currentX, lineY, textColor, false);
                            currentX += mc.f_91062_.m_92895_(obfText);
                        } else {
                            int textColor = fragment.color;

                            // Plain fragments are split into ** segments. Paired markers never
                            // reach the screen, and only marked segments shake, and only when the
                            // shaking option is on.
                            List<TextSegment> segments = parseTextSegments(fragment.text);
                            for (TextSegment seg : segments) {
                                if (seg.shake && Config.ENABLE_SHAKING_TEXT.get()) {
                                    for (int i = 0; i < seg.text.length(); i++) {
                                        String letter = seg.text.substring(i, i + 1);
                                        long cycle = System.currentTimeMillis() / 50;
                                        int seed = (int)(cycle * 31 + i);
                                        Random rnd = new Random(seed);

                                        int offsetXShake = rnd.nextInt(3) - 2;
                                        int offsetYShake = rnd.nextInt(3) - 2;

                                        guiGraphics.m_280056_(mc.f_91062_, letter, currentX + offsetXShake, lineY + offsetYShake, textColor, false);
                                        currentX += mc.f_91062_.m_92895_(letter);
                                    }
                                } else {
                                    guiGraphics.m_280056_(mc.f_91062_, seg.text, currentX, lineY, textColor, false);
                                    currentX += mc.f_91062_.m_92895_(seg.text);
                                }
                            }
                        }
                    }
                }
                lineY += 9 + padding;
            }
            currentY += boxHeight + messageSpacing;
        }

        RenderSystem.disableScissor();

        // The up hint appears above the area once scrollIndex is past 0. The down hint appears
        // below the area while scrollIndex is under the same limit that scrollDown uses.
        int maxScrollIndex = Math.max(0, messageLog.size() - 8);
        if (scrollIndex > 0) {
            String scrollUpText = getLocalizedString("scroll.up");
            int textWidth = mc.f_91062_.m_92895_(scrollUpText);
            int centeredX = (screenWidth - textWidth) / 2;
            guiGraphics.m_280488_(mc.f_91062_, scrollUpText, centeredX, scrollAreaY - 20, 0xFFFFFF);
        }
        if (scrollIndex < maxScrollIndex) {
            String scrollDownText = getLocalizedString("scroll.down");
            int textWidth = mc.f_91062_.m_92895_(scrollDownText);
            int centeredX = (screenWidth - textWidth) / 2;
            guiGraphics.m_280488_(mc.f_91062_, scrollDownText, centeredX, scrollAreaY + scrollAreaHeight + 10, 0xFFFFFF);
        }
    }

    /**
     * A cosine ease that maps 0 to 0, 0.5 to 0.5 and 1 to 1, changing slowly near both ends.
     */
    private float easeInOut(float progress) {
        return (float) (0.5 * (1 - Math.cos(progress * Math.PI)));
    }

    /**
     * Returns 1 until two seconds before the end, then eases from 1 down to 0. For displayDuration
     * 10000, elapsed 9000 gives progress 0.5 and a result of 0.5, and elapsed 10000 gives 0. A
     * duration under 2000 starts partway through the fade: with 1000 ms, progress at time 0 is
     * already 0.5.
     */
    private float calculateBackgroundFadeFactor(long currentTime) {
        long elapsedTime = currentTime - messageStartTime;

        if (elapsedTime < displayDuration - 2000) {
            return 1.0f;
        } else {
            float progress = (float) (elapsedTime - (displayDuration - 2000)) / 2000;
            return easeInOut(1.0f - progress);
        }
    }

    /**
     * Produces the same value as calculateBackgroundFadeFactor for the same time. The popup
     * applies one to the box and the other to the text colours.
     */
    private float calculateTextFadeFactor(long currentTime) {
        long elapsedTime = currentTime - messageStartTime;
        long fadeOutStartTime = displayDuration - 2000;

        if (elapsedTime < fadeOutStartTime) {
            return 1.0f;
        } else {
            float progress = (float) (elapsedTime - fadeOutStartTime) / 2000;
            return easeInOut(1.0f - progress);
        }
    }

    /**
     * Rises over the first 1000 ms: at 500 ms it returns 0.5, and from 1000 ms on it stays at 1.
     */
    private float calculateFadeInFactor(long currentTime) {
        long elapsedTime = currentTime - messageStartTime;

        if (elapsedTime > 1000) {
            return 1.0f;
        } else {
            float progress = (float) elapsedTime / 1000;
            return easeInOut(progress);
        }
    }

    /**
     * Scans left to right, collecting ordinary characters in currentText and closing a fragment
     * whenever a code changes the style. Text before any colour code is white. It recognises
     * &gradient[RRGGBB->RRGGBB]text&gradient[]; &k, which marks text as scrambled; &r, which
     * clears that mark but keeps the colour; and &#RRGGBB and &<code>, which set a colour and
     * clear the mark. Example: "&cHi &#00FF00there" yields "Hi " in 0xFF5555 and "there" in
     * 0x00FF00.
     */
    private List<ColoredTextFragment> parseColoredText(String message) {
        List<ColoredTextFragment> fragments = new ArrayList<>();
        StringBuilder currentText = new StringBuilder();
        int currentColor = 0xFFFFFF;
        boolean currentObfuscated = false;

        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);

            // Проверка градиента: &gradient[FF0000->00FF00]Текст&gradient[]
            if (message.startsWith("&gradient[", i)) {
                if (currentText.length() > 0) {
                    fragments.add(new ColoredTextFragment(currentText.toString(), currentColor, currentObfuscated));
                    currentText.setLength(0);
                }

                int startBracket = i + "&gradient[".length();
                int endBracket = message.indexOf("]", startBracket);
                // Without a closing ], parsing stops here. Text before the tag was already
                // flushed, but nothing from &gradient[ onward becomes a fragment.
                if (endBracket == -1) {
                    // Нет закрывающей ], игнорируем
                    break;
                }
                String gradientParam = message.substring(startBracket, endBracket);
                // The parameter must split into exactly two parts around ->. A closing tag
                // &gradient[] met on its own has an empty parameter, splits into one part, and is
                // skipped this way.
                String[] parts = gradientParam.split("->");
                if (parts.length != 2) {
                    // Неправильный формат, игнорируем
                    i = endBracket; // переходим после ], чтобы не зависнуть
                    continue;
                }

                int gradStart;
                int gradEnd;
                try {
                    // A bad hex digit, or a value above 0x7FFFFFFF, makes Integer.parseInt throw.
                    // The tag is then skipped, and the text after it is parsed as ordinary text.
                    gradStart = parseHexColor(parts[0]);
                    gradEnd = parseHexColor(parts[1]);
                } catch (NumberFormatException e) {
                    // Неправильный HEX, игнорируем, как неправильный формат
                    i = endBracket;
                    continue;
                }

                String closingTag = "&gradient[]";
                int gradientTextStart = endBracket + 1; // текст градиента начинается после ]
                int gradientTextEnd = message.indexOf(closingTag, gradientTextStart);
                if (gradientTextEnd == -1) {
                    // Нет закрывающего тега, либо считаем все оставшееся градиентом
                    gradientTextEnd = message.length();
                }

                String gradientText = message.substring(gradientTextStart, gradientTextEnd);
                fragments.add(new ColoredTextFragment(gradientText, gradStart, gradEnd));

                // Jumps past the closing tag, with the loop's i++ supplying the last step. For
                // "&gradient[FF0000->0000FF]Hello&gradient[]", the gradient text spans indices 25
                // to 30, i becomes 40 and then 41, which is the end.
                i = gradientTextEnd + closingTag.length() - 1;
                continue;
            }
            else if (c == '&' && i + 1 < message.length() && message.charAt(i + 1) == 'k') {
                if (currentText.length() > 0) {
                    fragments.add(new ColoredTextFragment(currentText.toString(), currentColor, currentObfuscated));
                    currentText.setLength(0);
                }
                currentObfuscated = true;
                i++;
                continue;
            }
            // Если символ ключа сброса, например &r
            else if (c == '&' && i + 1 < message.length() && message.charAt(i + 1) == 'r') {
                if (currentText.length() > 0) {
                    fragments.add(new ColoredTextFragment(currentText.toString(), currentColor, currentObfuscated));
                    currentText.setLength(0);
                }
                currentObfuscated = false;
                i++;
                continue;
            }
            // Проверка HEX цвета
            else if (c == '&' && i + 1 < message.length() && message.charAt(i + 1) == '#') {
                if (currentText.length() > 0) {
                    fragments.add(new ColoredTextFragment(currentText.toString(), currentColor, currentObfuscated));
                    currentText.setLength(0);
                }

                // &# needs six more characters after it. When the message ends sooner, none of the
                // branches apply and the & is kept as ordinary text. An invalid hex value keeps
                // the previous colour but still consumes the eight characters and clears the
                // scrambled mark.
                if (i + 7 < message.length()) { // &#RRGGBB = 8 символов
                    String hexCode = message.substring(i + 2, i + 8);
                    try {
                        currentColor = parseHexColor(hexCode);
                    } catch (NumberFormatException ignored) {
                        // Если неправильный HEX, просто игнорируем
                    }
                    currentObfuscated = false;
                    i += 7;
                    continue;
                }
            }
            // Проверка стандартных цветовых кодов
            else if (c == '&' && i + 1 < message.length()) {
                // Unknown codes, including upper-case letters, leave both characters in the text
                // exactly as typed.
                Integer newColor = getColorFromCode(message.charAt(i + 1));
                if (newColor != null) {
                    if (currentText.length() > 0) {
                        fragments.add(new ColoredTextFragment(currentText.toString(), currentColor, currentObfuscated));
                        currentText.setLength(0);
                    }
                    currentColor = newColor;
                    currentObfuscated = false; // сброс обфускации при новом цвете
                    i++; // пропускаем символ после &
                    continue;
                }
            }

            currentText.append(c);
        }

        // Any text after the last code becomes the final fragment; an empty message yields an
        // empty list.
        if (currentText.length() > 0) {
            fragments.add(new ColoredTextFragment(currentText.toString(), currentColor, currentObfuscated));
        }

        return fragments;
    }

    /**
     * Splits text into runs, where text between a pair of ** markers is flagged to shake. "a **b**
     * c" gives "a " (plain), "b" (shaking) and " c" (plain). A lone "**x" without a closing pair
     * stays one plain segment with its markers, and empty text gives no segments.
     */
    private List<TextSegment> parseTextSegments(String text) {
        List<TextSegment> segments = new ArrayList<>();
        int start = 0;
        while (true) {
            int startMarker = text.indexOf("**", start);
            if (startMarker == -1) {
                if (start < text.length()) {
                    segments.add(new TextSegment(text.substring(start), false));
                }
                break;
            }
            if (startMarker > start) {
                segments.add(new TextSegment(text.substring(start, startMarker), false));
            }
            int endMarker = text.indexOf("**", startMarker + 2);
            if (endMarker == -1) {
                segments.add(new TextSegment(text.substring(startMarker), false));
                break;
            } else {
                segments.add(new TextSegment(text.substring(startMarker + 2, endMarker), true));
                start = endMarker + 2;
            }
        }
        return segments;
    }

    /**
     * Draws the popup centred horizontally, with its bottom edge 60 px above the bottom of the
     * screen. Lines are re-wrapped at 280 px on every frame. The box colour and all text colours
     * pass through applyFadeToColor, so the whole popup fades out together. With 2 lines and
     * padding 5, the box is 2 × 14 + 5 = 33 px tall.
     */
    private void renderCustomMessage(GuiGraphics guiGraphics, String message, float backgroundFadeFactor, float textFadeFactor) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91062_ == null || message.isEmpty()) return;

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        int x = screenWidth / 2;
        int y = screenHeight - 60;
        int padding = 5;

        List<FormattedLine> lines = splitMessageIntoFormattedLines(message, 280);
        int boxWidth = 0;
        int boxHeight = lines.size() * (9 + padding) + padding;

        for (FormattedLine line : lines) {
            boxWidth = Math.max(boxWidth, mc.f_91062_.m_92895_(stripFormattingMarkers(line.text)));
        }
        boxWidth += (padding * 2);

        int boxX = x - (boxWidth / 2);
        int boxY = y - boxHeight;

        // At a background fade of 0.5, the alpha 0x20 becomes 0x10.
        int backgroundColor = applyFadeToColor(0x20000000, backgroundFadeFactor);
        drawTransparentRectangle(guiGraphics, boxX, boxY, boxX + boxWidth, boxY + boxHeight, backgroundColor);

        int currentY = boxY + padding;
        for (FormattedLine line : lines) {
            int currentX = x - (mc.f_91062_.m_92895_(stripFormattingMarkers(line.text)) / 2);
            for (ColoredTextFragment fragment : line.fragments) {
                if (fragment.isGradient) {
                    // Генерируем градиент по буквам
                    for (int j = 0; j < fragment.text.length(); j++) {
                        String letter = fragment.text.substring(j, j + 1);

                        float factor = fragment.text.length() > 1 ? j / (float) (fragment.text.length() - 1) : 0.0f;
                        int letterColor = interpolateColor(fragment.gradientStart, fragment.gradientEnd, factor);
                        // Gradient colours parsed from six hex digits carry alpha 0, which
                        // applyFadeToColor treats as opaque before scaling.
                        letterColor = applyFadeToColor(letterColor, textFadeFactor);

                        if (Config.ENABLE_SHAKING_TEXT.get()) {
                            long cycle = System.currentTimeMillis() / 50;
                            int seed = (int)(cycle * 31 + j);
                            Random rnd = new Random(seed);

                            int offsetX = rnd.nextInt(3) - 2;
                            int offsetY = rnd.nextInt(3) - 2;

                            guiGraphics.m_280056_(mc.f_91062_, letter, currentX + offsetX, currentY + offsetY, letterColor, false);
                        } else {
                            guiGraphics.m_280056_(mc.f_91062_, letter, currentX, currentY, letterColor, false);
                        }

                        currentX += mc.f_91062_.m_92895_(letter);
                    }
                } else {
                    if (fragment.obfuscated) {
                        // Обфусцированный текст
                        int textColor = applyFadeToColor(fragment.color, textFadeFactor);
                        String obfText = obfuscateText(fragment.text);
                        guiGraphics.m_280056_(mc.f_91062_, obfText, currentX, currentY, textColor, false);
                        currentX += mc.f_91062_.m_92895_(obfText);
                    } else {
                        int textColor = applyFadeToColor(fragment.color, textFadeFactor);

                        List<TextSegment> segments = parseTextSegments(fragment.text);
                        for (TextSegment seg : segments) {
                            if (seg.shake && Config.ENABLE_SHAKING_TEXT.get()) {
                                for (int i = 0; i < seg.text.length(); i++) {
                                    String letter = seg.text.substring(i, i + 1);
                                    long cycle = System.currentTimeMillis() / 50;
                                    int seed = (int)(cycle * 31 + i);
                                    Random rnd = new Random(seed);

                                    int offsetXShake = rnd.nextInt(3) - 2;
                                    int offsetYShake = rnd.nextInt(3) - 2;

                                    guiGraphics.m_280056_(mc.f_91062_, letter, currentX + offsetXShake, currentY + offsetYShake, textColor, false);
                                    currentX += mc.f_91062_.m_92895_(letter);
                                }
                            } else {
                                guiGraphics.m_280056_(mc.f_91062_, seg.text, currentX, currentY, textColor, false);
                                currentX += mc.f_91062_.m_92895_(seg.text);
                            }
                        }
                    }
                }
            }
            currentY += 9 + padding;
        }
    }

    /**
     * Replaces every non-whitespace character with one picked from the fixed character set,
     * keeping whitespace so the word breaks stay in place. The seed is the current time divided by
     * 25 ms, so every call within one 25 ms window returns the same string for the same input, and
     * the text changes about 40 times a second.
     */
    private static String obfuscateText(String text) {
        long time = System.currentTimeMillis();
        long interval = 25; // Интервал в миллисекундах для изменения текста
        long seed = time / interval;
        Random random = new Random(seed); // Используем seed для всех символов одновременно

        StringBuilder sb = new StringBuilder();
        String characters = "!#$%'()*+,-./0123:;<=>?@^_`abcd~\u00c6#\u00a27\u00fe\u2211\u2202\u0192\u00a1\u2248\u03a9\u00a5\u2020\u00f8\u2206\u00ac\u00e7\u221a\u222b\u00b5\u2264\u2265";

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                sb.append(c);
            } else {
                // Каждый символ изменяется по одному времени, используя random
                int index = random.nextInt(characters.length());
                sb.append(characters.charAt(index));
            }
        }
        return sb.toString();
    }

    /**
     * Greedy word wrap by pixel width, measured with mc.f_91062_.m_92895_: tokens are added until
     * the next one would pass maxLength, then the line is closed and a new one begun, possibly
     * starting with a space token. A token is never broken, so a word wider than maxLength gets a
     * line of its own and runs past the limit. Each token becomes its own fragment carrying the
     * parent's colour, gradient or scrambled mark, so a gradient runs across each word separately.
     */
    private List<FormattedLine> splitMessageIntoFormattedLines(String message, int maxLength) {
        Minecraft mc = Minecraft.m_91087_();
        List<FormattedLine> result = new ArrayList<>();

        List<ColoredTextFragment> fragments = parseColoredText(message);
        StringBuilder currentLine = new StringBuilder();
        int currentLineWidth = 0;
        List<ColoredTextFragment> lineFragments = new ArrayList<>();

        for (ColoredTextFragment fragment : fragments) {
            List<String> tokens = splitPreservingAsterisks(fragment.text);

            for (int i = 0; i < tokens.size(); i++) {
                String token = tokens.get(i);
                String tokenWithSpace;
                // Spaces are separate tokens. A word followed by anything other than a space token
                // gets a trailing space added.
                if (" ".equals(token)) {
                    tokenWithSpace = token;
                } else {
                    if (i < tokens.size() - 1 && !" ".equals(tokens.get(i + 1))) {
                        tokenWithSpace = token + " ";
                    } else {
                        tokenWithSpace = token;
                    }
                }

                int tokenWidth = mc.f_91062_.m_92895_(tokenWithSpace);

                if (currentLineWidth + tokenWidth > maxLength) {
                    if (currentLine.length() > 0) {
                        // A copy is stored because lineFragments is cleared and reused for the
                        // next line. The last line, below, takes the list itself since it is not
                        // touched again.
                        result.add(new FormattedLine(currentLine.toString(), new ArrayList<>(lineFragments)));
                    }
                    currentLine.setLength(0);
                    lineFragments.clear();
                    currentLineWidth = 0;
                }

                currentLine.append(tokenWithSpace);
                lineFragments.add(fragment.isGradient
                        ? new ColoredTextFragment(tokenWithSpace, fragment.gradientStart, fragment.gradientEnd)
                        : new ColoredTextFragment(tokenWithSpace, fragment.color, fragment.obfuscated));
                currentLineWidth += tokenWidth;
            }
        }

        if (currentLine.length() > 0) {
            result.add(new FormattedLine(currentLine.toString(), lineFragments));
        }

        return result;
    }

    /**
     * Splits on spaces, except inside a ** pair, so a shaking phrase stays one token. "hi **big
     * deal** ok" gives "hi", " ", "**big deal**", " " and "ok". The final token is always added,
     * and it is empty when the text ends in a space.
     */
    private List<String> splitPreservingAsterisks(String text) {
        List<String> tokens = new ArrayList<>();
        boolean insideAsterisks = false;
        StringBuilder token = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            if (i < text.length() - 1 && text.charAt(i) == '*' && text.charAt(i + 1) == '*') {
                token.append("**");
                i++;
                insideAsterisks = !insideAsterisks;
            } else {
                char c = text.charAt(i);
                if (c == ' ' && !insideAsterisks) {
                    tokens.add(token.toString());
                    tokens.add(" ");
                    token.setLength(0);
                } else {
                    token.append(c);
                }
            }
        }
        tokens.add(token.toString());
        return tokens;
    }

    /**
     * Maps a code character to a 24-bit colour with no alpha byte. A null result means "not a
     * code", and parseColoredText then keeps the characters as text.
     */
    private Integer getColorFromCode(char colorCode) {
        return switch (colorCode) {
            case '0' -> 0x000000; // Черный
            case '1' -> 0x0000AA; // Темно-синий
            case '2' -> 0x00AA00; // Темно-зеленый
            case '3' -> 0x00AAAA; // Темно-бирюзовый
            case '4' -> 0xAA0000; // Темно-красный
            case '5' -> 0xAA00AA; // Пурпурный
            case '6' -> 0xFFAA00; // Золотой
            case '7' -> 0xAAAAAA; // Серый
            case '8' -> 0x555555; // Темно-серый
            case '9' -> 0x5555FF; // Синий
            case 'a' -> 0x55FF55; // Зеленый
            case 'b' -> 0x55FFFF; // Бирюзовый
            case 'c' -> 0xFF5555; // Красный
            case 'd' -> 0xFF55FF; // Розовый
            case 'e' -> 0xFFFF55; // Желтый
            case 'f' -> 0xFFFFFF; // Белый
            case 'k' -> 0x9ACD32; // Желто-зеленый
            case 'x' -> 0x6D14B8; // Пурпурный цвет
            default -> null;
        };
    }

    /**
     * Example: 0xFF5555 has no alpha byte, so it is taken as 255, and a fade of 0.5 gives
     * 0x7FFF5555. For 0x20000000 at the same fade, the result is 0x10000000.
     */
    private int applyFadeToColor(int color, float fadeFactor) {
        int alpha = (color >>> 24) == 0 ? 0xFF : (color >>> 24) & 0xFF; // цвет без альфы (коды &0–&f) — непрозрачный
        int red = (color >>> 16) & 0xFF;
        int green = (color >>> 8) & 0xFF;
        int blue = color & 0xFF;
        // Clamping keeps the alpha within one byte even when the fade factor goes below 0 or above
        // 1.
        alpha = Math.min(255, Math.max(0, (int) (alpha * fadeFactor)));
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Sets the shader colour's alpha from the fill colour's alpha before filling with m_280509_.
     * For 0x30000000, that alpha is 48/255, about 0.19.
     */
    private void drawTransparentRectangle(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int color) {
        RenderSystem.enableBlend();
        int alphaColor = applyAlphaToColor(color);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, extractAlpha(alphaColor));
        guiGraphics.m_280509_(x1, y1, x2, y2, alphaColor);
        RenderSystem.disableBlend();
    }

    private int applyAlphaToColor(int color) {
        return (color & 0x00FFFFFF) | ((color >>> 24) << 24);
    }

    private float extractAlpha(int color) {
        return ((color >>> 24) & 0xFF) / 255.0f;
    }

    /**
     * Turns a backslash, a 'u' and four hex digits into that single character; the length check
     * requires all four digits to be present. For example, the six characters backslash, u, 0, 0,
     * 4, 1 become 'A'. Invalid digits leave the sequence exactly as typed.
     */
    private String decodeUnicode(String rawMessage) {
        StringBuilder decodedMessage = new StringBuilder();
        for (int i = 0; i < rawMessage.length(); i++) {
            char c = rawMessage.charAt(i);
            if (c == '\\' && i + 1 < rawMessage.length() && rawMessage.charAt(i + 1) == 'u' && i + 5 < rawMessage.length()) {
                String hex = rawMessage.substring(i + 2, i + 6);
                try {
                    c = (char) Integer.parseInt(hex, 16);
                    i += 5;
                } catch (NumberFormatException ignored) {
                }
            }
            decodedMessage.append(c);
        }
        return decodedMessage.toString();
    }

    /**
     * The two constructors differ only in the third argument: a boolean selects the plain
     * constructor, and an int selects the gradient one. Plain fragments copy color into both
     * gradient fields; gradient fragments are never scrambled.
     */
    private static class ColoredTextFragment {
        public final String text;
        public final int color;
        public final boolean obfuscated;
        public final boolean isGradient;
        public final int gradientStart;
        public final int gradientEnd;

        // Конструктор без параметров градиента (стандартный цвет + обфускация)
        public ColoredTextFragment(String text, int color, boolean obfuscated) {
            this.text = text;
            this.color = color;
            this.obfuscated = obfuscated;
            this.isGradient = false;
            this.gradientStart = color;
            this.gradientEnd = color;
        }

        // Конструктор с параметрами градиента
        public ColoredTextFragment(String text, int gradientStart, int gradientEnd) {
            this.text = text;
            this.gradientStart = gradientStart;
            this.gradientEnd = gradientEnd;
            this.isGradient = true;
            this.obfuscated = false;
            this.color = -1; // не используется при градиенте
        }
    }

    /**
     * text is the raw line, including any ** markers, and is used only to measure width; fragments
     * hold the same text split by style, in order.
     */
    private static class FormattedLine {
        public final String text;
        public final List<ColoredTextFragment> fragments;
        public FormattedLine(String text, List<ColoredTextFragment> fragments) {
            this.text = text;
            this.fragments = fragments;
        }
    }
    /**
     * shake is true only for text that lay between a pair of ** markers.
     */
    private static class TextSegment {
        public final String text;
        public final boolean shake;
        public TextSegment(String text, boolean shake) {
            this.text = text;
            this.shake = shake;
        }
    }
    /**
     * Reads hex without an alpha byte unless eight digits are given: "FF5555" becomes 0xFF5555.
     * Invalid input throws NumberFormatException.
     */
    private int parseHexColor(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Blends each channel linearly, truncating toward zero. Going from 0xFF0000 to 0x00FF00 at
     * factor 0.5 gives red 127 and green 127, that is 0x7F7F00, with alpha staying 0.
     */
    private int interpolateColor(int start, int end, float factor) {
        int a1 = (start >> 24) & 0xFF;
        int r1 = (start >> 16) & 0xFF;
        int g1 = (start >> 8) & 0xFF;
        int b1 = start & 0xFF;

        int a2 = (end >> 24) & 0xFF;
        int r2 = (end >> 16) & 0xFF;
        int g2 = (end >> 8) & 0xFF;
        int b2 = end & 0xFF;

        int a = (int)(a1 + (a2 - a1) * factor);
        int r = (int)(r1 + (r2 - r1) * factor);
        int g = (int)(g1 + (g2 - g1) * factor);
        int b = (int)(b1 + (b2 - b1) * factor);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
