// Stand-in for Minecraft's client Options, not the game's code.
package net.minecraft.client;

/** The client settings a shot overrides, at the game's defaults. */
public class Options {
    /** The HUD is hidden (F1). */
    public boolean hideGui;
    /** Singleplayer pauses when the window loses focus. */
    public boolean pauseOnLostFocus = true;
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** The view bobs while walking. */
    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    /** The field of view in degrees. */
    public OptionInstance<Integer> fov() {
        return fov;
    }

    /** First or third person. */
    public CameraType getCameraType() {
        return cameraType;
    }

    /** Switches between first and third person. */
    public void setCameraType(CameraType type) {
        this.cameraType = type;
    }
}
