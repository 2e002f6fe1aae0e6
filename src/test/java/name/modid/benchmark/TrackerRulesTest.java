/*
 * Runs with no game process: frames are timed by calling the overlay's render callback with null
 * arguments. Actions, world time updates and chunks are fed in through the trackers' static
 * methods. Tracker state is static and carries between calls, so some checks compare with a value
 * read earlier rather than a fixed number.
 */
package name.modid.benchmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules the overlay and the report rest on, through the trackers' own entry points. */
class TrackerRulesTest {

    @Test
    void overlayTimesEveryFrameAndTheLowsWaitForEnoughFrames() throws Exception {
        BenchmarkHudOverlay overlay = new BenchmarkHudOverlay();
        BenchmarkHudOverlay.isVisible = false; // hidden: the frame is still timed, nothing else runs
        try {
            // The 1% low stays 0.0 through 99 frames and turns positive on the 100th, so a hundred
            // frame times are needed before one percent is shown.
            for (int i = 0; i < 99; i++) overlay.onHudRender(null, null);
            assertEquals(0.0, FpsTracker.getOnePercentLow());
            overlay.onHudRender(null, null);
            assertTrue(FpsTracker.getOnePercentLow() > 0);
            assertTrue(FpsTracker.getAverageFps() > 0);

            // Frames 101 to 999 keep the 0.1% low at 0.0; the 1000th frame, after a 60 ms pause,
            // gives it a value.
            for (int i = 100; i < 999; i++) overlay.onHudRender(null, null);
            assertEquals(0.0, FpsTracker.getPointOnePercentLow());
            int stutters = FpsTracker.getStutterCount();
            // A frame over 60 ms long counts as exactly one stutter and pulls the minimum FPS
            // below 1000 / 60, about 16.7.
            Thread.sleep(60);
            overlay.onHudRender(null, null);
            assertTrue(FpsTracker.getPointOnePercentLow() > 0);
            assertEquals(stutters + 1, FpsTracker.getStutterCount());
            assertTrue(FpsTracker.getMinFps() < 1000.0 / 60);
        } finally {
            BenchmarkHudOverlay.isVisible = true;
        }
    }

    @Test
    void actionConfirmCountsOnlyOncePerSend() throws Exception {
        // Assumes no action was sent earlier in this JVM: a confirm with nothing to match leaves
        // the average at 0.
        ActionLatencyTracker.onBlockConfirmReceived();
        assertEquals(0, ActionLatencyTracker.getAverageActionLatency(), "a confirm with nothing sent");

        ActionLatencyTracker.onBlockActionSent();
        Thread.sleep(30);
        ActionLatencyTracker.onBlockConfirmReceived();
        long block = ActionLatencyTracker.getAverageActionLatency();
        assertTrue(block >= 30 && block < 1000, "block round trip " + block);
        // A later second confirm of the same send leaves the average as it was.
        Thread.sleep(100);
        ActionLatencyTracker.onBlockConfirmReceived();
        assertEquals(block, ActionLatencyTracker.getAverageActionLatency(), "a second confirm of one send");

        ActionLatencyTracker.onEntityActionSent();
        Thread.sleep(120);
        ActionLatencyTracker.onEntityConfirmReceived();
        long pooled = ActionLatencyTracker.getAverageActionLatency();
        // The block time of about 30 ms and the entity time of about 120 ms are averaged together;
        // for a block time of 31 the pooled value must lie from 75 up to 150.
        assertTrue(pooled >= (block + 120) / 2 && pooled < block + 120, "block and entity pooled " + pooled);
    }

    @Test
    void tpsIsCappedAndChunkRateCountsOnlyTheLastSecondOfAtMostAThousand() throws Exception {
        // Two updates at once, less than a second apart, report the cap of 20 TPS.
        ServerPerformanceTracker.onWorldTimeUpdate();
        ServerPerformanceTracker.onWorldTimeUpdate();
        assertEquals(20.0, ServerPerformanceTracker.getEstimatedTps(), "updates faster than a second apart");

        // 1500 chunks in one burst count as at most 1000.
        for (int i = 0; i < 1500; i++) ServerPerformanceTracker.onChunkReceived();
        assertEquals(1000, ServerPerformanceTracker.getChunksLoadedPerSecond());
        // After 1050 ms the burst has left the one-second window, so one new chunk reads as 1.
        Thread.sleep(1050);
        ServerPerformanceTracker.onChunkReceived();
        assertEquals(1, ServerPerformanceTracker.getChunksLoadedPerSecond());
    }
}
