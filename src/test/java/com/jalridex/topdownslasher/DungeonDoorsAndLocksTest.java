/*
 * Checks breaking things on a fixed dungeon seed. A swing breaks one door lock and frees its door,
 * which then swings open. Another swing opens a chest. Power 310 opens the second lock. The
 * helpers place and turn the player before each swing so every attack reaches its target.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import java.util.concurrent.Callable;
import org.junit.Test;

public class DungeonDoorsAndLocksTest {
    /** Puts the player at the given point, facing the prop. */
    private static void face(Prop target, float x, float y) {
        Prop player = SlasherGame.gameState.levelState.playerProp;
        player.moveBy(x - player.getX(), y - player.getY());
        // Gives the angle of travel minus 90 degrees, matching the facing offset; a target
        // straight above gives 90 - 90 = 0. setAngle applies this at once, without waiting for a
        // frame.
        player.angle2 = MathUtils.atan2(target.getY() - y, target.getX() - x) * MathUtils.radiansToDegrees - 90;
        player.setAngle(player.angle2);
    }

    /** Puts the player 45 units in front of the lock, on its door's side of the passage, facing it. */
    private static void faceLock(Prop lock) {
        LevelState level = SlasherGame.gameState.levelState;
        // The lock's tag holds its door's UID. The door's jointId holds a prop UID whose src is
        // the UID of the room the door belongs to.
        Prop door = level.getPropByUID(lock.tag);
        Room room = level.getRoomByUID(level.getPropByUID(door.jointId).src);
        float x = lock.getX(), y = lock.getY();
        // A wide door stands across a vertical passage, so the offset goes along y towards the
        // room; otherwise it goes along x. Example: a lock at y 500 with the room at y 300 puts
        // the player at y 455.
        if (door.width > door.height) y += Math.signum(room.centerY - y) * 45;
        else x += Math.signum(room.centerX - x) * 45;
        face(lock, x, y);
    }

    /** Swings at the target, placing the player anew before each swing, until it is broken. */
    private static void smash(final Runnable place, final Callable<Boolean> broken) throws Exception {
        GameWindow.onGl(() -> { place.run(); return null; });
        GameWindow.waitFor(() -> {
            Prop player = SlasherGame.gameState.levelState.playerProp;
            // The player is placed again and swings only when the attack timer is within the
            // repeat window, so presses chain without being lost.
            if (player.attackRemaining <= player.getAttackRepeatWindow() * player.getWeaponType().swingRadius) {
                place.run();
                Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE);
            }
            return broken.call();
        }, 20);
    }

    private static boolean swungOpen(Prop lock) {
        Prop door = SlasherGame.gameState.levelState.getPropByUID(lock.tag);
        // Open means the lock is gone, the door has become dynamic and unlocked, and it has turned
        // more than 0.3 radians.
        return !SlasherGame.gameState.levelState.props.contains(lock, true) && door.body.getType() == BodyDef.BodyType.DynamicBody
                && door.behavior != Prop.BEHAVIOR_DOOR_LOCKED && Math.abs(door.body.getAngle()) > .3f;
    }

    @Test
    public void aSwingBreaksALockAndAChestAndTheSkeletonKeyOpensAnotherLock() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        // The power is equipped before travel so that its button is built when the level opens.
        GameWindow.onGl(() -> { SlasherGame.gameState.playerCharacter.equippedSpells.add(310); return null; });
        GameWindow.travelToQuietLevel(screen, 3614);
        final LevelState level = SlasherGame.gameState.levelState;
        final Array<Prop> locks = new Array<Prop>(), chests = new Array<Prop>();
        GameWindow.onGl(() -> {
            for (Prop p : level.props) if (p.propType == Prop.TYPE_DOOR_LOCK) locks.add(p); else if (p.isContainer && p.propCategory != 18) chests.add(p);
            return null;
        });
        // This seed holds exactly two locks; the first is smashed and the second opened with the
        // power.
        assertEquals(2, locks.size);
        final Prop smashed = locks.get(0), keyed = locks.get(1), chest = chests.first();
        // The door starts static, so any swinging afterwards comes from breaking the lock.
        assertTrue(GameWindow.onGl(() -> level.getPropByUID(smashed.tag).body.getType() == BodyDef.BodyType.StaticBody));

        smash(() -> faceLock(smashed), () -> swungOpen(smashed));
        // Breaking one lock must leave the other door shut.
        assertFalse(GameWindow.onGl(() -> swungOpen(keyed)));

        // The player stands 40 units below the chest's lower edge, facing up at it.
        smash(() -> face(chest, chest.getX(), chest.getY() - chest.height / 2 - 40), () -> level.levelPerformance.getChestsOpened() == 1);
        GameWindow.waitFor(() -> !level.props.contains(chest, true), 5);

        GameWindow.onGl(() -> { faceLock(keyed); return null; });
        // Three frames pass after placing so the power acts from the new spot.
        GameWindow.frames(3);
        GameWindow.tap(((Array<PowerButton>) GameWindow.field(screen, "breakables")).first().button);
        GameWindow.waitFor(() -> swungOpen(keyed), 5);
        // Counts that the lock was opened by exactly one use of power 310.
        assertEquals(1, level.usedPowers.get(310, 0));
    }
}
