// Stand-in for NeoForge's ViewportEvent, not the loader's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted while a frame's view is set up. */
public abstract class ViewportEvent extends Event {
    /** Lets listeners change the field of view of this frame. */
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov) {
            this.fov = fov;
        }

        public double getFOV() {
            return fov;
        }

        public void setFOV(double fov) {
            this.fov = fov;
        }
    }
}
