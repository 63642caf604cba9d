/*
 * Chains segments end to end in time and carries settings that apply to the whole shot. The total
 * duration is the sum of the segment durations, and frameCount and isFinished are both derived
 * from that sum. poseAt walks the segments, adding up start times until it finds the one covering
 * the requested time, then passes that segment its local progress. Builder collects segments and
 * settings on top of defaults, and build hands them to the constructor, which rejects an empty
 * segment list.
 */
package dev.galvimex.dolly.shot;

import dev.galvimex.dolly.camera.CameraPose;

import java.util.ArrayList;
import java.util.List;

/**
 * A complete shot: named segments plus the environment settings that hold for
 * its whole duration.
 */
public record Shot(String name, List<Segment> segments, int fps, boolean followPlayer,
                   boolean hideGui, Long dayTime, boolean freezeTime, String weather,
                   double warmup) {

    public Shot {
        if (segments == null || segments.isEmpty()) {
            throw new IllegalArgumentException("shot '" + name + "' has no segments");
        }
        // List.copyOf takes an unmodifiable snapshot, so segments added to the Builder after
        // build() do not change this shot; it also rejects null elements.
        segments = List.copyOf(segments);
    }

    /** Total duration in seconds. */
    public double duration() {
        double d = 0;
        for (Segment s : segments) d += s.duration();
        return d;
    }

    /** Approximate combined travel length, for reports. */
    public double pathLength() {
        double d = 0;
        for (Segment s : segments) d += s.path().length();
        return d;
    }

    public int frameCount() {
        // Rounds to the nearest frame, e.g. 1.01 s at 60 fps is 60.6, giving 61 frames.
        return (int) Math.round(duration() * fps);
    }

    /**
     * Bake the pose at absolute time {@code time} (seconds). At or past the
     * end, the last segment's final pose is used.
     */
    public CameraPose poseAt(double time, float partialTick) {
        double acc = 0;
        for (Segment s : segments) {
            // The strict < puts a time that lands exactly on a boundary into the next segment.
            // With segments of 2 s and 3 s, time 2.0 gives the second segment at u=0, and time 3.5
            // gives u=(3.5-2)/3=0.5.
            if (time < acc + s.duration()) {
                return s.poseAt((time - acc) / s.duration(), partialTick);
            }
            acc += s.duration();
        }
        // This is reached only when time is at or past the total; the constructor guarantees the
        // list is non-empty.
        return segments.get(segments.size() - 1).poseAt(1.0, partialTick);
    }

    /** True once {@code time} has reached the end. */
    public boolean isFinished(double time) {
        return time >= duration();
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static final class Builder {
        private final String name;
        private final List<Segment> segments = new ArrayList<>();
        private int fps = 60;
        private boolean followPlayer = true;
        private boolean hideGui = true;
        /**
         * The boxed Long stays null unless dayTime() is called.
         */
        private Long dayTime;
        private boolean freezeTime;
        private String weather;
        private double warmup;

        private Builder(String name) {
            this.name = name;
        }

        public Builder add(Segment s) {
            segments.add(s);
            return this;
        }

        public Builder fps(int v) {
            this.fps = v;
            return this;
        }

        public Builder followPlayer(boolean v) {
            this.followPlayer = v;
            return this;
        }

        public Builder hideGui(boolean v) {
            this.hideGui = v;
            return this;
        }

        public Builder dayTime(long v) {
            this.dayTime = v;
            return this;
        }

        public Builder freezeTime(boolean v) {
            this.freezeTime = v;
            return this;
        }

        public Builder weather(String v) {
            this.weather = v;
            return this;
        }

        public Builder warmup(double seconds) {
            this.warmup = seconds;
            return this;
        }

        public Shot build() {
            return new Shot(name, segments, fps,
                    followPlayer, hideGui, dayTime, freezeTime, weather, warmup);
        }
    }
}
