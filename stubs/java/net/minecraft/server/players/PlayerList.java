// Stand-in for Minecraft's PlayerList, not the game's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** The players on a server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The players, in joining order. */
    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
