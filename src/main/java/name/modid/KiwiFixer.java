/*
 * Common mod entrypoint: holds the mod id and a logger named after it, and on initialization only
 * logs a startup banner.
 */
package name.modid;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Kiwi Fixer common entrypoint.
 */
public class KiwiFixer implements ModInitializer {

    public static final String MOD_ID = "kiwi-fixer";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("!!! INITIALIZING NETWORK OVERCLOCKER - COMMON BASE !!!");
    }
}
