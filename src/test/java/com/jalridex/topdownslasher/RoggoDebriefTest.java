/*
 * Returns from a job carrying every relic that job requested, then checks that the debrief pays
 * the relic bonus exactly once. For n relics the bonus is (n - 1) * 50 * n, so 3 relics give 2 *
 * 50 * 3 = 300. A second talk must leave the money unchanged.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class RoggoDebriefTest {
    @Test
    public void roggoDebriefsAJobWithAllRelicsAndPaysTheBonusOnce() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        SlasherGame.allowSpawns = false;
        long seed = 12991;
        Array<Long> relics = LevelGenerator.getRequestedRelics(seed);
        assertTrue(relics.size > 1);
        // A copy is handed over, so relics.size below is read from a list the helper never
        // receives.
        HubConversationTest.returnFromJob(screen, seed, new Array<>(relics));
        int money = SlasherGame.gameState.money;
        int bonus = (relics.size - 1) * 50 * relics.size;

        HubConversationTest.talkTo(screen, 101);
        String place = LevelGenerator.getLocationName(seed);
        String debrief = HubConversationTest.roggoSays(screen, 1014);
        // Either greeting is accepted, as long as it names the job's location from LevelGenerator.
        assertTrue(debrief, debrief.startsWith("Great job in " + place) || debrief.startsWith("You did great in " + place));
        assertEquals(money + bonus, SlasherGame.gameState.money);
        assertTrue(SlasherGame.gameState.lastLevelPerformance.isDebriefed());
        HubConversationTest.reply(screen, 20999);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);

        HubConversationTest.talkTo(screen, 101);
        HubConversationTest.roggoSays(screen, 1014);
        assertEquals(money + bonus, SlasherGame.gameState.money);
    }
}
