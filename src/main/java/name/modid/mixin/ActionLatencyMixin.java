/*
 * Hooks every outgoing packet send at HEAD and reports action packets to ActionLatencyTracker
 * before they leave. This pairs with the confirm hooks that record the matching replies.
 */
package name.modid.mixin;

import name.modid.benchmark.ActionLatencyTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2824;
import net.minecraft.class_2846;
import net.minecraft.class_2885;
import net.minecraft.class_2886;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_2535.class)
public class ActionLatencyMixin {

    @Inject(method = "send(Lnet/minecraft/network/packet/Packet;)V", at = @At("HEAD"))
    private void onSendAction(class_2596<?> packet, CallbackInfo ci) {
        // Three packet types count as block actions and class_2824 as an entity action. All other
        // packets pass through unrecorded.
        if (packet instanceof class_2846 || packet instanceof class_2885 || packet instanceof class_2886) {
            ActionLatencyTracker.onBlockActionSent();
        } else if (packet instanceof class_2824) {
            ActionLatencyTracker.onEntityActionSent();
        }
    }
}
