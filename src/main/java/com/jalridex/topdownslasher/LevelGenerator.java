package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Turns a seed into a level, the level's name and the relics it asks for, and makes up character
 * names. A job seed stays below 2^24, so LevelState.hasPuzzle, which takes a float, reads it
 * exactly. Its tens and hundreds digits hold the difficulty in hundredths, and a last digit of 0
 * marks a puzzle level.
 */
public class LevelGenerator {

    static final String[] numberNames = {"zeroth", "first", "second", "third", "fourth", "fifth",
            "sixth", "seventh", "eighth", "ninth", "tenth"};
    /**
     * Read at slot index + 1, so index 0 is never used.
     */
    static final String[] spellNames = {"", "first", "second", "third", "fourth"};
    /**
     * Professions after retirement, from the lowest score to the highest. "|" separates
     * alternatives.
     */
    static final String[] mageProfessions = {"a street conjurer", "a fortune teller|an astrologer",
            "a hedge wizard", "an alchemist", "a scholar", "a court wizard", "an archmage"};
    static final String[] warriorProfessions = {"a beggar", "a sellsword", "a town guard|a bodyguard",
            "a drill sergeant", "a captain of the guard", "a knight", "a general"};
    static final String[] commonProfessions = {"a beggar", "a farmhand|a swineherd", "a laborer",
            "a miller|a baker", "a blacksmith|a carpenter", "a merchant", "a wealthy landowner"};
    static final String[] buildingWords = {"mill", "farm", "tavern", "smithy", "stable"};
    static final String[] jobWords = {"job", "mission", "quest", "assignment"};
    static final String[] relicWords = {"relic", "artifact", "treasure", "heirloom"};

    /**
     * The last suggested character name, so a name the player typed can be told apart from it.
     */
    static String playerName = "";

