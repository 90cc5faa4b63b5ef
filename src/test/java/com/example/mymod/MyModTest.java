/*
 * Runs the mod end to end by feeding text input lines to Main.handle, then checking what was
 * printed and what the last rendered frame drew. Before each test the mod is started as player
 * Steve, with the message hidden and both config switches on. run captures standard output around
 * a batch of lines, frame renders once and returns the recorded draw calls, and syncHistory pushes
 * a log packet to the first online player. The tests cover loading, commands and their errors,
 * packet traffic, the message window, colour and gradient codes, wrapping, fading and language.
 */
package com.example.mymod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

// Мод запускается лаунчером-стенд-ином и получает строки ввода, как в игре
class MyModTest {

    private Object mod;

    /**
     * The message flag and both switches are reset by hand because MyMod and Config keep them in
     * static fields, which would otherwise carry over from the previous test.
     */
    @BeforeEach
    void start() throws Exception {
        mod = Main.start(MyMod.class.getName(), "Steve");
        MyMod.setShowMessage(false);
        Config.ENABLE_MESSAGE_LOG.set(true);
        Config.ENABLE_SHAKING_TEXT.set(true);
    }

    /**
     * Redirects System.out to a UTF-8 buffer so that Russian output stays intact, and feeds the
     * lines in order. The real stream is restored in finally even if a line throws, and everything
     * printed is returned as one string.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                Main.handle(line);
            }
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * Draws one frame through the "frame" input line, then returns the calls recorded on
     * Main.lastFrame.
     */
    private List<GuiGraphics.Call> frame() throws Exception {
        run("frame");
        return Main.lastFrame.calls;
    }

    private List<String> texts(List<GuiGraphics.Call> calls) {
        return calls.stream().map(GuiGraphics.Call::text).toList();
    }

