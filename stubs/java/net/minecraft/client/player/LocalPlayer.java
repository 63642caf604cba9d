// Stand-in for Minecraft's LocalPlayer, not the game's code.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The player this client controls. */
public class LocalPlayer extends Entity {
    /** The player at a position, facing yaw {@code yRot} and pitch {@code xRot}. */
    public LocalPlayer(double x, double y, double z, float yRot, float xRot) {
        super(EntityType.PLAYER, x, y, z, yRot, xRot);
    }

    /** Shows a line in chat ({@code actionBar} false) or above the hotbar. */
    public void displayClientMessage(Component message, boolean actionBar) {
        // Ignores actionBar; the game honours it.
        Minecraft.getInstance().showChat(message);
    }
}
