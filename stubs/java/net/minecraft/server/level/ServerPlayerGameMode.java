// Stand-in for Minecraft's ServerPlayerGameMode, not the game's code.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** The game mode the server holds for one player. */
public class ServerPlayerGameMode {
    /**
     * Creative here; the game starts at survival.
     */
    GameType gameType = GameType.CREATIVE;

    /** The current game mode. */
    public GameType getGameModeForPlayer() {
        return gameType;
    }
}
