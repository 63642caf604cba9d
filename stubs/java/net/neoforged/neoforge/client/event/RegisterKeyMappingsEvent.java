// Stand-in for NeoForge's RegisterKeyMappingsEvent, not the loader's code.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus while loading; a key binding works only once registered here. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings;

    /** The event that adds bindings to {@code keyMappings}. */
    public RegisterKeyMappingsEvent(List<KeyMapping> keyMappings) {
        this.keyMappings = keyMappings;
    }

    /** Registers a key binding. */
    public void register(KeyMapping key) {
        keyMappings.add(key);
    }
}
