// Stand-in for Minecraft's EntityType, not the game's code.
package net.minecraft.world.entity;

/** A kind of entity; here only its eye height matters. */
public final class EntityType<T extends Entity> {
    /** A player. */
    public static final EntityType<Entity> PLAYER = new EntityType<>(1.62);
    /** A pig. */
    public static final EntityType<Entity> PIG = new EntityType<>(0.6375);
    /** A zombie. */
    public static final EntityType<Entity> ZOMBIE = new EntityType<>(1.74);
    /** A breeze. */
    public static final EntityType<Entity> BREEZE = new EntityType<>(1.3452);

    private final double eyeHeight;

    private EntityType(double eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    /** Height of the eyes above the feet. */
    public double eyeHeight() {
        return eyeHeight;
    }
}
