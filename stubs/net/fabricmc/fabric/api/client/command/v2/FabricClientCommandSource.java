// Stand-in for Fabric API's FabricClientCommandSource: own code. The stand-in game prints the
// feedback as a chat line.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

@FunctionalInterface
public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);
}
