// Stand-in for Minecraft's ResourceLocation, not the game's code.
package net.minecraft.resources;

/** A {@code namespace:path} id; a bare path is in the {@code minecraft} namespace. */
public record ResourceLocation(String namespace, String path) {

    /** The id {@code text} names, or null when it is not a valid id. */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        // ":pig" is null here, minecraft:pig in the game.
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
