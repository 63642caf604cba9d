// Stand-in for Minecraft's ChatFormatting, not the game's code.
package net.minecraft;

/** Chat colours, shown on the console with the terminal's own colour codes. */
public enum ChatFormatting {
    /**
     * Only red; the game has every chat colour and style.
     */
    RED("\u001b[31m");

    private final String ansi;

    ChatFormatting(String ansi) {
        this.ansi = ansi;
    }

    /** {@code text} in this colour, for a terminal. */
    public String paint(String text) {
        return ansi + text + "\u001b[0m";
    }
}
