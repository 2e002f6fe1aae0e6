/*
 * Runs the launcher's main class in a child JVM on this JVM's java binary and class path, with a
 * temporary game directory, types commands into its standard input and reads what it prints.
 * Daemon threads copy standard output and standard error into shared lists. The helpers scan those
 * lists from an index marked before each command, so only newer lines count. The tests run in
 * @Order order against that one process and build on each other: the report in order 9 expects the
 * logger started in order 3 and the 90 ms latency set in order 6. After the last test, "quit" must
 * end the process within ten seconds.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job from the real start: the stand-in launcher in its own process, driven by typed lines.
 * The jobs share one run, in order, as a player's session would.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherTest {
    /**
     * Static so that JUnit creates it before start runs and every test shares it; the report
     * folder is written under it.
     */
    @TempDir
    static Path gameDir;
    static Process game;
    /**
     * Filled by a reader thread while the tests read it, so every access holds the list's own
     * lock.
     */
    static final List<String> out = new ArrayList<>();
    static final List<String> err = new ArrayList<>();

    @BeforeAll
    static void start() throws IOException {
        game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString()).start();
        // Both streams are drained from the start, since a child whose output pipe fills up unread
        // blocks on its next write.
        collect(game.getInputStream(), out);
        collect(game.getErrorStream(), err);
    }

    @AfterAll
    static void stop() throws Exception {
        type("quit");
        assertTrue(game.waitFor(10, TimeUnit.SECONDS), "quit ends the game");
    }

    /**
     * The reader ends when the child closes the stream; as a daemon it cannot keep the test JVM
     * alive.
     */
    static void collect(InputStream stream, List<String> lines) {
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                .lines().forEach(line -> {
                    synchronized (lines) {
                        lines.add(line);
                    }
                }));
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * The flush hands the line to the child at once instead of leaving it buffered.
     */
    static void type(String line) throws IOException {
        game.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().flush();
    }

    /** The first line of the stream, from index {@code from} on, that matches, or null. */
    static Matcher match(List<String> lines, int from, Pattern pattern) {
        // Iterating a sub-list while the reader adds would throw ConcurrentModificationException,
        // so the scan holds the lock; find lets an unanchored pattern match anywhere in a line.
        synchronized (lines) {
            for (String line : lines.subList(from, lines.size())) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) return matcher;
            }
            return null;
        }
    }

    /** Waits for a line of the stream, from index {@code from} on, that matches. */
    static Matcher await(List<String> lines, int from, String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        // Polls every 50 ms for up to 10 s, rescanning from index from each time.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Matcher matcher = match(lines, from, pattern);
            if (matcher != null) return matcher;
        }
        synchronized (lines) {
            return fail("no line matching " + regex + " in " + lines.subList(from, lines.size()));
        }
    }

    static int mark() {
        synchronized (out) {
            return out.size();
        }
    }

    /** Types a line and waits for what it prints. */
    static Matcher answer(String typed, String regex) throws Exception {
        // Marking before typing keeps a reply at or after from, even if it is printed before await
        // starts.
        int from = mark();
        type(typed);
        return await(out, from, regex);
    }

    /** Types F2 until the last frame drawn holds a line that matches. */
    static Matcher screen(String regex) throws Exception {
        Pattern pattern = Pattern.compile(regex);
        // Each pass draws a fresh frame, so a value that changes over time is waited for, 10 s at
        // most.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            int from = mark();
            type("F2");
            // A drawn frame includes the Chunk Load Rate line and a hidden overlay prints (nothing
            // drawn), so either one ends the wait.
            await(out, from, "Chunk Load Rate|\\(nothing drawn\\)");
            Thread.sleep(50);
            Matcher matcher = match(out, from, pattern);
            if (matcher != null) return matcher;
        }
        return fail("no frame drew a line matching " + regex);
    }

    static int number(String regex) throws Exception {
        return Integer.parseInt(screen(regex).group(1));
    }

    @Test
    @Order(1)
    void loadRunsBothEntrypoints() throws Exception {
        // Searched from index 0, so the lines may predate this test and may come in either order.
        await(err, 0, "INFO kiwi-fixer - !!! INITIALIZING NETWORK OVERCLOCKER - COMMON BASE !!!");
        await(err, 0, "INFO Kiwi-Benchmark - Initializing Kiwi Benchmark Client...");
    }

    @Test
    @Order(2)
    void overlayDrawsTenLinesAndHidesOnToggleAndF1() throws Exception {
        screen("^Tungsten Benchmark $");
        List<String> frame;
        synchronized (out) {
            // Copied under the lock from the last title line, so the checks read one frame at
            // fixed offsets: the title at 0, section names at 1 and 7, and the chunk rate at 12.
            frame = List.copyOf(out.subList(out.lastIndexOf("Tungsten Benchmark "), out.size()));
        }
        assertEquals(List.of("Tungsten Benchmark ", "Hardware & Client"), frame.subList(0, 2));
        assertEquals("Server & Network", frame.get(7));
        assertTrue(frame.get(12).startsWith("Chunk Load Rate: "), String.join("\n", frame));

        // The command and F1 each hide the overlay, and each change is confirmed by drawing until
        // the expected frame shows.
        answer("/tungsten toggle", "^\\[CHAT\\] \\[Tungsten\\] HUD Overlay DISABLED$");
        screen("^\\(nothing drawn\\)$");
        answer("/tungsten toggle", "^\\[CHAT\\] \\[Tungsten\\] HUD Overlay ENABLED$");
        screen("^Tungsten Benchmark $");
        type("F1");
        screen("^\\(nothing drawn\\)$");
        type("F1");
        screen("^Tungsten Benchmark $");
    }

    @Test
    @Order(3)
    void logStartRecordsButStopWithoutSessionWritesNothing() throws Exception {
        // A stop with no session begun still prints its message but creates no folder, which is
        // why order 9 finds exactly one file.
        answer("/tungsten log stop", "^\\[CHAT\\] \\[Tungsten\\] Benchmark logger STOPPED\\. Saved to tungsten-benchmarks/ folder\\.$");
        assertFalse(Files.exists(gameDir.resolve("tungsten-benchmarks")));
        answer("/tungsten log start", "^\\[CHAT\\] \\[Tungsten\\] Benchmark logger STARTED\\. Saving data\\.\\.\\.$");
        screen("^Tungsten Benchmark \\[REC\\]$");
    }

    @Test
    @Order(4)
    void fpsAndMemoryFollowTheGame() throws Exception {
        int average = number("^FPS: \\d+ \\(Avg: (\\d+) \\| Min: \\d+ \\| Max: \\d+\\)$");
        assertTrue(average >= 30 && average <= 70, "average FPS near the game's 60: " + average);
        assertTrue(number("^1% Low: ([1-9]\\d*)$") <= 70);
        Matcher memory = screen("^Memory: (\\d+) MB \\(Pk: (\\d+) MB \\| Min: (\\d+) MB\\) / (\\d+) MB$");
        assertTrue(Long.parseLong(memory.group(3)) <= Long.parseLong(memory.group(2)), memory.group());
        // The maximum heap in whole MB, by integer division, must match this JVM's own, since the
        // child is started with no heap option.
        assertEquals(Runtime.getRuntime().maxMemory() / (1024 * 1024), Long.parseLong(memory.group(4)));
    }

    @Test
    @Order(5)
    void actionRoundTripTimesTheServersConfirm() throws Exception {
        type("break");
        type("attack");
        int rtt = number("^Action Delay RTT: (\\d+) ms$");
        assertTrue(rtt >= 40 && rtt < 500, "round trip of a 40 ms server: " + rtt);
    }

    @Test
    @Order(6)
    void pingFollowsTheListEntryLatency() throws Exception {
        type("latency 90");
        // Min 40 comes from the starting latency and Max 90 from this one; screen waits until the
        // new value shows.
        screen("^Ping: 90 ms \\(Min: 40 \\| Max: 90\\)$");
        assertTrue(Double.parseDouble(screen("^Ping Jitter: (\\d+\\.\\d)%$").group(1)) > 0);
    }

    @Test
    @Order(7)
    void serverTpsIsEstimatedFromTimeUpdates() throws Exception {
        type("tps 10");
        double tps = Double.parseDouble(screen("^Estimated TPS: ((?:[0-9]|10)\\.\\d)$").group(1));
        // Timed on the main thread, so a gap can be a frame short of the 2 s.
        assertTrue(tps > 8 && tps < 10.5, "a 10 TPS server: " + tps);
        // Puts the server back at the 20 TPS it started with.
        type("tps 20");
    }

    @Test
    @Order(8)
    void chunkRateCountsTheLastSecond() throws Exception {
        type("chunks 30");
        // The thirty chunks arrive at once, so frames show 30 first and then 0 once a second has
        // passed.
        screen("^Chunk Load Rate: 30 chunks/sec$");
        screen("^Chunk Load Rate: 0 chunks/sec$");
    }

    @Test
    @Order(9)
    void logStopWritesTheReport() throws Exception {
        // Waits for a frame showing 60, so a ping below the 90 from order 6 is recorded before the
        // stop.
        type("latency 60");
        screen("^Ping: 60 ms ");
        answer("/tungsten log stop", "Benchmark logger STOPPED");
        Path dir = gameDir.resolve("tungsten-benchmarks");
        List<Path> files;
        try (var list = Files.list(dir)) {
            files = list.toList();
        }
        assertEquals(1, files.size());
        assertTrue(files.get(0).getFileName().toString().matches("benchmark_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt"));
        String report = Files.readString(files.get(0));
        assertTrue(Integer.parseInt(find(report, "Average FPS: (\\d+)")) > 0, report);
        assertEquals("90", find(report, "Max Ping: (\\d+) ms"));
        int min = Integer.parseInt(find(report, "Min Ping: (\\d+) ms"));
        double average = Integer.parseInt(find(report, "Average Ping: (\\d+) ms"));
        double jitter = Double.parseDouble(find(report, "Ping Jitter: (\\d+\\.\\d\\d)%"));
        assertTrue(min <= 60 && jitter > 0, report);
        // Jitter must equal (max - min) / average * 100 within a twentieth of itself; average is a
        // double, so the division keeps its fraction. For min 40 and average 60 this gives 50 / 60
        // * 100 = 83.33, and a reported 83.33 passes with a tolerance of 83.33 / 20, about 4.17.
        assertEquals((90 - min) / average * 100, jitter, jitter / 20, report);
        assertTrue(Integer.parseInt(find(report, "Action Delay RTT: (\\d+) ms")) >= 40, report);
        assertTrue(report.contains("Estimated Server TPS: "), report);
    }

    static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // Fails with the whole text when nothing matches; otherwise returns group 1 of the first
        // match.
        assertTrue(matcher.find(), regex + " in " + text);
        return matcher.group(1);
    }
}
