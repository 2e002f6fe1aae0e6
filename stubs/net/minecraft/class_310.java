// Stand-in for Minecraft's MinecraftClient (intermediary class_310): not the game, a plain host
// that lets the mod run. It is in a world from the start, renders about 60 frames a second (each
// fires HudRenderCallback) and takes typed lines from standard input; README lists them.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Runs a plain client loop on whichever thread calls run. Keyboard lines come in on a daemon
 * thread. Each frame first handles those lines, then the queued tasks, then fires the HUD callback
 * into a fresh draw context. Unlike the game, nothing is rendered on screen, and the connection
 * hands packets straight to an in-process server.
 */
public class class_310 implements Runnable {
    private static class_310 instance;

    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** player */
    public final class_746 field_1724 = new class_746();

    private final StandInServer server = new StandInServer();
    private final class_2535 connection = new class_2535(server);
    private final class_634 networkHandler = new class_634(field_1724.method_5667(), server);
    private final BlockingQueue<String> typed = new LinkedBlockingQueue<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource commandSource = message -> chat(message.toString());
    private class_332 lastFrame = new class_332();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Thread renderThread;

    public class_310() {
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** isOnThread: whether the caller is the render thread. */
    public boolean method_18854() {
        return Thread.currentThread() == renderThread;
    }

    /** Queues a task for the render thread, which runs it at the start of a frame. */
    void execute(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void run() {
        renderThread = Thread.currentThread();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        Thread reader = new Thread(this::readInput, "Input reader");
        reader.setDaemon(true);
        reader.start();
        server.start(networkHandler);

        // This counter carries no timing, unlike the game's RenderTickCounter, which gives HUD
        // callbacks the partial tick.
        class_9779 tickCounter = new class_9779();
        // The frame period is fixed here, unlike the game, which follows its frame-rate limit
        // option.
        long frameNanos = 1_000_000_000L / 60;
        long nextFrame = System.nanoTime();
        while (true) {
            for (String line; (line = typed.poll()) != null; ) {
                if (!handle(line.trim())) {
                    server.stop();
                    return;
                }
            }
            for (Runnable task; (task = tasks.poll()) != null; ) {
                task.run();
            }
            class_332 frame = new class_332();
            HudRenderCallback.EVENT.invoker().onHudRender(frame, tickCounter);
            lastFrame = frame;
            nextFrame += frameNanos;
            LockSupport.parkNanos(nextFrame - System.nanoTime());
        }
    }

    private void readInput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) {
                typed.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        typed.add("quit");
    }

    /** Returns false when the game should end. */
    private boolean handle(String line) {
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "quit" -> {
                    return false;
                }
                case "F1" -> field_1690.field_1842 = !field_1690.field_1842;
                case "F2" -> {
                    lastFrame.drawn.forEach(text -> System.out.println(strip(text)));
                    if (lastFrame.drawn.isEmpty()) System.out.println("(nothing drawn)");
                }
                case "break" -> connection.method_10743(new class_2846());
                case "place" -> connection.method_10743(new class_2885());
                case "use" -> connection.method_10743(new class_2886());
                case "attack" -> connection.method_10743(new class_2824());
                case "chunks" -> server.sendChunks(Integer.parseInt(words[1]));
                case "latency" -> server.latencyMs = Integer.parseInt(words[1]);
                case "tps" -> server.tps = Math.max(1, Integer.parseInt(words[1]));
                default -> {
                    if (line.startsWith("/")) {
                        dispatcher.execute(line.substring(1), commandSource);
                    } else if (!line.isEmpty()) {
                        System.out.println("Unknown input: " + line);
                    }
                }
            }
        } catch (CommandSyntaxException e) {
            chat(e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("'" + line + "' failed: " + e);
        }
        return true;
    }

    private static void chat(String message) {
        System.out.println("[CHAT] " + strip(message));
    }

    private static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
