// Stand-in for Minecraft's client Options, not the game's code.
package net.minecraft.client;

/** The client settings a shot overrides, at the game's defaults. */
public class Options {
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType type) {
        this.cameraType = type;
    }
}
