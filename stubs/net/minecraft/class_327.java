// Stand-in for Minecraft's TextRenderer (intermediary class_327): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_327 {
}
