package dev.galvimex.dolly.camera;

import dev.galvimex.dolly.Dolly;
import dev.galvimex.dolly.shot.Shot;

import java.util.Locale;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Owns the session state while a {@link Shot} rolls: the clock, the captured frame counter, the
 * client options the camera overrides (all restored on stop), and the optional singleplayer scene.
 */
public final class CameraDirector {
  public static final CameraDirector INSTANCE = new CameraDirector();

  /**
   * LIVE: the clock advances once per game tick and render frames interpolate within the tick.
   * RECORD: the clock advances once per captured frame at the shot's fps.
   */
  public enum Mode {
    LIVE,
    RECORD
  }

  private Shot shot;
  private Mode mode = Mode.LIVE;
  private int ticks;
  private int frames;
  /** Ticks before the path engages; the clock stays at t=0 during warmup. */
  private int warmup;
  private CameraPose lastPose;
  private Saved saved;

  private CameraDirector() {}

  public boolean isActive() {
    return shot != null;
  }

  public Shot current() {
    return shot;
  }

  public Mode mode() {
    return mode;
  }

  public int framesRendered() {
    return frames;
  }

  public boolean isWarmingUp() {
    return warmup > 0;
  }

  public CameraPose lastPose() {
    return lastPose;
  }

  /** Start a shot with its own warmup. Returns null on success, or a human-readable refusal reason. */
  public String play(Shot next, Mode how) {
    // Converts seconds to ticks at 20 per second, e.g. a 1.5s warmup becomes 30 ticks.
    return play(next, how, (int) Math.round(next.warmup() * 20.0));
  }

  /** {@link #play(Shot, Mode)} with an explicit warmup in ticks. */
  public String play(Shot next, Mode how, int warmupTicks) {
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null || mc.player == null) return "not in a world";
    // Stopping first restores the previous session's saved options before they are captured again,
    // so the values saved here are the user's own. Its server restore is only queued, so the
    // previous session's saved server values are handed to the capture.
    Saved prior = saved;
    Shot priorShot = shot;
    if (isActive()) stop();

    shot = next;
    mode = how;
    ticks = 0;
    frames = 0;
    // A negative warmup is clamped to 0, so the shot rolls from the first tick.
    warmup = Math.max(0, warmupTicks);
    lastPose = null;
    // Capture must come before the option writes below, or restore would bring back the shot's
    // values.
    saved = Saved.capture(mc, prior, priorShot);

    // HUD visibility as the shot asks; restored on stop.
    mc.options.hideGui = next.hideGui();
    // View bobbing off for the session; restored on stop.
    mc.options.bobView().set(false);
    // First-person camera for the session; restored on stop.
    mc.options.setCameraType(CameraType.FIRST_PERSON);
    // Keep rolling when the window loses focus; restored on stop.
    mc.options.pauseOnLostFocus = false;
    // An open screen would hide the camera view and pause singleplayer, so it is closed here and
    // again every tick.
    if (mc.screen != null) mc.setScreen(null);

