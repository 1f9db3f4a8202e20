// Stand-in for Fabric Loader's client entrypoint type (host stub, not the real loader).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
