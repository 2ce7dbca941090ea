/*
 * Raises a new career's experience and opens perk selection by tapping the level label inside the
 * screen's click panel. It picks the first perk row and seals the choice. It then checks that the
 * perk was granted and that the level rose to 1.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

public class PerkSelectTest {
    @Test
    public void levelUpThroughTheXpBarGrantsTheChosenPerk() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        GameWindow.onGl(() -> SlasherGame.gameState.playerCharacter.experience = 250);
        GameWindow.tap((Actor) GameWindow.field(GameWindow.field(screen, "clickPanel"), "levelLabel"));
        // Thirty frames give the popup time to open before popups.first() is cast to
        // PerkSelectScreen.
        GameWindow.frames(30);
        PerkSelectScreen perks = (PerkSelectScreen) screen.popups.first();
        assertTrue(perks.perkButtons.size > 0);
        StatRow choice = perks.perkButtons.first();
        GameWindow.tap(choice.root);
        assertEquals(choice.index, perks.selectedPerk);
        GameWindow.tap(perks.sealButton.content);
        GameWindow.waitFor(() -> screen.popups.size == 0, 10);
        // Passing false makes Array.contains compare with equals, so the boxed perk index matches
        // by value.
        assertTrue(SlasherGame.gameState.playerCharacter.perks.contains(choice.index, false));
        assertEquals(1, SlasherGame.gameState.playerCharacter.level);
    }
}
