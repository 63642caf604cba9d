package dev.galvimex.dolly.client;

import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.camera.CameraPose;
import dev.galvimex.dolly.capture.FrameRecorder;
import dev.galvimex.dolly.command.DollyCommand;
import dev.galvimex.dolly.script.ShotIO;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client game-bus event handlers.
 */
public final class DollyEvents {

    @SubscribeEvent
    public void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // The shots folder is made before the commands are registered.
        ShotIO.ensureShotsDir();
        DollyCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        DollyKeys.tick();
        // Keys are read before the director ticks, so a cut this tick happens before the director
        // advances.
        CameraDirector.INSTANCE.clientTick();
    }

    /** Applies the pose's own FOV while a shot is rolling, when the pose sets one. */
    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        CameraPose pose = CameraDirector.INSTANCE.lastPose();
        // lastPose() can be null or left over from a finished shot, so the FOV is changed only
        // while a shot is active.
        if (CameraDirector.INSTANCE.isActive() && pose != null && pose.overridesFov()) {
            event.setFOV(pose.fov());
        }
    }

    /** Hides the first-person hand while a shot is rolling. */
    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (CameraDirector.INSTANCE.isActive()) {
            event.setCanceled(true);
        }
    }

    /** Tells the recorder that a frame has been rendered. */
    @SubscribeEvent
    public void onFrameEnd(RenderFrameEvent.Post event) {
        // Called on every rendered frame; whether it records anything is left to the recorder.
        FrameRecorder.INSTANCE.frameRendered();
    }

    /** Leaving the world finishes a running recording and stops the rig. */
    @SubscribeEvent
    public void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // The recording is finished before the rig stops, the same order Take.cut() uses.
        if (FrameRecorder.INSTANCE.isRecording()) {
            FrameRecorder.INSTANCE.finish();
        }
        CameraDirector.INSTANCE.stop();
    }

}
