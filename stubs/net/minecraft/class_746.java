// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): own code, only what the mod and the stand-in game use.
package net.minecraft;

import java.util.UUID;

public class class_746 {
    private final UUID uuid = UUID.randomUUID();

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }
}