    /**
     * Builds a dungeon (mode 2) from the seed: an entrance room whose exit leads to the hub,
     * rooms of the seed's theme joined to it, a puzzle room when the seed asks for one, doors
     * and locks, spawn points, furniture and the requested relics. A hypothetical level touches
     * no GameScreen statics or physics and gets no relic props; only its objectives are meant to
     * be read.
     */
    static LevelState generateLevel(long seed, boolean hypothetical) {
        LevelState level = new LevelState(seed);
        level.hypothetical = hypothetical;
        if (!hypothetical) {
            // the rooms' props look up their level (GameScreen.initPropAnimations) while it is built
            SlasherGame.gameState.levelState = level;
        }
        level.mode = LevelState.MODE_DUNGEON;
        level.themeID = GameUtils.pickSeededValue(seed);
        level.theme = LevelTheme.getThemeById(level.themeID);
        level.allowedEnemies.putAll(level.theme.weights);
        level.objectivesCollect.addAll(getRequestedRelics(seed));
        RandomXS128 rng = new RandomXS128(seed + 5081);

        Room entrance = addFirstRoom(level, level.theme.wallTileIds.get(rng.nextInt(level.theme.wallTileIds.size)));
        level.getExit(entrance).conn = LevelState.LEVEL_HUB1;
        // 5 rooms at difficulty 0, 12 at difficulty 1
        int roomCount = 5 + Math.round(difficultyFor(seed) * 7);
        for (int tries = 0; level.rooms.size < roomCount && tries < 100; tries++) {
            Room next = level.getRandomRoomToConnectTo(seed, level.rooms.get(rng.nextInt(level.rooms.size)), seed + tries, false);
            if (next != null) {
                level.addRoom(next);
            }
        }

        // Every room past the entrance gets an enemy marker at its centre. Free spots for props
        // are the quarter points of those rooms that are big enough.
        Array<Vector2> spots = new Array<Vector2>();
        for (int i = 1; i < level.rooms.size; i++) {
            Room r = level.rooms.get(i);
            level.addProp(81, r.centerX, r.centerY);
            if (Math.min(r.width, r.height) >= 600) {
                for (int j = 0; j < 4; j++) {
                    spots.add(new Vector2(r.centerX + (j < 2 ? -.25f : .25f) * r.width, r.centerY + (j % 2 == 0 ? -.25f : .25f) * r.height));
                }
            }
        }
        if (spots.size == 0) {
            spots.add(new Vector2(level.rooms.peek().centerX, level.rooms.peek().centerY));
        }

        if (level.hasPuzzle()) {
            Room puzzle = new Room(level.theme.propIds.first(), 0, 0, 0);
            puzzle.init(seed);
            // Where no placed room has a free passage for it, one more room is grown and the
            // puzzle room tries again.
            for (int tries = 100; !attachRoom(level, puzzle) && tries < 200; tries++) {
                Room next = level.getRandomRoomToConnectTo(seed, level.rooms.get(rng.nextInt(level.rooms.size)), seed + tries, false);
                if (next != null) {
                    level.addRoom(next);
                    level.addProp(81, next.centerX, next.centerY);
                }
            }
        }
        // A joined passage gets a door by its doorChance, and one door in four is locked. The
        // entrance room's door never is: every spawn point lies beyond it. Rooms with wiggly
        // walls get none, as the boulders framing their passages leave a door no room to swing.
        RandomXS128 doorRng = new RandomXS128(seed + 3301);
        for (int i = 0, passages = level.props.size; i < passages; i++) {
            Prop passage = level.props.get(i);
            if (passage.propType == 12 && passage.conn != 0 && doorRng.nextFloat() < passage.doorChance
                    && !level.getRoomByUID(passage.src).wigglyWalls && !level.getRoomByUID(passage.conn).wigglyWalls) {
                boolean locked = doorRng.nextInt(4) == 0 && !level.getRoomByUID(passage.src).isEntrance;
                for (Prop p : Room.createDoorForPassage(passage, 31, locked)) {
                    placeProp(level, p, new Vector2(p.getX(), p.getY()));
                }
            }
        }
        plugPassages(level);

        if (!hypothetical) {
            long special = SlasherGame.gameState.maybeGetSpecialItem(seed);
            if (special != 0) {
                level.objectivesCollect.add(special);
            }
            for (int i = 0; i < level.objectivesCollect.size; i++) {
                Prop relic = new Prop(20);
                relic.tag = level.objectivesCollect.get(i);
                placeProp(level, relic, takeSpot(spots, rng));
            }
        }
        // Enemies keep coming out of the decor spawn points, so every dungeon needs one.
        for (int i = 0; i <= level.rooms.size / 4; i++) {
            placeProp(level, new Prop(level.theme.decorIds.get(rng.nextInt(level.theme.decorIds.size))), takeSpot(spots, rng));
        }
        Array<Integer> furniture = new Array<Integer>(level.theme.enemyIds);
        furniture.addAll(level.theme.bossIds);
        for (int i = spots.size / 2; i > 0; i--) {
            placeProp(level, new Prop(furniture.get(rng.nextInt(furniture.size)), seed + i), takeSpot(spots, rng));
        }
        return level;
    }

