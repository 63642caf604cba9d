package dev.galvimex.dolly.mixin;

import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.camera.CameraPose;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the camera at the end of {@link Camera#setup}: when the director has a pose for this
 * frame, its rotation and position replace whatever the vanilla setup computed.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow protected abstract void setPosition(double x, double y, double z);
    @Shadow protected abstract void setRotation(float yaw, float pitch, float roll);

    /**
     * This injects at TAIL so it runs after vanilla has finished positioning the camera for the
     * entity and third-person mode; running earlier would let vanilla overwrite the pose.
     */
    @Inject(method = "setup", at = @At("TAIL"))
    private void dolly$takeTheCamera(BlockGetter level, Entity entity, boolean detached,
                                     boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        // The partial tick is passed on so the director can interpolate between ticks and motion
        // stays smooth at any frame rate. A null pose leaves the vanilla camera untouched.
        CameraPose pose = CameraDirector.INSTANCE.poseForFrame(partialTick);
        if (pose == null) return;

        // Rotation is applied before position, matching the order vanilla setup uses. Roll is
        // passed through here, even though vanilla setup itself never supplies one.
        setRotation(pose.yaw(), pose.pitch(), pose.roll());
        setPosition(pose.pos().x, pose.pos().y, pose.pos().z);
    }
}
