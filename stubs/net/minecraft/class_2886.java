// Stand-in for Minecraft's PlayerInteractItemC2SPacket (intermediary class_2886): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2886 implements class_2596<Object> {
}
