// Stand-in for Minecraft's Camera, not the game's code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** Where a frame is seen from. Set up once per frame from the entity it follows. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float roll;

    /** Places the camera at the entity's eye, looking the way it looks (first person). */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        // detached and thirdPersonReverse are ignored here; the game would pull back behind the
        // entity.
        setRotation(entity.getYRot(), entity.getXRot(), 0f);
        Vec3 eye = entity.getEyePosition(partialTick);
        setPosition(eye.x, eye.y, eye.z);
    }

    /** Moves the camera. */
    protected void setPosition(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** Turns the camera: yaw, pitch and roll in degrees. */
    protected void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }
}
