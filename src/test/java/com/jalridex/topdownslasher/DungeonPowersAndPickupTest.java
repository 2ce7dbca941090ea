/*
 * Equips three powers and checks them on a quiet level. The first button opens a PropPanel popup
 * and a second tap closes it. The second button starts visual effects, and the APOSTROPHE key
 * starts power 309 with a burst of speed. The test also picks up a relic and checks that ESCAPE
 * pauses the game.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class DungeonPowersAndPickupTest {
    @Test
    public void mapSenseAndDashPowersWorkAndARelicIsPickedUp() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        // The powers are added before travel so the level builds one button for each, which the
        // next assert counts.
        GameWindow.onGl(() -> { SlasherGame.gameState.playerCharacter.equippedSpells.addAll(306, 307, 309); return null; });
        GameWindow.travelToQuietLevel(screen, 12341);
        final LevelState level = SlasherGame.gameState.levelState;
        Array<PowerButton> buttons = (Array<PowerButton>) GameWindow.field(screen, "breakables");
        assertEquals(3, buttons.size);

        GameWindow.tap(buttons.get(0).button);
        assertTrue(GameWindow.onGl(() -> screen.popups.size == 1 && screen.popups.first() instanceof PropPanel));
        GameWindow.tap(buttons.get(0).button);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);

        GameWindow.tap(buttons.get(1).button);
        assertTrue(GameWindow.onGl(() -> ((Array) GameWindow.field(screen, "effects")).size >= 2));
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.APOSTROPHE));
        // The power must be running on its timer and the player's body must be moving faster than
        // 1.
        assertTrue(GameWindow.onGl(() -> level.getPlayerPower(309).timeoutRemaining > 0 && level.playerProp.body.getLinearVelocity().len() > 1));

        final Prop relic = GameWindow.onGl(() -> { for (Prop p : level.props) if (p.propType == 20) return p; return null; });
        GameWindow.onGl(() -> { level.playerProp.moveBy(relic.getX() - level.playerProp.getX(), relic.getY() - level.playerProp.getY()); return null; });
        // macGuffins stays null until the first pickup, so it is checked before being read.
        GameWindow.waitFor(() -> level.playerProp.macGuffins != null && level.playerProp.macGuffins.contains(relic.tag, false), 5);

        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE));
        assertTrue(SlasherGame.wasPaused);
    }
}
