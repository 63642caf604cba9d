// Stand-in for Minecraft's Entity, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

/** Something in the world with a position, a rotation and last tick's position. */
public class Entity {
    private final EntityType<?> type;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    /** Position at the start of the tick, for interpolating frames within it. */
    public double xo;
    public double yo;
    public double zo;
    /** Position a tick ago, as the renderer keeps it. */
    public double xOld;
    public double yOld;
    public double zOld;

    /** An entity of {@code type} at a position, facing yaw {@code yRot} and pitch {@code xRot}. */
    public Entity(EntityType<?> type, double x, double y, double z, float yRot, float xRot) {
        this.type = type;
        this.yRot = yRot;
        this.xRot = xRot;
        setPos(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
    }

    /** What kind of entity this is. */
    public EntityType<?> getType() {
        return type;
    }

    /** Where its feet are. */
    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** Moves it. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Yaw in degrees: 0 faces +Z, 90 faces -X. */
    public float getYRot() {
        return yRot;
    }

    /** Pitch in degrees, positive looking down. */
    public float getXRot() {
        return xRot;
    }

    /** Sets its motion per tick. */
    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** Eye position between last tick's and this tick's position. */
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick,
                yo + (y - yo) * partialTick + type.eyeHeight(),
                zo + (z - zo) * partialTick);
    }

    /** Ends a tick: this position becomes the one frames interpolate from, and motion moves it. */
    public void tick() {
        xOld = xo = x;
        yOld = yo = y;
        zOld = zo = z;
        setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
    }
}
