/*
 * Holds mutable static tuning values; NetworkPingTracker reads PING_SAMPLE_INTERVAL_MS to space
 * out its samples.
 */
package name.modid.benchmark;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TungstenConfig {
    public static int HUD_UPDATE_INTERVAL_MS = 500;
    public static long STUTTER_THRESHOLD_NS = 50_000_000L; // 50ms
    public static int PING_SAMPLE_INTERVAL_MS = 100; // Sample every 100ms
}
