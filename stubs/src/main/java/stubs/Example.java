// The example run on the stand-in host (not part of the mod): it does the host's and the player's part only.
// It boots the client, loads the mod through fabric.mod.json, goes through the disclaimer, answers the
// handshake as the server would and prints the hub's drawn text.
package stubs;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.class_332;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        String userName = args.length > 0 ? args[0] : "Steve";
        Path gameDir = Files.createTempDirectory("tortanex-example");
        class_310 client = class_310.boot(userName, gameDir);

        client.press("TortaNex");
        client.press("\u2610");
        client.press("Proceed");

        GameServer server = client.server();
        server.send(0x08, "1250:1000:false");
        server.send(0x07, "UNLINKED");
        client.tick();
        client.tick();

        System.out.println("Server got: " + server.received());
        System.out.println("Screen: " + client.field_1755.getTitle());
        class_332 frame = client.render();
        frame.texts().forEach(System.out::println);
        if (!frame.missingTextures.isEmpty()) System.out.println("Missing textures: " + frame.missingTextures);
    }
}
