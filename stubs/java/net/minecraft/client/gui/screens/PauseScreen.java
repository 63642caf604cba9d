// Stand-in for Minecraft's PauseScreen, not the game's code.
package net.minecraft.client.gui.screens;

/** The game menu opened with Esc. */
public class PauseScreen extends Screen {
    /** The game menu, with its buttons when {@code showPauseMenu}. */
    public PauseScreen(boolean showPauseMenu) {
    }
}
