// Stand-in for Minecraft's chat Component, not the game's code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A chat line: plain text with an optional colour. */
public final class Component {
    private final String text;
    private final ChatFormatting color;

    private Component(String text, ChatFormatting color) {
        this.text = text;
        this.color = color;
    }

    /** Text shown as written. */
    public static Component literal(String text) {
        return new Component(text, null);
    }

    /** The same text in {@code color}. */
    public Component withStyle(ChatFormatting color) {
        return new Component(text, color);
    }

    /** The plain text. */
    public String getString() {
        return text;
    }

    /** The text as the console shows it, coloured where it has a colour. */
    @Override
    public String toString() {
        return color == null ? text : color.paint(text);
    }
}
