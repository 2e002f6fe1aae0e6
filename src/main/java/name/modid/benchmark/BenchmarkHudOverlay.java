/*
 * Draws the benchmark panel on the HUD. Every call first feeds the frame timer; when the panel is
 * visible, it then samples the ping and memory trackers. The text lines are rebuilt from all
 * trackers at most once per configured interval and cached in static strings, so between rebuilds
 * a frame only draws cached text. The layout is a title with a recording tag, then two headed
 * groups of five lines stacked downward from a fixed top-left corner.
 */
package name.modid.benchmark;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class BenchmarkHudOverlay implements HudRenderCallback {

    /**
     * Shared with BenchmarkCommand's toggle. When false, the callback returns right after timing
     * the frame, so the ping and memory trackers are no longer ticked.
     */
    public static boolean isVisible = true;

    // Timers to prevent string allocation spam on every render frame
    private static long lastUpdateTime = 0;
    
    // Cached draw strings (Hardware & Client Category)
    private static String hardwareLine1 = "";
    private static String hardwareLine2 = "";
    private static String hardwareLine3 = "";
    private static String hardwareLine4 = "";
    private static String hardwareLine5 = "";

    // Cached draw strings (Server & Network Category)
    private static String networkLine1 = "";
    private static String networkLine2 = "";
    private static String networkLine3 = "";
    private static String networkLine4 = "";
    private static String networkLine5 = "";

    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        FpsTracker.onFrameRendered(); // Every frame is timed, the overlay shown or not
        if (!isVisible) return;
        
        class_310 client = class_310.method_1551();
        // Don't draw while the HUD is hidden
        if (client.field_1690.field_1842) return;

        // Update tracker counters
        NetworkPingTracker.tick();
        MemoryTracker.tick(); // Sample min/max RAM usage

        long now = System.currentTimeMillis();
        // Between rebuilds, the panel shows values up to one interval old; lastUpdateTime starts
        // at 0, so the first visible frame rebuilds before anything is drawn.
        if (now - lastUpdateTime >= TungstenConfig.HUD_UPDATE_INTERVAL_MS) {
            updateCachedStrings();
            lastUpdateTime = now;
        }

        // The y coordinate moves downward per line plus extra gaps: the title sits at 10, the
        // first header at 25, hardware lines at 37 to 77, the second header at 92 and network
        // lines at 104 to 144.
        int x = 10;
        int y = 10;
        int color = 0xFFFFFFFF; // White
        int titleColor = 0xFFFFAA00; // Orange
        int catColor = 0xFFFFFFFF; // White category headers
        int spacing = 10;

        // --- 1. Tungsten Title Banner ---
        drawContext.method_25303(client.field_1772, "§lTungsten Benchmark " + (BenchmarkSession.isRecording ? "§c[REC]" : ""), x, y, titleColor);
        y += spacing + 5;

        // --- 2. Hardware & Client Viewer Category ---
        drawContext.method_25303(client.field_1772, "§nHardware & Client", x, y, catColor);
        y += spacing + 2;
        drawContext.method_25303(client.field_1772, hardwareLine1, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, hardwareLine2, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, hardwareLine3, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, hardwareLine4, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, hardwareLine5, x, y, color); y += spacing;
        // This 5-pixel gap separates the two groups.
        y += 5;

        // --- 3. Server & Network Viewer Category ---
        drawContext.method_25303(client.field_1772, "§nServer & Network", x, y, catColor);
        y += spacing + 2;
        drawContext.method_25303(client.field_1772, networkLine1, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, networkLine2, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, networkLine3, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, networkLine4, x, y, color); y += spacing;
        drawContext.method_25303(client.field_1772, networkLine5, x, y, color); y += spacing;
    }

    private void updateCachedStrings() {
        double curFps = FpsTracker.getCurrentFps();
        double avgFps = FpsTracker.getAverageFps();
        double maxFps = FpsTracker.getMaxFps();
        double minFps = FpsTracker.getMinFps();
        double onePercent = FpsTracker.getOnePercentLow();
        double pointOnePercent = FpsTracker.getPointOnePercentLow();
        int stutters = FpsTracker.getStutterCount();

        // Integer division by 1024*1024 truncates to whole MB, so 1,572,864 bytes shows as 1 MB.
        long memUsed = MemoryTracker.getUsedMemoryBytes() / (1024 * 1024);
        long memMin = MemoryTracker.getMinUsedMemoryBytes() / (1024 * 1024);
        long memMax = MemoryTracker.getMaxUsedMemoryBytes() / (1024 * 1024);
        long memHeapMax = MemoryTracker.getMaxMemoryBytes() / (1024 * 1024);

        long currentPing = NetworkPingTracker.getCurrentPing();
        long minPing = NetworkPingTracker.getMinPing();
        long maxPing = NetworkPingTracker.getMaxPing();
        double jitter = NetworkPingTracker.getPingJitter();
        long actionPing = ActionLatencyTracker.getAverageActionLatency();
        double simTps = ServerPerformanceTracker.getEstimatedTps();
        int chunkRate = ServerPerformanceTracker.getChunksLoadedPerSecond();

        // 1. FPS metrics and frametime characteristics
        hardwareLine1 = String.format("FPS: §e%.0f §7(Avg: %.0f | Min: %.0f | Max: %.0f)", curFps, avgFps, minFps, maxFps);
        // %% prints a literal percent sign.
        hardwareLine2 = String.format("1%% Low: §e%.0f", onePercent);
        hardwareLine3 = String.format("0.1%% Low: §e%.0f", pointOnePercent);
        // The threshold is converted from nanoseconds to whole milliseconds for the label, and the
        // count's prefix code depends on whether any stutter is counted.
        hardwareLine4 = "Stutters (>" + (TungstenConfig.STUTTER_THRESHOLD_NS / 1000000) + "ms): " + (stutters > 0 ? "§c" : "§a") + stutters;

        // 2. Tracked RAM Usage (Min, Current, Max)
        hardwareLine5 = String.format("Memory: §e%d MB §7(Pk: %d MB | Min: %d MB) / %d MB", memUsed, memMax, memMin, memHeapMax);

        // 3. Tracked Network Ping details
        networkLine1 = String.format("Ping: §e%d ms §7(Min: %d | Max: %d)", currentPing, minPing, maxPing);
        networkLine2 = String.format("Ping Jitter: §e%.1f%%", jitter);
        // A zero average, which covers the case of no confirmed actions yet, shows Waiting...
        // instead of 0 ms.
        networkLine3 = "Action Delay RTT: §e" + (actionPing > 0 ? actionPing + " ms" : "Waiting...");

        // 4. Server load parameters
        String tpsColor = (simTps >= 20.0) ? "§a" : (simTps >= 15.0) ? "§e" : "§c";
        // The code is concatenated into the pattern itself; it holds no % character, so only %.1f
        // is substituted.
        networkLine4 = String.format("Estimated TPS: " + tpsColor + "%.1f", simTps);
        networkLine5 = String.format("Chunk Load Rate: §e%d chunks/sec", chunkRate);
    }
}
