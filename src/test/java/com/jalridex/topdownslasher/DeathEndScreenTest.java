/*
 * Plays a new career to its death and checks the game-over state. It then taps the end screen's
 * button back to the main menu and opens the book of heroes, where the dead career must be the one
 * recorded entry. The helper button() picks which actor under the death group to tap.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.junit.Test;

public class DeathEndScreenTest {
    /** The smallest shown actor under the group that takes clicks (a button rather than a backdrop). */
    static Actor button(Group group) {
        // Picks the narrowest visible actor that has a ClickListener, searching nested groups
        // first; it returns null when none is found. Only widths are compared. Example: a
        // 1280-wide backdrop with a listener holding a 300-wide button yields the button, because
        // 1280 is not less than 300.
        Actor best = null;
        for (Actor actor : group.getChildren()) {
            // A hidden actor is skipped along with its whole subtree, so buttons of panels that
            // are not shown are never picked.
            if (!actor.isVisible()) continue;
            Actor found = actor instanceof Group ? button((Group) actor) : null;
            // The actor itself replaces what its children gave only when it is narrower, so a
            // clickable container never wins over a button inside it.
            for (Object l : actor.getListeners()) if (l instanceof ClickListener && (found == null || actor.getWidth() < found.getWidth())) found = actor;
            if (found != null && (best == null || found.getWidth() < best.getWidth())) best = found;
        }
        return best;
    }

    @Test
    public void deathShowsTheEndScreenAndTheCareerEntersTheBookOfHeroes() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        // Death is only triggered once both reflected timers have settled to zero after the hub
        // opens.
        GameWindow.waitFor(() -> (float) GameWindow.field(screen, "overlayDelay") == 0 && (float) GameWindow.field(screen, "cooldown") == 0, 20);
        // Set on the GL thread so the change falls between frames, not in the middle of the game's
        // update.
        GameWindow.onGl(() -> SlasherGame.gameState.levelState.playerProp.health = 0);
        // overlayDelay reaching 1 is the test's signal that the death overlay has come up.
        GameWindow.waitFor(() -> (float) GameWindow.field(screen, "overlayDelay") == 1, 10);
        assertTrue(SlasherGame.gameState.gameOver);
        assertEquals(101, SlasherGame.gameState.playerCharacter.status);

        // The lookup runs on the GL thread because the scene graph is read there.
        GameWindow.tap(GameWindow.onGl(() -> button(screen.deathGroup)));
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof MainMenuScreen && GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 30);
        // A dead career must not be offered for resuming.
        assertFalse(GameWindow.shows("CONTINUE"));
        FramedButton book = (FramedButton) GameWindow.field(GameWindow.screen(), "bookButton");
        GameWindow.tap(book.content);
        // The list is filled once the book opens; exactly one entry proves the career was written
        // once.
        GameWindow.waitFor(() -> PreviousGame.allPGSes != null && PreviousGame.allPGSes.size == 1, 10);
        assertTrue(GameWindow.shows("Hrok the Horrible"));
        assertEquals(1, SlasherGame.bookOfHeroes.games.size);
        assertEquals(1f, SlasherGame.bookOfHeroes.games.first().efficacyModifier, 0f);
    }
}
