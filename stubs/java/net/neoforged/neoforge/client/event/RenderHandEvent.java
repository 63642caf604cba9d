// Stand-in for NeoForge's RenderHandEvent, not the loader's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before the first-person hand is drawn; cancelling it hides the hand. */
public class RenderHandEvent extends Event implements ICancellableEvent {
}
