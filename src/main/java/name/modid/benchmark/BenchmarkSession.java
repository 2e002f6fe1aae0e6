/*
 * Keeps one recording session as static state. start marks the session active, stamps the
 * wall-clock start and clears the memory extrema; stop clears the flag, measures the elapsed time
 * and writes a text report. The report reads each tracker's current values at stop time: FPS
 * figures come from FpsTracker's rolling frame buffer, and memory extrema come from samples taken
 * since start. A repeated start or an unmatched stop does nothing.
 */
package name.modid.benchmark;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

/**
 * Manages recording Benchmark sessions and saving formatted reports to text files.
 */
@Environment(EnvType.CLIENT)
public class BenchmarkSession {

    /**
     * The overlay reads this to show its recording tag; only start and stop write it.
     */
    public static boolean isRecording = false;
    /**
     * Wall-clock milliseconds of the latest start; stop uses it to compute the duration.
     */
    private static long startTime = 0;

    /**
     * Starts the benchmark session logging.
     */
    public static void start() {
        // Ignoring a repeated start keeps the clock and the memory extrema of the running session.
        if (isRecording) return;
        isRecording = true;
        startTime = System.currentTimeMillis();
        // Clearing here makes the report's memory min and max reflect only samples taken after
        // start.
        MemoryTracker.resetMemoryExtrema();
        LoggerFactory.getLogger("Tungsten").info("Benchmark session started");
    }

    /**
     * Stops the benchmark session logging and saves statistics to a file.
     */
    public static void stop() {
        // A stop with no active session returns without writing any file.
        if (!isRecording) return;
        isRecording = false;
        long duration = System.currentTimeMillis() - startTime;

        saveLog(duration);
        LoggerFactory.getLogger("Tungsten").info("Benchmark session stopped");
    }

    private static void saveLog(long durationMs) {
        // The report folder lives in the game directory; if it cannot be created, opening the
        // writer below fails and the catch rethrows.
        File dir = new File(FabricLoader.getInstance().getGameDir().toFile(), "tungsten-benchmarks");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The file name has one-second resolution, so two stops within the same second reuse the
        // name, and the later write replaces the earlier file.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File logFile = new File(dir, "benchmark_" + timestamp + ".txt");

        try (FileWriter writer = new FileWriter(logFile)) {
            writer.write("=========================================\n");
            writer.write("          Tungsten Benchmark Log         \n");
            writer.write("=========================================\n\n");
            // Dividing by 1000.0 keeps the fraction, so 90,500 ms prints as 90.50 seconds.
            writer.write(String.format("Duration: %.2f seconds\n\n", durationMs / 1000.0));

            writer.write("--- Frametime Metrics ---\n");
            writer.write(String.format("Average FPS: %.0f\n", FpsTracker.getAverageFps()));
            writer.write(String.format("Maximum FPS: %.0f\n", FpsTracker.getMaxFps()));
            writer.write(String.format("Minimum FPS: %.0f\n", FpsTracker.getMinFps()));
            writer.write(String.format("1%% Lows: %.0f\n", FpsTracker.getOnePercentLow()));
            writer.write(String.format("0.1%% Lows: %.0f\n", FpsTracker.getPointOnePercentLow()));
            writer.write(String.format("Total Stutters (>%dms): %d\n\n", TungstenConfig.STUTTER_THRESHOLD_NS / 1_000_000, FpsTracker.getStutterCount()));

            writer.write("--- Hardware & Memory ---\n");
            // Memory is truncated to whole MB by integer division, as on the HUD.
            writer.write(String.format("Max Memory Usage: %d MB\n", MemoryTracker.getMaxUsedMemoryBytes() / (1024 * 1024)));
            writer.write(String.format("Min Memory Usage: %d MB\n\n", MemoryTracker.getMinUsedMemoryBytes() / (1024 * 1024)));

            writer.write("--- Server & Network ---\n");
            // The average ping appears only in the report; the HUD shows current, min and max.
            writer.write(String.format("Average Ping: %d ms\n", NetworkPingTracker.getAveragePing()));
            writer.write(String.format("Min Ping: %d ms\n", NetworkPingTracker.getMinPing()));
            writer.write(String.format("Max Ping: %d ms\n", NetworkPingTracker.getMaxPing()));
            writer.write(String.format("Ping Jitter: %.2f%%\n", NetworkPingTracker.getPingJitter()));
            writer.write(String.format("Action Delay RTT: %d ms\n", ActionLatencyTracker.getAverageActionLatency()));
            writer.write(String.format("Estimated Server TPS: %.1f\n", ServerPerformanceTracker.getEstimatedTps()));
            writer.write(String.format("Average Chunk Load Rate: %d chunks/sec\n", ServerPerformanceTracker.getChunksLoadedPerSecond()));
            writer.write("\n=========================================\n");
        } catch (IOException e) {
            // A write failure fails the stop command, so its feedback never says the file was saved.
            throw new UncheckedIOException(e);
        }
    }
}
