/*
 * Builds the client-side /tungsten Brigadier command tree: toggle flips the overlay's shared
 * visibility flag, and log start and log stop delegate to BenchmarkSession; each branch replies to
 * the player with one feedback line.
 */
package name.modid.benchmark;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class BenchmarkCommand {

    /**
     * Registers client-side commands under /tungsten:
     * - /tungsten toggle : Toggles HUD visibility
     * - /tungsten log start : Resets memory extrema and starts a session
     * - /tungsten log stop : Stops the session and saves a report to a TXT file
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("tungsten")
                .then(ClientCommandManager.literal("toggle")
                        .executes(context -> {
                            // The flag is a plain static that the overlay reads on every render
                            // call, so the change applies from the next frame.
                            BenchmarkHudOverlay.isVisible = !BenchmarkHudOverlay.isVisible;
                            String status = BenchmarkHudOverlay.isVisible ? "§aENABLED" : "§cDISABLED";
                            context.getSource().sendFeedback(class_2561.method_43470("§6[Tungsten] §fHUD Overlay " + status));
                            // Returning 1 reports one successful execution back to Brigadier.
                            return 1;
                        }))
                .then(ClientCommandManager.literal("log")
                        .then(ClientCommandManager.literal("start")
                                .executes(context -> {
                                    // BenchmarkSession.start returns at once if a session is
                                    // already recording, but this branch still sends the STARTED
                                    // reply.
                                    BenchmarkSession.start();
                                    context.getSource().sendFeedback(class_2561.method_43470("§6[Tungsten] §fBenchmark logger §aSTARTED. §fSaving data..."));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("stop")
                                .executes(context -> {
                                    // The stop runs before the reply, so the report write
                                    // finishes, or throws, before any feedback is sent.
                                    BenchmarkSession.stop();
                                    context.getSource().sendFeedback(class_2561.method_43470("§6[Tungsten] §fBenchmark logger §cSTOPPED. §fSaved to tungsten-benchmarks/ folder."));
                                    return 1;
                                }))
                )
        );
    }
}
