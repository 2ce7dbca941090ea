/*
 * Plays through a new career to check that the game's own triggers bring up barks: a prompt after
 * Roggo's conversation, a travel prompt near the hub exit and the plea of an enemy close to
 * bleeding out. It ends by counting taps on the dev square.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

public class BarksAndHintsTest {
    /**
     * A label with the text anywhere on the stage counts only when it sits inside the screen's
     * barkGroup, so the same text in a dialogue does not pass.
     */
    static boolean barkShows(GameScreen screen, String text) throws Exception {
        return GameWindow.onGl(() -> {
            Label label = GameWindow.label(GameWindow.stage().getRoot(), text);
            return label != null && label.isDescendantOf((Group) GameWindow.field(screen, "barkGroup"));
        });
    }

    @Test
    public void promptsHintAndAWoundedEnemysPleaShowWhenTheGameTriggersThemAndTheDevSquareStillTakesTenTaps() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        HubConversationTest.talkTo(screen, 101);
        assertFalse(GameWindow.onGl(() -> ((Group) GameWindow.field(screen, "barkGroup")).isVisible()));
        HubConversationTest.reply(screen, 21004);
        HubConversationTest.reply(screen, 20996);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
        GameWindow.waitFor(() -> barkShows(screen, "Talk to Roggo"), 5);
        assertTrue(GameWindow.shows("1 job"));

        long job = SlasherGame.gameState.levelState.lastOfferedJobSeed;
        Prop hubPlayer = SlasherGame.gameState.levelState.playerProp;
        GameWindow.onGl(() -> {
            Prop exit = SlasherGame.gameState.levelState.getAllExits().first();
            // Body positions are prop coordinates divided by 50; the player is put 250 units above
            // the exit.
            hubPlayer.bodySetTransform(exit.getX() / 50f, (exit.getY() + 250) / 50f, 0);
            hubPlayer.angle2 = -180;
            return null;
        });
        GameWindow.waitFor(() -> barkShows(screen, "Travel to " + LevelGenerator.getLocationName(job)), 10);

        // Seed 12341 ends in 1, so it has no puzzle, and its tens and hundreds digits give
        // difficulty 34 / 99.
        GameWindow.travelToQuietLevel(screen, 12341);
        Prop player = SlasherGame.gameState.levelState.playerProp;
        Prop enemy = GameWindow.onGl(() -> {
            // The enemy is placed 150 units along the player's facing, taken as angle + 90
            // degrees.
            SlasherGame.gameState.levelState.addProp(1, player.getX() + 150 * MathUtils.cosDeg(player.getAngle() + 90), player.getY() + 150 * MathUtils.sinDeg(player.getAngle() + 90), true);
            Prop e = SlasherGame.gameState.levelState.props.peek();
            e.visible = true;
            e.canAttack = false;
            // Health just under bleedOutThreshold is the wounded state the plea needs; canAttack
            // false keeps the enemy from hitting back.
            e.health = e.bleedOutThreshold - .05f;
            return e;
        });
        GameWindow.waitFor(() -> {
            // Each poll pulls the player back within 180 units and turns him to the enemy; the
            // minus 90 undoes the + 90 convention above.
            if (GameUtils.distanceSquared(enemy, player) > 180 * 180) player.bodySetTransform(enemy.getX() / 50f, (enemy.getY() - 150) / 50f, 0);
            player.angle2 = MathUtils.atan2(enemy.getY() - player.getY(), enemy.getX() - player.getX()) * MathUtils.radiansToDegrees - 90;
            return enemy.bark != null && barkShows(screen, enemy.bark.text);
        }, 20);
        assertEquals(Bark.TYPE_THIS_IS_IT, enemy.bark.type);

        GameWindow.tap(((FramedButton) GameWindow.field(screen, "healthBar")).content);
        Actor square = (Actor) GameWindow.field(screen, "backdropImage");
        boolean devMode = SlasherGame.devMode;
        // Nine taps leave devMode as it was; only the tenth flips it.
        for (int i = 0; i < 9; i++) GameWindow.tap(square);
        assertEquals(devMode, SlasherGame.devMode);
        GameWindow.tap(square);
        assertEquals(!devMode, SlasherGame.devMode);
    }
}
