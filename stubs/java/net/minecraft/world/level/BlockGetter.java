// Stand-in for Minecraft's BlockGetter, not the game's code.
package net.minecraft.world.level;

/** Something blocks can be read from; the stand-in world has no blocks to read. */
public interface BlockGetter {
}
