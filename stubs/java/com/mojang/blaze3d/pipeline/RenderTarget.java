// Stand-in for the game's RenderTarget (com.mojang.blaze3d), not the game's code.
package com.mojang.blaze3d.pipeline;

/** A framebuffer of the window's size. */
public class RenderTarget {
    public final int width;
    public final int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
