// Stand-in for NeoForge's ViewportEvent, not the loader's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted while a frame's view is set up. */
public abstract class ViewportEvent extends Event {
    /** Lets listeners change the field of view of this frame. */
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        /** The event for a frame set up with {@code fov} degrees. */
        public ComputeFov(double fov) {
            this.fov = fov;
        }

        /** The field of view this frame gets. */
        public double getFOV() {
            return fov;
        }

        /** Changes the field of view of this frame. */
        public void setFOV(double fov) {
            this.fov = fov;
        }
    }
}
