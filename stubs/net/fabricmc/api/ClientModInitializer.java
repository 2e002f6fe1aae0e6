// Stand-in for the Fabric loader's ClientModInitializer: own code. The launcher calls every "client" entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
