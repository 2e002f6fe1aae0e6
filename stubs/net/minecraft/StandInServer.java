// Stand-in for the game server the client plays on: own code, not a server. It answers the
// player's actions after its latency, sends a world time update every 20 of its ticks, and sends
// chunks on request. What it sends reaches the client's network handler on a network thread.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class StandInServer {
    volatile int latencyMs = 40;
    volatile int tps = 20;
    private long ticks;
    private class_634 handler;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
    private final ExecutorService network = Executors.newSingleThreadExecutor(daemon("Network thread"));

    private static ThreadFactory daemon(String name) {
        return task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    void start(class_634 handler) {
        this.handler = handler;
        executor.execute(this::tick);
    }

    void stop() {
        executor.shutdownNow();
        network.shutdownNow();
    }

    private void toClient(Consumer<class_634> packet) {
        network.execute(() -> packet.accept(handler));
    }

    private void tick() {
        if (++ticks % 20 == 0) {
            toClient(handler -> handler.method_11079(new class_2761()));
        }
        executor.schedule(this::tick, 1_000_000_000L / tps, TimeUnit.NANOSECONDS);
    }

    void receive(class_2596<?> packet) {
        Consumer<class_634> answer;
        if (packet instanceof class_2824) {
            answer = handler -> handler.method_11132(new class_2743());
        } else if (packet instanceof class_2846 || packet instanceof class_2885 || packet instanceof class_2886) {
            answer = handler -> handler.method_21707(new class_4463());
        } else {
            return;
        }
        executor.schedule(() -> toClient(answer), latencyMs, TimeUnit.MILLISECONDS);
    }

    void sendChunks(int count) {
        for (int i = 0; i < count; i++) {
            toClient(handler -> handler.method_11128(new class_2672()));
        }
    }
}
