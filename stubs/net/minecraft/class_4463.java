// Stand-in for Minecraft's PlayerActionResponseS2CPacket (intermediary class_4463): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_4463 implements class_2596<Object> {
}
