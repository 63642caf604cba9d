// Stand-in for the loader's part in starting the game (FML), not the loader's code.
package net.neoforged.fml.loading;

import dev.galvimex.dolly.Dolly;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Loads the mod the way the loader does, then runs the game. Runs inside the game's class loader. */
public final class ModLoader {
    private ModLoader() {}

    /** Sets the dist, constructs the mod with its own bus, and on a client joins a world and plays. */
    public static void run(Path gameDir, boolean dedicatedServer) throws InterruptedException {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = dedicatedServer ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        Minecraft minecraft = dedicatedServer ? null : new Minecraft(FMLPaths.GAMEDIR.get().toFile());
        IEventBus modBus = BusBuilder.builder().build();
        new Dolly(modBus, new ModContainer(Dolly.MOD_ID));
        if (minecraft == null) return;
        modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(ClientCommandHandler.getDispatcher()));
        minecraft.joinSingleplayerWorld();
        minecraft.run();
    }
}
