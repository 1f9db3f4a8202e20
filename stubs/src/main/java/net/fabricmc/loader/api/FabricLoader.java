// Stand-in for Fabric Loader (host stub, not the real loader): reads each fabric.mod.json on the classpath
// (id, version, client entrypoints), runs the client entrypoints and answers for the mods it loaded.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader(Path gameDir) { this.gameDir = gameDir; }

    /**
     * This is null until boot runs, whereas Fabric Loader always has its instance set.
     */
    public static FabricLoader getInstance() { return instance; }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Host side: loads every mod on the classpath, then runs their client entrypoints in order. */
    public static void boot(Path gameDir) {
        instance = new FabricLoader(gameDir);
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject json;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                String id = json.get("id").getAsString();
                instance.mods.put(id, new ModContainer(new ModMetadata(new Version(json.get("version").getAsString()))));
                JsonObject entrypoints = json.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) continue;
                // Entries run as soon as their mod's file is read, before later mods are listed,
                // and only plain class names work; Fabric Loader finds every mod first and also
                // accepts adapter objects.
                for (var entry : entrypoints.getAsJsonArray("client")) {
                    Class<?> type = Class.forName(entry.getAsString());
                    ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not start a client entrypoint", e);
        }
    }

    public static final class ModContainer {
        private final ModMetadata metadata;

        ModContainer(ModMetadata metadata) { this.metadata = metadata; }

        public ModMetadata getMetadata() { return metadata; }
    }

    public static final class ModMetadata {
        private final Version version;

        ModMetadata(Version version) { this.version = version; }

        public Version getVersion() { return version; }
    }

    public static final class Version {
        private final String friendly;

        Version(String friendly) { this.friendly = friendly; }

        public String getFriendlyString() { return friendly; }
    }
}
