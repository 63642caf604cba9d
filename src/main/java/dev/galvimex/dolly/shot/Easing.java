package dev.galvimex.dolly.shot;

import java.util.function.DoubleUnaryOperator;

/**
 * How a segment's progress is paced: maps linear progress {@code u} in [0,1] to eased progress in
 * [0,1], with both ends fixed. Each ease is written in shot files under its JSON name.
 */
public enum Easing {
    LINEAR("linear", u -> u),
    // Half a cosine wave: starts and stops at rest, fastest at the midpoint.
    IN_OUT_SINE("inOutSine", u -> -(Math.cos(Math.PI * u) - 1) / 2),
    // Starts at full speed and settles into the end.
    OUT_CUBIC("outCubic", u -> 1 - Math.pow(1 - u, 3));

    private final String jsonName;
    private final DoubleUnaryOperator curve;

    Easing(String jsonName, DoubleUnaryOperator curve) {
        this.jsonName = jsonName;
        this.curve = curve;
    }

    /** Eased progress for linear progress {@code u}. */
    public double apply(double u) {
        // Input is not clamped, so a u outside [0,1] goes straight into the curve.
        return curve.applyAsDouble(u);
    }

    /** The ease a shot file names, or null when no ease has that name. */
    public static Easing byName(String name) {
        for (Easing e : values()) {
            // Exact, case-sensitive match on the JSON name; a null name matches nothing and so
            // also returns null.
            if (e.jsonName.equals(name)) return e;
        }
        return null;
    }

    /** The names a shot file may use, for error messages. */
    public static String names() {
        StringBuilder sb = new StringBuilder();
        for (Easing e : values()) {
            // The separator goes only between names, giving "linear|inOutSine|outCubic" in
            // declaration order.
            if (sb.length() > 0) sb.append('|');
            sb.append(e.jsonName);
        }
        return sb.toString();
    }
}
