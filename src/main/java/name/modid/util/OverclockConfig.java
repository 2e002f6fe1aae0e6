/*
 * Holds two global static flags; setEnabled writes only enabled.
 */
package name.modid.util;

public class OverclockConfig {
    public static boolean enabled = true;

    public static boolean godMode = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
