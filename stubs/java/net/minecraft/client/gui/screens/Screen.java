// Stand-in for Minecraft's Screen, not the game's code.
package net.minecraft.client.gui.screens;

/** A screen drawn over the world. */
public class Screen {
}
