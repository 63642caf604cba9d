// Stand-in for Minecraft's MinecraftServer (the integrated server of a singleplayer world), not the game's code.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/** One overworld and one player, ticked with the client; tasks handed over run on the next tick. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** A server with the one player of a singleplayer world. */
    public MinecraftServer() {
        playerList.getPlayers().add(new ServerPlayer());
    }

    /** The overworld. */
    public ServerLevel overworld() {
        return overworld;
    }

    /** The players on the server. */
    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Queues {@code task} for the server thread. */
    public void execute(Runnable task) {
        // Always queued; the game runs it at once on its own thread.
        tasks.add(task);
    }

    /** One server tick: the queued tasks, then the world. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
    }
}
