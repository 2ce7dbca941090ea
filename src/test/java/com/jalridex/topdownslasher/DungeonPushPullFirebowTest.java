/*
 * Checks three powers on a quiet level. SHIFT_RIGHT pushes a relic and a spawned enemy away from
 * the player and paralyses the enemy. SLASH pulls the relic back in. The third button, held on the
 * enemy, sets it on fire until it is nearly dead, after which the power is used up. Distances are
 * measured from the player's position at each press.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import java.util.concurrent.Callable;
import org.junit.Test;

public class DungeonPushPullFirebowTest {
    /** Puts the prop at this distance from the player, this many degrees off the way the player faces. */
    private static void place(Prop player, Prop prop, float distance, float degrees) {
        // Example: a player at (0, 0) facing angle 0, with distance 130 and 150 degrees, gives
        // direction 240 and places the prop near (-65, -112.6).
        float angle = player.getAngle() + 90 + degrees;
        prop.moveBy(player.getX() + distance * MathUtils.cosDeg(angle) - prop.getX(), player.getY() + distance * MathUtils.sinDeg(angle) - prop.getY());
    }

    /** Runs the setup, touches the middle of the actor through the game's input and reads the state before the next frame. */
    private static boolean touch(Actor actor, Runnable setup, Callable<Boolean> check) throws Exception {
        // Setup, touch and check run in one GL task, so the check reads the state the touch left
        // before any frame is drawn.
        return GameWindow.onGl(() -> {
            setup.run();
            Vector2 at = GameWindow.stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
            boolean result = check.call();
            Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0);
            return result;
        });
    }

    @Test
    public void pushAndPullMoveRelicsAndEnemiesAndTheFirebowSetsEnemiesOnFire() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        GameWindow.onGl(() -> { SlasherGame.gameState.playerCharacter.equippedSpells.addAll(303, 304, 305); return null; });
        GameWindow.travelToQuietLevel(screen, 12341);
        final LevelState level = SlasherGame.gameState.levelState;
        final Prop player = level.playerProp;
        final Array<PowerButton> buttons = (Array<PowerButton>) GameWindow.field(screen, "breakables");
        final Prop relic = GameWindow.onGl(() -> { for (Prop p : level.props) if (p.propType == 20 && !ItemCatalog.isPowerItemTag(p.tag)) return p; return null; });
        final Prop enemy = GameWindow.onGl(() -> {
            level.addProp(1, player.getX() + 200 * MathUtils.cosDeg(player.getAngle() + 90), player.getY() + 200 * MathUtils.sinDeg(player.getAngle() + 90), true);
            level.props.peek().visible = true;
            level.props.peek().canAttack = false;
            return level.props.peek();
        });

        final Vector2 origin = new Vector2();
        final float[] before = new float[2];
        assertTrue(GameWindow.onGl(() -> {
            // The relic is placed 130 units away at 150 degrees off the facing direction, and the
            // enemy 200 units straight ahead.
            place(player, relic, 130, 150);
            place(player, enemy, 200, 0);
            origin.set(player.getX(), player.getY());
            before[0] = origin.dst(relic.getX(), relic.getY());
            before[1] = origin.dst(enemy.getX(), enemy.getY());
            Gdx.input.getInputProcessor().keyDown(Input.Keys.SHIFT_RIGHT);
            // A paralysis value of 2 is the state the push leaves on the enemy.
            return ((Vector3) GameWindow.field(screen, "hitFlashTimer")).z > 0 && enemy.isParalyzed() == 2;
        }));
        // The relic must end more than 3 units and the enemy more than 10 units farther away than
        // at the press.
        GameWindow.waitFor(() -> origin.dst(relic.getX(), relic.getY()) > before[0] + 3 && origin.dst(enemy.getX(), enemy.getY()) > before[1] + 10, 5);

        assertTrue(GameWindow.onGl(() -> {
            origin.set(player.getX(), player.getY());
            before[0] = origin.dst(relic.getX(), relic.getY());
            Gdx.input.getInputProcessor().keyDown(Input.Keys.SLASH);
            return ((Vector3) GameWindow.field(screen, "cameraTarget")).z > 0;
        }));
        // A pull that carries the relic onto the player collects it, so either outcome passes.
        GameWindow.waitFor(() -> relic.collected || origin.dst(relic.getX(), relic.getY()) < before[0] - 5, 5);

        assertTrue(touch(buttons.get(2).button, () -> place(player, enemy, 150, 0),
                () -> enemy.onFire > 0 && ((Vector3) GameWindow.field(screen, "aimPoint")).z > 0 && level.getPlayerPower(305).timeoutRemaining > 9));
        GameWindow.waitFor(() -> enemy.health < .5f, 20);
        // A second touch on the same button, with no setup, after the enemy is nearly dead.
        touch(buttons.get(2).button, () -> {}, () -> true);
        GameWindow.frames(2);
        assertEquals(1, level.usedPowers.get(305, 0));
        // The button's green channel drops to exactly 0 once the power is spent.
        assertEquals(0f, buttons.get(2).button.getColor().g, 0f);
    }
}
