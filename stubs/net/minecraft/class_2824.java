// Stand-in for Minecraft's PlayerInteractEntityC2SPacket (intermediary class_2824): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2824 implements class_2596<Object> {
}
