/*
 * Tests level generation without a window. Natives, Box2D and the game's static tables are loaded
 * once, then levels are built from seeds and inspected. layout() reduces a level to a string of
 * room types and centres plus the positions of selected prop types, so two builds from one seed
 * can be compared. Other checks read the difficulty, theme and puzzle flag back from job seeds,
 * and walk 200 seeds to relate entrance doors, frames, locks and their connected doors.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelGeneratorTest {
    @BeforeClass
    public static void registerGameData() {
        // Native libraries are loaded before Box2D.init, and the game tables are filled before any
        // test generates a level.
        GdxNativesLoader.load();
        Box2D.init();
        LevelTheme.initThemes();
        Room.investigateRoomTypes();
        Prop.populatePropProbabilitiesByLevel();
    }

    private static String layout(LevelState level) {
        StringBuilder s = new StringBuilder();
        for (Room r : level.rooms) s.append(r.type).append('@').append(r.centerX).append(',').append(r.centerY).append(' ');
        // Wrapping the type in commas avoids partial matches: type 1 becomes ",1,", which does not
        // match inside ",12,". Only the listed types enter the fingerprint.
        for (Prop p : level.props) if (",12,81,100,31,48,118,119,".contains("," + p.propType + ",")) s.append(p.propType).append('@').append(p.getX()).append(',').append(p.getY()).append(' ');
        return s.toString();
    }

    @Test
    public void aSeedAlwaysGivesTheSameJoinedLevelWithItsRequestedRelics() {
        for (long seed : new long[] {12341, 999991}) {
            LevelState level = LevelGenerator.generateLevel(seed, true);
            // A second build from the same seed must give an identical layout string.
            assertEquals(layout(level), layout(LevelGenerator.generateLevel(seed, true)));
            assertEquals(LevelGenerator.getRequestedRelics(seed), level.objectivesCollect);
            assertEquals(LevelGenerator.getLocationName(seed), LevelGenerator.getLocationName(seed));
            assertEquals(LevelState.MODE_DUNGEON, level.mode);
            assertTrue(level.rooms.size >= 5 && level.rooms.first().isEntrance);
            assertEquals(LevelState.LEVEL_HUB1, level.getExit(level.rooms.first()).conn);
            int joined = 0;
            // Counts type-12 props with a nonzero conn. There must be one per room beyond the
            // first, so 6 rooms need 5.
            for (Prop p : level.props) if (p.propType == 12 && p.conn != 0) joined++;
            assertEquals(level.rooms.size - 1, joined);
        }
    }

    @Test
    public void jobSeedsCarryTheirDifficultyAndPuzzleDigit() {
        long puzzle = LevelGenerator.generateJobSeed(LevelTheme.themeIds, .5f, true);
        long plain = LevelGenerator.generateJobSeed(new int[] {101}, 1f, false);
        // A requested .5 reads back as 50/99 (about 0.505), while 1 reads back as exactly 1.
        assertEquals(50 / 99f, LevelGenerator.difficultyFor(puzzle), 1e-6);
        assertEquals(1f, LevelGenerator.difficultyFor(plain), 1e-6);
        // The single theme id 101 can be recovered from the plain seed through pickSeededValue.
        assertEquals(101, GameUtils.pickSeededValue(plain));
        assertTrue(LevelGenerator.generateLevel(puzzle, true).hasPuzzle());
        assertFalse(LevelGenerator.generateLevel(plain, true).hasPuzzle());
        // Each of these three seeds must produce exactly one type-119 prop.
        for (long seed : new long[] {12340, 12500, 177500}) {
            int podiums = 0;
            for (Prop p : LevelGenerator.generateLevel(seed, true).props) if (p.propType == 119) podiums++;
            assertEquals(1, podiums);
        }
    }

    @Test
    public void theEntranceHasADoorUnlessItsWallsWiggleAndEveryLockHoldsAnInnerDoorShut() {
        int locks = 0;
        for (long seed = 1; seed <= 200; seed++) {
            LevelState level = LevelGenerator.generateLevel(seed, true);
            Array<Long> framed = new Array<Long>();
            // Collects the tags of type-32 props; a type-12 prop counts as framed when its uid
            // appears among these tags.
            for (Prop p : level.props) if (p.propType == 32) framed.add(p.tag);
            for (Prop p : level.props) {
                // For type-12 props whose src is the first room, being framed must equal not
                // having wigglyWalls.
                if (p.propType == 12 && p.src == level.rooms.first().uid) assertEquals(!level.rooms.first().wigglyWalls, framed.contains(p.uid, false));
                if (p.propType == Prop.TYPE_DOOR_LOCK) {
                    // The chain runs from a lock's tag to a prop, from that prop's jointId to a
                    // frame, and from the frame's tag to a prop whose conn must be nonzero. The
                    // frame's src room must not be the entrance.
                    Prop frame = level.getPropByUID(level.getPropByUID(p.tag).jointId);
                    assertTrue(level.getPropByUID(frame.tag).conn != 0);
                    assertFalse(level.getRoomByUID(frame.src).isEntrance);
                    locks++;
                }
            }
        }
        // Requires at least one lock across the 200 seeds, so the loop's lock checks actually ran.
        assertTrue(locks > 0);
    }
}
