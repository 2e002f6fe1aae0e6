package name.modid.mixin;

import name.modid.benchmark.ServerPerformanceTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2672;
import net.minecraft.class_2761;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ServerDataMixin {

    /**
     * Each time update feeds the TPS estimate and is timed before the handler body runs.
     */
    @Inject(method = "onWorldTimeUpdate", at = @At("HEAD"))
    private void onTimeUpdate(class_2761 packet, CallbackInfo ci) {
        ServerPerformanceTracker.onWorldTimeUpdate();
    }

    /**
     * Records arrival at HEAD, once per chunk data packet handled.
     */
    @Inject(method = "onChunkData", at = @At("HEAD"))
    private void onChunkLoad(class_2672 packet, CallbackInfo ci) {
        ServerPerformanceTracker.onChunkReceived();
    }
}
