/*
 * Estimates the server tick rate from the gaps between world time updates, and counts chunk
 * arrivals within the last second. The two on* methods are fed from packet hooks, and the getters
 * read the same static state.
 */
package name.modid.benchmark;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ServerPerformanceTracker {
    private static long lastTimeUpdateNanos = 0;
    private static double estimatedTps = 20.0;

    public static void onWorldTimeUpdate() {
        long now = System.nanoTime();
        // The first update only stores its timestamp, so the estimate stays at 20.0 until a second
        // update arrives.
        if (lastTimeUpdateNanos != 0) {
            long deltaNs = now - lastTimeUpdateNanos;
            double secondsElapsed = deltaNs / 1_000_000_000.0;
            if (secondsElapsed > 0) {
                // Assumes one update per 20 ticks. A 1 s gap gives 20, a 2 s gap gives 10, and
                // faster updates are capped at 20.
                estimatedTps = 20.0 / secondsElapsed;
                if (estimatedTps > 20.0) estimatedTps = 20.0;
            }
        }
        lastTimeUpdateNanos = now;
    }

    public static double getEstimatedTps() {
        return estimatedTps;
    }

    private static final long[] chunkRecvHistoryNs = new long[1000];
    private static int chunkIndex = 0;
    private static boolean chunkBufferFull = false;

    public static void onChunkReceived() {
        long now = System.nanoTime();
        // Locks on the array so this writer and the reader in getChunksLoadedPerSecond() do not
        // interleave on the index and the slots.
        synchronized(chunkRecvHistoryNs) {
            chunkRecvHistoryNs[chunkIndex] = now;
            chunkIndex++;
            if (chunkIndex >= chunkRecvHistoryNs.length) {
                chunkIndex = 0;
                chunkBufferFull = true;
            }
        }
    }

    public static int getChunksLoadedPerSecond() {
        long oneSecondAgoNs = System.nanoTime() - 1_000_000_000L;
        int count = 0;
        synchronized(chunkRecvHistoryNs) {
            // Counts only stamps newer than one second. With 1000 slots, the result never exceeds
            // 1000.
            int max = chunkBufferFull ? chunkRecvHistoryNs.length : chunkIndex;
            for (int i = 0; i < max; i++) {
                if (chunkRecvHistoryNs[i] > oneSecondAgoNs) {
                    count++;
                }
            }
        }
        return count;
    }
}
