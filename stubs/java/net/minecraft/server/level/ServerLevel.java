// Stand-in for Minecraft's ServerLevel, not the game's code.
package net.minecraft.server.level;

import net.minecraft.world.level.GameRules;

/** The server's overworld: day time, weather and game rules. */
public class ServerLevel {
    private final GameRules gameRules = new GameRules();
    private long dayTime;
    private int clearWeatherTime;
    private int rainTime;
    private boolean raining;
    private boolean thundering;

    /** This world's game rules. */
    public GameRules getGameRules() {
        return gameRules;
    }

    /** Sets the time of day in ticks (0 is sunrise, 18000 midnight). */
    public void setDayTime(long time) {
        this.dayTime = time;
    }

    /** Sets how long clear weather and rain last, in ticks, and whether it rains or thunders now. */
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** One server tick: the sun moves while the daylight cycle is on. */
    public void tick() {
        // Weather timers never count down here, unlike the game's tick.
        if (gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
    }
}
