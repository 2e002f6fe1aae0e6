/*
 * Reports JVM heap use as total minus free memory and keeps the lowest and highest values that
 * tick has seen since the last reset.
 */
package name.modid.benchmark;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class MemoryTracker {

    /**
     * MAX_VALUE and 0 mean no sample yet, and the getters then fall back to a fresh reading.
     */
    private static long minUsedMemory = Long.MAX_VALUE;
    private static long maxUsedMemory = 0;

    /**
     * Samples the current used RAM, tracking the minimum and maximum memory usage.
     */
    public static void tick() {
        long used = getUsedMemoryBytes();
        if (used < minUsedMemory) {
            minUsedMemory = used;
        }
        if (used > maxUsedMemory) {
            maxUsedMemory = used;
        }
    }

    public static void resetMemoryExtrema() {
        minUsedMemory = Long.MAX_VALUE;
        maxUsedMemory = 0;
    }

    public static long getMinUsedMemoryBytes() {
        return minUsedMemory == Long.MAX_VALUE ? getUsedMemoryBytes() : minUsedMemory;
    }

    public static long getMaxUsedMemoryBytes() {
        return maxUsedMemory == 0 ? getUsedMemoryBytes() : maxUsedMemory;
    }
    
    public static long getUsedMemoryBytes() {
        // This counts the heap now in use, including garbage not yet collected, so the figure
        // climbs between collections and drops after one.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }
    
    public static long getAllocatedMemoryBytes() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * This is the heap ceiling the JVM may grow to, shown as the HUD's memory denominator.
     */
    public static long getMaxMemoryBytes() {
        return Runtime.getRuntime().maxMemory();
    }
}
