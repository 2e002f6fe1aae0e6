// Stand-in for Minecraft's Packet (intermediary class_2596): own code, only what the mod and the stand-in game use.
package net.minecraft;

public interface class_2596<T> {
}
