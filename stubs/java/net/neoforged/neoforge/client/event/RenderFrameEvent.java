// Stand-in for NeoForge's RenderFrameEvent, not the loader's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted around each rendered frame. */
public abstract class RenderFrameEvent extends Event {
    /** Posted once the frame has been rendered. */
    public static class Post extends RenderFrameEvent {
    }
}
