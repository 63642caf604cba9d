// Stand-in for Minecraft's client (the game itself), not the game's code. It runs the game loop
// and holds the world, but renders nothing: a frame is the camera set-up and the render events.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The game client: 20 ticks a second, three frames a tick, a singleplayer world with an integrated
 * server, and a console on standard input in place of keyboard and chat.
 */
public class Minecraft {
    private static final long TICK_NANOS = 50_000_000L;
    private static final int FRAMES_PER_TICK = 3;

    private static Minecraft instance;

    /** The game directory. */
    public final File gameDirectory;
    /** The client settings. */
    public final Options options = new Options();
    /** Key bindings registered through RegisterKeyMappingsEvent; only these see key presses. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The world, or null when not in one. */
    public ClientLevel level;
    /** The player, or null when not in a world. */
    public LocalPlayer player;
    /** The open screen, or null. */
    public Screen screen;

    /**
     * Fixed at 854 by 480; the game's main target follows the window size.
     */
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final Camera camera = new Camera();
    private final BlockingQueue<String> console = new LinkedBlockingQueue<>();
    private MinecraftServer singleplayerServer;
    private volatile boolean running = true;
    /** What the last frame was rendered with. */
    private double renderedFov;
    private boolean handRendered;

    /** The client for {@code gameDirectory}; it becomes the instance. */
    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    /** The running client. */
    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens {@code screen}, or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /** Ends the game loop after the current tick. */
    public void stop() {
        running = false;
    }

    /** The framebuffer frames are rendered into. */
    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** The integrated server of the singleplayer world, or null when not in one. */
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Prints a chat line on the console. */
    public void showChat(Component message) {
        System.out.println("[CHAT] " + message);
    }

    /** Creates and joins a singleplayer world: one overworld, the player standing in it. */
    public void joinSingleplayerWorld() {
        singleplayerServer = new MinecraftServer();
        level = new ClientLevel();
        // A fixed spot and facing; the game loads the player from the save.
        player = new LocalPlayer(238.5, 70.0, -44.5, 45.0f, 0.0f);
        level.addEntity(player);
    }

    /** Leaves the world: the connection's last event, then the world is gone. */
    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        level = null;
        player = null;
        screen = null;
        singleplayerServer = null;
    }

    /** Runs the game until {@link #stop()}: {@code exit} on the console, or the mod closing it. */
    public void run() throws InterruptedException {
        Thread reader = new Thread(this::readConsole, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (running) {
            tick();
            // Always three frames a tick, so 60 a second, at partialTick 0, 1/3 and 2/3. The game
            // draws as often as its frame limit allows.
            for (int frame = 0; frame < FRAMES_PER_TICK; frame++) {
                renderFrame(frame / (float) FRAMES_PER_TICK);
            }
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            // When late, the schedule restarts from now. The game instead runs up to ten missed
            // ticks at once.
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
        if (level != null) leaveWorld();
    }

    private void tick() {
        for (String line; (line = console.poll()) != null; ) handleConsole(line);
        if (singleplayerServer != null) singleplayerServer.tick();
        if (level != null) {
            for (Entity entity : level.entitiesForRendering()) entity.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void renderFrame(float partialTick) {
        if (level != null && player != null) {
            camera.setup(level, player, false, false, partialTick);
            renderedFov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(options.fov().get())).getFOV();
            handRendered = !NeoForge.EVENT_BUS.post(new RenderHandEvent()).isCanceled();
        }
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
    }

    private void readConsole() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) console.add(line);
        } catch (IOException e) {
            System.err.println("console: " + e);
        }
    }

    /** One console line, on the game thread. */
    private void handleConsole(String line) {
        if (line.endsWith("\t")) {
            String typed = line.substring(0, line.length() - 1);
            if (typed.startsWith("/") && player != null) {
                System.out.println(String.join("  ", ClientCommandHandler.complete(typed.substring(1))));
            }
            return;
        }
        String[] words = line.trim().split("\\s+");
        if (line.startsWith("/")) {
            if (player == null) System.out.println("Not in a world.");
            else if (!ClientCommandHandler.runCommand(line.substring(1))) {
                showChat(Component.literal("Unknown or incomplete command: " + line));
            }
        } else if (words[0].length() == 1 && Character.isLetter(words[0].charAt(0))) {
            // A letter presses that key; GLFW's code for a letter is its upper-case character.
            int keyCode = Character.toUpperCase(words[0].charAt(0));
            for (KeyMapping key : keyMappings) {
                if (key.getKeyCode() == keyCode) key.click();
            }
        } else if (words[0].equals("Esc")) {
            if (level != null) setScreen(new PauseScreen(true));
        } else if (words[0].equals("summon") && words.length == 5 && level != null) {
            ResourceLocation id = ResourceLocation.tryParse(words[1]);
            EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
            try {
                if (type == null) throw new IllegalArgumentException("unknown entity type " + words[1]);
                level.addEntity(new Entity(type, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), 0f, 0f));
                System.out.println("Summoned " + id);
            } catch (IllegalArgumentException e) {
                System.out.println("Cannot summon: " + e.getMessage());
            }
        } else if (words[0].equals("leave")) {
            if (level != null) leaveWorld();
        } else if (words[0].equals("exit")) {
            stop();
        } else if (!line.isBlank()) {
            System.out.println("Console: /command, /command<Tab>, a key letter, Esc, summon <type> <x> <y> <z>, leave, exit");
        }
    }
}
