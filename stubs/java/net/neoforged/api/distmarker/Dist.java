// Stand-in for the loader's Dist (NeoForge), not the loader's code.
package net.neoforged.api.distmarker;

/** Which program is running: the game client or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
