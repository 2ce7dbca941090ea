/*
 * Checks the developer tools inside a running career. devMode is saved on before the career
 * starts; the pause menu's toggles then flip their labels and write both SlasherGame fields and
 * preferences. Debug keys sent straight to the input processor change experience, money, weapon,
 * popups and camera zoom. The steps run in a fixed order on one screen, so each assertion sees the
 * state left by the taps before it; for example, after the level reset the pause button is tapped
 * again to reopen the menu.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

public class InGameDevToolsTest {
    private static Prop player(GameScreen screen) throws Exception {
        // Reads the screen's private player field on the GL thread.
        return GameWindow.onGl(() -> (Prop) GameWindow.field(screen, "player"));
    }

    private static void key(int keycode) throws Exception {
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(keycode));
        // Two frames pass so the key's effect is applied before the caller asserts.
        GameWindow.frames(2);
    }

    @Test
    public void devButtonsOfThePauseMenuAndTheDebugKeysChangeTheGame() throws Exception {
        GameWindow.mainMenu();
        GameWindow.onGl(() -> {
            // Set and saved before newCareer, so the career is started with dev mode already on.
            SlasherGame.devMode = true;
            SlasherGame.savePreferences();
            return null;
        });
        GameScreen screen = GameWindow.newCareer();

        // The health bar's content serves as the pause button.
        FramedButton pause = (FramedButton) GameWindow.field(screen, "healthBar");
        GameWindow.tap(pause.content);
        assertTrue(SlasherGame.wasPaused);
        GameWindow.tap("TURN RECTANGLES ON");
        GameWindow.tap("DISALLOW SPAWNS");
        GameWindow.tap("TURN INVULNERABILITY ON");
        assertTrue(SlasherGame.drawRectangles && !SlasherGame.allowSpawns && SlasherGame.dogMode);
        assertTrue(GameWindow.shows("TURN RECTANGLES OFF") && GameWindow.shows("ALLOW SPAWNS") && GameWindow.shows("TURN INVULNERABILITY OFF"));
        // Each preference is read with a default opposite to the expected value, so a key that was
        // never written fails the check.
        assertTrue(SlasherGame.preferences.getBoolean("drawRectangles", false) && !SlasherGame.preferences.getBoolean("allowSpawns", true) && SlasherGame.preferences.getBoolean("dogMode", false));

        GameWindow.tap("TURN LIGHTS OFF");
        assertFalse(SlasherGame.lightsOn || SlasherGame.preferences.getBoolean("lightsOn", true));
        assertNull(GameScreen.assetStore);
        GameWindow.tap("SHOW FPS");
        assertTrue(SlasherGame.drawFps && SlasherGame.preferences.getBoolean("drawFPS", false));
        assertTrue(GameWindow.onGl(() -> ((Label) GameWindow.field(screen, "debugLabel")).getStage() != null));

        GameWindow.tap("GIB ALL");
        CharacterState hero = SlasherGame.gameState.playerCharacter;
        // For each weapon, being in the inventory must equal its buyable flag, so GIB ALL adds
        // every buyable weapon and nothing else.
        for (ShopItem weapon : ShopItem.weapons) assertEquals(weapon.buyable, hero.inventory.contains(weapon.typeId, false));
        // Equipped spells must equal min(known, slots); for example, 5 known spells with 3 slots
        // gives 3 equipped.
        assertTrue(hero.knownSpells.size > 1 && hero.equippedSpells.size == Math.min(hero.knownSpells.size, hero.numSpellSlots()));

        LevelState level = SlasherGame.gameState.levelState;
        GameWindow.tap("RESET LEVEL");
        // Reset must build a new LevelState with the same seed. The wait on abilitiesEnabled lets
        // the rebuild finish before the comparison.
        GameWindow.waitFor(() -> screen.abilitiesEnabled, 30);
        assertNotSame(level, SlasherGame.gameState.levelState);
        assertEquals(level.seed, SlasherGame.gameState.levelState.seed);
        assertFalse(SlasherGame.wasPaused);
        GameWindow.tap(pause.content);

        GameWindow.tap("SOKO");
        assertTrue(SlasherGame.sokoMode && GameWindow.shows("UNSOKO"));
        // In soko mode the player's first fixture has zero restitution.
        assertEquals(0f, player(screen).body.getFixtureList().first().getRestitution(), 0f);
        GameWindow.tap("CONTINUE");
        assertFalse(SlasherGame.wasPaused);

        int xp = hero.experience, money = SlasherGame.gameState.money;
        key(Input.Keys.X);
        // X adds 75 experience and 1000 money, compared against values read just before the key.
        assertEquals(xp + 75, hero.experience);
        assertEquals(money + 1000, SlasherGame.gameState.money);
        key(Input.Keys.NUM_3);
        // NUM_3 sets the player's weapon type to 103.
        assertEquals(103, player(screen).weaponType);
        key(Input.Keys.Z);
        assertTrue(GameWindow.onGl(() -> screen.popups.peek() instanceof PerkSelectScreen));
        // One scroll step must leave both the camera zoom and baseCameraZoom at 0.8.
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().scrolled(0, 1));
        GameWindow.frames(2);
        assertEquals(0.8f, GameWindow.onGl(() -> ((OrthographicCamera) GameWindow.field(screen, "camera")).zoom), 0.001f);
        assertEquals(0.8f, screen.baseCameraZoom, 0.001f);
    }
}
