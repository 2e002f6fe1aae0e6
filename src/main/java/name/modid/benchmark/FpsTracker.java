/*
 * Stores the nanosecond gaps between successive onFrameRendered calls in a 1200-slot ring buffer
 * and derives each statistic from the valid slots on demand. Until the buffer first wraps, only
 * the slots below currentIndex count; after that, all 1200 do. The FPS getters convert a frame
 * time as one second in nanoseconds divided by it. They return 0 when no usable sample exists, and
 * the percentile lows also return 0 when too few samples exist.
 */
package name.modid.benchmark;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Tracks high-performance frame times, Minimum FPS, and 1% / 0.1% lows.
 * Backed by a 1200-sample primitive ring buffer.
 */
@Environment(EnvType.CLIENT)
public class FpsTracker {

    private static final int HISTORY_SIZE = 1200; // Capacity for up to 15 seconds at 80 FPS
    private static final long[] frameTimesNano = new long[HISTORY_SIZE];
    private static int currentIndex = 0;
    private static boolean bufferFull = false;
    
    // Timer to track delta time between frame renders
    private static long lastFrameNanos = System.nanoTime();

    /**
     * Called every rendered client game frame to record frametime deltas.
     */
    public static void onFrameRendered() {
        long now = System.nanoTime();
        long delta = now - lastFrameNanos;
        lastFrameNanos = now;

        frameTimesNano[currentIndex] = delta;
        currentIndex++;
        if (currentIndex >= HISTORY_SIZE) {
            currentIndex = 0;
            bufferFull = true;
        }
    }

    public static double getCurrentFps() {
        // The newest sample sits just before the write index and wraps to the last slot when the
        // index is 0; for example, a 16,666,667 ns gap gives about 60 FPS.
        int tail = (currentIndex == 0) ? HISTORY_SIZE - 1 : currentIndex - 1;
        long delta = frameTimesNano[tail];
        if (delta <= 0) return 0.0;
        return 1_000_000_000.0 / delta;
    }

    public static double getAverageFps() {
        // Frame times are averaged rather than FPS values, so long frames count by duration: gaps
        // of 10 ms and 30 ms average 20 ms, which is 50 FPS, not the 66.7 mean of 100 and 33.3.
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0.0;
        
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += frameTimesNano[i];
        }
        double avgFrameTimeMs = ((double) sum / count) / 1_000_000.0;
        if (avgFrameTimeMs <= 0.0) return 0.0;
        return 1000.0 / avgFrameTimeMs;
    }

    public static double getOnePercentLow() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        // At least 100 samples are required so the slowest 1% holds at least one frame.
        if (count < 100) return 0.0;

        // The sort runs on a copy, so the ring buffer's slot order stays intact for the writer.
        long[] validTimes = new long[count];
        System.arraycopy(frameTimesNano, 0, validTimes, 0, count);
        Arrays.sort(validTimes);

        // Slowest 1% frame
        int index = (int) (count * 0.99);
        // For a full buffer the index is (int)(1200 * 0.99) = 1188, the 12th-slowest frame of
        // 1200.
        if (index >= count) index = count - 1;
        long slowTime = validTimes[index];
        if (slowTime <= 0) return 0.0;
        return 1_000_000_000.0 / slowTime;
    }

    public static double getPointOnePercentLow() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        // At least 1000 samples are required; for a full buffer the index is (int)(1200 * 0.999) =
        // 1198, the second-slowest frame.
        if (count < 1000) return 0.0;

        long[] validTimes = new long[count];
        System.arraycopy(frameTimesNano, 0, validTimes, 0, count);
        Arrays.sort(validTimes);

        // Slowest 0.1% frame
        int index = (int) (count * 0.999);
        if (index >= count) index = count - 1;
        long slowTime = validTimes[index];
        if (slowTime <= 0) return 0.0;
        return 1_000_000_000.0 / slowTime;
    }

    public static double getMinFps() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0.0;
        
        // The longest gap gives the minimum FPS.
        long maxDelta = 0;
        for (int i = 0; i < count; i++) {
            if (frameTimesNano[i] > maxDelta) {
                maxDelta = frameTimesNano[i];
            }
        }
        if (maxDelta <= 0) return 0.0;
        return 1_000_000_000.0 / maxDelta;
    }

    public static double getMaxFps() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0.0;
        
        long minDelta = Long.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            if (frameTimesNano[i] < minDelta) {
                minDelta = frameTimesNano[i];
            }
        }
        if (minDelta == Long.MAX_VALUE || minDelta <= 0) return 0.0;
        return 1_000_000_000.0 / minDelta;
    }

    public static int getStutterCount() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        int stutters = 0;
        for (int i = 0; i < count; i++) {
            // Counts gaps strictly above the threshold across the valid slots only, so the figure
            // covers the buffered window; it is 0 when the buffer is empty.
            if (frameTimesNano[i] > TungstenConfig.STUTTER_THRESHOLD_NS) {
                stutters++;
            }
        }
        return stutters;
    }
}
