// Stand-in for Minecraft's Screenshot, not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

/** Reads a rendered frame back from the GPU; the stand-in renders nothing, so the frame is blank. */
public final class Screenshot {
    private Screenshot() {}

    /** The target's pixels, as an image of its size. */
    public static NativeImage takeScreenshot(RenderTarget target) {
        return new NativeImage(target.width, target.height);
    }
}
