/*
 * Checks three kinds of pickup on a quiet dungeon level. A found power item becomes a known,
 * equipped and active power with a button. A type-17 drop from a spawned enemy heals the player by
 * one heart. Coins dropped by an enemy at its bleed-out threshold reach the player and play a
 * jingle. The jingle sounds are swapped for recording proxies so playback can be observed.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class DungeonCoinPotionAndPowerPickupTest {
    private static Prop loose(int type) {
        // Returns the first matching prop still lying in the level, or null once every one is
        // taken.
        for (Prop p : SlasherGame.gameState.levelState.props) if (p.propType == type && p.collectable && !p.collected) return p;
        return null;
    }

    private static void walkOnto(Prop player, Prop item) {
        // Moves by the difference, so the player ends exactly on the item's position.
        player.moveBy(item.getX() - player.getX(), item.getY() - player.getY());
    }

    @Test
    public void coinsPotionsAndFoundPowersArePickedUp() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        GameWindow.travelToQuietLevel(screen, 12341);
        final LevelState level = SlasherGame.gameState.levelState;
        final Prop player = level.playerProp;
        final CharacterState character = SlasherGame.gameState.playerCharacter;
        final Array<PowerButton> buttons = (Array<PowerButton>) GameWindow.field(screen, "breakables");

        final Prop power = GameWindow.onGl(() -> { for (Prop p : level.props) if (p.propType == 20 && ItemCatalog.isPowerItemTag(p.tag)) return p; return null; });
        // Derives the power id from the tag; for example, a tag of 30305 gives power 305.
        final int found = (int) (power.tag - 30000);
        // The item is moved to the player rather than the other way round, leaving the player
        // where the level put it.
        GameWindow.onGl(() -> { power.moveBy(player.getX() - power.getX(), player.getY() - power.getY()); return null; });
        GameWindow.waitFor(() -> character.knownSpells.contains(found, false) && character.equippedSpells.contains(found, false) && level.getPlayerPower(found) != null, 5);
        // A button counts only while its root is attached to a parent, that is, while it is on
        // screen.
        assertTrue(GameWindow.onGl(() -> { for (PowerButton b : buttons) if (b.powerType == found && b.root.getParent() != null) return true; return false; }));

        final Prop enemy = GameWindow.onGl(() -> {
            // Spawns the enemy 200 units straight ahead: in this code the facing direction is the
            // prop angle plus 90 degrees.
            level.addProp(1, player.getX() + 200 * MathUtils.cosDeg(player.getAngle() + 90), player.getY() + 200 * MathUtils.sinDeg(player.getAngle() + 90), true);
            Prop e = level.props.peek();
            e.visible = true;
            // The enemy cannot attack, so the player's health changes only through the pickup.
            e.canAttack = false;
            level.addProp(e.dropLoot(17));
            player.health = .5f;
            return e;
        });
        // The expected health is computed before the pickup, from half health plus one heart.
        final float healed = .5f + GameWindow.onGl(() -> character.getOneHeartAmount());
        // Each poll walks onto any drop still lying there; the wait ends when no such drop is
        // left.
        GameWindow.waitFor(() -> {
            Prop potion = loose(17);
            if (potion != null) walkOnto(player, potion);
            return potion == null;
        }, 10);
        assertEquals(healed, GameWindow.onGl(() -> player.health), 1e-4f);

        final Sound[] jingles = (Sound[]) GameWindow.field(screen, "coinsJingleSounds");
        final boolean[] jingled = {false};
        GameWindow.onGl(() -> {
            // Sound is switched on so the game actually calls play on a jingle.
            SlasherGame.soundOn = true;
            // Each jingle becomes a proxy that records play. hashCode and equals answer by
            // identity so the proxy behaves as an object, and methods returning long get 0, as
            // play needs a sound id.
            for (int i = 0; i < jingles.length; i++) jingles[i] = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (sound, method, args) -> {
                if (method.getName().equals("play")) jingled[0] = true;
                if (method.getName().equals("hashCode")) return System.identityHashCode(sound);
                if (method.getName().equals("equals")) return sound == args[0];
                return method.getReturnType() == long.class ? 0L : null;
            });
            return null;
        });
        // Three coins at the bleed-out threshold; the next wait expects the enemy to give up all
        // of them.
        GameWindow.onGl(() -> { enemy.coins = 3; enemy.health = enemy.bleedOutThreshold; return null; });
        GameWindow.waitFor(() -> enemy.coins == 0, 5);
        GameWindow.waitFor(() -> {
            Prop coin = loose(4);
            // Succeeds only once no coin is left lying and the player holds coins.
            if (coin == null) return player.coins > 0;
            walkOnto(player, coin);
            return false;
        }, 10);
        GameWindow.waitFor(() -> jingled[0], 5);
    }
}
