// Stand-in for NeoForge's NeoForge class, not the loader's code; the bus itself is NeoForge's real one.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/** Holds the game bus. */
public final class NeoForge {
    private NeoForge() {}

    /** The game's event bus: ticks, rendering, commands, connection. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
