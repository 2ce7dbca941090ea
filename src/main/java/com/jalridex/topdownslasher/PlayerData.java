package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class PlayerData {
    String uuid;
    int runsStarted, runsCompleted, soundOn, musicOn, difficulty, hts, tek, totalSecondsPlayed, benchmarkScore;
    Array<RunSummary> runSummaries = new Array<RunSummary>();
    PlayerData(){}
    /**
     * Summaries are appended, not replaced, so each call adds another set of summaries from the
     * book of heroes.
     */
    void getPlayerData() { // to gather playerData, use this method
        runsStarted = GameContext.runsStarted;
        runsCompleted = GameContext.runsCompleted;
        // Booleans are stored as 1 or 0.
        soundOn = GameContext.soundOn ? 1 : 0;
        musicOn = GameContext.musicOn ? 1 : 0;
        benchmarkScore = GameContext.frameSkip;
        uuid = GameContext.playerUuid;
        difficulty = GameContext.difficulty;
        hts = GameContext.htsCount;
        tek = GameContext.enemiesKilledTotal;
        totalSecondsPlayed = GameContext.totalPlayTime;
        // A missing or empty book of heroes leaves runSummaries unchanged.
        if (GameContext.bookOfHeroes != null && GameContext.bookOfHeroes.games != null && GameContext.bookOfHeroes.games.size > 0) {
            for (PreviousGame pg: GameContext.bookOfHeroes.games) {
                RunSummary rs = new RunSummary();
                rs.makeRunSummary(pg);
                runSummaries.add(rs);
            }
        }
    }
}
