/*
 * Drives a dungeon fight through the game's own input. It checks that the on-screen stick moves
 * and turns the player, and that the stick's disc follows the finger. It checks that a quick
 * second attack counts as a combo and that the blade stays near the player. An enemy spawned near
 * the player must see the player and hurt it, and the player, kept in range and turned towards the
 * enemy, must then kill it.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

public class DungeonCombatTest {
    @Test
    public void movesWithTheStickAttacksInCombosAndTradesBlowsWithSpawnedEnemies() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        GameWindow.travelToQuietLevel(screen, 12341);
        final Prop player = SlasherGame.gameState.levelState.playerProp;
        final LevelPerformance performance = SlasherGame.gameState.levelState.levelPerformance;
        Actor stick = (Actor) GameWindow.field(screen, "fireSkillButton");
        Actor attack = (Actor) GameWindow.field(screen, "attackButton");

        float startX = GameWindow.onGl(() -> player.getX());
        // The touch lands at 10% of the stick's width, left of its centre, on pointer 0, so the
        // player should walk left.
        GameWindow.touchDown(stick, .1f, .5f, 0);
        GameWindow.frames(20);
        // An angle2 of 90 gives a facing of 90 + 90 = 180 degrees, that is, along negative x,
        // matching the leftward move.
        assertTrue(GameWindow.onGl(() -> player.getX() < startX - 50 && player.moveSpeed > .5f && Math.abs(player.angle2 - 90) < 1));
        Actor disc = (Actor) GameWindow.field(screen, "overlayImage");
        // The disc's centre must sit over 100 units left of the stick's centre and level with it
        // within 5 units.
        assertTrue(GameWindow.onGl(() -> disc.getX() + disc.getWidth() / 2 < stick.getX() + stick.getWidth() / 2 - 100 && Math.abs(disc.getY() + disc.getHeight() / 2 - stick.getY() - stick.getHeight() / 2) < 5));
        // Releases pointer 0 so the stick stops steering before the attack.
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0));

        GameWindow.touchDown(attack, .5f, .5f, 1);
        // The attack is counted at once, because the touch is handled on the GL thread within the
        // same call.
        assertEquals(1, performance.getNumAttacks());
        // The SPACE press is evaluated only once the attack timer is inside the repeat window, so
        // the second swing lands in the combo window; the condition then holds.
        GameWindow.waitFor(() -> player.attackRemaining > 0 && player.attackRemaining <= player.getAttackRepeatWindow() * player.getWeaponType().swingRadius
                && (Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.SPACE) || true), 5);
        assertEquals(2, performance.getNumAttacks());
        assertEquals(1, performance.getNumCombos());

        assertTrue(GameWindow.onGl(() -> {
            float[] blade = player.weaponPolygon1.getTransformedVertices();
            // Every blade vertex must lie within two body widths of the player, so the weapon
            // polygon moves with its holder.
            for (int i = 0; i < blade.length; i += 2) if (Math.hypot(blade[i] - player.getX(), blade[i + 1] - player.getY()) > 2 * player.width) return false;
            return true;
        }));

        final Prop[] found = new Prop[1];
        // Spawns are allowed only while waiting for an enemy that is visible, alive, able to
        // attack and not paralysed; then they are turned off again. The last match found is kept.
        SlasherGame.allowSpawns = true;
        GameWindow.waitFor(() -> {
            for (Prop p : SlasherGame.gameState.levelState.props) if (p.isEnemy && p.visible && p.health > 0 && p.canAttack() && p.isParalyzed() == 0) found[0] = p;
            return found[0] != null;
        }, 20);
        SlasherGame.allowSpawns = false;
        final Prop enemy = found[0];
        GameWindow.onGl(() -> {
            Room room = SlasherGame.gameState.levelState.rooms.get(1);
            // Positions are divided by 50 to convert them to body coordinates, as is done
            // everywhere in this code. The enemy is placed 100 units above the player, in room 1.
            player.bodySetTransform(room.centerX / 50f, room.centerY / 50f, 0);
            enemy.bodySetTransform(room.centerX / 50f, (room.centerY + 100) / 50f, 0);
            return null;
        });
        // Lets two frames pass so the moved bodies are in place before line of sight is checked.
        GameWindow.frames(2);
        assertTrue(GameWindow.onGl(() -> SlasherGame.gameState.levelState.areInLos(enemy, player)));
        GameWindow.waitFor(() -> {
            // Keeps the player 90 units ahead of the enemy and inside its headlights until the
            // enemy has hurt it.
            if (!enemy.headlights.contains(player.getX(), player.getY()) || GameUtils.distanceSquared(enemy, player) > 110 * 110)
                player.bodySetTransform((enemy.getX() + 90 * MathUtils.cosDeg(enemy.getAngle() + 90)) / 50f, (enemy.getY() + 90 * MathUtils.sinDeg(enemy.getAngle() + 90)) / 50f, 0);
            return player.health < 1;
        }, 20);
        GameWindow.waitFor(() -> {
            if (enemy.health < 1) return true;
            if (GameUtils.distanceSquared(enemy, player) > 110 * 110) player.bodySetTransform((enemy.getX() - 90) / 50f, enemy.getY() / 50f, 0);
            // Faces the player towards the enemy using the same angle offset of minus 90 degrees,
            // and attacks whenever no swing is running.
            player.angle2 = MathUtils.atan2(enemy.getY() - player.getY(), enemy.getX() - player.getX()) * MathUtils.radiansToDegrees - 90;
            if (player.attackRemaining <= 0) Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.SPACE);
            return false;
        }, 20);
    }
}
