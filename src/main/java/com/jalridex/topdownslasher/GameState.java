/*
 * Keeps the running state of one game: money, the player character, per-level results, active
 * conditions and store items. Finished levels come in through processLevelPerformance, which pays
 * out money and XP and records mode 2 results by seed. Those records then feed the puzzle and
 * tournament eligibility checks, the efficacy ratio and the odds in maybeGetSpecialItem.
 * pickedUpSpecialItem changes the character's spells and also the live level, so levelState must
 * be set before it runs. copyForSaving builds a detached snapshot, and several methods read or
 * update static SlasherGame fields.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class GameState {
    /**
     * Reads levelState through SlasherGame.gameState, not this instance. The time factor caps at
     * 60s, giving a maximum of 2, and the level factor caps at level 3, giving 1.2. Example: 30s
     * since the last response at level 2 gives 0.8 * 0.8 * 1 = 0.64. At level 3 with 60s elapsed
     * the result is clamped to 1.
     */
    float getPlayerResponseChance() {
        LevelState levelState = SlasherGame.gameState.levelState;
        float timeFactor = Math.min(60f, levelState.elapsedTime - levelState.lastPlayerResponse) / 30f;
        float levelFactor = Math.min(3, playerCharacter.level) / 2.5f;
        return Math.min(1f, levelFactor * levelFactor * timeFactor);
    }

    long seed;
    int money = 0;
    int secondsPlayed = 0;
    boolean gameOver = false;
    CharacterState playerCharacter;
    /**
     * Used as the denominator for the remaining-jobs fraction in maybeGetSpecialItem and passed to
     * computePrice.
     */
    int maxJobs = 10;

    int tutProgress = 0;

    LevelState levelState;

    // each entry in the array gives info about the performance in a level
    Array<LevelPerformance> levelPerformances = new Array<LevelPerformance>();
    /**
     * Once set by a mode 1 result, isEligibleForTournament returns false from then on.
     */
    LevelPerformance tournamentPerformance = null;
    LevelPerformance lastLevelPerformance = null;
    Array<Integer> activeConditions = new Array<Integer>();
    Array<IdLabel>worldStoreItems = new Array<IdLabel>();

    GameState () {
        // MathUtils.random(int, int) includes both ends, so the seed lies in 1048576..16777216.
        seed = MathUtils.random(1024 * 1024, 1024 * 1024 * 16);
        playerCharacter = new CharacterState();
    }

    void addMoney(int add) {
        addMoney(add, true);
    }

    /**
     * Runs velocity rounds, and each round removes one randomly chosen non-null entry. A velocity
     * of 0 or less removes nothing, and rounds after the array runs out of non-null entries do
     * nothing.
     */
    void removeStoreItems(int runsStarted, int velocity) {
        if(velocity > 0) {
            for (int i = 1; i <= velocity; i++) {
                // Only positions holding a non-null item are collected, so null slots are never
                // picked for removal.
                Array<Integer>indexes = new Array<Integer>();
                for (int j = 0; j < worldStoreItems.size; j++) {
                    IdLabel item = worldStoreItems.get(j);
                    if(item != null) {
                        indexes.add(j);
                    }
                }
                if(indexes.size > 0) {
                    int index = indexes.random();

                    IdLabel item = worldStoreItems.get(index);
                    worldStoreItems.removeIndex(index);
                }
            }
        }
    }

   /**
    * Removes at most one entry, the first whose id and label both match, then returns.
    */
   public void removeStoreItem(String label, int id) {
        boolean itemFound = false;
        Iterator<IdLabel>iterator = worldStoreItems.iterator();
        while(iterator.hasNext()) {
            IdLabel item = iterator.next();
            itemFound = false;
            if(item.id == id && item.label.equals(label)) {
                itemFound = true;
                GameUtils.noOp("Removing store item " + id + " from locationID " + label);
            }
            if(itemFound) {
                iterator.remove();
                return;
            }
        }

    }

    /**
     * Needs level 2 or higher and no recorded performance whose seed has a puzzle.
     */
    boolean isEligibleForPuzzle() {
        if(playerCharacter.level < 2) {
            return false;
        }
        for(LevelPerformance perf : levelPerformances) {
            if(LevelState.hasPuzzle(perf.seed)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Three conditions apply: no tournament done yet, level 4 or higher, and an efficacy of at
     * least 0.90.
     */
    boolean isEligibleForTournament() {
        if(tournamentPerformance != null) {
            return false;
        } else if(playerCharacter.level < 4) {
            return false;
        } else if(getCurrenfEfficacy() < 0.90f) {
            return false;
        }
        return true;
    }

    boolean isSeedInPerformances(long seed) {
        for(LevelPerformance lp : levelPerformances) {
            if(lp.seed == seed) return true;
        }
        return false;
    }

    /**
     * Returns a special item key, or 0 when no item should appear. The roll uses the level seed,
     * so the same seed always gives the same yes or no.
     */
    long maybeGetSpecialItem(long seed) {
        //how many more do we need
        float retreat = 0.5f;
        float amount = (float)(maxJobs - levelPerformances.size) / maxJobs;

        // Example: maxJobs 10, 4 performances, runsStarted 3. The base is 0.6 * 0.5 = 0.3 and the
        // exponent is 2*0.35 + 4*0.175 + 0.05 = 1.45, giving a chance of about 0.17. In the first
        // run with no performances the exponent is 0.05, giving about 0.97.
        float chance = (float) Math.pow(amount * retreat,
                Math.min(4, SlasherGame.runsStarted - 1) * 0.350f
                + levelPerformances.size * 0.175f
                + 0.05f);
        if(playerCharacter.perks.contains(5, false)) {
            chance *= AbilityInfo.MULTIPLIERS[5] + 10;
        }
        if(SlasherGame.runsStarted < 2) {
            if(levelPerformances.size == 0) {
                // In the first run the first level always passes the roll.
                chance = 1f;
            }
        }
        // The generator is seeded with the level seed so the roll can be repeated. The final pick
        // through candidates.random() uses MathUtils' shared generator instead.
        RandomXS128 r = new RandomXS128(seed);
        float f = r.nextFloat();

        if(f > chance) {
            return 0;
        }
        Array<Long>candidates = new Array<Long>();
        SpecialItem candidate = null;
        // Category 699 keys qualify only while debugOverlay is on and the character is unmarried.
        // Category 697 powers qualify only when findPowers is on and the power is neither found
        // nor known.
        for(SpecialItem si : SpecialItem.registry) {
            if(SlasherGame.debugOverlay) {
                if (si.category == 699 && !playerCharacter.isMarried()) {
                    candidates.add(si.key);
                }
            }

            if(GameConfig.findPowers) {
                if(si.category == 697 &&  ! playerCharacter.foundPower(si.typeId)) {
                    if(!playerCharacter.knownSpells.contains(si.typeId, false)) {
                        if(si.category == 697 && si.typeId == 305) {
                            candidate = si;
                        }
                        candidates.add(si.key);
                    }

                }
            }
        }
        // Before the second run, power 305 replaces every other candidate whenever it qualifies.
        if(candidate != null && SlasherGame.runsStarted < 2) {
            candidates.clear();
            candidates.add(candidate.key);
        }
        if(candidates.size == 0) return 0;
        return candidates.random();
    }

    /**
     * Only category 697 items are handled; any other category does nothing. The method throws if
     * the power is already in playerPowers, knownSpells or equippedSpells.
     */
    void pickedUpSpecialItem(SpecialItem si) {
        if(si.category == 697) {
            if(!GameConfig.findPowers) {
                throw new RuntimeException("findPowers is false but player collected power!");
            }
            for(int i = 0; i < levelState.playerPowers.size; i++) {
                if(levelState.playerPowers.get(i).type == si.typeId) {
                    throw new RuntimeException("Player already has power " + si.typeId + " in playerPowers");
                }
            }
            for(int i = 0; i < playerCharacter.knownSpells.size; i++) {
                if(playerCharacter.knownSpells.get(i) == si.typeId) {
                    throw new RuntimeException("Player already has power " + si.typeId + " in knownSpells");
                }
            }
            for(int i = 0; i < playerCharacter.equippedSpells.size; i++) {
                if(playerCharacter.equippedSpells.get(i) == si.typeId) {
                    throw new RuntimeException("Player already has power " + si.typeId + " in equippedSpells");
                }
            }

            LifeEvent le = new LifeEvent();
            le.id = si.typeId;
            le.type = si.category;
            // Records when the power was found as the number of level performances stored so far.
            le.when = SlasherGame.gameState.levelPerformances.size;
            playerCharacter.lifeEvents.add(le);


            playerCharacter.knownSpells.add(si.typeId);
            playerCharacter.ensureEquppedSpellSlotsIsBigEnough();
            // The value 300 marks an empty slot. An occupied slot is replaced only when no empty
            // slot exists, because the random pick at 201 is overridden by a random empty slot.
            Array<Integer> emptySlots = new Array<Integer>();
            for (int i = 0; i < playerCharacter.numSpellSlots(); i++) {
                if (playerCharacter.equippedSpells.get(i) == 300) {
                    emptySlots.add(i);
                }
            }
            int whichSlot = MathUtils.random(0, playerCharacter.numSpellSlots() - 1);
            if (emptySlots.size > 0) {
                whichSlot = emptySlots.random();
            }
            int currentSpellInSlot = playerCharacter.equippedSpells.get(whichSlot);
            if (currentSpellInSlot != 300) {

                playerCharacter.equippedSpells.set(whichSlot, si.typeId);
                if (!playerCharacter.knownSpells.contains(currentSpellInSlot, false)) {
                    throw new RuntimeException("Was supposed to replace spell " + currentSpellInSlot + " but it wasn't in knownSpells");
                }

                // Removes every copy of the replaced spell, so it can no longer count as known.
                while (playerCharacter.knownSpells.contains(currentSpellInSlot, false)) {
                    playerCharacter.knownSpells.removeValue(currentSpellInSlot, false);
                }

                if (currentSpellInSlot == 306) {
                    levelState.gameLevel.runActiveAction();
                }

                // the replaced spell is dropped as loot
                Prop p = levelState.playerProp.dropLoot(20, 30000L + currentSpellInSlot);
                p.lifetime = -1f;
                SlasherGame.gameState.levelState.addProp(p);
            } else {
                playerCharacter.equippedSpells.set(whichSlot, si.typeId);
            }

            // The equipped powers are rebuilt first, then refreshed in the level, and only then
            // are the widgets laid out.
            levelState.prepareEquippedPowers();

            levelState.gameLevel.refreshPowers();

            // breakables is indexed by slot. The widget for the changed slot gets white colour
            // with alpha 0 before layout.
            levelState.gameLevel.breakables.get(whichSlot).root.setColor(1f, 1f, 1f, 0);
            levelState.gameLevel.layoutPowerWidgets();


        }
    }

    /**
     * Divides the non-preset entries found by the relics requested, over mode 2 levels only.
     * Example: levels requesting 3 and 2 relics with 4 found give 0.8. With no mode 2 levels the
     * result is 0/0, which is NaN, and NaN < 0.90f is false.
     */
    float getCurrenfEfficacy() {
        int totalSlots = 0;
        int totalFilled = 0;

        for(LevelPerformance lp : levelPerformances) {
            if(lp.getMode() == 2) {
                for(Long l : lp.mgf) {
                    if(!ItemCatalog.isPreset(l)) {
                        totalFilled++;
                    }
                }
                totalSlots += LevelGenerator.getRequestedRelics(lp.seed).size;
            }
        }
        return (float) totalFilled / totalSlots;
    }

    float getCrawlChance() {
       return 0.3f;
    }

    /**
     * Removes every occurrence of the condition, not just the first.
     */
    void removeCondition(int condition) {
        while(activeConditions.contains(condition, false)) {
            activeConditions.removeValue(condition,  false);
        }
    }

    /**
     * Adds the condition only if it is absent, keeping one entry per condition.
     */
    void setCondition(int condition) {
        if(!activeConditions.contains(condition, false)) {
            activeConditions.add(condition);
        }
    }

    /**
     * Each mgf entry gives 70 XP. Preset entries go to specialItems; every other entry pays 150
     * money. Example: 3 entries with 1 preset give 210 XP and 300 money on top of the level's own
     * XP and money.
     */
    void processLevelPerformance(LevelPerformance lp) {
        money += lp.getMoneyCollected();
        for(int i = 0; i < lp.mgf.size; i++) {
            if(ItemCatalog.isPreset(lp.mgf.get(i))) {
                playerCharacter.specialItems.add(lp.mgf.get(i));
            } else {
                money += 150;
            }
        }

        playerCharacter.experience += lp.mgf.size * 70;
        playerCharacter.experience += lp.getXP();

        lp.setProcessed(true);
        if(lp.getMode() == 2) {
            // Replaying a recorded seed overwrites its record without adding kills or time to the
            // global totals again.
            if(isSeedInPerformances(lp.seed)) {
                int idx = -1;
                for (int i = 0; i < levelPerformances.size; i++) {
                    if (levelPerformances.get(i).seed == lp.seed) {
                        idx = i;
                        break;
                    }
                }
                if (idx < 0) throw new RuntimeException("isSeedInPerformances returns true but can't find it");
                levelPerformances.set(idx, lp);
            } else {
                levelPerformances.add(lp);
                SlasherGame.enemiesKilledTotal += lp.getEnemiesKilled();
                SlasherGame.totalPlayTime += (int)lp.getTime();
            }
        } else if(lp.getMode() == 1) {
            tournamentPerformance = lp.copy();
        }
        lastLevelPerformance = lp.copy();
    }

    /**
     * Classes 21, 22 and 23 start with weapon 104, 105 or 106. For any other class the inventory
     * stays empty, and libGDX Array.first() throws on an empty array.
     */
    void equipInitialPowers() {
        playerCharacter.equippedSpells.clear();
        playerCharacter.inventory.clear();
        if(playerCharacter.charClass == 21) {
            playerCharacter.inventory.add(104);
        }
        if(playerCharacter.charClass == 22) {
            playerCharacter.inventory.add(105);
        }
        if(playerCharacter.charClass == 23) {
            playerCharacter.inventory.add(106);
        }
        playerCharacter.equippedWeapon = playerCharacter.inventory.first();


    }


   /**
    * The new GameState's random seed and fresh character are overwritten below. levelState is
    * copied only when storeLevel is true and a level exists. Array.addAll copies references, so
    * IdLabel objects are shared with the copy.
    */
   GameState copyForSaving(boolean storeLevel) {
        GameState ret = new GameState();
        if(storeLevel && levelState != null) {
            ret.levelState = levelState.copyForSaving();
        }
        ret.seed = seed;
        ret.money = money;
        ret.gameOver = gameOver;
        ret.tutProgress = tutProgress;
        ret.maxJobs = maxJobs;
        ret.playerCharacter = playerCharacter.copyForSaving();
        ret.activeConditions.addAll(activeConditions);
        ret.worldStoreItems.addAll(worldStoreItems);
        float intendedTime = 0;
        for(LevelPerformance lp: levelPerformances) {
            ret.levelPerformances.add(lp.copy());
            intendedTime += lp.getTime();
        }
        if(tournamentPerformance != null) {
            ret.tournamentPerformance = tournamentPerformance.copy();
        }
        if(lastLevelPerformance != null) {
            ret.lastLevelPerformance = lastLevelPerformance.copy();
        }
        // secondsPlayed is not copied; it is rebuilt as the summed times of the recorded
        // performances, truncated to whole seconds.
        ret.secondsPlayed = (int)intendedTime;
        return(ret);
    }

    float computeAssist() {
        // Starts at 1 with no kills and falls linearly to 0 at 64 total kills. Example: 16 kills
        // give 0.75.
        return Math.min(1, Math.max(0, 1 - ((float)SlasherGame.enemiesKilledTotal / 64f)));
    }

    int computePrice(float b) {
        return GameUtils.computeScaledAmount(b, maxJobs, GameConfig.findPowers);
    }

    /**
     * A zero amount returns early, so no sound plays. A negative amount plays the button sound and
     * a positive one the select sound.
     */
    void addMoney(int add, boolean notify) {
        if(add == 0) {
            return;
        }
        money += add;
        if(notify) {
            if(add < 0) {
                SlasherGame.playButtonSound();
            } else {
                SlasherGame.playSelectSound();
            }
        }
    }

    boolean hasCondition(int id) {
        if(activeConditions.contains(id, false)) {
            return true;
        } else {
            return false;
        }
    }


}