    applyScene(next);
    return null;
  }

  /** Stop the session and restore the client + environment. Safe to call when inactive. */
  public void stop() {
    if (!isActive()) return;
    Shot ending = shot;
    // Clearing shot first makes isActive false, so a stop reached again during restore returns
    // early.
    shot = null;
    lastPose = null;
    if (saved != null) {
      saved.restore(Minecraft.getInstance(), ending);
      saved = null;
    }
  }

  /** The clock the camera rolls against for the frame being rendered. */
  public double timeSeconds(float partialTick) {
    // warmup: the clock stays at t=0
    if (warmup > 0) return 0.0;
    // RECORD time follows captured frames, not wall time, e.g. frame 45 at 30 fps is t=1.5s. A
    // zero fps is treated as 1.
    if (mode == Mode.RECORD) return frames / (double) Math.max(1, shot.fps());
    // LIVE time interpolates within the tick, e.g. 40 ticks plus partialTick 0.5 is t=2.025s.
    return (ticks + partialTick) / 20.0;
  }

  /** A frame was just captured to a still; advance the RECORD timebase. */
  public void frameCaptured() {
    frames++;
  }

  /** Camera pose for the frame being rendered, or null when inactive. */
  public CameraPose poseForFrame(float partialTick) {
    if (!isActive()) return null;
    // The pose is cached so callers outside the render pass can read the last frame's camera.
    lastPose = shot.poseAt(timeSeconds(partialTick), partialTick);
    return lastPose;
  }

  /**
   * Per client tick while active: counts down the warmup, advances the LIVE clock and stops when the
   * shot is finished, closes any open screen, re-applies the HUD setting and pins the player to the
   * camera path when the shot follows the player.
   */
  public void clientTick() {
    if (!isActive()) return;
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null || mc.player == null) {
      // Leaving a world while active lands here, so the options are restored before the next
      // session.
      stop(); // world gone while the shot was active
      return;
    }
    if (warmup > 0) {
      warmup--;
      if (warmup == 0) Dolly.LOGGER.info("[Dolly] '{}' warm - rolling", shot.name());
    } else if (mode == Mode.LIVE) {
      ticks++;
      // The finished check runs only in LIVE mode; in RECORD mode FrameRecorder ends the shot once
      // all frames are captured.
      if (shot.isFinished(timeSeconds(0))) {
        Dolly.LOGGER.info("[Dolly] '{}' finished ({}s)", shot.name(), String.format("%.1f", shot.duration()));
        stop();
        return;
      }
    }
    if (mc.screen != null) mc.setScreen(null);
    // Reapplied each tick so the HUD toggle key cannot undo the shot's setting.
    mc.options.hideGui = shot.hideGui();
    if (shot.followPlayer()) {
      Vec3 p = shot.poseAt(timeSeconds(0), 1).pos();
      mc.player.setDeltaMovement(Vec3.ZERO);
      mc.player.setPos(p.x, p.y, p.z);
      // Setting the previous-position fields too stops the renderer from interpolating between the
      // old and new spots.
      mc.player.xo = p.x; mc.player.yo = p.y; mc.player.zo = p.z;
      mc.player.xOld = p.x; mc.player.yOld = p.y; mc.player.zOld = p.z;
    }
  }

  /**
   * The scene: day time, frozen daylight cycle, weather and a spectator seat for the player, applied on
   * the integrated server thread. Singleplayer only; on multiplayer only the camera override applies.
   */
  private void applyScene(Shot s) {
    MinecraftServer server =
        Minecraft.getInstance().getSingleplayerServer();
    // getSingleplayerServer is null on a multiplayer connection, where the client cannot change
    // world state.
    if (server == null) {
      // scene requests are skipped; the camera still rolls
      if (s.dayTime() != null || s.freezeTime() || s.weather() != null || s.followPlayer()) {
        Dolly.LOGGER.warn(
            "[Dolly] multiplayer: scene setup and player-follow need a singleplayer world"
                + " - rolling with the camera override only");
      }
      return;
    }
    // World and player state belong to the server thread; the scene changes are queued there, not
    // applied from the render thread.
    server.execute(() -> {
      ServerLevel level = server.overworld();
      if (s.dayTime() != null) level.setDayTime(s.dayTime());
      if (s.freezeTime()) level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, server);
      if (s.weather() != null) {
        switch (s.weather().toLowerCase(Locale.ROOT)) {
          // The first argument is the clear-weather duration in ticks and the second the rain
          // duration; 1,000,000 ticks keeps the weather for the whole shot.
          case "clear" -> level.setWeatherParameters(1_000_000, 0, false, false);
          case "rain" -> level.setWeatherParameters(0, 1_000_000, true, false);
          case "thunder" -> level.setWeatherParameters(0, 1_000_000, true, true);
          default -> Dolly.LOGGER.warn("[Dolly] unknown weather '{}' (clear|rain|thunder)", s.weather());
        }
      }
      if (s.followPlayer()) {
        // Singleplayer has one player, so the first entry is taken as the local player; an empty
        // list leaves the game mode alone.
        ServerPlayer sp = server.getPlayerList().getPlayers().isEmpty()
            ? null : server.getPlayerList().getPlayers().get(0);
        if (sp != null) sp.setGameMode(GameType.SPECTATOR);
      }
    });
  }

  /** Client options and server state a session changes, captured when play starts and restored on stop. */
  private record Saved(
      boolean hideGui,
      boolean bobView,
      boolean pauseOnLostFocus,
      CameraType cameraType,
      GameType gameType,
      boolean daylightCycle) {
    static Saved capture(Minecraft mc, Saved prior, Shot ended) {
      MinecraftServer server =
          mc.getSingleplayerServer();
      // Creative and daylight-on are the defaults when there is no integrated server; restore
      // never reads them in that case.
      GameType gt = GameType.CREATIVE;
      boolean cycle = true;
      if (server != null) {
        cycle = server.overworld().getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
        if (!server.getPlayerList().getPlayers().isEmpty()) {
          gt = server.getPlayerList().getPlayers().get(0).gameMode.getGameModeForPlayer();
        }
        // The server still shows the ended shot's scene until its queued restore runs, so what that
        // restore writes back is taken instead.
        if (prior != null && ended.freezeTime()) cycle = prior.daylightCycle;
        if (prior != null && ended.followPlayer()) gt = prior.gameType;
      }
      return new Saved(
          mc.options.hideGui,
          mc.options.bobView().get(),
          mc.options.pauseOnLostFocus,
          mc.options.getCameraType(),
          gt,
          cycle);
    }

    /** Restore client options directly, server state through the server thread. */
    void restore(Minecraft mc, Shot ended) {
      mc.options.hideGui = hideGui;
      mc.options.bobView().set(bobView);
      mc.options.pauseOnLostFocus = pauseOnLostFocus;
      mc.options.setCameraType(cameraType);
      MinecraftServer server =
          mc.getSingleplayerServer();
      if (server == null) return;
      server.execute(() -> {
        // Only state that the ended shot changed is written back, so a daylight rule the user
        // changed mid-session is otherwise kept.
        if (ended.freezeTime()) {
          server.overworld().getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(daylightCycle, server);
        }
        if (ended.followPlayer() && !server.getPlayerList().getPlayers().isEmpty()) {
          server.getPlayerList().getPlayers().get(0).setGameMode(gameType);
        }
      });
    }
  }
}
