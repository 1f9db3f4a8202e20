/*
 * Keeps one saved flag, whether the player accepted the disclaimer, in a properties file under the
 * Fabric config directory, and works out the server region from the client's current server entry.
 * load reads the flag into a static field, isAccepted returns that cached value, and setAccepted
 * updates the field and then rewrites the whole file with only that key. The region is not stored;
 * it is computed again on each call.
 */
package dev.tortanex.mod;

import dev.tortanex.mod.screen.SettingsScreen;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * The player's saved choices (config/tortanex.properties) and the region of the server the client is on.
 */
public final class TortaNexConfig {

    private static final String FILE_NAME = "tortanex.properties";
    /**
     * Cached copy of the saved flag; it stays false until load or setAccepted runs.
     */
    private static boolean accepted = false;

    private TortaNexConfig() {}

    /** Reads the saved acceptance; a missing or unreadable file means not accepted. */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Properties props = new Properties();
        // With no file, props stays empty and the default "false" below applies.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (IOException e) {
                // A read failure is only logged, and parsing goes on with whatever props holds.
                System.err.println("[TortaNex] Failed to read config: " + e.getMessage());
            }
        }
        // parseBoolean ignores case and treats any value other than "true" as false, so a mangled
        // entry means not accepted.
        accepted = Boolean.parseBoolean(props.getProperty("accepted", "false"));
    }

    public static boolean isAccepted() { return accepted; }

    public static void setAccepted(boolean value) {
        // The in-memory flag changes even if the write below fails, so the choice still holds for
        // this session.
        accepted = value;
        Path dir = FabricLoader.getInstance().getConfigDir();
        Properties props = new Properties();
        // Only this key is written, and the file is replaced rather than merged.
        props.setProperty("accepted", String.valueOf(value));
        try {
            // Creating the directory first lets the first save work on a fresh game folder.
            Files.createDirectories(dir);
            try (Writer writer = Files.newBufferedWriter(dir.resolve(FILE_NAME))) {
                props.store(writer, "TortaNex");
            }
        } catch (IOException e) {
            System.err.println("[TortaNex] Failed to save config: " + e.getMessage());
        }
    }

    /** "NA" while the current server entry is the NA host, else "EU". */
    public static String getRegion() {
        // A null server entry gives EU, and so does any host that does not match the NA host when
        // compared ignoring case.
        class_642 server = class_310.method_1551().method_1558();
        return server != null
                && class_639.method_2950(server.field_3761).method_2952().equalsIgnoreCase(SettingsScreen.NA_SERVER_IP)
                ? "NA" : "EU";
    }
}
