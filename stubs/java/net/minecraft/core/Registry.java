// Stand-in for Minecraft's Registry, not the game's code.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Game objects of one kind, looked up by id. */
public class Registry<T> {
    private final Map<ResourceLocation, T> entries;

    /** A registry of {@code entries} by id. */
    public Registry(Map<ResourceLocation, T> entries) {
        this.entries = Map.copyOf(entries);
    }

    /** The entry with {@code id}, if any. */
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }
}
