/*
 * Holds and changes the state of one level: its props and rooms, enemy spawning, player powers,
 * the rune puzzle, line-of-sight tests and the end-of-level performance record. Level building
 * runs through addRoom, connectRooms, getRandomRoomToConnectTo and plugOpenPassages. These move
 * rooms so that two passage props coincide, link the pair through each passage's conn field and
 * seal any passage left unlinked. Every prop enters through the private addProp, which also
 * registers it with GameScreen's nav list, draw layers and physics unless the level is
 * hypothetical. Several methods read SlasherGame.gameState.levelState instead of this object, so
 * they assume this object is the game's current level.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntIntMap;

public class LevelState {

    long attackCounter;
    int currentTier;
    /**
     * Highest puzzleState reached so far; setPuzzleState only ever raises it, and resetPuzzle sets
     * it back to 0.
     */
    int hps;
    float lastPlayerAttack;
    /**
     * playerPowerReady throws and playerUsePower returns false while this is null;
     * processPowerCooldowns, assessExitForWhewReaction and updateLevelPerformance dereference it
     * without a check.
     */
    transient Prop playerProp;
    /**
     * resetPuzzle and solvePuzzle dereference this without a check, so it must be set before
     * either runs.
     */
    transient Prop podiumProp;
    int puzzleState;

    transient LevelTheme theme;
    /**
     * When true, props live only in this object's lists: addProp, addRoom and plugOpenPassages
     * then skip GameScreen's nav list, draw layers, animations and physics bodies.
     */
    boolean hypothetical = false;

    /**
     * Running sum and count of FPS samples; updateLevelPerformance stores their integer average,
     * e.g. a sum of 1795 over 30 samples gives 59.
     */
    int addedFPSValues = 0;
    int numFPSValues = 0;

    int themeID = 0;
    long lastOfferedJobSeed = 0;

    Array<Prop> props = new Array<Prop>();
    Array<Room> rooms = new Array<Room>();
    /**
     * Last id handed out; getNextID increments before returning, so the first id from a fresh
     * state is 10001.
     */
    long idCounter = 10000;

    float elapsedTime = 0;
    float animationTimer = 0;

    /**
     * Item ids the level asks the player to collect; ids that ItemCatalog reports as preset are
     * left out of objective counts and job descriptions.
     */
    Array<Long> objectivesCollect = new Array<Long>();
    /**
     * Maps an enemy prop type to a base spawn weight, which getRandomEnemyType scales by the
     * per-level table for the player's level.
     */
    IntFloatMap allowedEnemies = new IntFloatMap();

    float assist = 0;

    /**
     * runesSolution is built on the first toggle as the values 1 to 6 in a seed-shuffled order;
     * runes holds the rune props that solve, fail and reset together.
     */
    final transient Array<Prop> runes = new Array<Prop>();
    final transient Array<Integer> runesSolution = new Array<Integer>();
    /**
     * Rune values (each rune's md1, or 1 for type 122) in the order the player activated them;
     * cleared on a wrong step and on reset.
     */
    Array<Integer> runesActivated = new Array<Integer>();

    boolean puzzleSolved = false;

    /**
     * Reaction code set by the rune logic (25, 26, 27, or the state passed to setPuzzleState);
     * resetPuzzle sets it to 0.
     */
    transient int puzzleReaction = 0;

    /**
     * elapsedTime at the last moment a living enemy and the player saw each other; areInLos writes
     * it and assessExitForWhewReaction reads it.
     */
    transient float lastEnemyLOSatTimeElapsed = 0;

    /**
     * Both start at 0, so isCalmEnoughForTalking returns false for the first 2 seconds of
     * elapsedTime unless these are changed.
     */
    private transient float lastEnemyContact = 0;
    private transient float lastEnemyCharge = 0;

    /**
     * seed still holds its default 0 when this initializer runs; the seed constructor replaces
     * this object with one built from the real seed.
     */
    LevelPerformance levelPerformance = new LevelPerformance(this.seed);

    GameScreen gameLevel = null;
    /**
     * One of the MODE_ constants; assessExitForWhewReaction treats dungeon and tournament
     * differently, and updateLevelPerformance records it.
     */
    int mode = MODE_NONE;
    int maxEnemies = 99;
    /**
     * Number of enemies that can still spawn for the entire level.
     */
    int totalEnemies = 256 * 256;
    /**
     * Seconds between spawns; addEnemyToSpawnQueue resets spawnTimer to this value after each
     * successful spawn.
     */
    float spawnDelay = 10;
    float spawnTimer = 0;
    transient boolean skeletonKeyTriggered = false;
    float lastPlayerResponse = -30;
    transient Vector2 playerBodySpeed = new Vector2();
    /**
     * Powers in the player's slots, filled by prepareEquippedPowers; usedPowers counts how often
     * each power type was used, keyed by type.
     */
    Array<Power> playerPowers = new Array<Power>();
    IntIntMap usedPowers = new IntIntMap();

    static final int MODE_NONE = 0;
    static final int MODE_TOURNAMENT = 1;
    static final int MODE_DUNGEON = 2;
    static final int MODE_SOCIAL = 3;

    /**
     * Compared with squared distances, so the range is 1024 units: two props 1100 units apart are
     * never in line of sight, whatever lies between them.
     */
    static final float maxLosDst2 = (int)(1024 * 1024); //used for line-of-sight calcs

    long seed;

    /**
     * Negative seeds mark the fixed levels; describeJob answers LEVEL_TOURNAMENT with a fixed text
     * instead of generating a level.
     */
    static final long LEVEL_HUB1 = -1001;
    static final long LEVEL_RETIREMENT = -1002;
    static final long LEVEL_TOURNAMENT = -1003;

    static final long[] definedLevels =
            {LEVEL_HUB1, LEVEL_RETIREMENT, LEVEL_TOURNAMENT};

    static Polygon debugLosPolygon; //used for debugging collisions...

    static Vector2[] losLine = new Vector2[2]; //reused for every line-of-sight check
    static int areInLosThisFrame = 0;
    static float[] debugLosLine = new float[4];
    /**
     * Counts line-of-sight answers served from a prop's LOScache; areInLos increments it but
     * nothing here resets it.
     */
    static int losCacheHitsThisFrame = 0;




    /**
     * Builds state for the level with the given seed, which then drives room layout, room linking,
     * light rolls and the rune order.
     */
    LevelState(long s) {
        seed = s;
        levelPerformance = new LevelPerformance(seed);
    }

    /**
     * Leaves every field at its initializer value, so copyForSaving can fill in the fields it
     * keeps one by one.
     */
    LevelState() {

    }


    /**
     * Picks an enemy type by weight and, if one is allowed, adds it at the origin and restarts the
     * spawn countdown; getRandomEnemyType lowers totalEnemies even when it finds no type.
     */
    void addEnemyToSpawnQueue() {

        Integer enemy = getRandomEnemyType();
        if (enemy != null) {
            addProp(enemy, 0, 0);
            Array<Prop> activeProps = SlasherGame.gameState.levelState.props;
            Prop e = activeProps.get(activeProps.size - 1);
            spawnTimer = spawnDelay;

        }
    }

    /**
     * Counts uses per power type, e.g. two calls with 303 leave usedPowers at {303: 2}.
     */
    void addPowerUsed(int type) {
        if (usedPowers.containsKey(type)) {
            int freq = usedPowers.get(type, 0);
            freq++;
            usedPowers.put(type, freq);
        } else {
            usedPowers.put(type, 1);
        }
    }

    void addProp(Prop p) {
        addProp(p, false);
    }

    void addPropAtStart(Prop p) {
        addProp(p, true);
    }

    /**
     * Moves a room's props into the level's props array: each is tagged with the room's uid,
     * near-duplicates of props already in the level are dropped, and walls are wiggled before the
     * props are added. After this the room's own props list is empty and the level array owns
     * them.
     */
    void addRoom(Room r) {
        rooms.add(r);
        Array<Prop> propsToRemove = new Array<Prop>();
        for (int i=0; i<r.props.size; i++) {
            Prop p = r.props.get(i);
            p.src = r.uid;
            // A prop counts as a duplicate when an existing prop has the same type, width and
            // height and sits less than 5 units away on both axes, e.g. the same wall at x 100 and
            // x 103.
            boolean coincident = false;
            //look for a prop of the same type with the same position and size
            for (int j=0; j<props.size; j++) {
                Prop other = props.get(j);
                if (p.propType == other.propType
                        && Math.abs(p.getX() - other.getX()) < 5
                        && Math.abs(p.getY() - other.getY()) < 5
                        && p.width == other.width
                        && p.height == other.height
                ) {
                    coincident = true;
                    break;
                }
            }
            if (coincident) {
                propsToRemove.add(p);
            }

        }
        // Duplicates are removed after the scan, because removing from r.props inside the index
        // loop above would shift the list and skip the next prop.
        for (int i=0; i<propsToRemove.size; i++) {
            r.props.removeValue(propsToRemove.get(i), true);
        }
        boolean wigglyWalls = r.wigglyWalls;
        // Wiggling happens after duplicates are dropped and before the props are copied out, so
        // only surviving props are wiggled, using the level seed.
        if (wigglyWalls) {
            r.wiggleAllWalls(seed);
        }
        for (int i=0; i<r.props.size; i++) {
            Prop p = r.props.get(i);
            if (r.props.get(i).src != r.uid) {
                GameUtils.noOp("room prop doesn't have proper src for t="+p.propType); //debug
            }
            // Appended through addProp, so each prop also reaches the nav list, draw layers and
            // physics when the level is not hypothetical.
            addProp(p);
            if (!hypothetical) {
                GameScreen.initPropAnimations(r.props.get(i));
            }
        }
        // Clearing lets getExit and colorizeWalls find these props through their src field in the
        // level array instead of in the room.
        r.props.clear();

    }

    /**
     * Shorthand that uses the static-prop cache, ignores category-9 props unless their behavior is
     * 4, and logs nothing.
     */
    boolean areInLos(Prop p1, Prop p2) {
        return areInLos(p1, p2, false, true, false);
    }

    /**
     * Sets whew reaction 12 for a level left with no damage and all objectives done, and 13 for
     * leaving on under half health while a living, visible enemy had line of sight less than 1.5
     * seconds earlier; when both hold, setWhew is called with 12 and then 13.
     */
    void assessExitForWhewReaction() {

        boolean receivedNoDamage = levelPerformance.getDamageTaken() == 0;
        boolean completedAllObjectives = false;
        if (mode == MODE_DUNGEON) {
            int numCons = numKnownObjectives();
            int numHeldObjectives = 0; //only non-preset macguffins are counted
            if (playerProp.macGuffins != null) {
                for (int i = 0; i < playerProp.macGuffins.size; i++) {
                    if (!ItemCatalog.isPreset(playerProp.macGuffins.get(i))) {
                        numHeldObjectives++;
                    }
                }
            }
            // In a dungeon, all objectives are done when the count of non-preset held items equals
            // the count of non-preset objectives, e.g. 2 of 2; a null macGuffins list counts as 0
            // held.
            completedAllObjectives = numCons == numHeldObjectives;
        } else if (mode == MODE_TOURNAMENT && currentTier >= TierDefinition.definitions.size) {
            completedAllObjectives = true;
        }
        if (receivedNoDamage && completedAllObjectives) {
            levelPerformance.setWhew(12);
        }
        // The enemy check reads the shared lastEnemyLOSatTimeElapsed, so any living, visible enemy
        // qualifies once some enemy was in sight within 1.5 seconds.
        if (playerProp.health<.5f) {

            for (int i=0; i<props.size; i++) {
                Prop p = props.get(i);
                if (p.isEnemy && p.visible && p.health>p.bleedOutThreshold && elapsedTime - lastEnemyLOSatTimeElapsed < 1.5f) {
                    levelPerformance.setWhew(13);
                    break;
                }
            }
        }
    }

    /**
     * Each fragment gets its own random value in -180..180 and random value in 0.6..1, both passed
     * to chest.chestFragment.
     */
    void chestSmashFragments(Prop chest, int num) {
        for (int i=0; i<num; i++) {
            Prop chestFragment = chest.chestFragment(MathUtils.random(-180, 180), MathUtils.random(.6f, 1f));
            addProp(chestFragment);
        }
    }

    /**
     * The seed is widened to float before the remainder test: seed 30 has a puzzle, 35 does not,
     * and the fixed level -1001 gives remainder -1, so it has none.
     */
    static boolean hasPuzzle(float interval) {
        return interval % 10 == 0;
    }

    boolean hasPuzzle() {
        return hasPuzzle(seed);
    }



    /**
     * Sets the room's wall color on every prop flagged roomWallColor, whether it still sits in the
     * room's list or was moved into the level array with a matching src; returns the time spent in
     * milliseconds.
     */
    long colorizeWalls() {
        long millisToCompute = System.currentTimeMillis();
        for (Room r: rooms) {
            for (Prop rp: r.props) {
                if (rp.roomWallColor) {
                    rp.color = r.wallColor;
                }
            }
            for (Prop p: props) {
                if (p.src == r.uid && p.roomWallColor) {
                    p.color = r.wallColor;

                }
            }
        }
        return System.currentTimeMillis() - millisToCompute;
    }



    /**
     * Tries to attach room r2 to room r1: a random open passage of r1 facing dir is paired with a
     * random open passage of r2 on the opposite side, and r2 is moved so the two coincide. It
     * returns false when r2 has no matching passage or the moved r2 overlaps another room; r2 then
     * stays where it was moved.
     */
    boolean connectRooms(Room r1, Room r2, int dir, long seed) {

        Array<Prop> onePassages = getPassages(r1, dir, 1);
        if (onePassages.size == 0) {
            GameUtils.noOp("connectRooms: room 1 type " + r1.type + " has no open passages for direction " + Room.directionName(dir));
            return false;
        }
        if ((r1.uid == 10047 && r2.uid == 10058) || (r1.uid == 10058 && r2.uid == 10047)) {
            GameUtils.noOp("Okay debugging connnection!");
        }
        // Seeded from the seed argument, so the same rooms and seed always pick the same passages.
        RandomXS128 rng = new RandomXS128(seed-12111);

        while (onePassages.size>0) {
            int onePassageIndex = rng.nextInt(onePassages.size);
            Prop onePassage = onePassages.get(onePassageIndex);
            // Direction tags come in opposite pairs, 8001 with 8003 and 8002 with 8004, as
            // plugOpenPassages also requires.
            int matchingDirForTwo = Room.getOppositeDirection(onePassage.tag);

            Array<Prop> twoPassages = r2.getOpenPassages(matchingDirForTwo);
            // If r2 lacks a matching passage, the method gives up at once instead of trying
            // another passage of r1.
            if (twoPassages.size == 0) {
                return false;
            }
            Array<Prop> passagesFoundForTwo = new Array<Prop>();

            if (twoPassages.size>0) {
                Array<Prop> spawnedProps = new Array<Prop>();
                int matchingPassageIndex = rng.nextInt(twoPassages.size);
                Prop twoPassage = twoPassages.get(matchingPassageIndex);
                twoPassages.removeIndex(matchingPassageIndex);

                // Offset that brings r2's passage onto r1's, e.g. r1's passage at (100, 0) and
                // r2's at (-50, 0) give rx -150, and moving r2 by 150 lines them up.
                float rx = twoPassage.getX() - onePassage.getX();
                float ry = twoPassage.getY() - onePassage.getY();
                r2.moveBy(-rx, -ry);

                //move room 2 entirely
                for (int j=0; j<props.size; j++) {
                    if (props.get(j).src == r2.uid) {
                        props.get(j).moveBy(-rx, -ry);
                    }
                }

                for (int j=0; j<rooms.size; j++) {
                    if (rooms.get(j) == r2) {
                        continue;
                    }
                    // Both rectangles shrink inward by 2 plus the other room's wall thickness, so
                    // rooms that only share a wall do not count as overlapping: thickness 10 gives
                    // padding 12, and a room 200 wide centered at 0 is tested as -88..88.
                    float wallPadding = 2 + rooms.get(j).thisRoomWallThickness;
                    Rectangle r2BoundsPadded = new Rectangle(r2.centerX - r2.width/2 + wallPadding,
                            r2.centerY - r2.height/2 + wallPadding,
                            r2.width - wallPadding*2,
                            r2.height - wallPadding*2);
                    Rectangle r1BoundsPadded = new Rectangle(rooms.get(j).centerX - rooms.get(j).width/2 + wallPadding,
                            rooms.get(j).centerY - rooms.get(j).height/2 + wallPadding,
                            rooms.get(j).width - wallPadding*2,
                            rooms.get(j).height - wallPadding*2);

                    boolean overlap = r2BoundsPadded.overlaps(r1BoundsPadded);

                    if (overlap) {
                        return false;
                    }

                }

                //connect both passages and mark the one from r2 for removal

                if (matchingDirForTwo == 8003) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;

                    if (!spawnedProps.contains(twoPassage, true)) {
                        // The surviving passage of r1 takes the higher door chance of the pair,
                        // e.g. 0.2 and 0.6 leave 0.6 on r1's passage.
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                if (matchingDirForTwo == 8001) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;

                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                if (matchingDirForTwo == 8002) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;

                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                if (matchingDirForTwo == 8004) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;

                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }


                if (onePassage.tag == 8003) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;
                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                if (onePassage.tag == 8001) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;
                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                if (onePassage.tag == 8002) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;
                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                if (onePassage.tag == 8004) {
                    twoPassage.conn = r1.uid;
                    onePassage.conn = r2.uid;
                    if (!spawnedProps.contains(twoPassage, true)) {
                        if (twoPassage.doorChance > onePassage.doorChance) {
                            onePassage.doorChance = twoPassage.doorChance;
                        }
                        spawnedProps.add(twoPassage);
                    }
                }

                // Only r1's passage survives the link; r2's passage must still be in r2.props or a
                // RuntimeException is thrown, so r2's props must not have been moved into the
                // level yet.
                for (int j=0; j<spawnedProps.size; j++) {
                    for (int k=0; k<spawnedProps.size; k++) {
                        if (!r2.props.removeValue(spawnedProps.get(j), true)) {
                            GameUtils.noOp("passageToRemove size=" + spawnedProps.size);
                            GameUtils.noOp("remove passage uid=" + spawnedProps.get(j).uid);
                            throw new RuntimeException("Didn't remove passage! Why?!");
                        }
                    }
                }

                return true;
            }
            onePassages.removeIndex(onePassageIndex);

        }
        return false;

    }

    /**
     * Copies the fields needed to rebuild the level into a new state; props, rooms and powers are
     * copied through their own copyForSaving, and the performance record through copy().
     */
    LevelState copyForSaving() {
        LevelState s = new LevelState();
        s.attackCounter = attackCounter;
        s.currentTier = currentTier;
        s.idCounter = idCounter;
        s.seed = seed;
        s.themeID = themeID;
        s.mode = mode;
        s.assist = assist;
        s.maxEnemies = maxEnemies;
        s.totalEnemies = totalEnemies;
        s.spawnDelay = spawnDelay;
        s.spawnTimer = spawnTimer;
        s.lastPlayerResponse = lastPlayerResponse;
        s.objectivesCollect.addAll(objectivesCollect);
        s.usedPowers.putAll(usedPowers);
        s.addedFPSValues = addedFPSValues;
        s.numFPSValues = numFPSValues;
        for (Prop p: props) {
            Prop copy = p.copyForSaving();
            s.props.add(copy);
        }
        for (Room r: rooms) {
            Room copy = r.copyForSaving();
            s.rooms.add(copy);
        }
        s.lastOfferedJobSeed = lastOfferedJobSeed;
        s.idCounter = idCounter;
        s.elapsedTime = elapsedTime;
        s.lastPlayerAttack = lastPlayerAttack;
        for (int i=0; i<playerPowers.size; i++) {
            Power pow = playerPowers.get(i);
            s.playerPowers.add(pow.copyForSaving());
        }
        s.allowedEnemies.putAll(allowedEnemies);
        s.runesActivated.addAll(runesActivated);
        s.puzzleSolved = puzzleSolved;
        s.hps = hps;
        s.puzzleState = puzzleState;
        s.levelPerformance = levelPerformance.copy();

        //transient member variables don't get copied

        return s;
    }

    /**
     * Builds the job text for a seed: seed 0 means no job, the tournament seed gets a fixed text,
     * and any other seed has a throwaway level generated only to read its objectives. With remind
     * true, one of three reminder openings is put in front.
     */
    String describeJob(long seed, boolean remind) {

        if (seed == 0) {
            return "I got nothing for you at the moment. Try again later.";
        } else if (seed == LEVEL_TOURNAMENT) {
            String tourneyGameName = LevelGenerator.getLocationName(seed);
            return "Uh, I've sort of signed you up for the tournament in *" + tourneyGameName + "*. I know it sounds gruesome... and it is... but it'd be great if you won for team Roggo.";

        }

        // The second argument asks for a hypothetical level, and the result is used only for its
        // objectivesCollect.
        LevelState levelHypotheticalForJobDescription = LevelGenerator.generateLevel(seed, true);

        //this shouldn't return null, but let's make sure
        if (levelHypotheticalForJobDescription == null) {
            throw new RuntimeException("Generator returned null for procedural level " + seed);
        }

        String[] greetings = {
                "I need you to go to",
                "You are to go to",
                "Go to"
        };

        String[] itemReferences = {
                "item",
                "relic"
        };

        String greeting = GameUtils.randomString(greetings);

        String placeInfo = greeting + " *" + LevelGenerator.getLocationName(seed) + "*" + " and find ";

        // Preset items are skipped, so the text lists only what the player must find.
        Array<Long> collectionsInMacGuffins = new Array<Long>();

        //only objectives that aren't preset are described
        for (int i=0; i<levelHypotheticalForJobDescription.objectivesCollect.size; i++) {
            if (!ItemCatalog.isPreset(levelHypotheticalForJobDescription.objectivesCollect.get(i))) {
                collectionsInMacGuffins.add(levelHypotheticalForJobDescription.objectivesCollect.get(i));
            }
        }
        // With three items the text reads, for example, "*3* relics: *A*, *B* and *C*": a comma
        // before each middle item and " and " before the last.
        if (collectionsInMacGuffins.size>1) {
            placeInfo += "*" + collectionsInMacGuffins.size + "*"
                    + " " + GameUtils.randomString(itemReferences) + "s: ";
            for (int i=0; i<collectionsInMacGuffins.size; i++) {
                if (i>0 ) {
                    if (i == collectionsInMacGuffins.size - 1) {
                        placeInfo += " and ";
                    } else {
                        placeInfo += ", ";
                    }
                }
                placeInfo += "*" + ItemCatalog.describeItem(collectionsInMacGuffins.get(i)) + "*";
            }

        } else {
            // With one item its name is used alone; libGDX's Array.first throws on an empty array,
            // so the level needs at least one non-preset objective.
            placeInfo += "*" + ItemCatalog.describeItem(collectionsInMacGuffins.first()) + "*";

        }
        placeInfo += ".";

        String[] reminders = {
        "Forgot what you were supposed to do? I already told you, ",
        "Why are you still here? As I said, ",
        "Are you slow, %s? It's not complicated. "
        };

        // Only the third reminder holds %s, filled with "girl" when the player's gender is 52 and
        // "boy" otherwise; String.format ignores the extra argument for the other two.
        return remind ? String.format(GameUtils.randomString(reminders), (SlasherGame.gameState.playerCharacter.gender == 52) ? "girl" : "boy") + placeInfo : placeInfo;

    }

    /**
     * Decides whether a prop of type 61 or 93 ends up lit, using d as its state: 2 restores the
     * default light, 0 rolls a seeded chance to set d to 1 or leave it 0, and 1 turns the light
     * off. Any prop whose d ends other than 1 gets its light made.
     */
    void enableOrDisableProp(Prop p, long seed, int propRuneState) {

        float pulse = LevelGenerator.floatFromSeed(seed);
        // Seeding with seed plus the prop's uid gives each prop its own roll that stays the same
        // for the same level.
        RandomXS128 rng = new RandomXS128(seed + p.uid);

        // A state of 0 or more replaces d before the rules run; a negative value keeps the prop's
        // current d.
        if (propRuneState>=0) {
            p.d = propRuneState;
        }

        Prop defaultProp = new Prop(p.propType);

        if (p.propType == 61) {
            if (p.d == 2) {
                p.lightStrength = defaultProp.lightStrength;
                p.isFireSource = defaultProp.isFireSource;
            } else if (p.d == 0) {
                float noon = Math.max(.1f, Math.min(.5f, pulse));
                // The theme's gravity is used when it is 0 or more; otherwise, NaN included, pulse
                // clamped to 0.1..0.5 is used, e.g. pulse 0.8 gives 0.5. A null theme throws just
                // below, so this branch needs a theme.
                float lightProbability = (theme==null || !(theme.gravity>=0)) ? noon : theme.gravity;
                if (theme==null) {
                    throw new RuntimeException("Theme is null!!!");
                }
                // Example: probability 0.3 and a roll of 0.25 set d to 1, and the block below then
                // gives the prop no light and no fire.
                p.d = (rng.nextFloat() < lightProbability) ? 1 : 0;
            }
            if (p.d == 1) {
                p.lightStrength = 0;
                p.isFireSource = false;
            }
        }
        if (p.propType == 93) {
            if (p.d == 2) {
                p.lightStrength = defaultProp.lightStrength;
                p.b = 0;
            } else if (p.d == 0) {

                // Same rule as above, but with 0.5 as the fallback and a roll at or below the
                // chance counting as a hit.
                float dayProbability = (theme==null || !(theme.gravity>=0)) ? .5f : theme.gravity;
                p.d = (rng.nextFloat() <= dayProbability) ? 1 : 0;
            }
            if (p.d == 1) {
                p.lightStrength = 0;
                p.b = .5f;
            }

        }

        // Props left at d 0 or 2 get a light from their current lightStrength.
        if (p.d != 1) {
            p.makeLight();
        }

    }



    /**
     * Returns the room type behind each linked passage of r in direction dir, with dir 0 meaning
     * any direction; getRoomByUID throws if a passage links to a uid that is not a room.
     */
    Array<Integer> getAdjacentRoomTypes(Room r, int dir) {
        Array<Integer> adjTypes = new Array<Integer>();
        Array<Prop> passages = getPassages(r, dir, 2);
        if (passages.size>0) {
            for (int i=0; i<passages.size; i++) {
                Room otherRoom = getRoomByUID(passages.get(i).conn);
                adjTypes.add(otherRoom.type);

            }
        }
        return adjTypes;
    }

    Array<Prop> getAllExits() {
        Array<Prop> exits = new Array<Prop>();
        for (Room r: rooms) {
            Prop exit = getExit(r);
            if (exit != null) {
                exits.add(exit);
            }
        }
        return exits;
    }

    /**
     * Looks first in the room's own props, which hold its props before addRoom, then in the level
     * array by src, which holds them after.
     */
    Prop getExit(Room r) {
        if (r==null) {
            return null;
        }
        if (r.props.size>0) {
            for (int i = 0; i < r.props.size; i++) {
                if (r.props.get(i).isExit) {
                    return r.props.get(i);
                }
            }
        }
        for (int i=0; i<props.size; i++) {
            if (props.get(i).isExit && props.get(i).src == r.uid) {
                return props.get(i);
            }
        }
        return null;
    }

    /**
     * Increments before returning, so ids are never reused within this state and copyForSaving
     * keeps the counter.
     */
    long getNextID() {
        idCounter++;
        return idCounter;
    }

    Array<Prop> getPassages(Room r, int dir, int openOrClosed) {
        return getPassages(r, dir, openOrClosed, false);
    }

    /**
     * Returns null whenever playerProp is null, even if playerPowers holds powers.
     */
    Power getPlayerPower(int type) {
        if (playerProp==null) {
            return null;
        }
        for (Power p: playerPowers) {
            if (p.type == type) {
                return p;
            }
        }
        return null;
    }

    /**
     * Linear scan; throws when no prop has the uid, while getPropByUIDIfItExists returns null
     * instead.
     */
    Prop getPropByUID(long uid) {
        for (int i = 0; i< props.size; i++) {
            if (props.get(i).uid == uid) {
                return props.get(i);
            }
        }
        throw new RuntimeException("Couldn't find prop UID=" + uid);
    }

    Prop getPropByUIDIfItExists(long uid) {
        for (int i = 0; i< props.size; i++) {
            if (props.get(i).uid == uid) {
                return props.get(i);
            }
        }
        return null;
    }



    /**
     * Picks an allowed enemy type at random, weighted by its base weight times the chance for the
     * player's XP level. Returns null when every weight is 0.
     */
    Integer getRandomEnemyType() {
        // The level's remaining enemy count drops on every call, including calls that return null.
        totalEnemies--;

        CharacterState pc = SlasherGame.gameState.playerCharacter;
        int level = pc.level;
        int lev = pc.levelFromXP()[0];
        float totalWeight = 0;
        IntFloatMap weights = new IntFloatMap();
        for (IntFloatMap.Entry entry: allowedEnemies.entries()) {
            Array<Float> probabilitiesPerLevel = Prop.propProbabilitiesByLevel.get(entry.key);
            float prop= 1;
            // Types with no table, or a table too short for the level index, keep their base
            // weight unchanged.
            if (probabilitiesPerLevel!=null && probabilitiesPerLevel.size>lev) {
                prop = probabilitiesPerLevel.get(lev);
            }
            weights.put(entry.key, entry.value*prop);
            totalWeight += entry.value*prop;
        }
        if (totalWeight==0) {
            return null;
        }
        // Example: weights A 1.0 and B 1.5 give a total of 2.5; a roll of 1.2 passes A, where the
        // sum is 1.0, and lands on B, where the sum is 2.5.
        float roll = MathUtils.random() * totalWeight;
        float sum = 0;
        Integer winner = null;
        for (IntFloatMap.Entry entry: allowedEnemies.entries()) {
            // weights holds every key of allowedEnemies, so the default value here is never used.
            sum += weights.get(entry.key, entry.value);
            if (roll<sum) {
                winner = entry.key;
                break;
            }
        }
        return winner;
    }

    /**
     * Builds a new room that fits an open passage of oldRoom: it picks a passage, a room type from
     * the static lists for the opposite side, and a matching passage in the new room, then moves
     * the room so the passages coincide and links them. It returns null when an attempt fails in
     * some ways and throws when no room type fits the chosen passage. The room returned is not
     * added to rooms.
     */
    Room getRandomRoomToConnectTo(long seed, Room oldRoom, long time, boolean allowExits) {

        //looking for an open passage on oldRoom that corresponds to an open passage in the new room
        RandomXS128 rng = new RandomXS128(time + 4486);

        Array<Prop> passages;
        int counter = 0;

        // The theme comes from the seed argument, while the new room is initialized with this
        // level's own seed.
        LevelTheme t = LevelTheme.getThemeById(GameUtils.pickSeededValue(seed));

        // Open passages of oldRoom in every direction; each failed passage is taken out at the end
        // of the loop.
        passages = getPassages(oldRoom, 0, 1);
        int index;
        while (true) {

            // Gives up with null once the passages run out or after 101 attempts; attempts that
            // skip with continue keep the passage, so the counter is what ends them.
            if (passages.size<=0 || counter>100) {
                return null;
            }
            counter++; //pick a random passage from those available

            index = rng.nextInt(passages.size);

            Array<Integer> mdOtherRoomAllowedValues = new Array<Integer>();
            int oldRoomppDirection;
            int matchingDirForTwo;

            // The passage's tag chooses the list of room types and fixes the opposite tag the new
            // room must offer; exit room types join only when allowExits is set.
            if (passages.get(index).tag == 8003 && Room.hasPassageNorth.size>0) {
                mdOtherRoomAllowedValues.addAll(Room.hasPassageNorth);
                if (allowExits && Room.exitHasPassageNorth.size>0) {
                    mdOtherRoomAllowedValues.addAll(Room.exitHasPassageNorth);
                }
                matchingDirForTwo = 8001;
                oldRoomppDirection = 8003;
            } else if (passages.get(index).tag == 8001 && Room.hasPassageSouth.size>0) {
                mdOtherRoomAllowedValues.addAll(Room.hasPassageSouth);
                if (allowExits && Room.exitHasPassageSouth.size>0) {
                    mdOtherRoomAllowedValues.addAll(Room.exitHasPassageSouth);
                }
                matchingDirForTwo = 8003;
                oldRoomppDirection = 8001;
            } else if (passages.get(index).tag == 8004 && Room.hasPassageEast.size>0) {
                mdOtherRoomAllowedValues.addAll(Room.hasPassageEast);
                if (allowExits && Room.exitHasPassageEast.size>0) {
                    mdOtherRoomAllowedValues.addAll(Room.exitHasPassageEast);
                }
                matchingDirForTwo = 8002;
                oldRoomppDirection = 8004;
            } else if (passages.get(index).tag == 8002 && Room.hasPassageWest.size>0) {
                mdOtherRoomAllowedValues.addAll(Room.hasPassageWest);
                if (allowExits && Room.exitHasPassageWest.size>0) {
                    mdOtherRoomAllowedValues.addAll(Room.exitHasPassageWest);
                }
                matchingDirForTwo = 8004;
                oldRoomppDirection = 8002;
            } else {
                // An unknown tag, or an empty static list, leaves no candidates, and the check
                // below then ends the loop with an exception.
                matchingDirForTwo = 0;
                oldRoomppDirection = 0;
            }

            Array<Integer> allowedTypes = new Array<Integer>();
            for (int i:mdOtherRoomAllowedValues) {
                //door types are locked to the theme's tile types
                if (
                (passages.get(index).md1<=0 || passages.get(index).md1==i)
                && ( ( t.groundTileIds.contains(i, false)
                        || (allowExits && t.wallTileIds.contains(i, false) )
                    )
                )) {
                    // Candidates must match the passage's md1 when it is positive, belong to the
                    // theme's ground tiles (or wall tiles when exits are allowed), and be allowed
                    // by oldRoom, where an empty or null list allows all.
                    if (oldRoom.allowedConnectionsToRooms==null || oldRoom.allowedConnectionsToRooms.size==0 || oldRoom.allowedConnectionsToRooms.contains(i, false)) {
                        allowedTypes.add(i);
                    }
                }
            }
            // Breaking out skips the return paths and reaches the throw after the loop, so a
            // passage with no fitting type is fatal.
            if (allowedTypes.size == 0) {
                break;
            }
            int randomIndex = rng.nextInt(allowedTypes.size);
            int type = (allowedTypes.get(randomIndex));

            // With prob 0 the skip never happens, but the float is still drawn, which moves the
            // rng sequence for every later pick.
            if (oldRoom.type == type) {
                float prob = 0;
                if (rng.nextFloat()<prob) {
                    continue;
                }
            }

            // A room of the same type as oldRoom is refused if oldRoom already links to that type
            // in direction matchingDirForTwo.
            Array<Integer> adjRooms = getAdjacentRoomTypes(oldRoom, matchingDirForTwo);
            if (oldRoom.type == type && adjRooms.contains(type, false)) {
                continue;
            }

            if (type>0) {

                // The room is built at the origin and moved once a passage is chosen, so its
                // starting position does not matter.
                Room newRoom = new Room(type, 0, 0, 0);
                newRoom.init(this.seed);

                Prop onePassage = passages.get(index);
                Array<Prop> passagesFoundForTwo = newRoom.getOpenPassages(matchingDirForTwo);

                if (passagesFoundForTwo.size > 0) {
                    Array<Prop> spawnedProps = new Array<Prop>();
                    int twoPassageIndex = rng.nextInt(passagesFoundForTwo.size);
                    Prop twoPassage = passagesFoundForTwo.get(twoPassageIndex);
                    // The new room's passage can demand a type for the room it joins through md1;
                    // a mismatch ends the call with null instead of trying again.
                    if (twoPassage.md1 > 0 && twoPassage.md1 != oldRoom.type) {
                        return null;
                    }
                    passagesFoundForTwo.removeIndex(twoPassageIndex);

                    float rx = twoPassage.getX() - onePassage.getX();
                    float ry = twoPassage.getY() - onePassage.getY();
                    newRoom.moveBy(-rx, -ry);

                    //move room 2 entirely
                    for (int j=0; j<props.size; j++) {
                        if (props.get(j).src == newRoom.uid) {
                            props.get(j).moveBy(-rx, -ry);
                        }
                    }

                    //the new room must not intersect any other room
                    for (int j=0; j<rooms.size; j++) {
                        if (rooms.get(j) == newRoom) {
                            continue;
                        }
                        // Rooms are tested as center and size shrunk by 2 plus half the other
                        // room's wall thickness, e.g. thickness 10 gives padding 7; any overlap
                        // returns null.
                        float wallPadding = 2 + rooms.get(j).thisRoomWallThickness * .5f;
                        Rectangle newRoomBoundsPadded = newRoom.floorBounds.getBoundingRectangle();
                        Rectangle r1BoundsPadded = rooms.get(j).floorBounds.getBoundingRectangle();
                        float rx2 = newRoomBoundsPadded.x, ry2 = newRoomBoundsPadded.y, rw2 = newRoomBoundsPadded.width, rh2 = newRoomBoundsPadded.height;

                        newRoomBoundsPadded = new Rectangle(newRoom.centerX - newRoom.width/2 + wallPadding,
                                newRoom.centerY - newRoom.height/2 + wallPadding,
                                newRoom.width - wallPadding*2,
                                newRoom.height - wallPadding*2);
                        float rx1 = r1BoundsPadded.x, ry1 = r1BoundsPadded.y, rw1 = r1BoundsPadded.width, rh1 = r1BoundsPadded.height;

                        r1BoundsPadded = new Rectangle(rooms.get(j).centerX - rooms.get(j).width/2 + wallPadding,
                                rooms.get(j).centerY - rooms.get(j).height/2 + wallPadding,
                                rooms.get(j).width - wallPadding*2,
                                rooms.get(j).height - wallPadding*2);

                        boolean intersects = newRoomBoundsPadded.overlaps(r1BoundsPadded);

                        if (intersects) {
                            return null;
                        }
                    }

                    //connect both passages and mark the one from the new room for removal

                    if (oldRoomppDirection == 8003) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }
                    }
                    if (oldRoomppDirection == 8001) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }
                    }
                    if (oldRoomppDirection == 8002) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }
                    }
                    if (oldRoomppDirection == 8004) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }
                    }

                    if (matchingDirForTwo == 8003) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }
                    }
                    if (matchingDirForTwo == 8001) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }
                    }
                    if (matchingDirForTwo == 8002) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }

                    }
                    if (matchingDirForTwo == 8004) {
                        twoPassage.conn = oldRoom.uid;
                        onePassage.conn = newRoom.uid;
                        if (!spawnedProps.contains(twoPassage, true)) {
                            if (twoPassage.doorChance > onePassage.doorChance) {
                                onePassage.doorChance = twoPassage.doorChance;
                            }
                            spawnedProps.add(twoPassage);
                        }


                    }

                    // The new room's passage is dropped so only oldRoom's passage remains at the
                    // joint; it must be in newRoom.props, or a RuntimeException is thrown.
                    for (int i=0; i<spawnedProps.size; i++) {
                        for (int j=0; j<spawnedProps.size; j++) {
                            if (!newRoom.props.removeValue(spawnedProps.get(i), true)) {
                                throw new RuntimeException("Didn't remove passage! Why?!");
                            }
                        }
                    }

                    return newRoom;

                }
            }
            // Reached when the type is not positive or the new room has no matching passage; the
            // next attempt picks from the remaining passages.
            passages.removeIndex(index);
        }

        // Reports the tag of the passage that had no fitting room type, with the theme id.
        String errorString = "Couldn't find room with passages for openPassages tag=" + passages.get(index).tag + " for theme " + t.themeId;
        throw new RuntimeException(errorString);

    }

    /**
     * Returns the first room whose rectangle holds the point, edges included; otherwise the room
     * with the nearest center when alwaysReturnValue is set, else null. Example: a room centered
     * at (100, 100), 200 wide and 100 high, holds x 0..200 and y 50..150.
     */
    Room getRoomAt(float ppX, float ppY, boolean alwaysReturnValue, boolean debug) {

        Room closestRoom = null;
        float dst = 10000000000000f;

        for (int i=0; i<rooms.size; i++) {
            float newDst = Vector2.dst2(ppX, ppY, rooms.get(i).centerX, rooms.get(i).centerY);
            if (newDst < dst) {
                closestRoom = rooms.get(i);
                dst = newDst;
            }
            if (ppX >= rooms.get(i).centerX - rooms.get(i).width/2 && ppX <= rooms.get(i).centerX + rooms.get(i).width/2 && ppY >= rooms.get(i).centerY - rooms.get(i).height/2 && ppY <= rooms.get(i).centerY + rooms.get(i).height/2) {
                if (debug) {
                    GameUtils.noOp("Found room " + rooms.get(i).uid + " type " + rooms.get(i).type + " at " + (int) ppX + "," + (int) ppY + " because its centerX=" + (int) rooms.get(i).centerX + " and centerY=" + (int) rooms.get(i).centerY + " and width=" + (int) rooms.get(i).width + " and height=" + (int) rooms.get(i).height);
                }
                return rooms.get(i);
            }
        }

        if (closestRoom == null && debug) {
            GameUtils.noOp("About to return null room!");
        }
        if (closestRoom != null && closestRoom.floorBounds == null && debug) {
            GameUtils.noOp("About to return room with null bounds!");
        }

        // The nearest center is compared by squared distance, which ranks rooms the same way as
        // real distance.
        return (alwaysReturnValue) ? closestRoom : null;

    }

    /**
     * Linear scan over rooms; throws when no room has the uid.
     */
    Room getRoomByUID(long uid) {
        for (int i = 0; i< rooms.size; i++) {
            if (rooms.get(i).uid == uid) {
                return rooms.get(i);
            }
        }
        throw new RuntimeException("Room with uid " + uid + " not found!");
    }

    /**
     * Counts, for each theme, the rooms whose type is one of the theme's ground tiles and returns
     * the theme with the most; 0 means no room matched any theme.
     */
    int guessThemeID() {
        IntIntMap countsPerTile = new IntIntMap();
        for (int i=0; i<LevelTheme.allThemes.size; i++) {
            for (int j=0; j<rooms.size; j++) {
                if (LevelTheme.allThemes.get(i).groundTileIds.contains(rooms.get(j).type, false)) {
                    int currentCount = countsPerTile.get(LevelTheme.allThemes.get(i).themeId, 0);
                    countsPerTile.put(LevelTheme.allThemes.get(i).themeId, currentCount+1);
                }
            }
        }
        int bestThemeID = 0;
        int highestCount = 0;
        for (IntIntMap.Entry p: countsPerTile.entries()) {
            // Strictly greater, so in a tie the theme met first in the map's iteration order wins.
            if (p.value > highestCount) {
                bestThemeID = p.key;
                highestCount = p.value;
            }
        }
        return bestThemeID;
    }

    /**
     * Lights a type-61 prop at strength 0.55 and marks it as a fire source; d 2 is the state
     * enableOrDisableProp treats as lit with default values.
     */
    void igniteTorch(Prop p) {
        if (p.propType != 61) {
            throw new RuntimeException("Tried to igniteTorch on prop type " + p.propType);
        }
        // Already burning with a light object: nothing to do, which avoids making a second light.
        if (p.isFireSource && p.light!=null) {
            return;
        }
        p.lightStrength = .55f;
        p.isFireSource = true;
        p.d = 2;
        p.makeLight();
    }

    /**
     * Talking needs more than 2 seconds since both the last enemy contact and the last charge,
     * e.g. contact at 10.0 and elapsedTime 11.5 give false.
     */
    boolean isCalmEnoughForTalking() {
        return elapsedTime - lastEnemyContact > 2 && elapsedTime - lastEnemyCharge > 2;
    }

    /**
     * Counts objectives that are not preset, the same count describeJob lists and
     * assessExitForWhewReaction compares against.
     */
    int numKnownObjectives() {
        int num = 0;
        for (int i=0; i<objectivesCollect.size; i++) {
            if (!ItemCatalog.isPreset(objectivesCollect.get(i))) {
                num++;
            }
        }
        return num;
    }

    //requires gameLevel
    boolean playerPowerReady(int type) {
        // Unlike playerUsePower, this throws when the player or screen is missing, so callers must
        // check readiness only during play.
        if (playerProp==null || gameLevel==null) {
            throw new RuntimeException("playerProp==null? " + (playerProp==null) + " / gameLevel==null?" + (gameLevel==null));
        }
        // Power 302 is ready whenever the player has an interaction target, whatever its cooldown.
        if (type == 302 && playerProp.currentInteractionTarget > 0) {
            return true;
        }
        Power p = getPlayerPower(type);
        // Otherwise the power must be slotted and its cooldown at or below 0.
        if (p != null && !(p.timeoutRemaining > 0)) {
            return true;
        } else {
            return false;
        }
    }

    //requires gameLevel
    boolean playerUsePower(int type) {

        // Returns false, without throwing, when there is no player or screen.
        if (playerProp==null || gameLevel==null) {
            return false;
        }

        Power p = getPlayerPower(type);
        Power tpl = Power.getPowerByType(type);

        // Power 302 with an interaction target starts a conversation and returns before any
        // cooldown is applied.
        if (type == 302) {
            if (playerProp.currentInteractionTarget > 0) {
                gameLevel.handleConversation(playerProp.currentInteractionTarget);
                return true;
            }
        }

        // In soko mode every power spawns prop 136 above the player, even powers not slotted, and
        // no cooldown starts.
        if (SlasherGame.sokoMode) {
            gameLevel.spawnPropAbovePlayer(136);
            return true;
        }

        // A power that is not slotted or still cooling down does nothing.
        if (p==null || p.timeoutRemaining > 0) {
            return false;
        }

        if (p.type == 309) {
            gameLevel.applyDashPower();
        }
        // Powers 303 and 304 share applyPushPower and differ only in its flag.
        if (p.type == 303) {
            gameLevel.applyPushPower(false);
        }
        if (p.type == 304) {
            gameLevel.applyPushPower(true);
        }
        if (p.type == 305) {
            gameLevel.applyFireSweep();
        }
        if (p.type == 306) {
            gameLevel.queueLevelAction();
        }
        if (p.type == 307) {
            gameLevel.markLootTargets();
        }
        if (p.type == 310) {
            skeletonKeyTriggered = true;
        }

        // The cooldown comes from the template for the type, not from the slotted copy, and starts
        // for any type that got this far, including types with no effect above.
        p.timeoutRemaining = tpl.timeout;
        return true;



    }

    /**
     * Scans every room's open passages: one that meets another passage less than 8 units away is
     * linked to it, and any other is replaced by a type-5 plug of the same size and place. Plugs
     * are returned, not added, and in wiggly-wall rooms a plug spanning the room's full width or
     * height is framed by two boulders that are added at once.
     */
    Array<Prop> plugOpenPassages() {

        Array<Prop> openPassagesFoundThisAround = new Array<Prop>();

        Array<Prop> propsToRemove = new Array<Prop>();
        for (int i=0; i<rooms.size; i++) {

            Room r = rooms.get(i);

            Array<Prop> passages = new Array<Prop>();

            // Direction 0 and open only, so passages linked earlier, including ones linked within
            // this same pass, are not scanned again.
            passages.addAll(getPassages(r, 0, 1));

            if (passages.size>0) {
                for (int j=0; j<passages.size; j++) {

                    boolean passageOpen = true;

                    for (int k = 0; k< props.size; k++) {
                        // Any other type-12 prop within 8 units (squared distance under 64) counts
                        // as the matching passage of the neighbouring room.
                        if (props.get(k).propType == 12 && props.get(k).uid != passages.get(j).uid && GameUtils.distanceSquared(props.get(k), passages.get(j)) < 8*8) {

                            //a coincident passage from another room: connect the two
                            if (passages.get(j).tag == 8002 && props.get(k).tag == 8004) {
                                Room r1 = getRoomByUID(props.get(k).src);
                                passages.get(j).conn = r1.uid;
                                props.get(k).conn = r.uid;
                            } else if (passages.get(j).tag == 8004 && props.get(k).tag == 8002) {
                                Room r1 = getRoomByUID(props.get(k).src);
                                passages.get(j).conn = r1.uid;
                                props.get(k).conn = r.uid;
                            } else if (passages.get(j).tag == 8003 && props.get(k).tag == 8001) {
                                Room r1 = getRoomByUID(props.get(k).src);
                                passages.get(j).conn = r1.uid;
                                props.get(k).conn = r.uid;
                            } else if (passages.get(j).tag == 8001 && props.get(k).tag == 8003) {
                                Room r1 = getRoomByUID(props.get(k).src);
                                passages.get(j).conn = r1.uid;
                                props.get(k).conn = r.uid;
                            } else {
                                throw new RuntimeException("Coincident passages tags do not correspond. One is " + props.get(k).tag + " from room " + props.get(k).src + " and another is " + passages.get(j).tag + " from room " + passages.get(j).src + ". Allowed combinations are 8002+8004 or 8004+8002 or 8003+8001 or 8001+8003");
                            }
                            // Both passages now carry a conn, so when the other room is scanned
                            // its passage is no longer open and is neither linked twice nor
                            // plugged.
                            passageOpen = false;
                            //plugging the passage is not needed anymore
                        }
                    }

                    if (passageOpen) {
                        // The plug takes the passage's width, height, position, tag, keepClear and
                        // room, and its polygon is moved to that position.
                        Prop plug = new Prop(5, passages.get(j).width, passages.get(j).height);
                        plug.src = r.uid;
                        plug.keepClear = passages.get(j).keepClear;
                        plug.setX(passages.get(j).getX());
                        plug.setY(passages.get(j).getY());
                        plug.tag = passages.get(j).tag;
                        plug.polygon.setPosition(plug.getX(), plug.getY());

                        propsToRemove.add(passages.get(j));
                        openPassagesFoundThisAround.add(plug);
                        // onXAxis means the plug spans the room's full height; the two boulders
                        // sit on either side of it, offset by a third of the plug's size, and tags
                        // 8004 and 8001 flip the offset's sign.
                        if (r.wigglyWalls && (plug.width == r.width || plug.height == r.height)) {
                            //frame the plug with two boulders
                            boolean onXAxis = plug.height == r.height;
                            // Seeds differ by 25 and 35, so the two boulders are chosen from
                            // different seeds and both stay the same for the same level.
                            Prop piece = Room.getRandomBoulder(this.seed + r.uid + plug.uid + 25);
                            if (onXAxis) {
                                float widthFactor = (plug.tag == 8004) ? -1 : 1;
                                piece.setPosition(plug.getX() - widthFactor * plug.width * .33f, (plug.getY() + plug.height*.45f) - plug.width);
                            } else {
                                float heightFactor = (plug.tag == 8001) ? -1 : 1;
                                piece.setPosition((plug.getX() + plug.width*.45f) - plug.height, plug.getY() + heightFactor * plug.height*.33f);
                            }
                            piece.roomWallColor = true;
                            piece.color = r.wallColor;
                            piece.src = r.uid;
                            if (!hypothetical) {
                                GameScreen.initPropAnimations(piece);
                            }
                            addProp(piece);

                            Prop piece2 = Room.getRandomBoulder(this.seed + r.uid + plug.uid + 35);
                            if (onXAxis) {
                                float widthFactor = (plug.tag == 8004) ? -1 : 1;
                                piece2.setPosition(plug.getX() - widthFactor * plug.width * .33f, (plug.getY() - plug.height*.45f) + plug.width);
                            } else {
                                float heightFactor = (plug.tag == 8001) ? -1 : 1;
                                piece2.setPosition((plug.getX() - plug.width*.45f) + plug.height, plug.getY() + heightFactor * plug.height*.33f);
                            }
                            piece2.roomWallColor = true;
                            piece2.color = r.wallColor;
                            piece2.src = r.uid;
                            if (!hypothetical) {
                                GameScreen.initPropAnimations(piece2);
                            }
                            addProp(piece2);

                        }

                    }

                }
            }
        }
        // Replaced passages are removed only after all rooms are scanned, so the props array does
        // not shrink while the loops above index into it.
        if (propsToRemove.size>0) {
            for (int i=0; i<propsToRemove.size; i++) {
                props.removeValue(propsToRemove.get(i), true);
                if (!hypothetical) {
                    GameScreen.navProps.removeValue(propsToRemove.get(i), true);
                }
                if (!hypothetical) {
                    GameScreen.propLayers.get(propsToRemove.get(i).layer).removeValue(propsToRemove.get(i), true);
                }
            }
        }

        return openPassagesFoundThisAround;

    }

    /**
     * Rebuilds the slots from the character's equipped spells, dropping any powers already there
     * and their cooldowns.
     */
    void prepareEquippedPowers() {
        //transfer the selected powers into the power slots
        playerPowers.clear();
        for (Integer i: SlasherGame.gameState.playerCharacter.equippedSpells) {
            playerPowers.add(Power.getPowerByType(i));

        }
    }

    /**
     * Cooldowns fall by delta times the player's renewal factor and stop at 0, e.g. 1.0 with delta
     * 0.016 and factor 2 leaves 0.968.
     */
    void processPowerCooldowns(float delta) {
        for (Power pow: playerPowers) {
            if (pow.timeoutRemaining > 0) {
                pow.timeoutRemaining -= delta * playerProp.getCooldownRenewalFactor();
            }
            if (pow.timeoutRemaining < 0) {
                pow.timeoutRemaining = 0;
            }
        }
    }

    /**
     * Removes a prop from the level, the nav list, its draw layer and the physics world; unlike
     * addProp it does not check hypothetical.
     */
    void removePropFromEverything(Prop prop) {
        props.removeValue(prop, true);
        GameScreen.navProps.removeValue(prop, true);
        Body body = prop.body;
        if (body != null) {
            GameScreen.physicsWorld.destroyBody(body);
            prop.body = null; //prevent accidental referencing of this body
        }
        int layer = prop.layer;
        // Layers past the end of propLayers are skipped, so a prop that addProp never put in a
        // layer is still handled.
        if (layer < GameScreen.propLayers.size) {
            GameScreen.propLayers.get(layer).removeValue(prop, true);
        }
    }

    /**
     * Returns every rune to state 1 with no cooldown, forgets the activated order and puzzle
     * progress, and clears the solved flag in the performance record; the solution order itself is
     * kept.
     */
    void resetPuzzle() {
        for (int i=0; i<runes.size; i++) {
            runes.get(i).d = 1;
            runes.get(i).attackTimeoutRemaining = 0;
        }
        puzzleSolved = false;
        levelPerformance.setPuzzleSolved(false);
        puzzleReaction = 0;
        puzzleState = 0;
        hps=0;
        runesActivated.clear();
        podiumProp.attackTimeoutRemaining = 0;
    }

    /**
     * An explicit themeID wins; otherwise a theme guessed from room types; otherwise one picked
     * from the seed.
     */
    int resolveThemeID() {
        if (themeID>0) {
            return themeID;
        }
        int guessedThemeID = guessThemeID();
        if (guessedThemeID>0) {
            return guessedThemeID;
        }
        return GameUtils.pickSeededValue(seed);
    }

    void setLastEnemyChargeNow() {
        lastEnemyCharge = elapsedTime;
    }

    void setLastEnemyContactNow() {
        lastEnemyContact = elapsedTime;
    }

    /**
     * The reaction changes only when the state changes, and hps keeps the highest state, e.g.
     * states 3, 5 then 2 leave hps at 5.
     */
    void setPuzzleState(int newState) {
        if (puzzleState != newState) {
            puzzleReaction = newState;
        }
        puzzleState = newState;
        if (puzzleState > hps) {
            hps = puzzleState;
        }

    }

    /**
     * Severs one limb not severed yet and adds it to the level as a prop built by the body. A
     * requested limb (0 or more) must still be available or -1 is returned and nothing changes;
     * otherwise a random available limb is used.
     */
    int severALimb(Prop pr, float bodyCX, float bodyCY, int requestedMember) {

        Array<Integer> limbsToChooseFrom = new Array<Integer>();

        for (int i=0; i<Prop.limbsThatCanBeSevered.length; i++) {
            if (pr.severedLimbs.contains(Prop.limbsThatCanBeSevered[i], false)) {
                continue;
            }
            limbsToChooseFrom.add(Prop.limbsThatCanBeSevered[i]);
        }
        // Limb 5 is only a random choice once the body has no health left, but it can always be
        // requested while still attached.
        if (pr.health<=0) {
            limbsToChooseFrom.add(5);
        }

        int limbChosen = limbsToChooseFrom.random();
        if (requestedMember>=0) {
            if (!limbsToChooseFrom.contains(requestedMember, false)) {
                return -1;
            }
            limbChosen = requestedMember;
        }

        //losing the head kills
        if (pr.health>0 && limbChosen==5) {
            pr.health = 0;
        }

        // Recorded on the body before the limb prop is built, so the same limb cannot be chosen
        // again.
        pr.severedLimbs.add(limbChosen);

        Prop severedLimb = pr.getSeveredLimb(limbChosen, bodyCX, bodyCY);
        addProp(severedLimb);

        return limbChosen;

    }

    /**
     * Marks every rune with state 3 and twice its normal attack timeout, marks the puzzle solved
     * in both places, and starts the podium's timeout.
     */
    void solvePuzzle() {

        for (int i=0; i<runes.size; i++) {
            runes.get(i).d = 3;
            runes.get(i).attackTimeoutRemaining = runes.get(i).getAttackTimeout()*2;
        }
        puzzleSolved = true;
        levelPerformance.setPuzzleSolved(true);

        // Goes through setPuzzleState, so hps rises to 28 and the reaction is set when the state
        // changes.
        setPuzzleState(28);

        podiumProp.attackTimeoutRemaining = podiumProp.getAttackTimeout();
    }

    /**
     * Handles one rune toggle. Runes still in their timeout are ignored, and only runes in state 1
     * or 2, or of type 122, react. A rune of type 122 counts every toggle, while others must
     * follow runesSolution or reset every rune.
     */
    void toggledRune(Prop rune) {

        // Built once per level: the values 1 to 6 shuffled with seed plus 144, so the order is the
        // same on every try.
        if (runesSolution.size==0) {
            for (int i=0; i<6; i++) {
                runesSolution.addAll(i+1);
            }
            GameUtils.shuffleIntegers(runesSolution, seed + 144);
        }


        if (rune.attackTimeoutRemaining>0) {
            return;
        }

        // Type 122 adds 1 on every toggle and never checks order, so six toggles solve it;
        // reactions are 25 after the first, 27 after the fifth and 26 otherwise.
        if (rune.propType == 122) {
            rune.d = 0;
            runesActivated.add(1);
            if (runesActivated.size == runesSolution.size) {
                solvePuzzle();
            } else if (runesActivated.size==1) {
                puzzleReaction = 25;
            } else if (runesActivated.size==runesSolution.size-1) {
                puzzleReaction = 27;
            } else {
                puzzleReaction = 26;
            }
        } else if (rune.d == 1 || rune.d == 2) {
            // A rune whose value is already in the list throws, so the states must keep active
            // runes out of this branch.
            rune.d = 0;
            //player has toggled a rune that was inactive
            if (runesActivated.contains(rune.md1, false)) {
                throw new RuntimeException("Activated rune was already activated");
            }
            runesActivated.add(rune.md1);
            // True only when this step fills the list to the solution's length; the loop below
            // sets it false on any mismatch.
            boolean validSoFar = runesActivated.size == runesSolution.size;

            //evaluate resulting order
            for (int i = 0; i < runesActivated.size; i++) {
                // Example: solution [4,2,6,1,5,3]; activating 4 then 2 passes, and 2 sets reaction
                // 25. Activating 5 next fails at position 2; with 3 entries the reaction becomes
                // 26, the list empties, and every rune goes to state 2 with a fresh timeout.
                if (!runesSolution.get(i).equals(runesActivated.get(i))) {
                    validSoFar = false;
                    if (runesActivated.size > 2) {
                        //player got near solution but not quite
                        puzzleReaction = 26;
                    }
                    runesActivated.clear();
                    GameUtils.playSound(GameScreen.runeResetSound);
                    //incorrect solution
                    for (int j = 0; j < runes.size; j++) {
                        runes.get(j).d = 2;
                        runes.get(j).attackTimeoutRemaining = runes.get(j).getAttackTimeout();
                    }
                    break;
                } else {
                    if (i>0) {
                        puzzleReaction = 25;
                    }
                    // For six runes this means position 3 or later, so a correct fourth, fifth or
                    // sixth step sets 27 instead of 25.
                    if (i>runesSolution.size-4) {
                        puzzleReaction = 27;
                    }

                }
            }
            // A wrong order has already set every rune, this one included, to d 2. So the activation
            // sound plays only while the sequence is still correct.
            if (rune.d == 0) {
                GameUtils.playSound(GameScreen.runeActivateSound);
            }

            // Reached with validSoFar set only when all six values matched in order.
            if (validSoFar) {
                solvePuzzle();
            }
        }
    }

    /**
     * Fills the current level's performance record with mode, collected items, coins, tier,
     * average FPS, assist, weapon, slotted powers with their use counts, known spells, inventory
     * and time. Player data comes from this object while the record belongs to
     * SlasherGame.gameState.levelState, so both must be the same object.
     */
    void updateLevelPerformance() {
        SlasherGame.gameState.levelState.levelPerformance.setMode(SlasherGame.gameState.levelState.mode);
        SlasherGame.gameState.levelState.levelPerformance.mgf.clear();
        // A dead player's items are not recorded and the coins count drops to 0 before it is
        // stored.
        if (SlasherGame.gameState.playerCharacter.status != CharacterState.STATUS_DEAD) {
            if (playerProp.macGuffins != null) {
                SlasherGame.gameState.levelState.levelPerformance.mgf.addAll(playerProp.macGuffins);
            }
        } else {
            SlasherGame.gameState.levelState.playerProp.coins = 0;
        }
        SlasherGame.gameState.levelState.levelPerformance.setMoneyCollected(playerProp.coins);
        SlasherGame.gameState.levelState.levelPerformance.setTournamentTier(SlasherGame.gameState.levelState.currentTier);
        SlasherGame.gameState.levelState.levelPerformance.f = SlasherGame.gameState.levelState.addedFPSValues / Math.max(1, SlasherGame.gameState.levelState.numFPSValues);
        SlasherGame.gameState.levelState.levelPerformance.setAssist(SlasherGame.gameState.levelState.assist);
        SlasherGame.gameState.levelState.levelPerformance.setEquippedWeapon(playerProp.weaponType);

        // Starting from empty lists, slots [303, 309] with usedPowers {303: 4} give ep [303, 309]
        // and up [4, 0]; the placeholder zeros make room for the set calls below.
        for (int i=0; i<playerPowers.size; i++) {
            SlasherGame.gameState.levelState.levelPerformance.ep.add(playerPowers.get(i).type);
            SlasherGame.gameState.levelState.levelPerformance.up.add(0);
        }

        for (int i=0; i<playerPowers.size; i++) {
            SlasherGame.gameState.levelState.levelPerformance.up.set(i, usedPowers.get(playerPowers.get(i).type, 0));
        }



        // Known spells and the whole inventory are recorded beside what was actually slotted and
        // used.
        SlasherGame.gameState.levelState.levelPerformance.op.addAll(SlasherGame.gameState.playerCharacter.knownSpells);
        SlasherGame.gameState.levelState.levelPerformance.ow.addAll(SlasherGame.gameState.playerCharacter.inventory);

        SlasherGame.gameState.levelState.levelPerformance.setTime(GameUtils.roundTo(elapsedTime, 1));


    }

    /**
     * Sets a light's reach to lightStrength × theme speed × 1024 × factor / 50, e.g. 0.55 with
     * speed 1 and factor 1 gives about 11.26; with no theme on the current level the speed counts
     * as 1.
     */
    void varyLightStrength(Prop prop, float factor) {
        if (prop.light == null) {
            return;
        }
        LevelTheme theme = SlasherGame.gameState.levelState.theme;
        float lightMult = (theme==null) ? 1 : theme.speed;
        prop.light.setDistance(prop.lightStrength * lightMult * 1024f * factor / 50f);
    }

    /**
     * Every prop passes through here: it is checked, set up, put in the level array (at the front
     * when before is set) and, outside hypothetical mode, added to the nav list, its draw layer
     * and physics as needed.
     */
    private void addProp(Prop p, boolean before) {
        if (p == null) {
            return;
        }

        // Type 20 needs a non-zero tag before ItemCatalog turns it into a collectable item.
        if (p.propType == 20) {
            if (p.tag == 0) {
                throw new RuntimeException("Tried to add macguffin without a tag / prop.uid=" + p.uid);
            }
            ItemCatalog.makeMacGuffin(p);
        }

        p.initVariant();

        // Adding the same object twice throws, since it would then be drawn and updated twice.
        if (props.contains(p, true)) {
            throw new RuntimeException("Tried to add the prop again!");
        }

        if (before) {
            props.insert(0, p);
        } else {
            props.add(p);
        }

        if (p.isNav() && !hypothetical) {
            GameScreen.navProps.add(p);
        }

        int layer = p.layer;
        // Layers above the last entry of Prop.definedLayers are kept only in the props array.
        if (layer <= Prop.definedLayers[Prop.definedLayers.length - 1] && !hypothetical) {
            GameScreen.propLayers.get(layer).add(p);
        }


        // A body is made for an uncollected collectable with a body definition but no body yet,
        // for a severed limb, or for a projectile.
        if (!hypothetical && ((p.body==null && p.bodyDef != null
                && p.collectable && !p.collected) || p.isSeveredLimb)) {
            p.makeBody();
        } else if (!hypothetical && p.isProjectile) {
            p.makeBody();
        }


    }

    /**
     * Reports whether nothing blocks the straight line between the two props' positions. Static
     * pairs found in either prop's LOScache answer true at once; pairs more than 1024 units apart
     * answer false; otherwise every blocking prop in the current level is tested against the
     * segment. A clear line between the player and a living enemy also updates the last-sight
     * time.
     */
    boolean areInLos(Prop p1, Prop p2, boolean ignoreStaticCache, boolean ignoreDecor, boolean verbose) {

        boolean verboseFrame = verbose;


        if (verboseFrame) {
            GameUtils.noOp("Ok, here we go!");
        }

        // A cache hit returns before the enemy-sight time below is updated.
        if (!ignoreStaticCache) {
            if (p1.isStatic && p2.isStatic) {
                if (p1.LOScache != null && p1.LOScache.contains(p2.uid, false)) {
                    losCacheHitsThisFrame++;
                    return true;
                } else if (p2.LOScache != null && p2.LOScache.contains(p1.uid, false)) {
                    losCacheHitsThisFrame++;
                    return true;
                }
            }
        }

        float squareDst = GameUtils.distanceSquared(p1, p2);
        if (squareDst > maxLosDst2) {
            if (verboseFrame) {
                GameUtils.noOp("too far!");
            }
            return false;
        }

        // The two endpoints live in a static array shared by every call, so no point is allocated
        // per check but calls must not overlap.
        if (losLine[0] == null) {
            losLine[0] = new Vector2(0, 0);
        }
        if (losLine[1] == null) {
            losLine[1] = new Vector2(0, 0);
        }
        losLine[0].set(p1.getX(), p1.getY());
        losLine[1].set(p2.getX(), p2.getY());

        // Scans the game's current level props, not this object's props, for blockers.
        for (int i=0; i<SlasherGame.gameState.levelState.props.size; i++) {
            Prop propBetween = SlasherGame.gameState.levelState.props.get(i);

            // Only props that are visible, have a polygon, are not an endpoint, are obstacles or
            // lava, are not nav props and do not let projectiles pass can block; with ignoreDecor,
            // category-9 props block only when their behavior is 4.
            if (propBetween.propCategory==9 && propBetween.behavior != 4 && ignoreDecor) {
                continue;
            }

            if (!propBetween.visible) {
                continue;
            }

            if (propBetween.polygon == null) {
                continue;
            }

            if (propBetween == p1 || propBetween == p2) {
                continue;
            }

            if (!propBetween.isObstacle && !propBetween.isLava) {
                continue;
            }

            if (propBetween.isNav()) {
                continue;
            }

            if (propBetween.transparentToProjectiles) {
                continue;
            }

            // Props farther than 1024 units from either endpoint are skipped before the costlier
            // segment-polygon test.
            if (GameUtils.distanceSquared(p1, propBetween) > maxLosDst2) {
                continue;
            }
            if (GameUtils.distanceSquared(p2, propBetween) > maxLosDst2) {
                continue;
            }

            // The first blocking prop found ends the search with false; in verbose mode its line
            // and polygon are kept in the debug fields first.
            if (Intersector.intersectSegmentPolygon(losLine[0], losLine[1], propBetween.polygon)) {

                if (verboseFrame) {
                    debugLosLine[0] = losLine[0].x;
                    debugLosLine[1] = losLine[0].y;
                    debugLosLine[2] = losLine[1].x;
                    debugLosLine[3] = losLine[1].y;
                    float[] vertices = propBetween.polygon.getVertices().clone();
                    debugLosPolygon = new Polygon(vertices);
                    debugLosPolygon.setPosition(propBetween.polygon.getX(), propBetween.polygon.getY());
                    debugLosPolygon.setRotation(propBetween.polygon.getRotation());
                    GameUtils.noOp("losLine " + GameUtils.joinFloats(debugLosLine) + " interrupted by prop " + propBetween.uid + " / t=" + propBetween.propType + " vertices=" + GameUtils.joinFloats(propBetween.polygon.getTransformedVertices()) + " / prop pos=" + (int)propBetween.getX() + "," + (int)propBetween.getY() + " / polygonPos=" + (int)propBetween.getCurrentPolygon().getX() + "," + (int)propBetween.getCurrentPolygon().getY() + " vertices=" + GameUtils.joinFloats(propBetween.getCurrentPolygon().getTransformedVertices()));
                }
                return false;
            }
        }

        // Either order of player and living enemy counts, with living meaning health above the
        // bleed-out threshold.
        if (((p1.isEnemy && p1.health>p1.bleedOutThreshold && p2.isPlayer) || (p1.isPlayer && p2.isEnemy && p2.health>p2.bleedOutThreshold))) {
            SlasherGame.gameState.levelState.lastEnemyLOSatTimeElapsed = SlasherGame.gameState.levelState.elapsedTime;
        }

        return true;
    }

    /**
     * Collects passages of room r: the room's own list for dir first, then type-12 level props
     * from the room, or linked to it when allowIncoming is set. dir 0 means every direction,
     * openOrClosed 1 keeps unlinked passages, 2 keeps linked ones, and any other value keeps both.
     */
    Array<Prop> getPassages(Room r, int dir, int openOrClosed, boolean allowIncoming) {
        // Props still in the room's own list are returned as the room gives them; the open or
        // linked filter below applies only to props from the level array.
        Array<Prop> archRefs = r.getOpenPassages(dir);
        for (int i=0; i<props.size; i++) {

            // Props already taken from the room's list are skipped, so a passage is never listed
            // twice.
            if (props.get(i).propType != 12 || (props.get(i).src != r.uid && (!allowIncoming || props.get(i).conn != r.uid)) || (dir!=0 && props.get(i).tag != dir) || archRefs.contains(props.get(i), true)) {
                continue;
            }

            if (openOrClosed==1 && props.get(i).conn!=0) {
                continue;
            }
            if (openOrClosed==2 && props.get(i).conn==0) {
                continue;
            }
            if (openOrClosed==1 && props.get(i).conn!=0) {
                continue;
            }
            if (openOrClosed==2 && props.get(i).conn==0) {
                continue;
            }
            archRefs.add(props.get(i));
        }
        return archRefs;
    }

    /**
     * Adds a new prop of the given type at (x, y) without activating its body.
     */
    void addProp(int type, float x, float y) {
        addProp(type, x, y, false);
    }
    /**
     * Builds a prop of the given type at (x, y), sets up its animations outside hypothetical mode,
     * and adds it through addProp.
     */
    void addProp(int type, float x, float y, boolean withBody) {
        Prop p = new Prop(type);
        p.setX(x);
        p.setY(y);
        if (!hypothetical) {
            GameScreen.initPropAnimations(p);
        }
        // Activates only a body the prop already has at this point; the private addProp may still
        // create one for some props.
        if (withBody && p.body!=null) {
            p.body.setActive(withBody);
        }
        addProp(p);
    }

}