    /**
     * Returns the first call whose text matches exactly. If there is none, it fails with every
     * drawn text in the message, so a segment that was split differently shows what was actually
     * drawn.
     */
    private GuiGraphics.Call drawn(List<GuiGraphics.Call> calls, String text) {
        return calls.stream().filter(call -> call.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text + " not in " + texts(calls)));
    }

    /**
     * Sends the given lines as a full log to ServerPlayer.ONLINE's first entry, in the same way
     * the server syncs a log.
     */
    private void syncHistory(String... messages) {
        MyModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> ServerPlayer.ONLINE.get(0)), new SyncMessageLogPacket(List.of(messages)));
    }

    /**
     * Loading must make the started object MyMod.INSTANCE, register exactly one config (the common
     * one), and put exactly the two packet classes on the channel.
     */
    @Test
    void loadRegistersConfigHandlersAndChannel() {
        assertSame(mod, MyMod.INSTANCE);
        assertEquals(List.of(Config.COMMON_CONFIG), ModLoadingContext.get().configs);
        assertEquals(Set.of(SyncMessageLogPacket.class, MessageShowCustomMessage.class), MyModNetwork.CHANNEL.messages.keySet());
    }

    /**
     * The toggle key must default to N under the mod's own category, and en_us.json must provide a
     * translation for both keys.
     */
    @Test
    void toggleKeyIsRegisteredWithEnglishNames() throws Exception {
        KeyMapping key = Main.keyMappings.get(0);
        assertEquals(List.of("key.mymod.toggle_message_window", GLFW.GLFW_KEY_N, "key.categories.mymod"), List.of(key.name, key.key, key.category));
        String lang = new String(getClass().getResourceAsStream("/assets/mymod/lang/en_us.json").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(lang.contains("\"key.mymod.toggle_message_window\": \"") && lang.contains("\"key.categories.mymod\": \""), lang);
    }

    @Test
    @SuppressWarnings("unchecked")
    void showMessageReachesEveryTargetWithoutLogging() throws Exception {
        List<MessageShowCustomMessage> sent = new ArrayList<>();
        // Swaps in an encoder that records each outgoing message and then encodes it exactly as
        // before, so the per-player messages built by the server can be inspected.
        SimpleChannel.Message<MessageShowCustomMessage> type = (SimpleChannel.Message<MessageShowCustomMessage>) MyModNetwork.CHANNEL.messages.get(MessageShowCustomMessage.class);
        MyModNetwork.CHANNEL.messages.put(MessageShowCustomMessage.class, new SimpleChannel.Message<>((message, buf) -> {
            sent.add(message);
            type.encoder().accept(message, buf);
        }, type.decoder(), type.handler()));
        // Alex joins so that @a matches two players. The final false keeps the message out of the
        // log.
        String out = run("join Alex", "/showmessage @a \"Hi %player_name%, %item_in_hand%\" 5 false");
        assertTrue(out.contains("MessageShowCustomMessage -> Alex") && out.contains("MessageShowCustomMessage -> Steve"), out);
        assertTrue(out.contains("[feedback] Message sent to 2 players for 5 seconds. and not logged."), out);
        assertEquals("Hi Steve, Diamond Sword", MyMod.getCustomMessage());
        // The command's 5 seconds arrive as 5 * 1000 = 5000 milliseconds.
        assertEquals(5000, MyMod.getDisplayDuration());
        assertTrue(MyMod.isShowMessage());
        // The log stays empty because the message was sent with logging off.
        assertTrue(run("key N").contains("[action bar] Message log is empty!"));
        // сообщение Алексу — с его именем; его клиент (здесь — этот) дополняет только предмет в руке
        MessageShowCustomMessage.handle(sent.get(1), NetworkEvent.Context::new);
        assertEquals("Hi Alex, Diamond Sword", MyMod.getCustomMessage());
    }

    @Test
    void clearMessagesEmptiesHistory() throws Exception {
        run("join Alex");
        // One logged message, then a clear, then the N key; the empty-log notice shows the clear
        // reached this client.
        String out = run("/showmessage @s kept", "/clearmessages", "key N");
        assertTrue(out.contains("[feedback] All messages successfully cleared!") && out.contains("Message log is empty!"), out);
        // пустой журнал (4 байта длины списка) уходит и другим игрокам
        assertTrue(out.substring(out.indexOf("and logged.")).contains("SyncMessageLogPacket -> Alex, 4 bytes"), out);
    }

    /**
     * A player who joins after a message was logged receives the whole log in one packet.
     */
    @Test
    void historyIsSentOnJoin() throws Exception {
        // 4 байта длины списка, 4 байта длины строки, 1 байт "x"
        assertTrue(run("/showmessage @s x", "join Alex").contains("SyncMessageLogPacket -> Alex, 9 bytes"));
    }

    @Test
    void onScreenMessageIsDrawnNearTheBottom() throws Exception {
        run("/showmessage @s \"&cRed text\" 5");
        List<GuiGraphics.Call> calls = frame();
        // The first call is the backing box, black at alpha 0x20, drawn before any text.
        assertEquals(0x20000000, calls.get(0).color());
        // &c colours the following text 0xFFFF5555, and "Red" arrives as its own call, so its
        // colour can be read.
        GuiGraphics.Call red = drawn(calls, "Red");
        assertEquals(0xFFFF5555, red.color());
        // On the 480 by 270 scaled screen, y above 135 means the lower half. "Red text" is 8
        // characters at 6 pixels each, so 48 wide, and x < 240 < x + 48 means the line straddles
        // the horizontal centre.
        assertTrue(red.y() > 135 && red.x() < 240 && red.x() + 6 * "Red text".length() > 240, red.toString());
    }

    @Test
    void historySyncReplacesClientHistory() throws Exception {
        run("/showmessage @s old");
        // Hiding the message leaves only the window in the frame. "old" must then vanish, because
        // a sync replaces the log rather than appending to it.
        MyMod.setShowMessage(false);
        syncHistory("one", "two");
        run("key N");
        List<String> texts = texts(frame());
        assertTrue(texts.containsAll(List.of("one", "two")) && !texts.contains("old"), texts.toString());
    }

    /**
     * With an empty log, N only reports that the log is empty. With one entry, N opens the window
     * with a click sound and releases the mouse, and the next N closes it and grabs the mouse
     * again.
     */
    @Test
    void nKeyOpensAndClosesWindow() throws Exception {
        assertTrue(run("key N").contains("Message log is empty!"));
        syncHistory("one");
        String out = run("key N");
        assertTrue(out.contains("[sound] ui.button") && out.contains("[mouse] released"), out);
        // The open window's first call is its background image.
        assertEquals("blit", frame().get(0).what());
        assertTrue(run("key N").contains("[mouse] grabbed"));
        assertTrue(frame().isEmpty());
        // Reopening and then clicking closes the window as well, so the frame is empty again.
        run("key N", "click");
        assertTrue(frame().isEmpty());
    }

    @Test
    void windowDrawsBackgroundBoxesAndScrollHints() throws Exception {
        syncHistory("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        String out = run("key N", "scroll 1", "scroll 1", "scroll 1", "scroll 1");
        List<GuiGraphics.Call> calls = frame();
        // RenderSystem prints this warning when the texture's asset path is absent from the
        // classpath, so its absence shows the background PNG ships with the mod.
        assertFalse(out.contains("missing texture"), out);
        assertEquals("mymod:textures/gui/window_background.png", calls.get(0).text());
        // Ten entries give exactly ten fill calls, one box each, even after four scroll steps.
        assertEquals(10, calls.stream().filter(call -> call.what().equals("fill")).count());
        assertTrue(texts(calls).containsAll(List.of("1", "10", "↑ Scroll up", "↓ Scroll down")), texts(calls).toString());
    }

    @Test
    void scrollingMovesHistoryOnlyWhileWindowIsOpen() throws Exception {
        syncHistory("1", "2", "3", "4", "5", "6");
        // While the window is closed, a scroll is not consumed and goes on to the game.
        assertTrue(run("scroll 1").contains("passed on to the game"));
        run("key N");
        assertTrue(texts(frame()).contains("↑ Scroll up"));
        // Once the window is open, one step is consumed with a click sound, and the up hint
        // disappears afterwards.
        String out = run("scroll 1");
        assertTrue(out.contains("consumed by the mod") && out.contains("[sound] ui.click"), out);
        assertFalse(texts(frame()).contains("↑ Scroll up"));
    }

    @Test
    void colourCodesHexResetAndScramble() throws Exception {
        run("/showmessage @s &aA&#123456B&kC&rD");
        List<GuiGraphics.Call> calls = frame();
        assertEquals(0xFF55FF55, drawn(calls, "A").color());
        assertEquals(0xFF123456, drawn(calls, "B").color());
        assertEquals(0xFF123456, drawn(calls, "D").color());
        // Five calls: the backing box, then one each for A, B, the scrambled C at index 3, and D.
        // &k replaces C with one other character, and &r ends the scramble but leaves D in the hex
        // colour.
        assertEquals(5, calls.size());
        assertEquals(1, calls.get(3).text().length());
        assertNotEquals("C", calls.get(3).text());
    }

    @Test
    void gradientsColourLettersFromStartToEnd() throws Exception {
        run("/showmessage @s &gradient[FF0000->0000FF]abc&gradient[]");
        List<GuiGraphics.Call> calls = frame();
        // Three letters from FF0000 to 0000FF: a takes the start, c the end, and b the midpoint.
        // There 255 / 2 = 127.5 becomes 0x7F for red and blue alike, giving 0xFF7F007F.
        assertEquals(List.of(0xFFFF0000, 0xFF7F007F, 0xFF0000FF), List.of(drawn(calls, "a").color(), drawn(calls, "b").color(), drawn(calls, "c").color()));
        // без "->" скобка пропускается, без ] остаток не рисуется, без закрывающего тега градиент до конца
        run("/showmessage @s &gradient[FF0000]x");
        // Index 0 is the backing box, so the first text call is at index 1.
        assertEquals(List.of("x"), texts(frame()).subList(1, 2));
        run("/showmessage @s y&gradient[FF0000->00");
        assertEquals(List.of("y"), texts(frame()).subList(1, 2));
        run("/showmessage @s &gradient[FF0000->0000FF]zz");
        // With two letters the second one sits at the end of the gradient and takes the full
        // 0000FF.
        assertEquals(0xFF0000FF, frame().get(2).color());
        // неправильный HEX пропускается, как неправильный формат
        run("/showmessage @s &gradient[GG0000->0000FF]w&gradient[]");
        assertEquals(List.of("w"), texts(frame()).subList(1, 2));
    }

    /**
     * With shaking on, each letter inside ** is drawn as its own call. With shaking off, "ab" is
     * one call, and an unclosed ** is drawn literally along with the text.
     */
    @Test
    void shakingSegmentsFollowConfigAndUnclosedMarkersStay() throws Exception {
        run("/showmessage @s **ab**");
        assertEquals(List.of("a", "b"), texts(frame()).subList(1, 3));
        // The config line changes the switch without resending, so the same message is redrawn as
        // one piece.
        run("config enableShakingText false");
        assertEquals(List.of("ab"), texts(frame()).subList(1, 2));
        run("/showmessage @s **cd");
        assertEquals(List.of("**cd"), texts(frame()).subList(1, 2));
    }

    @Test
    void longMessageWrapsIntoLines() throws Exception {
        run("/showmessage @s \"" + "word ".repeat(30) + "\"");
        List<Integer> ys = frame().stream().filter(call -> call.text().startsWith("word")).map(GuiGraphics.Call::y).distinct().toList();
        // Thirty copies of "word " make 150 characters, which must land on exactly four lines,
        // counted as distinct y values.
        assertEquals(4, ys.size());
    }

    @Test
    void unicodeEscapesAreDecodedAndBadOnesKept() throws Exception {
        run("/showmessage @s \\u0041\\uZZZZ");
        assertEquals("A\\uZZZZ", MyMod.getCustomMessage());
    }

    /**
     * With a 5-second message, at 2 s elapsed the text is still fully opaque. At 4 s, inside the
     * last two seconds, the box alpha is below 0x20 and the text alpha is below 0xFF, but neither
     * is zero. Past 5000 ms the frame is empty and the show flag is off.
     */
    @Test
    void messageFadesInLastTwoSecondsAndThenGoes() throws Exception {
        run("/showmessage @s fade 5");
        MyMod.setMessageStartTime(System.currentTimeMillis() - 2000);
        assertEquals(0xFFFFFFFF, drawn(frame(), "fade").color());
        MyMod.setMessageStartTime(System.currentTimeMillis() - 4000);
        List<GuiGraphics.Call> calls = frame();
        int background = calls.get(0).color() >>> 24;
        int text = drawn(calls, "fade").color() >>> 24;
        assertTrue(background > 0 && background < 0x20 && text > 0 && text < 0xFF, calls.toString());
        MyMod.setMessageStartTime(System.currentTimeMillis() - 5001);
        assertTrue(frame().isEmpty());
        assertFalse(MyMod.isShowMessage());
    }

    @Test
    void commandErrorsAreRefused() throws Exception {
        String out = run("/showmessage @s hi 0", "/showmessage @s hi 61", "/showmessage Nobody hi", "/showmessage @s");
        // substring(8) strips the 8-character "[error] " prefix. Durations 0 and 61 fall outside 1
        // to 60, Nobody matches no player, and a missing message leaves the command incomplete;
        // none of these sends a packet.
        assertEquals(List.of("Integer must not be less than 1, found 0", "Integer must not be more than 60, found 61", "No player was found", "Unknown or incomplete command"),
                out.lines().filter(line -> line.startsWith("[error] ")).map(line -> line.substring(8)).toList());
        assertFalse(out.contains("MessageShowCustomMessage"));
        // Run straight through the dispatcher with this source built from the first online player
        // and 0, both commands throw.
        CommandSourceStack player = new CommandSourceStack(ServerPlayer.ONLINE.get(0), 0);
        assertThrows(CommandSyntaxException.class, () -> Main.dispatcher.execute("showmessage @a hi", player));
        assertThrows(CommandSyntaxException.class, () -> Main.dispatcher.execute("clearmessages", player));
    }

    @Test
    void russianTexts() throws Exception {
        String out = run("lang ru_ru", "key N", "/showmessage @s hi 3", "/clearmessages");
        assertTrue(out.contains("Журнал сообщений пуст!") && out.contains("Сообщение отправлено 1 игрокам на 3 секунд. и записано в лог.")
                && out.contains("Все сообщения успешно очищены!"), out);
    }

    /**
     * With the log switch off, N prints nothing at all, not even the empty-log notice, although a
     * message was logged.
     */
    @Test
    void messageLogOffIgnoresTheKey() throws Exception {
        run("/showmessage @s hi", "config enableMessageLog false");
        assertEquals("", run("key N"));
    }
}
