// Stand-in for Minecraft's BuiltInRegistries, not the game's code.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** The registries the mod reads: a small set of entity types keyed by {@code minecraft:} ids. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** Entity types by id. */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Map.of(
            ResourceLocation.tryParse("player"), EntityType.PLAYER,
            ResourceLocation.tryParse("pig"), EntityType.PIG,
            ResourceLocation.tryParse("zombie"), EntityType.ZOMBIE,
            ResourceLocation.tryParse("breeze"), EntityType.BREEZE));
}
