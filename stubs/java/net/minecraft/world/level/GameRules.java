// Stand-in for Minecraft's GameRules, not the game's code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** A world's game rules; the stand-in has the daylight cycle, on by default. */
public class GameRules {
    /** Whether the sun moves. */
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);

    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    /** The rule {@code key} names. */
    public BooleanValue getRule(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    /** Whether the rule {@code key} names is on. */
    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    /** Names a rule and its default. */
    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** A rule that is on or off. */
    public static final class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** Whether the rule is on. */
        public boolean get() {
            return value;
        }

        /** Turns the rule on or off. */
        public void set(boolean value, MinecraftServer server) {
            // Ignores server; the game also runs the rule's change callback there.
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }
}
