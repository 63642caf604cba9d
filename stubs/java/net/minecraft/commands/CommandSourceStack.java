// Stand-in for Minecraft's CommandSourceStack, not the game's code.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: where they stand and which way they face; feedback goes to chat. */
public class CommandSourceStack {
    private final Vec3 position;
    private final Vec2 rotation;

    /** A source at {@code position} with {@code rotation} (pitch, yaw). */
    public CommandSourceStack(Vec3 position, Vec2 rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    /** Where the source stands. */
    public Vec3 getPosition() {
        return position;
    }

    /** x is the pitch, y the yaw. */
    public Vec2 getRotation() {
        return rotation;
    }

    /** Shows feedback in chat. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        // Ignores broadcastToOps; the game also tells other operators when set.
        Minecraft.getInstance().showChat(message.get());
    }

    /** Shows a failure in chat. */
    public void sendFailure(Component message) {
        Minecraft.getInstance().showChat(message);
    }
}