    /**
     * Builds the fixed levels: the tournament arena (mode 1), the hub with Roggo, the
     * quartermaster and the trainer (mode 3), and the retirement level, a lone entrance room.
     */
    static LevelState loadDefinedLevel(long seed, boolean hypothetical) {
        LevelState level = new LevelState(seed);
        level.hypothetical = hypothetical;
        if (!hypothetical) {
            // the rooms' props look up their level (GameScreen.initPropAnimations) while it is built
            SlasherGame.gameState.levelState = level;
        }
        if (seed == LevelState.LEVEL_TOURNAMENT) {
            level.mode = LevelState.MODE_TOURNAMENT;
            // theme 105 is the tournament's; the arena torches need a theme
            level.themeID = 105;
            level.theme = LevelTheme.getThemeById(level.themeID);
            Room arena = addFirstRoom(level, Room.TYPE_TOURNAMENT_PILLAR);
            attachRoom(level, newRoom(level, Room.TYPE_ENTRANCE_FROM_SOUTH_TOURNAMENT));
            level.getAllExits().first().conn = LevelState.LEVEL_HUB1;
            // The tier enemies come out of four staircases around the arena's centre.
            for (int j = 0; j < 4; j++) {
                placeProp(level, new Prop(101), new Vector2(arena.centerX + (j < 2 ? -.21f : .21f) * arena.width, arena.centerY + (j % 2 == 0 ? -.21f : .21f) * arena.height));
            }
        } else {
            level.mode = LevelState.MODE_SOCIAL;
            // The hub's exit leads nowhere until Roggo hands out a job.
            addFirstRoom(level, Room.TYPE_ENTRANCE_FROM_SOUTH_BROTHEL);
            if (seed == LevelState.LEVEL_HUB1) {
                addNpc(level, newRoom(level, Room.TYPE_OFFICE), 101);
                addNpc(level, newRoom(level, Room.TYPE_QUARTERMASTER), 102);
                Room trainerRoom = newRoom(level, Room.TYPE_TRAINER);
                addNpc(level, trainerRoom, 105);
                // The fighting tutorial's practice dummy stands on the training mat, above the trainer, facing him.
                Prop dummy = new Prop(Prop.TYPE_PRACTICE_DUMMY);
                dummy.visible = true;
                dummy.setAngle(dummy.angle2 = 180);
                placeProp(level, dummy, new Vector2(trainerRoom.centerX, trainerRoom.centerY + trainerRoom.height / 5));
                attachRoom(level, newRoom(level, Room.TYPE_CORRIDOR_HORIZONTAL_ROGGOS));
            }
        }
        plugPassages(level);
        return level;
    }

    /**
     * Seed 0 is an exit that leads nowhere yet, -1001 the hub, -1002 retiring and -1003 the
     * tournament, whose name comes from theme 105. Other names join a theme's title words, for
     * example "the howling crypt of unending torments"; a suffix starting with "-" drops the
     * modifier ("the lost tomb of no Return"). A theme without connectors puts the noun last.
     */
    static String getLocationName(long seed) {
        if (seed == 0) {
            return "nowhere";
        }
        if (seed == LevelState.LEVEL_HUB1) {
            return "Roggo's place";
        }
        if (seed == LevelState.LEVEL_RETIREMENT) {
            return "retirement";
        }
        LevelTheme theme = LevelTheme.getThemeById(seed == LevelState.LEVEL_TOURNAMENT ? 105 : GameUtils.pickSeededValue(seed));
        RandomXS128 rng = new RandomXS128(seed + 8311);
        String adjective = pickWord(theme.titleAdjectives, rng);
        String noun = pickWord(theme.titleNouns, rng);
        String modifier = pickWord(theme.titleModifiers, rng);
        String suffix = pickWord(theme.titleSuffixes, rng);
        if (suffix.startsWith("-")) {
            modifier = "";
            suffix = suffix.substring(1);
        }
        String article = theme.titleArticles.size > 0 ? pickWord(theme.titleArticles, rng) : "the";
        String name = theme.titleConnectors.size > 0
                ? adjective + " " + noun + " " + pickWord(theme.titleConnectors, rng) + " " + modifier + " " + suffix
                : adjective + " " + modifier + " " + suffix + " " + noun;
        return GameUtils.collapseSpaces(article + " " + name);
    }

    /**
     * One to four relic tags, more likely more at a higher difficulty. The tags start at 2000000,
     * above every preset tag, and are the same on every call for the same seed.
     */
    static Array<Long> getRequestedRelics(long seed) {
        Array<Long> relics = new Array<Long>();
        RandomXS128 rng = new RandomXS128(seed + 7717);
        int count = 1 + rng.nextInt(1 + Math.round(difficultyFor(seed) * 3));
        for (int i = 0; i < count; i++) {
            relics.add(2000000L + rng.nextInt(Integer.MAX_VALUE - 2000000));
        }
        return relics;
    }

    /**
     * 0 to 1, read from the seed's tens and hundreds digits: 1230 gives 23 / 99.
     */
    static float difficultyFor(long seed) {
        return (Math.abs(seed) / 10 % 100) / 99f;
    }

