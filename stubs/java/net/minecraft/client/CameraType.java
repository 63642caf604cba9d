// Stand-in for Minecraft's CameraType, not the game's code.
package net.minecraft.client;

/** First or third person. */
public enum CameraType {
    /**
     * The game also has both third-person views.
     */
    FIRST_PERSON
}
