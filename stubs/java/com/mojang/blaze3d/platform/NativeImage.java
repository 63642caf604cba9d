// Stand-in for the game's NativeImage (com.mojang.blaze3d), not the game's code.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** An RGBA image, held on the Java heap instead of native memory. */
public class NativeImage implements AutoCloseable {
    private BufferedImage pixels;

    /** A blank image of the given size. */
    public NativeImage(int width, int height) {
        this.pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** Writes the image as a PNG file. */
    public void writeToFile(Path file) throws IOException {
        if (pixels == null) throw new IllegalStateException("image already closed");
        if (!ImageIO.write(pixels, "png", file.toFile())) throw new IOException("no PNG writer");
    }

    /** Frees the pixels. */
    @Override
    public void close() {
        pixels = null;
    }
}
