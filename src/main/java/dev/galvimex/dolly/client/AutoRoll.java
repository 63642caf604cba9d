package dev.galvimex.dolly.client;

import dev.galvimex.dolly.Dolly;
import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.capture.FrameRecorder;
import dev.galvimex.dolly.script.ShotIO;
import dev.galvimex.dolly.script.ShotSyntaxException;
import dev.galvimex.dolly.shot.Shot;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Un-attended operation, driven by JVM properties:
 *
 * <pre>
 *   -Ddolly.shot=orbit     the shot to run - when set, dolly rolls it on world join
 *   -Ddolly.mode=play      play | record (default: record)
 *   -Ddolly.warmup=200     warmup ticks passed to the director before the shot runs
 *   -Ddolly.exit=true      close the game when the shot finishes
 * </pre>
 */
public final class AutoRoll {

	/**
	 * An empty value means auto-roll is off; enabled() tests exactly that.
	 */
	private static final String SHOT = System.getProperty("dolly.shot", "");
	private static final String MODE = System.getProperty("dolly.mode", "record");
	private static final int WARMUP = Integer.getInteger("dolly.warmup", 200);
	private static final boolean EXIT = Boolean.getBoolean("dolly.exit");
	private static final int JOIN_DELAY = 40; // ticks in the world before the shot is rolled

	/**
	 * States only move forward, so each shot runs at most once per game session even after
	 * rejoining a world.
	 */
	private int state; // 0 waiting for join, 1 running, 2 finished, 3 done
	private int waited;

	public static boolean enabled() {
		return !SHOT.isEmpty();
	}

	@SubscribeEvent
	public void onClientTick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		switch (state) {
			case 0 -> {
				if (mc.level == null || mc.player == null) {
					// Leaving the world before the delay runs out restarts the count, so the shot
					// always rolls after JOIN_DELAY consecutive in-world ticks.
					waited = 0;
					return;
				}
				if (++waited < JOIN_DELAY) {
					return;
				}
				// There is no break between cases, so the rest of the switch is skipped; the next
				// state is acted on from the next tick.
				state = roll() ? 1 : 2; // a failed roll goes straight on to the exit step
			}
			case 1 -> {
				if (!CameraDirector.INSTANCE.isActive()) {
					Dolly.LOGGER.info("[Dolly] auto-roll finished");
					state = 2;
				}
			}
			case 2 -> {
				state = 3;
				if (EXIT) {
					Dolly.LOGGER.info("[Dolly] exiting");
					mc.stop();
				}
			}
			default -> {
			}
		}
	}

	private boolean roll() {
		Shot shot;
		try {
			shot = ShotIO.load(SHOT, new ShotIO.Origin(
					Minecraft.getInstance().player.position(),
					Minecraft.getInstance().player.getYRot()));
		} catch (ShotSyntaxException e) {
			Dolly.LOGGER.error("[Dolly] auto-roll: {}", e.getMessage());
			return false;
		}

		// Any mode other than "play", case ignored, records, including typos.
		boolean record = !"play".equalsIgnoreCase(MODE);
		if (record) {
			try {
				FrameRecorder.INSTANCE.start(shot);
			} catch (IOException e) {
				Dolly.LOGGER.error("[Dolly] auto-roll: cannot open output folder", e);
				return false;
			}
		}
		String err = CameraDirector.INSTANCE.play(shot,
				record ? CameraDirector.Mode.RECORD : CameraDirector.Mode.LIVE, WARMUP);
		if (err != null) {
			// The recorder was already started for a record run, so it is stopped again when the
			// director refuses the shot.
			FrameRecorder.INSTANCE.stop();
			Dolly.LOGGER.error("[Dolly] auto-roll: {}", err);
			return false;
		}
		Dolly.LOGGER.info("[Dolly] auto-roll: '{}' ({}), warming up for {} ticks",
				SHOT, record ? "record" : "play", WARMUP);
		return true;
	}
}
