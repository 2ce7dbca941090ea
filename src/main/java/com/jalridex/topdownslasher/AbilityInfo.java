/*
 * Keeps parallel lookup tables of ability names, effect multipliers and description templates, all
 * indexed by the same definition id. It builds a readable description by putting the multiplier's
 * distance from 1 into the template as a percentage. Callers choose the present or future wording
 * depending on whether the ability is already active.
 */
package com.jalridex.topdownslasher;

/**
 * An ability what someone has.
 */
public class AbilityInfo {

    /**
     * Index 0 is an empty placeholder in every table. Values above 1 read as increases and values
     * below 1 as reductions, and both are shown as their distance from 1.
     */
    static final float[] MULTIPLIERS = {.0f, 1.05f, 1.2f, 1.2f, 1.4f, 1.25f, 1f, 1f, .67f, 1f};

    static final String[] NAMES = {
            "", "Movement speed", "Stamina", "Ferocity", "Concentration", "Luck", "Extra ability slot", "Extra ability slot", "Bloodthirsty", "Ancestor spirit"
    };

    static final String[] FUTURE_DESCRIPTIONS = {
            "",
            "You will move %s faster",
            "Makes combos easier and reduces attack cooldowns by %s",
            "Increases attack damage by %s",
            "Reduces ability cooldowns by %s",
            "You will find %s more coins and potions",
            "You will gain another ability slot",
            "You will gain another ability slot",
            "Triggering bloodlust will be %s easier.",
            "You damage capacity will be higher"
    };

    static final String[] PRESENT_DESCRIPTIONS = {
            "",
            "You move %s faster",
            "Combos are easier and attack cooldowns are %s shorter",
            "Attack damage %s higher",
            "Ability cooldowns %s shorter",
            "You will find %s more coins and potions",
            "You have an extra ability slot",
            "You have an extra ability slot",
            "Triggering bloodlust is %s easier",
            "You have higher damage capacity"
    };

    static final int[] SLOT_IDS = {
            1, 2, 3, 4, 5, 6, 7, 8
    };

    /**
     * Worked example: Stamina has multiplier 1.2, giving round(100 × 0.2) = "20%". Bloodthirsty
     * has 0.67, giving round(100 × 0.33) = "33%". Templates without %s ignore the argument, and an
     * id outside 0–9 throws ArrayIndexOutOfBoundsException.
     */
    static String describe(int defId, boolean active) {
        return String.format(active ? PRESENT_DESCRIPTIONS[defId] : FUTURE_DESCRIPTIONS[defId], (Math.round(100f * (MULTIPLIERS[defId] > 1f ? (MULTIPLIERS[defId] - 1f) : (1f - MULTIPLIERS[defId]))) + "%"));
    }

    static String getName(int defId) {
        return NAMES[defId];
    }

}
