package dev.tortanex.mod;

import dev.tortanex.mod.network.ClientChannelHandler;
import dev.tortanex.mod.screen.DisclaimerScreen;
import dev.tortanex.mod.screen.HubScreen;
import dev.tortanex.mod.screen.PostMatchScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_442;

/**
 * The mod's client entrypoint: registers the channel, sends the handshake on join, runs the
 * leaderboard limiter every tick, opens the screens packets leave pending and adds the title
 * screen's TortaNex button.
 */
public class TortaNexMod implements ClientModInitializer {

    /** Set by SettingsScreen before a region switch connects. */
    public static boolean suppressConnectCancel = false;

    @Override
    public void onInitializeClient() {
        TortaNexConfig.load();
        ClientChannelHandler.register();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientChannelHandler.sendHandshake());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientChannelHandler.tickLeaderboard();
            if (client.field_1724 == null) return;
            // A finished match goes first; the hub waits for a later tick.
            if (TortaNexState.pendingPostMatch) {
                TortaNexState.pendingPostMatch = false;
                client.method_1507(new PostMatchScreen());
            } else if (TortaNexState.pendingHubOpen) {
                TortaNexState.pendingHubOpen = false;
                client.method_1507(new HubScreen());
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (!(screen instanceof class_442)) return;
            Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43470("TortaNex"), btn -> {
                if (TortaNexConfig.isAccepted()) DisclaimerScreen.connect(screen, client);
                else client.method_1507(new DisclaimerScreen(screen));
            }).method_46434(width / 2 - 100, height / 4 + 48, 200, 20).method_46431());
        });
    }
}
