/*
 * Keeps a ring of the last 100 latency readings and derives current, average, minimum, maximum and
 * spread figures from it. tick() is meant to be called often and throttles sampling, and
 * recordPing() writes into the shared static array at currentIndex, wrapping to 0 and setting
 * bufferFull. Until the ring has wrapped, readers scan only the filled prefix; after that they
 * scan all 100 slots.
 */
package name.modid.benchmark;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_640;

@Environment(EnvType.CLIENT)
public class NetworkPingTracker {
    private static final int HISTORY_SIZE = 100;
    private static final long[] pingHistory = new long[HISTORY_SIZE];
    private static int currentIndex = 0;
    private static boolean bufferFull = false;
    private static long lastSampleTime = 0;

    public static void tick() {
        long now = System.currentTimeMillis();
        // lastSampleTime starts at 0, so the first call always samples. With an interval of 100
        // and a last sample at 1000, a call at 1099 is skipped and one at 1100 samples.
        if (now - lastSampleTime >= TungstenConfig.PING_SAMPLE_INTERVAL_MS) {
            lastSampleTime = now;
            recordPing();
        }
    }

    private static void recordPing() {
        class_310 client = class_310.method_1551();
        // Returns without writing when there is no client, connection or player, so the ring holds
        // only real readings.
        if (client == null || client.method_1562() == null || client.field_1724 == null) return;
        class_640 playerEntry = client.method_1562().method_2871(client.field_1724.method_5667());
        if (playerEntry == null) return;
        long ping = playerEntry.method_2959();
        // A reading of 0 or below is stored as 1.
        if (ping <= 0) ping = 1;
        pingHistory[currentIndex] = ping;
        currentIndex++;
        if (currentIndex >= HISTORY_SIZE) {
            currentIndex = 0;
            bufferFull = true;
        }
    }

    public static long getCurrentPing() {
        // The newest sample sits just before currentIndex, wrapping from 0 to slot 99. Before any
        // sample it returns slot 99, which still holds 0.
        int tail = (currentIndex == 0) ? HISTORY_SIZE - 1 : currentIndex - 1;
        return pingHistory[tail];
    }

    public static long getAveragePing() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0;
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += pingHistory[i];
        }
        return sum / count;
    }

    public static double getPingJitter() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0;
        // Slot 0 seeds min and max, and it always lies in the scanned range once count is above 0.
        long min = pingHistory[0], max = pingHistory[0], sum = 0;
        for (int i = 0; i < count; i++) {
            long p = pingHistory[i];
            if (p < min) min = p;
            if (p > max) max = p;
            sum += p;
        }
        double avg = (double) sum / count;
        if (avg == 0) return 0; // Avoid division by zero

        // Jitter as a percentage of the average
        return ((max - min) / avg) * 100.0;
    }

    public static long getMinPing() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0;
        long min = pingHistory[0];
        for (int i = 0; i < count; i++) {
            if (pingHistory[i] < min) min = pingHistory[i];
        }
        return min;
    }

    public static long getMaxPing() {
        int count = bufferFull ? HISTORY_SIZE : currentIndex;
        if (count == 0) return 0;
        long max = pingHistory[0];
        for (int i = 0; i < count; i++) {
            if (pingHistory[i] > max) max = pingHistory[i];
        }
        return max;
    }
}
