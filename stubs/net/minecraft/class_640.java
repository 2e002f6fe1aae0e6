// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_640 {
    private final int latency;

    public class_640(int latency) {
        this.latency = latency;
    }

    /** getLatency */
    public int method_2959() {
        return latency;
    }
}
