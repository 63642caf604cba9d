// Stand-in for NeoForge's ClientPlayerNetworkEvent, not the loader's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted as the client joins or leaves a world. */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted as the player leaves the world, before it is gone. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
