/*
 * Plain record of one game's level, kills, deaths, time, seed and outcome.
 */
package com.jalridex.topdownslasher;

public class ScoreRecord {
    int level;
    int kills;
    int deaths;
    long timeMillis;
    long seed;
    boolean won;
    float elapsed;
    static float UNSET = -999;

    boolean finished = false;


    ScoreRecord() {
    }

    /**
     * Takes timeMillis before deaths; elapsed stays 0 and finished false.
     */
    ScoreRecord(int level, int kills, long timeMillis, int deaths, long seed, boolean won) {
        this.level = level;
        this.timeMillis = timeMillis;
        this.kills = kills;
        this.deaths = deaths;
        this.seed = seed;
        this.won = won;
    }
}
