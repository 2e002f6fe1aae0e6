// Stand-in for Minecraft's PlayerInteractBlockC2SPacket (intermediary class_2885): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2885 implements class_2596<Object> {
}
