/*
 * Mod entry point: on the client the constructor registers event handlers on the game bus and
 * key-binding setup on the mod bus. On any other dist it returns before registering anything.
 * director() hands out the single shared camera director.
 */
package dev.galvimex.dolly;

import com.mojang.logging.LogUtils;

import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.client.AutoRoll;
import dev.galvimex.dolly.client.CommandSelfTest;
import dev.galvimex.dolly.client.DollyEvents;
import dev.galvimex.dolly.client.DollyKeys;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Client-only cinematic camera. On a dedicated server the mod stays inactive; on the client it
 * registers its event handlers and key bindings.
 */
@Mod(Dolly.MOD_ID)
public final class Dolly {
  public static final String MOD_ID = "dolly";

  public static final Logger LOGGER = LogUtils.getLogger();

  public Dolly(IEventBus modBus, ModContainer container) {
    // Returning here means no client handler below is ever registered outside the client dist.
    if (FMLEnvironment.dist != Dist.CLIENT) {
      LOGGER.info("[Dolly] server side - inactive (client-only; imposes no requirement on clients).");
      return;
    }
    NeoForge.EVENT_BUS.register(new DollyEvents());
    // Key bindings are registered through a mod-bus listener, while the runtime handlers go on
    // NeoForge.EVENT_BUS.
    modBus.addListener(DollyKeys::register);
    // The optional handlers are checked once, at construction, and registered only when enabled()
    // returns true.
    if (AutoRoll.enabled()) NeoForge.EVENT_BUS.register(new AutoRoll());
    if (CommandSelfTest.enabled()) NeoForge.EVENT_BUS.register(new CommandSelfTest());
    LOGGER.info("[Dolly] loaded - /dolly to roll.");
  }

  /** Entry point to the camera director. */
  public static CameraDirector director() {
    return CameraDirector.INSTANCE;
  }
}