    /**
     * A fixed value from 0 to 1 for each seed.
     */
    static float floatFromSeed(long seed) {
        return new RandomXS128(seed + 1212).nextFloat();
    }

    static long generateSeed(float difficulty, boolean puzzle) {
        return generateJobSeed(LevelTheme.themeIds, difficulty, puzzle);
    }

    /**
     * Draws seeds with the given difficulty and puzzle digit until one's theme is allowed, so
     * allowedThemeIds must hold at least one id of LevelTheme.themeIds.
     */
    static long generateJobSeed(int[] allowedThemeIds, float difficulty, boolean puzzle) {
        int hundredths = MathUtils.clamp(Math.round(difficulty * 99), 0, 99);
        while (true) {
            long seed = MathUtils.random(1, 16776) * 1000L + hundredths * 10 + (puzzle ? 0 : MathUtils.random(1, 9));
            int themeId = GameUtils.pickSeededValue(seed);
            for (int id : allowedThemeIds) {
                if (id == themeId) {
                    return seed;
                }
            }
        }
    }

    /**
     * A first name for the gender (51 male, 52 female, any other either) and an epithet, such
     * as "Belga the Bloody", recorded as the last suggestion.
     */
    static String generateName(int gender) {
        String[] names = gender == CharacterState.GENDER_MALE ? ItemCatalog.maleNames
                : gender == CharacterState.GENDER_FEMALE ? ItemCatalog.femaleNames
                : MathUtils.randomBoolean() ? ItemCatalog.maleNames : ItemCatalog.femaleNames;
        return playerName = GameUtils.randomString(names) + " " + GameUtils.randomString(ItemCatalog.epithets);
    }

    static String firstName(String fullName) {
        return fullName.trim().split(" ")[0];
    }

    private static String pickWord(Array<String> words, RandomXS128 rng) {
        return words.size == 0 ? "" : words.get(rng.nextInt(words.size));
    }

    private static Room newRoom(LevelState level, int type) {
        Room room = new Room(type, 0, 0, 0);
        room.init(level.seed);
        return room;
    }

    private static Room addFirstRoom(LevelState level, int type) {
        Room room = newRoom(level, type);
        level.addRoom(room);
        return room;
    }

    /**
     * Joins the room to the first placed room, in order, that has a free passage matching one of
     * its own without overlap. A room that lists allowed neighbours joins only those.
     */
    private static boolean attachRoom(LevelState level, Room room) {
        for (int i = 0; i < level.rooms.size; i++) {
            Room placed = level.rooms.get(i);
            if (room.allowedConnectionsToRooms != null && !room.allowedConnectionsToRooms.contains(placed.type, false)) {
                continue;
            }
            for (int dir = Room.DIRECTION_NORTH; dir <= Room.DIRECTION_WEST; dir++) {
                if (level.connectRooms(placed, room, dir, level.seed + i)) {
                    level.addRoom(room);
                    return true;
                }
            }
        }
        return false;
    }

    private static void addNpc(LevelState level, Room room, int variant) {
        attachRoom(level, room);
        Prop npc = new Prop(27);
        npc.variant = variant;
        // Type 27 starts hidden like an enemy; the trainer (105) even counts as one.
        npc.visible = true;
        placeProp(level, npc, new Vector2(room.centerX, room.centerY));
    }

    private static void plugPassages(LevelState level) {
        Array<Prop> plugs = level.plugOpenPassages();
        for (int i = 0; i < plugs.size; i++) {
            if (!level.hypothetical) {
                GameScreen.initPropAnimations(plugs.get(i));
            }
            level.addProp(plugs.get(i));
        }
    }

    private static void placeProp(LevelState level, Prop prop, Vector2 spot) {
        prop.setPosition(spot.x, spot.y);
        if (!level.hypothetical) {
            GameScreen.initPropAnimations(prop);
        }
        level.addProp(prop);
    }

    /**
     * The last spot is never taken away, so later props share it.
     */
    private static Vector2 takeSpot(Array<Vector2> spots, RandomXS128 rng) {
        return spots.size > 1 ? spots.removeIndex(rng.nextInt(spots.size)) : spots.first();
    }
}
