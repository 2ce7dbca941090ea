/*
 * Runs the trainer's lesson through its stages, 4001 to 4007. It starts by talking to character
 * 105 and picking reply 20995. At the dummy it then drives plain cuts, attacks chained inside the
 * repeat window, and attacks made while the stick turns the player. Positions are set in body
 * coordinates, divided by 50.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

public class FightingTutorialTest {
    @Test
    public void theTrainersLessonRunsFromCutsOnTheDummyThroughCombosAndTurningAttacksToItsEnd() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        HubConversationTest.talkTo(screen, 105);
        HubConversationTest.reply(screen, 20995);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
        Prop dummy = GameWindow.onGl(() -> {
            for (Prop p : SlasherGame.gameState.levelState.props) if (p.propType == Prop.TYPE_PRACTICE_DUMMY) return p;
            return null;
        });
        Prop player = SlasherGame.gameState.levelState.playerProp;
        GameWindow.onGl(() -> {
            // Puts the player 150 units below the dummy, the spot that starts stage 4001.
            player.bodySetTransform(dummy.getX() / 50f, (dummy.getY() - 150) / 50f, 0);
            return null;
        });
        GameWindow.waitFor(() -> GameScreen.tutorialStage == 4001, 5);
        assertEquals(21, GameScreen.currentProp.bark.type);
        String instruction = GameScreen.currentProp.bark.text;
        GameWindow.waitFor(() -> BarksAndHintsTest.barkShows(screen, instruction), 5);
        GameWindow.onGl(() -> {
            // Moves the player 115 units right and 40 units below the dummy, where the next stage
            // begins.
            player.bodySetTransform((dummy.getX() + 115) / 50f, (dummy.getY() - 40) / 50f, 0);
            return null;
        });
        GameWindow.waitFor(() -> GameScreen.tutorialStage == 4002, 20);

        GameWindow.waitFor(() -> {
            // Attacks whenever no swing is running until the lesson moves on.
            if (player.attackRemaining <= 0) Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE);
            return GameScreen.tutorialStage == 4003;
        }, 20);
        GameWindow.waitFor(() -> GameScreen.tutorialStage == 4004, 20);
        GameWindow.waitFor(() -> {
            // Presses inside the repeat window so each swing chains into a combo.
            if (player.attackRemaining <= player.getAttackRepeatWindow() * player.getWeaponType().swingRadius) Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE);
            return GameScreen.tutorialStage == 4005;
        }, 20);
        GameWindow.waitFor(() -> GameScreen.tutorialStage == 4006, 20);
        Actor stick = (Actor) GameWindow.field(screen, "fireSkillButton");
        GameWindow.touchDown(stick, .5f, .5f, 0);
        GameWindow.waitFor(() -> {
            float left = player.getAngle() + 150, r = stick.getHeight() * .02f;
            // Each poll drags the finger to 2% of the stick's height from its centre, at the
            // player's angle plus 150 degrees. That is 60 degrees to the left of the facing
            // direction, so the player keeps turning while it attacks.
            Vector2 at = GameWindow.stage().stageToScreenCoordinates(stick.localToStageCoordinates(new Vector2(stick.getWidth() / 2 + r * MathUtils.cosDeg(left), stick.getHeight() / 2 + r * MathUtils.sinDeg(left))));
            Gdx.input.getInputProcessor().touchDragged((int) at.x, (int) at.y, 0);
            if (player.attackRemaining <= 0) Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE);
            return GameScreen.tutorialStage == 4007;
        }, 30);
        assertEquals("Ok, you got the hang of it. Good luck out there!", GameScreen.currentProp.bark.text);
        GameWindow.waitFor(() -> BarksAndHintsTest.barkShows(screen, "Ok, you got the hang of it. Good luck out there!"), 5);
        // Releases the held stick after the lesson ends.
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0));
        assertTrue(SlasherGame.gameState.levelState.levelPerformance.getEchoesAmount() > .01f);
        assertEquals(4007, SlasherGame.gameState.tutProgress);
        // Both counters must stand at the final stage, 4007.
        assertEquals(4007, SlasherGame.htsCount);
        assertEquals(1f, GameScreen.currentProp.health, 0f);
    }
}
