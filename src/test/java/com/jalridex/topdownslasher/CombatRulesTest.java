/*
 * Checks combat and scoring rules through the game itself: blows come from GameScreen's private
 * applyHit, and a LevelPerformance goes through GameState.processLevelPerformance. The first test
 * walks health down to game over; the second checks which career totals a repeated result changes.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import java.lang.reflect.Method;
import org.junit.Test;

public class CombatRulesTest {
    /**
     * applyHit is private, so it is reached by reflection and run on the GL thread.
     */
    private static void blow(GameScreen screen, Prop enemy) throws Exception {
        GameWindow.onGl(() -> {
            Method applyHit = GameScreen.class.getDeclaredMethod("applyHit", Prop.class);
            applyHit.setAccessible(true);
            return applyHit.invoke(screen, enemy);
        });
    }

    @Test
    public void blowsTakeOneHeartTheLastEndsTheCareerAndTheLevelIsScored() throws Exception {
        GameScreen screen = HubConversationTest.hub();
        Prop player = SlasherGame.gameState.levelState.playerProp;
        LevelPerformance performance = SlasherGame.gameState.levelState.levelPerformance;
        Prop enemy = GameWindow.onGl(() -> {
            for (Prop p : SlasherGame.gameState.levelState.props) if (p.propType == 27) return p;
            return null;
        });

        blow(screen, enemy);
        assertEquals(.75f, player.health, 0);
        assertEquals(.25f, performance.getDamageTaken(), 0);

        // dogMode makes a blow cost no health; it is switched off again so later blows count.
        SlasherGame.dogMode = true;
        blow(screen, enemy);
        SlasherGame.dogMode = false;
        assertEquals(.75f, player.health, 0);

        // Key H grants perk 9, after which a blow costs .2 instead of .25: .75 gives .55, and
        // damage taken goes from .25 to .45.
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.H));
        assertTrue(SlasherGame.gameState.playerCharacter.perks.contains(9, false));
        blow(screen, enemy);
        assertEquals(.55f, player.health, 0);
        assertEquals(.45f, performance.getDamageTaken(), 1e-6f);

        GameWindow.onGl(() -> player.coins = 100);
        // Two more blows take health to .35 and then .15 without ending the career, and at most 20
        // of the 100 coins are lost.
        for (int i = 0; i < 2; i++) blow(screen, enemy);
        assertFalse(SlasherGame.gameState.gameOver);
        assertEquals(.15f, player.health, 1e-6f);
        assertTrue(player.coins >= 80);
        // The next blow goes below zero; damage taken reaches .45 + 3 * .2 = 1.05 and the level's
        // collected money drops to 0.
        blow(screen, enemy);
        GameWindow.waitFor(() -> SlasherGame.gameState.gameOver, 5);
        assertEquals(101, SlasherGame.gameState.playerCharacter.status);
        assertEquals(0, performance.getMoneyCollected());
        assertEquals(1.05f, performance.getDamageTaken(), 1e-6f);
    }

    @Test
    public void aLevelsMoneyRelicsXpAndKillsAreAddedOnceToTheCareer() throws Exception {
        HubConversationTest.hub();
        GameState state = GameWindow.onGl(() -> SlasherGame.gameState);
        long seed = 12341;
        Long preset = ItemCatalog.presetTags.first();
        LevelPerformance lp = new LevelPerformance(seed);
        lp.setMode(2);
        lp.setMoneyCollected(40);
        lp.addXP(25);
        lp.setEnemiesKilled(3);
        lp.mgf.add(777L);
        lp.mgf.add(preset);
        int money = state.money, jobs = state.levelPerformances.size, xp = state.playerCharacter.experience, kills = SlasherGame.enemiesKilledTotal;

        // The first pass adds the collected 40 plus 150, 25 xp plus 2 * 70, the 3 kills and the
        // preset relic, and marks the result processed.
        GameWindow.onGl(() -> { state.processLevelPerformance(lp); return null; });
        assertEquals(money + 40 + 150, state.money);
        assertEquals(xp + 2 * 70 + 25, state.playerCharacter.experience);
        assertEquals(kills + 3, SlasherGame.enemiesKilledTotal);
        assertTrue(state.playerCharacter.specialItems.contains(preset, false));
        assertTrue(lp.isProcessed());

        // A copy adds money and xp once more but no kills, and the performance list grows by one
        // in all.
        GameWindow.onGl(() -> { state.processLevelPerformance(lp.copy()); return null; });
        assertEquals(kills + 3, SlasherGame.enemiesKilledTotal);
        assertEquals(money + 2 * 190, state.money);
        assertEquals(xp + 2 * (2 * 70 + 25), state.playerCharacter.experience);
        assertEquals(jobs + 1, state.levelPerformances.size);
    }
}
