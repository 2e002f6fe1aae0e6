package name.modid.mixin;

import name.modid.benchmark.ActionLatencyTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2743;
import net.minecraft.class_310;
import net.minecraft.class_4463;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ActionConfirmMixin {

    /**
     * Runs at HEAD, so the confirm is timed before the handler does any work. Both confirms count
     * only on the main thread: the handler's first run, on the network thread, only hands it there.
     */
    @Inject(method = "onPlayerActionResponse", at = @At("HEAD"))
    private void onBlockActionConfirm(class_4463 packet, CallbackInfo ci) {
        if (!class_310.method_1551().method_18854()) return;
        ActionLatencyTracker.onBlockConfirmReceived();
    }

    /**
     * Every velocity update counts as an entity confirm, whichever entity it names.
     */
    @Inject(method = "onEntityVelocityUpdate", at = @At("HEAD"))
    private void onEntityHitConfirm(class_2743 packet, CallbackInfo ci) {
        if (!class_310.method_1551().method_18854()) return;
        ActionLatencyTracker.onEntityConfirmReceived();
    }
}
