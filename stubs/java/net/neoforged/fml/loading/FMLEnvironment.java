// Stand-in for the loader's FMLEnvironment (FML), not the loader's code.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Facts about the running program, set by the loader before any mod is constructed. */
public final class FMLEnvironment {
    private FMLEnvironment() {}

    /** Client or dedicated server. */
    public static Dist dist = Dist.CLIENT;
}
