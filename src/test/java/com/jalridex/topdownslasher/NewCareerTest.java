/*
 * Runs the new-career flow twice in one test. The form suggests names by gender, sealing starts a
 * GameScreen and writes the choices to preferences, and starting again over a saved career first
 * asks for confirmation. The helpers follow one pattern: tap, wait for a screen or label, then
 * read state; seal also waits for abilitiesEnabled plus ten frames before reading the character.
 * The second name is typed through the input processor, and a final overwrite checks that the form
 * keeps the custom name.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import org.junit.Test;

public class NewCareerTest {
    private static TextField form(MainMenuScreen menu) throws Exception {
        // Returns the name field only once characterGroup is visible, so callers read it from a
        // shown form.
        GameWindow.waitFor(() -> ((Group) GameWindow.field(menu, "characterGroup")).isVisible(), 10);
        return (TextField) GameWindow.field(menu, "nameField");
    }

    private static String text(TextField field) throws Exception {
        return GameWindow.onGl(() -> field.getText());
    }

    private static CharacterState seal(MainMenuScreen menu) throws Exception {
        GameWindow.tap(((FramedButton) GameWindow.field(menu, "waxsealButton")).content);
        // Waits for a GameScreen with abilities enabled, then ten more frames, before the new
        // character is read.
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof GameScreen && ((GameScreen) GameWindow.game.getScreen()).abilitiesEnabled, 60);
        GameWindow.frames(10);
        return SlasherGame.gameState.playerCharacter;
    }

    private static MainMenuScreen quitToTheMenu() throws Exception {
        // The health bar's content opens the pause menu, which holds the MAIN MENU button.
        GameWindow.tap(((FramedButton) GameWindow.field(GameWindow.screen(), "healthBar")).content);
        GameWindow.tap("MAIN MENU");
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof MainMenuScreen && GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 30);
        return (MainMenuScreen) GameWindow.screen();
    }

    private static MainMenuScreen overwrite() throws Exception {
        MainMenuScreen menu = quitToTheMenu();
        GameWindow.tap("NEW CAREER");
        // With a saved career, NEW CAREER first shows this confirmation; YES continues to the
        // form.
        GameWindow.waitFor(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "An existing career was found."), 10);
        GameWindow.tap("YES");
        return menu;
    }

    @Test
    public void theFormMakesTheCharacterAndANewCareerAsksBeforeReplacingTheSavedOne() throws Exception {
        MainMenuScreen menu = GameWindow.mainMenu();
        GameWindow.tap("NEW CAREER");
        TextField name = form(menu);
        assertEquals("Hrok the Horrible", text(name));
        // Tapping the female portrait replaces the default male name with the female default.
        GameWindow.tap((Actor) GameWindow.field(menu, "femaleImage"));
        assertEquals("Belga the Bloody", text(name));
        GameWindow.tap("[suggest name]");
        String suggested = text(name);
        // A suggested name must differ from the default it replaces.
        assertNotEquals("Belga the Bloody", suggested);
        CharacterState first = seal(menu);
        assertEquals(suggested, first.getName());
        assertEquals(52, first.gender);
        // The equipped weapon is 83 plus charClass; for example, class 23 gives 106, the id later
        // found first in the second character's inventory.
        assertEquals(83 + first.charClass, first.equippedWeapon);
        // A suggested name is not saved as custom: the key holds an empty string, and the "?"
        // default would show a missing key instead.
        assertEquals("", SlasherGame.preferences.getString("customCharacterName", "?"));
        assertEquals(52, SlasherGame.preferences.getInteger("lastGenderSelected"));
        assertEquals(1, SlasherGame.preferences.getInteger("runsStarted"));

        quitToTheMenu();
        GameWindow.tap("NEW CAREER");
        GameWindow.waitFor(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "An existing career was found."), 10);
        // NO keeps the current career, so the very same CharacterState object remains.
        GameWindow.tap("NO");
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 10);
        assertSame(first, SlasherGame.gameState.playerCharacter);
        GameWindow.tap("NEW CAREER");
        GameWindow.waitFor(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "An existing career was found."), 10);
        GameWindow.tap("YES");
        menu = (MainMenuScreen) GameWindow.screen();
        name = form(menu);
        GameWindow.tap(name);
        GameWindow.onGl(() -> {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.END);
            // END puts the cursor at the text's end and the backspaces delete the existing text
            // before the new name is typed. The newline ends editing, which the null keyboard
            // focus then confirms.
            for (char c : "\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\bZed the Brave\n".toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
            return null;
        });
        assertNull(GameWindow.onGl(() -> GameWindow.stage().getKeyboardFocus()));
        // Gender and class are chosen after typing, and the typed name must survive both taps.
        GameWindow.tap((Actor) GameWindow.field(menu, "maleImage"));
        GameWindow.tap(((ItemSlot) GameWindow.field(menu, "class3Button")).content);
        assertEquals("Zed the Brave", text(name));
        CharacterState second = seal(menu);
        assertNotSame(first, second);
        assertEquals("Zed the Brave", second.getName());
        assertEquals(51, second.gender);
        // class3Button gives charClass 23.
        assertEquals(23, second.charClass);
        assertEquals(106, (int) second.inventory.first());
        // The new career starts in the hub level, seed -1001.
        assertEquals(-1001, SlasherGame.gameState.levelState.seed);
        assertEquals("Zed the Brave", SlasherGame.preferences.getString("customCharacterName", ""));
        assertEquals(51, SlasherGame.preferences.getInteger("lastGenderSelected"));
        assertEquals(2, SlasherGame.preferences.getInteger("runsStarted"));

        // After one more overwrite, the form is pre-filled with the saved custom name rather than
        // a default.
        assertEquals("Zed the Brave", text(form(overwrite())));
    }
}
