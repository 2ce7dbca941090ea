/*
 * Travels from the hub to a dungeon built from a fixed seed. It checks the objective text, that
 * the relics match the objectives, and that the player arrives whole. It then goes back to the
 * hub, where the last performance keeps the seed.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class DungeonTravelTest {
    @Test
    public void travelsFromTheHubToAGeneratedJobLevelAndBack() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        final long seed = 12341;
        // travelTo does not turn spawns off itself, so it is done here before leaving the hub.
        SlasherGame.allowSpawns = false;
        GameWindow.travelTo(screen, seed);

        LevelState level = SlasherGame.gameState.levelState;
        assertEquals(LevelState.MODE_DUNGEON, level.mode);
        assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "Retrieve as many as you can")));
        Array<Long> relicTags = GameWindow.onGl(() -> {
            Array<Long> tags = new Array<Long>();
            for (Prop p : level.props) if (p.propType == 20) tags.add(p.tag);
            return tags;
        });
        assertEquals(level.objectivesCollect, relicTags);
        // Drops the closing bracket so the requested list is a prefix: "[1, 2" starts "[1, 2, 3]".
        // The objectives begin with the requested relics and may have more.
        assertTrue(level.objectivesCollect.toString().startsWith(LevelGenerator.getRequestedRelics(seed).toString().replace("]", "")));
        assertTrue(GameWindow.onGl(() -> level.playerProp.health == 1 && level.playerProp.body != null));

        GameWindow.travelTo(screen, LevelState.LEVEL_HUB1);
        assertEquals(LevelState.MODE_SOCIAL, SlasherGame.gameState.levelState.mode);
        assertEquals(seed, SlasherGame.gameState.lastLevelPerformance.seed);
    }
}
