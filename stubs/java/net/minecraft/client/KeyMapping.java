// Stand-in for Minecraft's KeyMapping (with NeoForge's conflict context), not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** A named key binding; presses queue up until the mod consumes them. */
public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    /** A binding called {@code name} to the key {@code keyCode}, listed under {@code category}. */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        // Name, conflict context, type and category are ignored here.
        this.keyCode = keyCode;
    }

    /** The GLFW code of the bound key. */
    public int getKeyCode() {
        return keyCode;
    }

    /** Queues one press. */
    public void click() {
        clickCount++;
    }

    /** Takes one queued press: true while presses are left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
