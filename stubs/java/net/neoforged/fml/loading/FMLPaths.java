// Stand-in for the loader's FMLPaths (FML), not the loader's code.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Folders under the game directory. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Sets the game directory every path is under. */
    public static void loadAbsolutePaths(Path root) {
        gameDir = root.toAbsolutePath().normalize();
    }

    /** This folder, under the game directory. */
    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
