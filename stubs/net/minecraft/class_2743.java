// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (intermediary class_2743): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_2743 implements class_2596<Object> {
}
