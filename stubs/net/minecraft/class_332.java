// Stand-in for Minecraft's DrawContext (intermediary class_332): own code, only what the mod and the stand-in game use.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Keeps the text one frame drew, so the stand-in game can print it (F2). */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /** drawTextWithShadow; returns the x after the text, here one unit a character. */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        drawn.add(text);
        return x + text.length();
    }
}
