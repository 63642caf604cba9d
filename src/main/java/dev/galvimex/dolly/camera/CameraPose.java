package dev.galvimex.dolly.camera;

import net.minecraft.world.phys.Vec3;

/**
 * The camera pose for one frame. {@code fov} may be NaN = "don't override the vanilla fov".
 */
public record CameraPose(Vec3 pos, float yaw, float pitch, float roll, double fov) {
  /** True when this pose carries an fov override (otherwise the client setting holds). */
  public boolean overridesFov() {
    // NaN means no fov override; a comparison such as fov == NaN is always false, so isNaN is
    // needed.
    return !Double.isNaN(fov);
  }
}
