package dev.galvimex.dolly.shot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * How the camera orients for a segment. Every variant resolves to a (yaw,
 * pitch) for the segment's {@code CameraPose}.
 */
public sealed interface Aim
        permits Aim.LookAt, Aim.LookAtMoving, Aim.Fixed, Aim.Along, Aim.Track {

    /**
     * @param camPos       camera position for this frame (orients from this point)
     * @param path         the segment's path (for {@link Along} tangent sampling)
     * @param t            eased parameter in {@code [0,1]}
     * @param partialTick  interpolation alpha, for live entity positions
     */
    Angles resolve(Vec3 camPos, Path path, double t, float partialTick);

    /** Which way a camera at {@code from} looks to face {@code to}. Minecraft
     *  yaw/pitch: yaw 0 faces +Z, yaw 90 faces -X; pitch is negative when
     *  looking up. */
    static Angles look(Vec3 from, Vec3 to) {
        return direction(to.subtract(from));
    }

    /** Yaw/pitch of a direction vector (Minecraft's convention). Used with
     *  {@link Path#tangent} and anything else working in directions rather
     *  than point-to-point. */
    static Angles direction(Vec3 d) {
        double horizontal = Math.sqrt(d.x * d.x + d.z * d.z);
        // A zero vector has no direction, so it falls back to yaw 0, pitch 0 rather than letting
        // atan2 produce an arbitrary angle.
        if (horizontal < 1e-9 && Math.abs(d.y) < 1e-9) return new Angles(0f, 0f);
        // atan2(-x, z) gives yaw 0 for +Z and yaw 90 for -X; for example d = (-1, 0, 0) gives
        // atan2(1, 0) = 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        // The sign is flipped so that upward directions give negative pitch; d = (0, 1, 1) gives a
        // pitch of -45.
        float pitch = (float) Math.toDegrees(-Math.atan2(d.y, horizontal));
        return new Angles(yaw, pitch);
    }

    public record Angles(float yaw, float pitch) {}

    /** Aim at a fixed world point the whole segment. */
    public record LookAt(Vec3 target) implements Aim {
        @Override public Angles resolve(Vec3 camPos, Path path, double t, float pt) {
            return Aim.look(camPos, target);
        }
    }

    /** Aim at a point that itself travels from {@code from} to {@code to} over
     *  the segment (eased the same way as the camera). */
    public record LookAtMoving(Vec3 from, Vec3 to) implements Aim {
        @Override public Angles resolve(Vec3 camPos, Path path, double t, float pt) {
            // The target moves linearly in the eased t that the camera also receives, so the
            // target keeps pace with the eased camera motion.
            Vec3 target = from.add(to.subtract(from).scale(t));
            return Aim.look(camPos, target);
        }
    }

    /** Interpolate yaw and pitch directly between two fixed angles. */
    public record Fixed(Ramp yaw, Ramp pitch) implements Aim {
        @Override public Angles resolve(Vec3 camPos, Path path, double t, float pt) {
            // The yaw ramps linearly without any wrapping, so a ramp from 350 to 10 sweeps back
            // through 180 and does not take the short 20 degree turn.
            return new Angles((float) yaw.at(t), (float) pitch.at(t));
        }
    }

    /** Face along the path's direction of travel. */
    public record Along() implements Aim {
        @Override public Angles resolve(Vec3 camPos, Path path, double t, float pt) {
            // This uses the same t as the position, so the camera faces the eased travel
            // direction.
            return Aim.direction(path.tangent(t));
        }
    }

    /**
     * Track a live entity, resolved per frame so targets can move, appear and
     * despawn. {@code selector} is {@code "player"} for the viewing player, or
     * an entity type id like {@code "breeze"} or {@code "minecraft:breeze"} —
     * nearest match to the camera wins when several share a type. Falls back
     * to {@link #fallback} (default origin) when the target isn't present this
     * frame.
     *
     * @param offset aim point relative to the target's eye position
     */
    public record Track(String selector, Vec3 offset, Vec3 fallback) implements Aim {
        public Track(String selector, Vec3 offset) {
            this(selector, offset, Vec3.ZERO);
        }

        @Override public Angles resolve(Vec3 camPos, Path path, double t, float partialTick) {
            Vec3 target = find(camPos, partialTick);
            // When no target is found, the camera aims at the fallback point and the offset is not
            // applied.
            return Aim.look(camPos, target == null ? fallback : target.add(offset));
        }

        /** The eye position of the best matching entity, or null if it isn't
         *  in the world this instant. */
        private Vec3 find(Vec3 camPos, float partialTick) {
            Minecraft mc = Minecraft.getInstance();
            ClientLevel level = mc.level;
            if (level == null) return null;
            // The word "player" is checked before any registry lookup, in any case, so it never
            // resolves as an entity type id.
            if ("player".equalsIgnoreCase(selector)) {
                return mc.player == null ? null : mc.player.getEyePosition(partialTick);
            }
            ResourceLocation id = ResourceLocation.tryParse(
                    selector.contains(":") ? selector : "minecraft:" + selector);
            // tryParse returns null for malformed ids, which is treated the same as an absent
            // target.
            if (id == null) return null;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
            if (type == null) return null;
            Entity best = null;
            double bestDist = Double.MAX_VALUE;
            // Only entities the client is rendering are considered, and this list is scanned again
            // on every frame.
            for (Entity e : level.entitiesForRendering()) {
                if (e.getType() != type) continue;
                // Distance is measured from the entity's feet position, while the returned aim
                // point is its eye position.
                double d = e.position().distanceToSqr(camPos);
                // A strict less-than comparison means that on an exact tie, the entity met first
                // in the iteration wins.
                if (d < bestDist) { bestDist = d; best = e; }
            }
            return best == null ? null : best.getEyePosition(partialTick);
        }
    }
}
