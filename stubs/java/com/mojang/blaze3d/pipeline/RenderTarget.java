// Stand-in for the game's RenderTarget (com.mojang.blaze3d), not the game's code.
package com.mojang.blaze3d.pipeline;

/** A framebuffer of the window's size. */
public class RenderTarget {
    /** Width in pixels. */
    public final int width;
    /** Height in pixels. */
    public final int height;

    /** A target of the given size. */
    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
