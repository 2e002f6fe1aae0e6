// Stand-in for the Fabric loader's ModInitializer: own code. The launcher calls every "main" entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
