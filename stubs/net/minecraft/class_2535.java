// Stand-in for Minecraft's ClientConnection (intermediary class_2535): own code. It hands each
// packet straight to the stand-in server.
package net.minecraft;

public class class_2535 {
    private final StandInServer server;

    public class_2535(StandInServer server) {
        this.server = server;
    }

    /** send */
    public void method_10743(class_2596<?> packet) {
        server.receive(packet);
    }
}
