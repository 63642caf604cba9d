// Stand-in for Minecraft's Vec2, not the game's code.
package net.minecraft.world.phys;

/** A pair of floats; as a rotation, x is the pitch and y the yaw. */
public class Vec2 {
    /** The first value; the pitch of a rotation. */
    public final float x;
    /** The second value; the yaw of a rotation. */
    public final float y;

    /** The pair (x, y). */
    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
