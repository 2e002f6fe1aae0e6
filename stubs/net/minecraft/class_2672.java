// Stand-in for Minecraft's ChunkDataS2CPacket (intermediary class_2672): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2672 implements class_2596<Object> {
}
