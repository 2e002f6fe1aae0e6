package name.modid.mixin;

import name.modid.benchmark.ServerPerformanceTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2672;
import net.minecraft.class_2761;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ServerDataMixin {

    /**
     * Each time update feeds the TPS estimate and is timed before the handler body runs. The
     * handler runs first on the network thread, which only hands it to the main thread, so only the
     * main thread's run counts.
     */
    @Inject(method = "onWorldTimeUpdate", at = @At("HEAD"))
    private void onTimeUpdate(class_2761 packet, CallbackInfo ci) {
        if (!class_310.method_1551().method_18854()) return;
        ServerPerformanceTracker.onWorldTimeUpdate();
    }

    /**
     * Records arrival at HEAD, once per chunk data packet handled on the main thread.
     */
    @Inject(method = "onChunkData", at = @At("HEAD"))
    private void onChunkLoad(class_2672 packet, CallbackInfo ci) {
        if (!class_310.method_1551().method_18854()) return;
        ServerPerformanceTracker.onChunkReceived();
    }
}
