// Stand-in for NeoForge's KeyConflictContext, not the loader's code.
package net.neoforged.neoforge.client.settings;

/** When a key binding is active. */
public enum KeyConflictContext {
    IN_GAME
}
