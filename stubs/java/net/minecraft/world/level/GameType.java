// Stand-in for Minecraft's GameType, not the game's code.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    /**
     * The game also has SURVIVAL and ADVENTURE.
     */
    CREATIVE,
    SPECTATOR
}
