package dev.galvimex.dolly.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.galvimex.dolly.camera.CameraDirector;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * In-game keybinds, under the Dolly category. CUT (K by default) ends the rolling shot;
 * opening the pause screen does the same.
 */
public final class DollyKeys {

	private static final String CATEGORY = "key.categories.dolly";

	private DollyKeys() {
	}

	/**
	 * Bound to K by default; players can rebind it.
	 */
	public static final KeyMapping CUT =
			new KeyMapping("key.dolly.cut", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
					InputConstants.KEY_K, CATEGORY);

	public static void register(RegisterKeyMappingsEvent event) {
		event.register(CUT);
	}

	/** Cuts the rolling shot when CUT is pressed or the pause screen is open. */
	public static void tick() {
		Minecraft mc = Minecraft.getInstance();
		boolean rolling = CameraDirector.INSTANCE.isActive();

		// Drain every queued press: consumeClick() takes one at a time.
		boolean pressed = false;
		// Clicks are drained even when nothing is rolling, so a press made between shots cannot
		// cut the next shot.
		while (CUT.consumeClick()) {
			pressed = true;
		}

		if (rolling && pressed) {
			cut(mc, "Cut.");
		} else if (rolling && mc.screen instanceof PauseScreen) {
			cut(mc, "Cut - shot stopped.");
		}
	}

	private static void cut(Minecraft mc, String message) {
		int frames = Take.cut();
		// No message is shown when nothing was rolling or when no player exists.
		if (frames == Take.NOTHING_ROLLING || mc.player == null) {
			return;
		}
		mc.player.displayClientMessage(Component.literal(
				frames > 0 ? message + " " + frames + " frames kept." : message), false);
	}
}
