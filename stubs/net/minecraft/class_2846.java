// Stand-in for Minecraft's PlayerActionC2SPacket (intermediary class_2846): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2846 implements class_2596<Object> {
}
