/*
 * Client-only entrypoint that connects the benchmark to the client: it hooks one overlay instance
 * into the HUD render event, and it registers the /tungsten command tree each time the client
 * command dispatcher is built.
 */
package name.modid;

import name.modid.benchmark.BenchmarkCommand;
import name.modid.benchmark.BenchmarkHudOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class KiwiFixerClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // This logger is named separately from the common MOD_ID logger, so client startup lines
        // appear under their own name.
        Logger logger = LoggerFactory.getLogger("Kiwi-Benchmark");
        logger.info("Initializing Kiwi Benchmark Client...");

        // 1. Register the HUD Overlay to draw on screen
        HudRenderCallback.EVENT.register(new BenchmarkHudOverlay());

        // 2. Register the Client-Side Command
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            BenchmarkCommand.register(dispatcher);
        });
    }
}
