// Stand-in for Minecraft's Vec3, not the game's code.
package net.minecraft.world.phys;

/** An immutable point or direction in world space. */
public class Vec3 {
    /** The origin. */
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    /** East. */
    public final double x;
    /** Up. */
    public final double y;
    /** South. */
    public final double z;

    /** The point (x, y, z). */
    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** This plus {@code o}. */
    public Vec3 add(Vec3 o) {
        return new Vec3(x + o.x, y + o.y, z + o.z);
    }

    /** This minus {@code o}. */
    public Vec3 subtract(Vec3 o) {
        return new Vec3(x - o.x, y - o.y, z - o.z);
    }

    /** This times {@code f}. */
    public Vec3 scale(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    /** The squared length. */
    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    /** The squared distance to {@code o}. */
    public double distanceToSqr(Vec3 o) {
        return subtract(o).lengthSqr();
    }

    /** The distance to {@code o}. */
    public double distanceTo(Vec3 o) {
        return Math.sqrt(distanceToSqr(o));
    }

    /** The unit vector in this direction; the zero vector stays zero. */
    public Vec3 normalize() {
        double len = Math.sqrt(lengthSqr());
        return len < 1.0E-4 ? ZERO : new Vec3(x / len, y / len, z / len);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
