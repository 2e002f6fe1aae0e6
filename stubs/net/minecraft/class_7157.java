// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_7157 {
}
