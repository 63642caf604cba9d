// Stand-in for the loader's ModContainer (FML), not the loader's code.
package net.neoforged.fml;

/** The loader's record of one loaded mod. */
public class ModContainer {
    private final String modId;

    /** The record of the mod {@code modId}. */
    public ModContainer(String modId) {
        this.modId = modId;
    }
}
