/*
 * Checks that pausing and quitting to the menu each write the career to gameState.json in a form
 * the game's loader reads back whole. It also checks that preferences survive a save and reload.
 * The saved helper loads the file through SlasherGame.loadGameState, which replaces
 * SlasherGame.gameState, so it puts the live state back before returning the copy it read. Broken
 * or missing files must load as nothing: loadGameState then returns false and leaves the game
 * state null, and loadBookOfHeroes returns null.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.lang.reflect.Method;
import org.junit.Test;

public class SaveAndLoadTest {
    /** The career as gameState.json holds it, read by the game's own loader; the running career stays. */
    private static GameState saved() throws Exception {
        return GameWindow.onGl(() -> {
            GameState live = SlasherGame.gameState;
            assertTrue(SlasherGame.loadGameState());
            GameState read = SlasherGame.gameState;
            SlasherGame.gameState = live;
            return read;
        });
    }

    /**
     * Polls until more than 500 ms have passed since SlasherGame.lastSaveTime; each test calls it
     * after changing the career and before the action expected to save it.
     */
    private static void afterTheLastSave() throws Exception {
        GameWindow.waitFor(() -> System.currentTimeMillis() - SlasherGame.lastSaveTime > 500, 5);
    }

    @Test
    public void pausingAndQuittingSaveTheCareerThatLoadsBackWhole() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        GameState live = SlasherGame.gameState;
        GameWindow.onGl(() -> {
            live.money = 777;
            live.playerCharacter.inventory.add(106);
            return null;
        });
        afterTheLastSave();
        GameWindow.onGl(() -> {
            // The screen's pause is called directly, not through the pause button.
            screen.pause();
            return null;
        });
        assertTrue(SlasherGame.wasPaused);
        GameState saved = saved();
        assertEquals(777, saved.money);
        assertEquals(live.playerCharacter.getName(), saved.playerCharacter.getName());
        assertEquals(live.playerCharacter.charClass, saved.playerCharacter.charClass);
        assertEquals(live.playerCharacter.inventory, saved.playerCharacter.inventory);
        assertEquals(live.playerCharacter.equippedWeapon, saved.playerCharacter.equippedWeapon);
        assertEquals(-1001, saved.levelState.seed);
        // For props and rooms, only the counts are compared, not their contents.
        assertEquals(live.levelState.props.size, saved.levelState.props.size);
        assertEquals(live.levelState.rooms.size, saved.levelState.rooms.size);

        // The pause menu is still open here; CONTINUE resumes play before the money is changed to
        // 888.
        GameWindow.tap("CONTINUE");
        GameWindow.onGl(() -> live.money = 888);
        afterTheLastSave();
        GameWindow.tap(((FramedButton) GameWindow.field(screen, "healthBar")).content);
        GameWindow.tap("MAIN MENU");
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof MainMenuScreen, 30);
        // Finding 888 on disk shows that quitting to the menu saved again after the pause wrote
        // 777.
        assertEquals(888, saved().money);
    }

    @Test
    public void preferencesLoadBackUnderTheirNamesAndBrokenOrMissingFilesLoadAsNothing() throws Exception {
        GameWindow.start();
        GameWindow.onGl(() -> {
            SlasherGame.soundOn = false;
            SlasherGame.bloodOn = false;
            SlasherGame.difficulty = 1;
            SlasherGame.runsStarted = 7;
            SlasherGame.lastGender = 52;
            SlasherGame.customCharacterName = "Zed the Brave";
            SlasherGame.savePreferences();
            SlasherGame.soundOn = SlasherGame.bloodOn = true;
            // The chained assignments zero the three ints and set both flags true, so the load
            // below has to restore each value.
            SlasherGame.difficulty = SlasherGame.runsStarted = SlasherGame.lastGender = 0;
            SlasherGame.customCharacterName = "";
            // loadPreferences is private and is invoked by reflection with a null target, which
            // only a static method accepts.
            Method load = SlasherGame.class.getDeclaredMethod("loadPreferences");
            load.setAccessible(true);
            load.invoke(null);
            return null;
        });
        assertEquals("Helix Preferences", ((FileHandle) GameWindow.field(SlasherGame.preferences, "file")).name());
        assertFalse(SlasherGame.soundOn || SlasherGame.bloodOn);
        assertEquals(1, SlasherGame.difficulty);
        assertEquals(7, SlasherGame.runsStarted);
        assertEquals(52, SlasherGame.lastGender);
        assertEquals("Zed the Brave", SlasherGame.customCharacterName);

        GameWindow.onGl(() -> {
            GameState live = SlasherGame.gameState;
            // A JSON object cut off after its first key cannot be parsed.
            Gdx.files.local("gameState.json").writeString("{\"money\":", false);
            assertFalse(SlasherGame.loadGameState());
            assertNull(SlasherGame.gameState);
            Gdx.files.local("gameState.json").delete();
            assertFalse(SlasherGame.loadGameState());
            assertNull(SlasherGame.gameState);
            // The live state is restored before the book-of-heroes checks.
            SlasherGame.gameState = live;
            Gdx.files.local("bookOfHeroes.json").writeString("{\"games\":[", false);
            assertNull(SlasherGame.loadBookOfHeroes());
            Gdx.files.local("bookOfHeroes.json").delete();
            assertNull(SlasherGame.loadBookOfHeroes());
            return null;
        });
    }
}
