/*
 * Holds one character's persistent record: identity, class, stats, XP and level, known and
 * equipped powers, gear, inventory, perks and life events. Equipment changes go through equipItem
 * and equipPower, which check ShopItem and ItemCategory data and then push updates into the
 * current level's player prop and the character sheet, so both need
 * SlasherGame.gameState.levelState to be set up. Level and progress come from levelFromXP, whose
 * XP thresholds grow by adding the last two together. Marriage queries all scan lifeEvents for
 * type 699 entries.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class CharacterState {
    static final int STATUS_ALIVE = 0;
    static final int STATUS_DEAD = 101;
    static final int STATUS_RETIRED = 102;
    static final int GENDER_MALE = 51;
    static final int GENDER_FEMALE = 52;
    static final int GENDER_NEUTRAL = 53;
    static final int CLASS_PEASANT = 21;
    static final int CLASS_NOBLE = 22;
    static final int CLASS_ROGUE = 23;
    static final String DEFAULT_NAME_FEMALE = "Belga the Bloody";
    static final String DEFAULT_NAME_MALE = "Hrok the Horrible";
    static final String EMPTY_NAME_FEMALE = "the nameless woman";
    static final String EMPTY_NAME_MALE = "the nameless man";
    static final int POWER_SLOTS = 2;
    /**
     * Spouse pools for getSpouseStatus, which picks from the opposite list: a male character draws
     * from the female list, and every other gender draws from the male list.
     */
    static final String[] spousesPeasantsMale = new String[]{"peasant", "laborer", "blacksmith", "miner", "fisherman", "tanner", "carpenter", "tailor"};
    static final String[] spousesPeasantsFemale = new String[]{"seamstress", "barmaid", "scullery maid", "hairdresser", "laundress", "wet nurse"};
    static final String[] spousesBoujeeMale = new String[]{"professor", "banker", "merchant", "architect", "chamberlain", "magistrate", "philosopher", "artist"};
    static final String[] spousesBoujeeFemale = new String[]{"lady's companion", "actress", "governess", "artist"};
    static final String[] spousesNobleMale = new String[]{"nobleman", "wealthy heir"};
    static final String[] spousesNobleFemale = new String[]{"noblewoman", "wealthy heiress"};
    int uniqueID;
    private String name = "";
    int status = STATUS_ALIVE;
    int gender = -1;
    int charClass = -1;
    float strength;
    float agility;
    float spirit;
    /**
     * Cached fraction filled lazily by getOneHeartAmount, where 0 means not computed yet; being
     * transient, it is not serialized and starts at 0 again after loading.
     */
    transient float heartAmount = 0.0F;
    int experience = 0;
    int level = 0;
    Array<Integer> abilities = new Array<Integer>();
    Array<Integer> knownSpells = new Array<Integer>();

    /**
     * Maps a slot index to a power typeId, with 300 filling empty slots; equipPower accepts 300
     * even when it is not among knownSpells.
     */
    Array<Integer> equippedSpells = new Array<Integer>();

    private final int spellSlots = 2;

    int equippedWeapon = 0;

    int equippedArmor;
    Array<Integer> inventory = new Array<Integer>();

    Array<Integer> boughtItems = new Array<Integer>();

    Array<Integer> perks = new Array<Integer>();

    Array<LifeEvent> lifeEvents = new Array<LifeEvent>();
    Array<Long> specialItems = new Array<Long>();
    int equippedOffhand;

    /**
     * Gender is a coin flip (above 0.5 gives male), and MathUtils.random(int, int) is inclusive,
     * so the class is any of 21, 22 or 23; the stats stay at 0.
     */
    static CharacterState generateRandom() {
        CharacterState pm = new CharacterState();
        pm.gender = Math.random() > 0.5 ? GENDER_MALE : GENDER_FEMALE;
        pm.name = LevelGenerator.generateName(pm.gender);
        pm.charClass = MathUtils.random(CLASS_PEASANT, CLASS_ROGUE);
        return pm;
    }

    public CharacterState() {
    }

    /**
     * Array.contains with identity false compares by equals, so boxed Integers match by value and
     * each ability is stored once.
     */
    void addAbility(int i) {
        if (!this.abilities.contains(i, false))
            this.abilities.add(i);
    }

    /**
     * parentID is a slot code: 901 accepts only group 1, 902 only group 2, 906 only group 3, and
     * any other code accepts any buyable item; non-buyable items are always rejected.
     */
    boolean canEquip(int parentID, int itemTypeID) {
        ShopItem it = ShopItem.findItem(itemTypeID);
        ItemCategory ig = ItemCategory.findGroup(it.category);
        if (!it.buyable) return false;
        else if (parentID == 906 && !(ig.groupId == 3))
            return false;
        else if (parentID == 901 && !(ig.groupId == 1))
            return false;
        else if (parentID == 902 && !(ig.groupId == 2))
            return false;
        else return true;
    }

    /**
     * Because levelFromXP reports at most one level above the stored one, each levelUp call raises
     * the level by one at most, and several levels need repeated calls.
     */
    boolean canLevelUp() {
        int[] levelInfo = this.levelFromXP();
        return (levelInfo[0] > level);
    }

    /**
     * The copy gets its own arrays and copied LifeEvents, so later changes to this character's
     * lists or events do not reach the saved record.
     */
    CharacterState copyForSaving() {
        CharacterState cpy = new CharacterState();
        cpy.status = status;
        cpy.equippedSpells.addAll(equippedSpells);
        cpy.knownSpells.addAll(knownSpells);
        cpy.equippedWeapon = equippedWeapon;
        cpy.inventory.addAll(inventory);
        cpy.boughtItems.addAll(boughtItems);
        cpy.specialItems.addAll(specialItems);
        cpy.perks.addAll(perks);
        cpy.experience = experience;
        cpy.level = level;
        cpy.strength = strength;
        cpy.agility = agility;
        cpy.spirit = spirit;
        cpy.name = name;
        cpy.gender = gender;
        cpy.charClass = charClass;
        for (LifeEvent e : lifeEvents) {
            cpy.lifeEvents.add(e.copy());
        }
        return cpy;
    }

    /**
     * Pads equippedSpells with 300 up to numSpellSlots entries and never shrinks it.
     */
    void ensureEquppedSpellSlotsIsBigEnough() {
        for (int i = 0; i < numSpellSlots(); i++) {
            if (equippedSpells.size <= i) equippedSpells.add(300);
        }
    }

    /**
     * The category's sortOrder is used as the slot code for canEquip; 902 sets armor, 901 sets the
     * weapon and re-arms the player prop, and other accepted codes change nothing but still
     * refresh the weapon slot.
     */
    void equipItem(ShopItem item) {
        ItemCategory ig = ItemCategory.findGroup(item.category);
        if (canEquip(ig.sortOrder, item.typeId)) {
            if (ig.sortOrder == 902) {
                equippedArmor = item.typeId;
                SlasherGame.gameState.levelState.playerProp.armProp();
            }
            if (ig.sortOrder == 901) {
                equippedWeapon = item.typeId;
                Prop playerProp = SlasherGame.gameState.levelState.playerProp;
                playerProp.weaponType = equippedWeapon;
                playerProp.armProp();
            }
            if (ig.sortOrder == 906) {
                throw new RuntimeException("Tried to equip a power in equipItem()");
            }
        } else {
            throw new RuntimeException("Tried to equip " + item.displayName + " to slot " + ig.sortOrder);
        }
        CharacterSheet.forPlayer().updateWeaponSlot();
    }

    /**
     * Checks run in order: known or empty (300), category 3, and slot in range; each failure
     * throws before any state changes.
     */
    void equipPower(int inSlot, ShopItem item) {
        boolean good = this.knownSpells.contains(item.typeId, false);
        if (!good && item.typeId != 300) {
            throw new RuntimeException("Tried to equip power typeID=" + item.typeId + " that the player didn't know " + GameUtils.arrayToString(knownSpells));
        }
        if (item.category != 3) {
            throw new RuntimeException("Tried to equip a power that was not a power. typeID=" + item.typeId);
        }
        if (inSlot >= numSpellSlots()) {
            throw new RuntimeException("Tried to equip power typeID=" + item.typeId + " in slot " + inSlot + " but spellSlots=" + numSpellSlots());
        }
        //if this SPELL was equppped to some previous slot, remove it
        for (int i = 0; i < numSpellSlots(); i++) {
            if (i < this.equippedSpells.size) {
                if (this.equippedSpells.get(i) == item.typeId) {
                    this.equippedSpells.set(i, 300);
                }
            } else {
                this.equippedSpells.add(300);
            }
        }
        //add the new spell where applicable
        if (equippedSpells.size > inSlot) {
            equippedSpells.set(inSlot, item.typeId);
        } else {
            equippedSpells.add(item.typeId);
        }
        CharacterSheet.forPlayer().refreshSpellSlots();
        SlasherGame.gameState.levelState.prepareEquippedPowers();
        SlasherGame.gameState.levelState.gameLevel.refreshPowers();
        SlasherGame.gameState.levelState.gameLevel.layoutPowerWidgets();
    }

    /**
     * A power counts as found when a life event of type 697 carries its typeId as id.
     */
    boolean foundPower(int typeId) {
        for (LifeEvent e : this.lifeEvents) {
            if (e.type == 697 && e.id == typeId) return true;
        }
        return false;
    }

    /**
     * If no name is set, the gender based placeholder name is returned,
     * otherwise the first name taken from the given name.
     */
    String getFirstName() {
        if (name.trim().isEmpty()) {
            return getName();
        } else {
            return LevelGenerator.firstName(name);
        }
    }

    public String getHeShe() {
        if (gender == GENDER_FEMALE) return "she";
        else return "he";
    }

    public String getHimHer() {
        if (gender == GENDER_FEMALE) return "her";
        else return "him";
    }

    String getHisHer() {
        if (gender == GENDER_FEMALE) return "her";
        else return "his";
    }

    /**
     * Progress is measured between the stored level's bounds; for example level 0 with 100 XP
     * gives (100 - 0) / (200 - 0) = 0.5.
     */
    float getLevelProgress() {
        int[] levelInfo = this.levelFromXP();
        if (experience == levelInfo[2]) return 0; //we're at the next level, show no progress
        return ((float) (experience - levelInfo[2]) / (float) (levelInfo[1] - levelInfo[2]));

    }

    /**
     * Starts at 1, and each type 699 event overwrites the score, so the last one wins; peasants
     * score 2 for 701, rogues for 702 and nobles for 703, while an unset class keeps 1.
     */
    int getMarriageScore() {
        int score = 1;
        for (LifeEvent e : this.lifeEvents) {
            if (e.type == 699) {
                if (charClass == CLASS_NOBLE) {
                    if (e.id == 703) score = 2;
                    if (e.id == 702) score = 1;
                    if (e.id == 701) score = 0;
                } else if (charClass == CLASS_ROGUE) {
                    if (e.id == 703) score = 0;
                    if (e.id == 702) score = 2;
                    if (e.id == 701) score = 1;
                } else if (charClass == CLASS_PEASANT) {
                    if (e.id == 703) score = 0;
                    if (e.id == 702) score = 1;
                    if (e.id == 701) score = 2;
                }
            }
        }
        return score;
    }

    /**
     * Returns the trimmed name, or for a blank name a placeholder, where every non-female gender
     * gets the male one.
     */
    String getName() {
        if (name.trim().isEmpty()) {
            if (gender == GENDER_FEMALE) {
                return EMPTY_NAME_FEMALE;
            } else return EMPTY_NAME_MALE;
        } else {
            return name.trim();
        }
    }

    /**
     * Perk 9 gives 0.2, otherwise 0.25; the value is computed once, so a perk gained later shows
     * only after heartAmount returns to 0, as happens on load.
     */
    float getOneHeartAmount() {
        if (this.heartAmount == 0) {
            if (this.perks.contains(9, false)) {
                heartAmount = 0.2f;
            } else {
                heartAmount = 0.25f;
            }
        }
        return heartAmount;
    }

    /**
     * The first type 699 event with id 701, 702 or 703 decides the spouse; the seed is 12345 plus
     * seedWord, and "non-existent" is returned when no event matches.
     */
    String getSpouseStatus(long seedWord) {
        for (LifeEvent e : lifeEvents) {
            if (e.type == 699) {
                if (e.id == 701)
                    return GameUtils.pickSeededString((gender == GENDER_MALE ? spousesPeasantsFemale : spousesPeasantsMale), 12345 + seedWord);
                else if (e.id == 702)
                    return GameUtils.pickSeededString((gender == GENDER_MALE ? spousesBoujeeFemale : spousesBoujeeMale), 12345 + seedWord);
                else if (e.id == 703)
                    return GameUtils.pickSeededString((gender == GENDER_MALE ? spousesNobleFemale : spousesNobleMale), 12345 + seedWord);
            }
        }
        return "non-existent";
    }

    boolean hasAbility(int typeId) {
        if (abilities.contains(typeId, false)) {
            return true;
        } else {
            return false;
        }
    }

    boolean isMarried() {
        for (LifeEvent e : lifeEvents) {
            if (e.type == 699) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return [chLevel, nextLevelXP, previousLevelXP]
     */
    int[] levelFromXP() {
        // Returns {level, next threshold, previous threshold}, with both thresholds taken from the
        // stored level and not the computed one.
        Array<Integer> levelsXP = new Array<Integer>();
        levelsXP.addAll(new Integer[]{0, 200, 400});
        // When XP is below threshold i, the level is i - 1; for example 250 XP first falls below
        // 400 at i = 2, giving level 1, and 0 XP gives level 0.
        for (int i = 0; i < levelsXP.size; i++) {
            if (experience < levelsXP.get(i))
                return new int[]{i - 1, levelsXP.get(level + 1), levelsXP.get(level)};
        }
        // For XP of 400 or more, the table grows by the sum of its last two entries until it holds
        // level + 3 entries; at level 1 it becomes [0, 200, 400, 600].
        while (level >= levelsXP.size - 2) {
            int last = levelsXP.get(levelsXP.size - 1);
            int prev = levelsXP.get(levelsXP.size - 2);
            levelsXP.add(last + prev);
        }
        // This can report at most the stored level + 1: at level 1 with 700 XP, entry size - 2 is
        // 400 and XP is at least that, so it reports 2 even though 700 passes 600.
        int previousL = this.experience >= levelsXP.get(levelsXP.size - 2) ? levelsXP.size - 2 : levelsXP.size - 3;
        int nextLevelXP = levelsXP.get(level + 1);
        int previousLevelXP = levelsXP.get(level);
        return new int[]{previousL, nextLevelXP, previousLevelXP};
    }

    void levelUp() {
        if (canLevelUp()) {
            level++;
        }
    }

    /**
     * Debug builds always get 4 slots; otherwise the base 2 rises by one each for perks 6 and 7,
     * giving 2 to 4.
     */
    int numSpellSlots() {
        if (BuildConfig.DEBUG) {
            return 4;
        }
        int powSlots = POWER_SLOTS;
        if (perks.contains(6, false)) {
            powSlots += 1;
        }
        if (perks.contains(7, false)) {
            powSlots += 1;
        }
        return powSlots;
    }

    /**
     * Removes every occurrence, since removeValue drops only the first match each pass.
     */
    void removeAbility(int i) {
        while (abilities.contains(i, false)) {
            abilities.removeValue(i, false);
        }
    }

    /**
     * Removes up to amount copies, earliest first, and returns how many went; an amount of 0 or
     * less removes nothing.
     */
    int removeFromInventory(int itemTypeID, int amount) {
        int removeCounter = 0;
        while (inventory.contains(itemTypeID, false) && removeCounter < amount) {
            int removedEnt = inventory.removeIndex(inventory.indexOf(itemTypeID, false));
            if (removedEnt != itemTypeID) throw new RuntimeException("Removed item is not the correct itemTypeID!");
            removeCounter++;
        }
        return removeCounter;
    }

    /**
     * Slot 901 looks up the weapon and 902 the armor, each falling back to typeId 100 when nothing
     * is found; any other slot code returns null.
     */
    ShopItem resolveSlotItem(int parentT) {
        ShopItem it = null;
        if (parentT == 901) {
            boolean gotWeapon = false;
            it = ShopItem.findWeapon(equippedWeapon);
            if (it != null) {
                if (it.typeId != 100) gotWeapon = true;
            }
            if (!gotWeapon) it = ShopItem.findWeapon(100);
        }
        if (parentT == 902) {
            boolean gotArmor = false;
            it = ShopItem.findShopItem(equippedArmor);
            if (it != null) {
                if (it.typeId != 100) gotArmor = true;
            }
            if (!gotArmor) it = ShopItem.findShopItem(100);
        }
        return it;
    }

    void setName(String name) {
        this.name = name;
    }

    String getHitPointsDescription() {
        return "This is the amount of damage the party member can absorb before being knocked out.";
    }
}
