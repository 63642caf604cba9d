// Stand-in for Minecraft's ClientLevel, not the game's code.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

/** The client's copy of the world: the entities it renders. */
public class ClientLevel implements BlockGetter {
    private final List<Entity> entities = new ArrayList<>();

    /** Adds an entity to the world. */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** Every entity the client renders. */
    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
