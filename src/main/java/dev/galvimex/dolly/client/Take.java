package dev.galvimex.dolly.client;

import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.capture.FrameRecorder;

/**
 * Ends the rolling shot, finishing a running recording first.
 */
public final class Take {
    /** cut() had nothing rolling, so there is no frame count to report. */
    public static final int NOTHING_ROLLING = -1;

    private Take() {
    }

    /**
     * Finishes a running recording and stops the rig.
     *
     * @return frames rendered when a recording was finished, 0 for a cut playback, or
     *     {@link #NOTHING_ROLLING} when nothing was rolling and nothing was done
     */
    public static int cut() {
        boolean recording = FrameRecorder.INSTANCE.isRecording();
        if (!CameraDirector.INSTANCE.isActive() && !recording) {
            return NOTHING_ROLLING;
        }
        // The count is read before finish() and stop(), which may reset it.
        int frames = CameraDirector.INSTANCE.framesRendered();
        if (recording) {
            FrameRecorder.INSTANCE.finish();
        }
        CameraDirector.INSTANCE.stop();
        // A playback cut returns 0, so callers cannot tell it apart from a recording that kept no
        // frames.
        return recording ? frames : 0;
    }
}
