/*
 * Takes a level-4 career from accepting the tournament in the hub, through every tier to victory,
 * and back to the hub for payment. In each tier the living enemies are counted by type and must
 * match that tier's requirements. They are then worn down by setting a small receivedHit on every
 * visible living enemy at each poll until the tier advances. Between tiers the player walks
 * briefly with the fire-skill stick and is put back on the toggle plate. Back in the hub, the next
 * talk pays 1000, matching TournamentRewardTest.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.HashMap;
import org.junit.Test;

public class TournamentTest {
    static HashMap<Integer, Integer> aliveEnemiesByType(LevelState level) {
        HashMap<Integer, Integer> types = new HashMap<Integer, Integer>();
        // Counts props of category 1 with health above 0, keyed by propType; merge starts a new
        // type at 1 and adds 1 to an existing count.
        for (Prop p : level.props) if (p.propCategory == 1 && p.health > 0) types.merge(p.propType, 1, Integer::sum);
        return types;
    }

    @Test
    public void roggoOffersTheTournamentWhoseTiersRunToVictoryAndTheChampionIsPaidInTheHub() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        GameWindow.onGl(() -> { SlasherGame.gameState.playerCharacter.experience = 1000; SlasherGame.gameState.playerCharacter.level = 4; return null; });
        HubConversationTest.talkTo(screen, 101);
        HubConversationTest.reply(screen, 21004);
        assertEquals(LevelState.LEVEL_TOURNAMENT, SlasherGame.gameState.levelState.lastOfferedJobSeed);
        HubConversationTest.reply(screen, 20996);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
        // The hub's first exit must now lead to the tournament level.
        assertEquals(LevelState.LEVEL_TOURNAMENT, (long) GameWindow.onGl(() -> SlasherGame.gameState.levelState.getAllExits().first().conn));

        GameWindow.travelTo(screen, LevelState.LEVEL_TOURNAMENT);
        final LevelState arena = SlasherGame.gameState.levelState;
        assertEquals(LevelState.MODE_TOURNAMENT, arena.mode);
        assertEquals(0, arena.currentTier);
        GameWindow.waitFor(() -> !screen.autoCollect, 20);
        // The toggle plate is the first prop of type TYPE_TOURNAMENT_TOGGLE; the player is placed
        // on it, and the first loop pass then waits for tier 1.
        final Prop plate = GameWindow.onGl(() -> { for (Prop p : arena.props) if (p.propType == Prop.TYPE_TOURNAMENT_TOGGLE) return p; return null; });
        GameWindow.onGl(() -> { arena.playerProp.moveBy(plate.getX() - arena.playerProp.getX(), plate.getY() - arena.playerProp.getY()); return null; });

        Actor stick = (Actor) GameWindow.field(screen, "fireSkillButton");
        // Tiers 1 to n - 1 are fought here; clearing tier n - 1 raises currentTier to n, which is
        // the victory checked after the loop.
        for (int tier = 1; tier < TierDefinition.definitions.size; tier++) {
            final int t = tier;
            GameWindow.waitFor(() -> arena.currentTier == t, 10);
            assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "Tier " + t + "\n")));
            assertEquals(TierDefinition.findById(t).requirements, GameWindow.onGl(() -> aliveEnemiesByType(arena)));
            // walking shortens the tier overlay; the player then goes back to the middle, clear of the staircases
            GameWindow.touchDown(stick, t % 2 == 0 ? .9f : .1f, .5f, 0);
            // The stick is held at 0.9 of its width on even tiers and at 0.1 on odd ones, at half
            // height, until autoCollect turns off.
            GameWindow.waitFor(() -> !screen.autoCollect, 20);
            GameWindow.onGl(() -> {
                // The touch is released through the input processor, and the player is put back on
                // the plate.
                Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0);
                arena.playerProp.moveBy(plate.getX() - arena.playerProp.getX(), plate.getY() - arena.playerProp.getY());
                return null;
            });
            GameWindow.waitFor(() -> { for (Prop p : arena.props) if (p.isEnemy && p.visible && p.health > 0) return true; return false; }, 20);
            assertEquals(t, arena.currentTier);
            // Each poll reapplies the hit to every visible living enemy and stops once currentTier
            // passes t.
            GameWindow.waitFor(() -> {
                for (Prop p : arena.props) if (p.isEnemy && p.visible && p.health > 0) p.receivedHit.set(.05f, 0);
                return arena.currentTier > t;
            }, 20);
        }
        assertEquals(TierDefinition.definitions.size, arena.currentTier);
        assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), " VICTORY!")));

        GameWindow.travelTo(screen, LevelState.LEVEL_HUB1);
        // The hub keeps the tier reached in tournamentPerformance, so it equals the number of
        // definitions.
        assertEquals(TierDefinition.definitions.size, SlasherGame.gameState.tournamentPerformance.getTournamentTier());
        assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "You have won champion standing!")));
        GameWindow.tap(GameWindow.onGl(() -> screen.popups.peek().sealButton.content));
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
        final int money = SlasherGame.gameState.money;
        HubConversationTest.talkTo(screen, 101);
        // The talk pays 1000, the bonus TournamentRewardTest expects at tier n.
        assertEquals(money + 1000, SlasherGame.gameState.money);
    }
}
