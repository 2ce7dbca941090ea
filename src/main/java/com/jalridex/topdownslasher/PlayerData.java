/*
 * Gathers the player's settings and lifetime counters from SlasherGame's static fields, plus one
 * RunSummary for each previous game in the book of heroes.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class PlayerData {
    String uuid;
    int runsStarted, runsCompleted, soundOn, musicOn, difficulty, hts, tek, totalSecondsPlayed, benchmarkScore;
    Array<RunSummary> runSummaries = new Array<RunSummary>();
    PlayerData(){}
    /**
     * Sound and music flags are stored as 1 or 0, and benchmarkScore takes frameSkip. Summaries
     * are appended without clearing the list first, so each call adds another full set.
     */
    void getPlayerData() { // to gather playerData, use this method
        runsStarted = SlasherGame.runsStarted;
        runsCompleted = SlasherGame.runsCompleted;
        soundOn = SlasherGame.soundOn ? 1 : 0;
        musicOn = SlasherGame.musicOn ? 1 : 0;
        benchmarkScore = SlasherGame.frameSkip;
        uuid = SlasherGame.playerUuid;
        difficulty = SlasherGame.difficulty;
        hts = SlasherGame.htsCount;
        tek = SlasherGame.enemiesKilledTotal;
        totalSecondsPlayed = SlasherGame.totalPlayTime;
        // A missing book, a missing games list or an empty one leaves runSummaries unchanged.
        if (SlasherGame.bookOfHeroes != null && SlasherGame.bookOfHeroes.games != null && SlasherGame.bookOfHeroes.games.size > 0) {
            for (PreviousGame pg: SlasherGame.bookOfHeroes.games) {
                RunSummary rs = new RunSummary();
                rs.makeRunSummary(pg);
                runSummaries.add(rs);
            }
        }
    }
}
