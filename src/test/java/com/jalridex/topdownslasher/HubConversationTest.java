/*
 * Drives hub conversations in a running game. The helpers place the player prop in front of the
 * NPC, wait until the talk button can be hit, tap it, then pick replies by the state they lead to
 * and read the NPC's visible line. Every read or change of game objects goes through
 * GameWindow.onGl, and most taps are followed by 30 frames before the next check. Both tests get
 * their screen from hub(), so a run that already holds a GameScreen reuses that career's level
 * state.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class HubConversationTest {
    /** Stands the player in front of the hub NPC with this variant and taps the talk button. */
    static void talkTo(GameScreen screen, int variant) throws Exception {
        GameWindow.onGl(() -> {
            for (Prop p : SlasherGame.gameState.levelState.props) {
                // Body units are pixels divided by 50, and the player goes 150 pixels lower on y
                // than the matching NPC. For example, an NPC at (500, 900) gives a body position
                // of (10, 15).
                if (p.propType == 27 && p.variant == variant) SlasherGame.gameState.levelState.playerProp.bodySetTransform(p.getX() / 50f, (p.getY() - 150) / 50f, 0);
            }
            return null;
        });
        // Waits for the player prop to report an interaction target before touching the button, so
        // the move has registered first.
        GameWindow.waitFor(() -> SlasherGame.gameState.levelState.playerProp.currentInteractionTarget > 0, 5);
        Actor talk = ((PowerButton) GameWindow.field(screen, "leftHud")).button;
        // The tap is sent only once a hit test at the button's centre returns the button itself,
        // so no other actor catches it.
        GameWindow.waitFor(() -> {
            Vector2 middle = talk.localToStageCoordinates(new Vector2(talk.getWidth() / 2, talk.getHeight() / 2));
            return GameWindow.stage().hit(middle.x, middle.y, true) == talk;
        }, 5);
        GameWindow.tap(talk);
        GameWindow.frames(30);
    }

    static void reply(GameScreen screen, int nextState) throws Exception {
        ConversationNote note = GameWindow.onGl(() -> {
            // Takes the first bubble whose option leads to nextState; if none matches, the lookup
            // throws AssertionError.
            for (ConversationNote n : ((ConversationScreen) screen.popups.first()).bubbles) if (n.option.nextState == nextState) return n;
            throw new AssertionError("no reply to " + nextState);
        });
        GameWindow.tap(note.group);
        GameWindow.frames(30);
    }

    /** The hub of this run: a new career on the first call, the running one after. */
    static GameScreen hub() throws Exception {
        // Reuses the current GameScreen when a game is running, so tests in one run share one
        // career.
        return GameWindow.game != null && GameWindow.screen() instanceof GameScreen ? (GameScreen) GameWindow.screen() : GameWindow.newCareer();
    }

    /** Goes on the job with this seed, comes back to the hub carrying these relics and seals the job's report. */
    static void returnFromJob(GameScreen screen, long seed, Array<Long> relics) throws Exception {
        GameWindow.travelTo(screen, seed);
        // Overwrites the carried relic list directly before travelling back, so the report sees
        // exactly these relics.
        GameWindow.onGl(() -> SlasherGame.gameState.levelState.playerProp.macGuffins = relics);
        GameWindow.travelTo(screen, LevelState.LEVEL_HUB1);
        // Returning to the hub must open an EndScreenPanel first. Tapping its seal button and
        // waiting for an empty popup list confirms it closed.
        GameWindow.waitFor(() -> screen.popups.size > 0 && screen.popups.first() instanceof EndScreenPanel, 10);
        GameWindow.tap(GameWindow.onGl(() -> screen.popups.first().sealButton.content));
        GameWindow.waitFor(() -> screen.popups.size == 0, 10);
    }

    /** The shown text of Roggo's line with this item id. */
    static String roggoSays(GameScreen screen, int itemId) throws Exception {
        GameWindow.waitFor(() -> screen.popups.size > 0 && screen.popups.first() instanceof ConversationScreen, 10);
        return GameWindow.onGl(() -> {
            // Only visible bubbles count, so a line that exists but is hidden fails the lookup.
            for (ConversationNote n : ((ConversationScreen) screen.popups.first()).bubbles) if (n.option.id == itemId && n.group.isVisible()) return n.label.getText().toString();
            throw new AssertionError("Roggo does not say " + itemId);
        });
    }

    @Test
    public void askingRoggoForTipsGetsOneOfHisTips() throws Exception {
        GameScreen screen = hub();
        talkTo(screen, 101);
        reply(screen, 21003);
        // The check accepts any entry of item 1008's lines, so it does not depend on which one is
        // shown.
        assertTrue(ConversationItem.findById(1008).lines.contains(roggoSays(screen, 1008), false));
        // The reply leading to state 20999 ends the talk, shown by the popup list emptying.
        reply(screen, 20999);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
    }

    @Test
    public void sealedCharacterTakesAJobFromRoggoInTheHub() throws Exception {
        GameScreen screen = hub();
        // Assumes the career is still in the hub level (seed -1001) with the default character
        // name.
        assertEquals(-1001, SlasherGame.gameState.levelState.seed);
        assertEquals("Hrok the Horrible", SlasherGame.gameState.playerCharacter.getName());
        assertTrue(GameWindow.onGl(() -> ((FramedButton) GameWindow.field(screen, "healthBar")).content.getStage() != null));

        talkTo(screen, 101);
        assertTrue(screen.popups.first() instanceof ConversationScreen);
        assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "Hey ")));
        reply(screen, 21004);
        // Reply 21004 stores an offered job seed in levelState; zero there would mean no offer was
        // made.
        long job = SlasherGame.gameState.levelState.lastOfferedJobSeed;
        assertNotEquals(0, job);
        reply(screen, 20996);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
        // After the popup closes, the hub's first exit must lead to the offered job seed.
        assertEquals(job, (long) GameWindow.onGl(() -> SlasherGame.gameState.levelState.getAllExits().first().conn));
    }
}
