// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): own code. As in the
// game, a packet handler first runs on the network thread, where it only queues itself to run again
// on the render thread; it does nothing more here. The mod's mixins hook the handlers at HEAD.
package net.minecraft;

import java.util.UUID;

public class class_634 {
    private final UUID playerId;
    private final StandInServer server;

    public class_634(UUID playerId, StandInServer server) {
        this.playerId = playerId;
        this.server = server;
    }

    /** getPlayerListEntry: the player's own entry carries the server's current latency. */
    public class_640 method_2871(UUID uuid) {
        return playerId.equals(uuid) ? new class_640(server.latencyMs) : null;
    }

    /** onPlayerActionResponse */
    public void method_21707(class_4463 packet) {
        toRenderThread(() -> method_21707(packet));
    }

    /** onEntityVelocityUpdate */
    public void method_11132(class_2743 packet) {
        toRenderThread(() -> method_11132(packet));
    }

    /** onWorldTimeUpdate */
    public void method_11079(class_2761 packet) {
        toRenderThread(() -> method_11079(packet));
    }

    /** onChunkData */
    public void method_11128(class_2672 packet) {
        toRenderThread(() -> method_11128(packet));
    }

    private static void toRenderThread(Runnable handler) {
        class_310 client = class_310.method_1551();
        if (!client.method_18854()) {
            client.execute(handler);
        }
    }
}
