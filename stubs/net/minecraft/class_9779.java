// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_9779 {
}
