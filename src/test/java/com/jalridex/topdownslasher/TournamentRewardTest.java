/*
 * Checks tournament rewards against the number of tier definitions without running the game. A
 * LevelPerformance set to a tier models a return from the tournament. With n definitions, tiers 0
 * to n - 1 earn no bonus, only tier n earns 1000, and the reaction text says how far the player
 * got.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentRewardTest {
    private static LevelPerformance returnedAtTier(int tier) {
        LevelPerformance lp = new LevelPerformance(LevelState.LEVEL_TOURNAMENT);
        lp.setMode(LevelState.MODE_TOURNAMENT);
        lp.setTournamentTier(tier);
        return lp;
    }

    @Test
    public void onlyAChampionPastTheLastTierEarnsTheBonusAndRoggoNamesHowFarTheOthersGot() {
        // Both registries are initialised before TierDefinition.definitions.size is read.
        LevelTheme.initThemes();
        TierDefinition.registerAll();
        int champion = TierDefinition.definitions.size;
        assertEquals(0, returnedAtTier(0).getBonus());
        assertEquals(0, returnedAtTier(champion - 1).getBonus());
        assertEquals(1000, returnedAtTier(champion).getBonus());
        assertTrue(returnedAtTier(0).getReaction().endsWith("You gave up right away, huh? I guess I had you figured wrong."));
        // The tier number is written out through GameUtils.getNumberName, so tier 4 appears in its
        // spelled form.
        assertTrue(returnedAtTier(4).getReaction().contains("You reached " + GameUtils.getNumberName(4) + " tier"));
        assertTrue(returnedAtTier(champion - 1).getReaction().contains("You almost won the tournament."));
        assertTrue(returnedAtTier(champion).getReaction().contains("You actually won the tournament!"));
        assertTrue(returnedAtTier(champion).getReaction().contains("$1000"));
    }
}
