// Stand-in for NeoForge's ClientCommandHandler, not the loader's code.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;

/** Runs commands that mods registered to run on the client alone. */
public final class ClientCommandHandler {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private ClientCommandHandler() {}

    /** The dispatcher {@code RegisterClientCommandsEvent} fills. */
    public static CommandDispatcher<CommandSourceStack> getDispatcher() {
        return DISPATCHER;
    }

    /**
     * Runs {@code command} (no leading slash) as the local player. False when no client command
     * has its first word; a syntax error or a failure is shown in chat and counts as handled.
     */
    public static boolean runCommand(String command) {
        if (DISPATCHER.getRoot().getChild(command.split(" ", 2)[0]) == null) return false;
        try {
            DISPATCHER.execute(command, source());
        } catch (CommandSyntaxException e) {
            Minecraft.getInstance().showChat(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
        } catch (RuntimeException e) {
            Minecraft.getInstance().showChat(Component.literal("Command failed: " + e).withStyle(ChatFormatting.RED));
        }
        return true;
    }

    /** Completions for the last word of {@code command}; none where the line does not parse. */
    public static List<String> complete(String command) {
        try {
            return DISPATCHER.complete(command, source());
        } catch (CommandSyntaxException e) {
            return List.of();
        }
    }

    private static CommandSourceStack source() {
        LocalPlayer player = Minecraft.getInstance().player;
        return new CommandSourceStack(player.position(), new Vec2(player.getXRot(), player.getYRot()));
    }
}
