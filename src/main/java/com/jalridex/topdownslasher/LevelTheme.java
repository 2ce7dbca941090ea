/*
 * Defines level themes as a static list. Each LevelTheme holds tile, prop, decor, enemy, boss and
 * special ids, a weight map, a music track, display settings and word lists for level titles.
 * initThemes clears allThemes and fills it with five themes, 101 to 105. getThemeById looks a
 * theme up by id, so initThemes must run before any lookup. Fields are package-visible and filled
 * directly after construction.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntFloatMap;

public class LevelTheme {
    /**
     * Holds four ids, 101 to 104; initThemes also registers a theme with id 105.
     */
    static final int[] themeIds = new int[]{101, 102, 103, 104};
    /**
     * Filled only by initThemes and read by getThemeById.
     */
    static final Array<LevelTheme> allThemes = new Array<>();
    Color color;
    String name = null;
    int themeId;
    /**
     * MusicPlayer.playForLevel passes this to playTrack, which opens a file only for 101 to 104,
     * so a theme left at 100 starts no music.
     */
    int musicTrack = 100;
    /**
     * Only the Desert theme sets this; the others leave it null.
     */
    String backgroundImage = null;
    Array<Integer> groundTileIds = new Array<>();
    Array<Integer> wallTileIds = new Array<>();
    Array<Integer> propIds = new Array<>();
    Array<Integer> decorIds = new Array<>();
    /**
     * Weights keyed by id
     */
    IntFloatMap weights = new IntFloatMap();
    Array<Integer> enemyIds = new Array<>();
    Array<Integer> bossIds = new Array<>();
    Array<Integer> specialIds = new Array<>();
    Array<String> titleAdjectives = new Array<>();
    Array<String> titleNouns = new Array<>();
    Array<String> titleModifiers = new Array<>();
    Array<String> titleSuffixes = new Array<>();
    Array<String> titleArticles = new Array<>();
    Array<String> titleConnectors = new Array<>();
    /**
     * These defaults hold unless initThemes overrides them. Only Mine and Tournament assign speed,
     * both to 1, and set hazardLevel to 61; gravity is never changed.
     */
    float speed = 1;
    float gravity = -1;
    int hazardLevel = 0;

    LevelTheme(int themeId) {
        this.themeId = themeId;
    }

    /**
     * Linear scan that returns the first theme with a matching id. An unknown id, or a call before
     * initThemes, throws with the list's contents in the message.
     */
    static LevelTheme getThemeById(int themeId) {
        for (int i = 0; i < allThemes.size; i++) {
            if (themeId == allThemes.get(i).themeId) return allThemes.get(i);
        }

        throw new RuntimeException("Couldn't get theme " + themeId + " from ALL_THEMES=" + allThemes);
    }

    static void initThemes() {
        // Clearing first means a second call rebuilds the same five entries instead of appending
        // duplicates.
        allThemes.clear();

        LevelTheme theme;
        theme = new LevelTheme(101);
        theme.name = "Crypt";

        theme.groundTileIds.addAll(3, 5, 4, 8);
        theme.wallTileIds.addAll(11, 12, 10, 9);

        theme.decorIds.addAll(16);

        theme.propIds.addAll(45);

        // Every theme gets the same five id-to-weight pairs; put on an existing key replaces its
        // value.
        theme.weights.put(1, 3);
        theme.weights.put(28, 1.5F);
        theme.weights.put(80, 1.5F);
        theme.weights.put(57, 0.75F);
        theme.weights.put(135, 0.4F);

        // Repeated ids sit in the list more than once, so a uniform pick returns 33, 1001 and 1002
        // twice as often as 13 or 1004.
        theme.enemyIds.addAll(13, 33, 33, 1004, 1001, 1002, 1001, 1002);

        theme.specialIds.add(13);

        theme.musicTrack = 102;

        theme.titleAdjectives.addAll(
                "howling",
                "weeping",
                "dreaded",
                "secret",
                "cursed",
                "haunted",
                "lost",
                "forbidden",
                "accursed",
                "blighted",
                "vile",
                "defiled",
                "debased",
                "desecrated",
                "befouled",
                "reeking",
                "forgotten");
        theme.titleNouns.addAll(
                "tomb",
                "crypt",
                "catacombs",
                "dungeon",
                "depths",
                "passages",
                "warrens",
                "mausoleum",
                "sepulcher",
                "undercroft",
                "tunnels",
                "vault");
        // With a single entry each, any pick from these two lists gives "of" and "the".
        theme.titleConnectors.addAll("of");
        theme.titleArticles.addAll("the");
        theme.titleModifiers.addAll(
                "infinite",
                "unending",
                "unimaginable",
                "shocking",
                "terrifying",
                "ghastly",
                "eternal",
                "immeasurable",
                "immense",
                "perpetual",
                "inexhaustible",
                "neverending",
                "untold",
                "sickening",
                "abominable");
        theme.titleSuffixes.addAll(
                "-death",
                "-no Return",
                "-lost Hope",
                "torments",
                "horrors",
                "agonies",
                "pain",
                "suffering",
                "woe",
                "abominations",
                "miseries",
                "tragedies",
                "misfortunes",
                "damnations",
                "molestations",
                "terrors");

        // Added only after all its fields are set; the theme variable is then reused for a new
        // object.
        allThemes.add(theme);

        theme = new LevelTheme(102);
        theme.name = "Bordello";

        theme.groundTileIds.addAll(15, 17, 16, 18, 24, 23);
        theme.wallTileIds.addAll(21, 22, 20, 19);

        theme.propIds.addAll(46);

        theme.decorIds.addAll(55);

        theme.weights.put(1, 3);
        theme.weights.put(28, 1.5F);
        theme.weights.put(80, 1.5F);
        theme.weights.put(57, 0.75F);
        theme.weights.put(135, 0.4F);

        // 1005 takes three of five entries, so a uniform pick lands on it 3 times in 5.
        theme.enemyIds.addAll(1005, 1005, 1005, 1003, 98);

        theme.specialIds.add(98);

        theme.musicTrack = 103;

        theme.titleAdjectives.addAll(
                "shameful",
                "sinful",
                "disreputable",
                "secret",
                "indecent",
                "impure",
                "infamous",
                "wicked",
                "vile",
                "degenerate",
                "depraved");
        theme.titleConnectors.addAll("of");
        theme.titleArticles.addAll("the");
        theme.titleNouns.addAll(
                "palace",
                "den",
                "villa",
                "hideaway",
                "parlor",
                "mansion",
                "manor",
                "chateau",
                "halls");
        theme.titleModifiers.addAll(
                "enticing",
                "alluring",
                "tantalizing",
                "tempting",
                "bewitching",
                "dancing",
                "sizzling",
                "sultry",
                "sensual",
                "seductive",
                "captivating",
                "ravishing",
                "inviting",
                "ensnaring",
                "beguiling");
        theme.titleSuffixes.addAll(
                "thighs",
                "hips",
                "caresses",
                "kisses",
                "lips",
                "toes",
                "tongues",
                "eyes",
                "winks",
                "cleavages",
                "curves",
                "pleasures",
                "delights",
                "ecstasies",
                "passions",
                "excesses",
                "flesh");

        allThemes.add(theme);

        theme = new LevelTheme(103);
        theme.name = "Desert";

        theme.backgroundImage = "sprites/background_sand.jpg";
        // Crypt and Bordello never set color, leaving it null.
        theme.color = new Color(0.1596F, 0.1596F, 0.3552F, 1);

        theme.groundTileIds.addAll(27, 33, 32, 34);
        theme.wallTileIds.addAll(30, 31, 29, 28);

        theme.propIds.addAll(43);
        theme.decorIds.addAll(96);

        theme.weights.put(1, 3);
        theme.weights.put(28, 1.5F);
        theme.weights.put(80, 1.5F);
        theme.weights.put(57, 0.75F);
        theme.weights.put(135, 0.4F);

        // Must be filled before the next line, because Array.first throws on an empty array; 54
        // then also joins the enemy list.
        theme.specialIds.add(54);

        theme.enemyIds.addAll(126, 129, theme.specialIds.first());

        theme.musicTrack = 103;

        theme.titleArticles.addAll("the");
        theme.titleAdjectives.addAll("");
        theme.titleNouns.addAll("fort", "", "");
        theme.titleConnectors.addAll("");
        theme.titleModifiers.addAll(
                "adderlaire",
                "montuzzi",
                "zeastra",
                "suncurst",
                "goldridge",
                "lionbrand",
                "saravalle",
                "antipareta",
                "rawling",
                "aquila");
        theme.titleSuffixes.addAll("arsenal", "garrison");

        allThemes.add(theme);

        theme = new LevelTheme(104);
        theme.name = "Mine";
        theme.color = new Color(0.2926F, 0.2926F, 0.6512F, 1);
        theme.speed = 1;

        theme.groundTileIds.addAll(41, 40, 42, 35);
        theme.wallTileIds.addAll(38, 39, 37, 36);

        theme.propIds.addAll(44);
        theme.decorIds.addAll(101);

        theme.hazardLevel = 61;

        theme.weights.put(1, 3);
        theme.weights.put(28, 1.5F);
        theme.weights.put(80, 1.5F);
        theme.weights.put(57, 0.75F);
        theme.weights.put(135, 0.4F);

        theme.specialIds.add(13);

        // Same order rule as Desert: specialIds is filled first so first() returns 13.
        theme.enemyIds.addAll(theme.specialIds.first(), 115, 116, 117);
        // Mine is the only theme with boss ids; 1010 makes up three of its four entries.
        theme.bossIds.addAll(1009, 1010, 1010, 1010);

        theme.musicTrack = 102;

        theme.titleAdjectives.addAll(
                "black",
                "spireward",
                "cold",
                "blighted",
                "forsaken",
                "bleak",
                "icy",
                "eaglesoar",
                "crescent",
                "raven",
                "shadow",
                "wailing");
        theme.titleNouns.addAll(
                "point",
                "pass",
                "ridge",
                "mountain",
                "river",
                "hills",
                "valley",
                "creek",
                "springs",
                "gorge",
                "falls",
                "rapids");
        theme.titleConnectors.addAll("");
        theme.titleModifiers.addAll(
                "coal",
                "iron");
        theme.titleSuffixes.addAll(
                "mine",
                "-mines",
                "-colliery");

        allThemes.add(theme);

        // Tournament sets no ground, wall, prop, decor, enemy, boss or special ids, and no article
        // or connector words, so those lists stay empty.
        theme = new LevelTheme(105);
        theme.name = "Tournament";
        theme.color = new Color(0.2926F, 0.2926F, 0.6512F, 1);
        theme.speed = 1;

        theme.hazardLevel = 61;

        theme.weights.put(1, 3);
        theme.weights.put(28, 1.5F);
        theme.weights.put(80, 1.5F);
        theme.weights.put(57, 0.75F);
        theme.weights.put(135, 0.4F);

        theme.musicTrack = 102;

        theme.titleAdjectives.addAll(
                "deep",
                "abandoned",
                "dark");
        theme.titleNouns.addAll(
                "mine",
                "dig",
                "pit");
        theme.titleModifiers.addAll(
                "choking");
        theme.titleSuffixes.addAll(
                "coal");

        allThemes.add(theme);
    }
}
