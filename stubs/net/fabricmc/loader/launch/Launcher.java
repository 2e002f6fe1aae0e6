// Stand-in for the Fabric loader's launcher: own code. It reads fabric.mod.json, applies the mod's
// mixins with the Mixin library as the game classes load, creates the stand-in game, calls every
// "main" then every "client" entrypoint, and hands over to the game.
// Usage: Launcher [--gameDir DIR]
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    /** Packages the game class loader defines itself, so that the mixins reach them. */
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "net.fabricmc.fabric.", "com.mojang.", "name.modid."};

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) FabricLoader.getInstance().setGameDir(Paths.get(args[i + 1]));
        }
        ClassLoader parent = Launcher.class.getClassLoader();
        JsonObject mod;
        // Only the first fabric.mod.json that the launcher's class loader finds is read, as the
        // one mod; the Fabric loader discovers every mod on its paths.
        try (Reader reader = new InputStreamReader(parent.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = new JsonParser().parse(reader).getAsJsonObject();
        }

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((LaunchMixinService) MixinService.getService()).createTransformer();

        ClassLoader game = new GameClassLoader(parent, transformer);
        Thread.currentThread().setContextClassLoader(game);
        Runnable client = (Runnable) game.loadClass("net.minecraft.class_310").getConstructor().newInstance();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry is taken as a bare class name and built with its public no-argument
        // constructor, and both lists must exist. fabric.mod.json also allows entry objects with a
        // language adapter and field or method references, which this stub does not accept.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(game, name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(game, name)).onInitializeClient();
        }
        client.run();
    }

    private static Object create(ClassLoader loader, JsonElement className) throws ReflectiveOperationException {
        return loader.loadClass(className.getAsString()).getConstructor().newInstance();
    }

    static byte[] readClass(ClassLoader loader, String name) throws IOException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Defines the game, Fabric API, Brigadier and mod classes itself, each passed through Mixin. */
    private static final class GameClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
            super(parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            boolean ours = false;
            for (String prefix : GAME_PACKAGES) ours |= name.startsWith(prefix);
            if (!ours) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try {
                        bytes = readClass(getParent(), name);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    if (bytes == null) throw new ClassNotFoundException(name);
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
