/*
 * Measures action round trips. A send hook stamps the dispatch time in nanoseconds, and the
 * matching confirm hook turns the elapsed time into whole milliseconds. It stores that value in a
 * 50-slot ring buffer, with one buffer for block actions and one for entity actions. Only the
 * latest unconfirmed send of each kind is remembered, so a second send before the confirm replaces
 * the first stamp. getAverageActionLatency pools both buffers into one mean.
 */
package name.modid.benchmark;

import java.util.concurrent.atomic.AtomicLong;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Tracks player interactive actions latency (Round-Trip Time) measuring how fast
 * the server acknowledges or confirms player build/fight packets.
 */
@Environment(EnvType.CLIENT)
public class ActionLatencyTracker {

    // Tracks the dispatch timestamps of actions dispatched (nanoseconds)
    private static final AtomicLong lastBlockSentNanos = new AtomicLong(0);
    private static final AtomicLong lastEntitySentNanos = new AtomicLong(0);

    // Rolling buffer to smooth out RTT measurements
    private static final int HISTORY_SIZE = 50;
    /**
     * Each buffer keeps the latest HISTORY_SIZE samples; after a wrap, the oldest slot is
     * overwritten first.
     */
    private static final long[] blockRTTs = new long[HISTORY_SIZE];
    private static final long[] entityRTTs = new long[HISTORY_SIZE];
    
    /**
     * The index is the next slot to write; the matching full flag records whether the buffer has
     * wrapped, which decides how many slots hold data.
     */
    private static int blockIndex = 0;
    private static int entityIndex = 0;
    private static boolean blockFull = false;
    private static boolean entityFull = false;

    public static void onBlockActionSent() {
        lastBlockSentNanos.set(System.nanoTime());
    }

    public static void onEntityActionSent() {
        lastEntitySentNanos.set(System.nanoTime());
    }

    public static void onBlockConfirmReceived() {
        // getAndSet(0) consumes the stamp, so each send is counted at most once; a confirm with no
        // pending send finds 0 and is ignored.
        long sent = lastBlockSentNanos.getAndSet(0);
        if (sent != 0) {
            // Integer division truncates, so a 1.9 ms round trip is stored as 1 ms.
            long rttMs = (System.nanoTime() - sent) / 1_000_000L;
            synchronized (blockRTTs) {
                blockRTTs[blockIndex] = rttMs;
                blockIndex++;
                if (blockIndex >= HISTORY_SIZE) {
                    blockIndex = 0;
                    blockFull = true;
                }
            }
        }
    }

    public static void onEntityConfirmReceived() {
        long sent = lastEntitySentNanos.getAndSet(0);
        if (sent != 0) {
            long rttMs = (System.nanoTime() - sent) / 1_000_000L;
            synchronized (entityRTTs) {
                entityRTTs[entityIndex] = rttMs;
                entityIndex++;
                if (entityIndex >= HISTORY_SIZE) {
                    entityIndex = 0;
                    entityFull = true;
                }
            }
        }
    }

    public static long getAverageActionLatency() {
        // Before the first wrap, only the slots below the index hold data; for example, block
        // samples of 40, 50 and 60 with no entity samples give 150 / 3 = 50 ms.
        int bCount = blockFull ? HISTORY_SIZE : blockIndex;
        int eCount = entityFull ? HISTORY_SIZE : entityIndex;
        
        long sum = 0;
        synchronized (blockRTTs) {
            for (int i = 0; i < bCount; i++) sum += blockRTTs[i];
        }
        synchronized (entityRTTs) {
            for (int i = 0; i < eCount; i++) sum += entityRTTs[i];
        }
        
        int totalCount = bCount + eCount;
        // With no samples at all the result is 0, which the HUD shows as Waiting...
        if (totalCount == 0) return 0;
        return sum / totalCount;
    }
}
