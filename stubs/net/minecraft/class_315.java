// Stand-in for Minecraft's GameOptions (intermediary class_315): own code, only what the mod and the stand-in game use.
package net.minecraft;

public class class_315 {
    /** hudHidden: F1 in the stand-in game flips it. */
    public boolean field_1842;
}
