// Stand-in for the game's InputConstants (com.mojang.blaze3d), not the game's code.
package com.mojang.blaze3d.platform;

/** Kinds of input a key binding can listen to. */
public final class InputConstants {
    private InputConstants() {}

    /** The GLFW key code of K. */
    public static final int KEY_K = 75;

    /** A key binding's input kind: a keyboard key by its GLFW key code. */
    public enum Type {
        /**
         * Only KEYSYM here; the game's Type also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
