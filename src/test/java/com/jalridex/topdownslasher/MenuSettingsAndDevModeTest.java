/*
 * Checks menu settings and the hidden debug section. Toggling sound and music updates the flags,
 * the labels and the preferences. Eleven taps on the build version label in credits turn devMode
 * on, and the debug section then changes debug display, purchase flags, difficulty and onboarding
 * data.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

public class MenuSettingsAndDevModeTest {
    private static void back() throws Exception {
        // Sends escape, then waits until the main list is back, recognised by its NEW CAREER
        // label.
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE));
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 10);
    }

    @Test
    public void settingsToggleSoundAndMusicAndTheCreditsTapsOpenTheDebugSection() throws Exception {
        MainMenuScreen menu = GameWindow.mainMenu();

        GameWindow.tap("SETTINGS");
        GameWindow.waitFor(() -> GameWindow.shows("TURN OFF SOUND"), 10);
        GameWindow.tap("TURN OFF SOUND");
        GameWindow.tap("TURN OFF MUSIC");
        assertFalse(SlasherGame.soundOn);
        assertFalse(SlasherGame.musicOn);
        assertTrue(GameWindow.shows("TURN ON SOUND") && GameWindow.shows("TURN ON MUSIC"));
        assertFalse(SlasherGame.preferences.getBoolean("soundOn", true) || SlasherGame.preferences.getBoolean("musicOn", true));
        back();

        GameWindow.tap("CREDITS");
        GameWindow.waitFor(() -> GameWindow.shows("SEVERANCE PAIN"), 10);
        Label version = (Label) GameWindow.field(menu, "buildVersionLabel");
        // Ten taps leave devMode off; the eleventh must turn it on.
        for (int i = 0; i < 10; i++) GameWindow.tap(version);
        assertFalse(SlasherGame.devMode);
        GameWindow.tap(version);
        assertTrue(SlasherGame.devMode);
        assertTrue(SlasherGame.preferences.getBoolean("devMode", false));
        // The last child of creditsGroup opens the debug section, recognised by its SEND STATE
        // label.
        GameWindow.tap(GameWindow.onGl(() -> ((Group) GameWindow.field(menu, "creditsGroup")).getChildren().peek()));
        GameWindow.waitFor(() -> GameWindow.shows("SEND STATE"), 10);

        GameWindow.tap("SHOW DEBUG");
        assertTrue(SlasherGame.drawFps && GameWindow.shows("HIDE DEBUG"));
        GameWindow.tap("FORCE ENHANCED: OFF");
        assertTrue(SlasherGame.skipPurchaseCheck && SlasherGame.ownsEnhanced);
        int difficulty = SlasherGame.difficulty;
        GameWindow.tap(((ActionButton) GameWindow.field(menu, "difficultyButton")).label);
        // Difficulty steps down and wraps: 3 goes to 2, 2 to 1, and 1 back to 3.
        assertEquals(difficulty == 1 ? 3 : difficulty - 1, SlasherGame.difficulty);
        // The stored value is read with default 0, which no valid difficulty equals, so a missing
        // key fails.
        assertEquals(SlasherGame.difficulty, SlasherGame.preferences.getInteger("difficulty", 0));

        // Fills the book and sets runsStarted to 3, so the reset has something to clear.
        GameWindow.onGl(() -> {
            SlasherGame.bookOfHeroes = new GameHistory();
            SlasherGame.bookOfHeroes.games.add(PreviousGame.generateRandom());
            SlasherGame.runsStarted = 3;
            return null;
        });
        GameWindow.tap("RESET ONBOARDING");
        assertEquals(0, SlasherGame.runsStarted);
        assertEquals(0, SlasherGame.bookOfHeroes.games.size);
        // Loading from storage must also give an empty book, so the reset cleared the saved copy
        // and not just memory.
        assertEquals(0, SlasherGame.loadBookOfHeroes().games.size);
    }
}
