// Stand-in for the command library's StringReader (com.mojang.brigadier), not the real library.
package com.mojang.brigadier;

/** A cursor over a command line; arguments are separated by single spaces. */
public class StringReader {
    private final String string;
    private int cursor;

    /** A reader at the start of {@code string}. */
    public StringReader(String string) {
        this.string = string;
    }

    /** The whole command line. */
    public String getString() {
        return string;
    }

    /** Where the next character is read from. */
    public int getCursor() {
        return cursor;
    }

    /** Moves back to a position read earlier, to try another branch. */
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** True while characters are left. */
    public boolean canRead() {
        return cursor < string.length();
    }

    /** The next character, not consumed. */
    public char peek() {
        return string.charAt(cursor);
    }

    /** Consumes one character. */
    public void skip() {
        cursor++;
    }

    /** Reads up to the next space or the end: one word, possibly empty. */
    public String readUnquotedString() {
        // Stops only at a space. Brigadier's stops at any character outside 0-9A-Za-z_-.+
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }
}
