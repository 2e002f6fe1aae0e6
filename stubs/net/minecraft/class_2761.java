// Stand-in for Minecraft's WorldTimeUpdateS2CPacket (intermediary class_2761): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2761 implements class_2596<Object> {
}
