/*
 * Drives a fresh career through the pause menu of the running game. It pauses, switches sound off,
 * resumes, then quits to the main menu and resumes the saved career from there. The player's
 * uniqueID is captured first, so the resumed career can be shown to be the same one and not a new
 * one.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseAndContinueTest {
    @Test
    public void pauseMenuTogglesSoundQuitsToTheMenuAndContinueRestoresTheCareer() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        int uid = SlasherGame.gameState.playerCharacter.uniqueID;
        // The private healthBar field is read by reflection; tapping its content is what pauses
        // the game, as the next assertion checks.
        FramedButton pause = (FramedButton) GameWindow.field(screen, "healthBar");
        GameWindow.tap(pause.content);
        assertTrue(SlasherGame.wasPaused);
        GameWindow.tap("TURN SOUND OFF");
        assertFalse(SlasherGame.soundOn);
        assertTrue(GameWindow.shows("TURN SOUND ON"));
        GameWindow.tap("CONTINUE");
        assertFalse(SlasherGame.wasPaused);

        GameWindow.tap(pause.content);
        GameWindow.tap("MAIN MENU");
        // Quitting reaches the main menu only after some frames, so the test polls until that
        // screen is current and offers CONTINUE.
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof MainMenuScreen && GameWindow.label(GameWindow.stage().getRoot(), "CONTINUE") != null, 30);
        GameWindow.tap("CONTINUE");
        // abilitiesEnabled is awaited because the restored GameScreen can be current before it
        // accepts play; the TAP TO START prompt is expected after that.
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof GameScreen && ((GameScreen) GameWindow.game.getScreen()).abilitiesEnabled, 60);
        assertTrue(GameWindow.shows("TAP TO START"));
        GameWindow.tap("TAP TO START");
        assertFalse(GameWindow.shows("TAP TO START"));
        assertEquals(uid, SlasherGame.gameState.playerCharacter.uniqueID);
        // A new career's level carries seed -1001, the same value SaveAndLoadTest finds in the
        // saved career.
        assertEquals(-1001, SlasherGame.gameState.levelState.seed);
    }
}
