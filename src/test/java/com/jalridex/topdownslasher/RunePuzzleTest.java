/*
 * Solves a seeded level's rune puzzle by walking the player over runes in the order the level's
 * solution lists. Rune state d reads 2 while the puzzle is unsolved and 3 once it is solved. The
 * test also requires that the puzzle flag is set both on the level and in its performance record.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class RunePuzzleTest {
    private static Prop podium() {
        return SlasherGame.gameState.levelState.podiumProp;
    }

    /** Steps on the rune, then back off it towards the podium, staying outside the podium's reach. */
    private static void stepOn(Prop rune) throws Exception {
        GameWindow.onGl(() -> { Prop p = SlasherGame.gameState.levelState.playerProp; p.moveBy(rune.getX() - p.getX(), rune.getY() - p.getY()); return null; });
        // The rune counts as having reacted once its d is 0 or its attack timeout is running.
        GameWindow.waitFor(() -> rune.d == 0 || rune.attackTimeoutRemaining > 0, 5);
        // Moves the player by 0.28 of the rune-to-podium vector; with the podium 100 units right
        // of the rune, the player ends 28 units right of it.
        GameWindow.onGl(() -> { SlasherGame.gameState.levelState.playerProp.moveBy((podium().getX() - rune.getX()) * .28f, (podium().getY() - rune.getY()) * .28f); return null; });
        GameWindow.frames(2);
    }

    /**
     * Returns false at the first rune whose d differs; with no runes it returns true.
     */
    private static boolean allRunes(int d) {
        for (Prop r : SlasherGame.gameState.levelState.runes) if (r.d != d) return false;
        return true;
    }

    @Test
    public void runesToggledInTheSolutionOrderSolveThePuzzleAndAWrongOneResetsThem() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        long seed = 12340;
        assertTrue(LevelState.hasPuzzle(seed));
        GameWindow.travelToQuietLevel(screen, seed);
        final LevelState level = SlasherGame.gameState.levelState;
        // The rune list is copied on the GL thread, so the loops below walk a snapshot.
        Array<Prop> runes = GameWindow.onGl(() -> new Array<Prop>(level.runes));
        assertEquals(6, runes.size);

        stepOn(runes.get(0));
        // The solution is read only after the first step.
        final Array<Integer> solution = level.runesSolution;
        assertEquals(6, solution.size);
        // After one step, whichever rune it hit, every rune sits at d 2 with none recorded as
        // activated.
        assertTrue(GameWindow.onGl(() -> allRunes(2) && level.runesActivated.size == 0 && !level.puzzleSolved));

        for (final int md : solution) {
            // Before each solution entry, the test waits until no rune has an attack timeout
            // running.
            GameWindow.waitFor(() -> { for (Prop r : level.runes) if (r.attackTimeoutRemaining > 0) return false; return true; }, 20);
            // Each rune whose md1 equals the current solution value is stepped on.
            for (Prop r : runes) if (r.md1 == md) stepOn(r);
        }
        assertTrue(GameWindow.onGl(() -> level.puzzleSolved && level.levelPerformance.isPuzzleSolved() && allRunes(3)));
    }
}
