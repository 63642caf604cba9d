// Stand-in for Minecraft's ServerPlayer, not the game's code.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** The server's side of the singleplayer player; here only its game mode. */
public class ServerPlayer {
    /** The player's game mode. */
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    /** Switches game mode; false when it already was that mode. */
    public boolean setGameMode(GameType type) {
        if (gameMode.gameType == type) return false;
        gameMode.gameType = type;
        return true;
    }
}
