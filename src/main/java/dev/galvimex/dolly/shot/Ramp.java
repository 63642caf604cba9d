package dev.galvimex.dolly.shot;

/** A value interpolated linearly from {@code from} to {@code to} over
 * progress t in [0,1]. */
public record Ramp(double from, double to) {
    public static Ramp fixed(double value) {
        return new Ramp(value, value);
    }

    public double at(double t) {
        return from + (to - from) * t;
    }

    public boolean isConstant() {
        // This is exact floating-point equality, so ramps built by fixed() always count as
        // constant.
        return from == to;
    }
}
