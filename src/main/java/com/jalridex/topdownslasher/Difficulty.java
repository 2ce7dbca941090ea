/*
 * Holds difficulty tuning as static fields that applyDifficulty fills from SlasherGame.difficulty,
 * plus two helpers that scale a number by the current levelScale or baseRate. The helpers read
 * whatever values are set, so applyDifficulty must run first for them to reflect the chosen
 * difficulty.
 */
package com.jalridex.topdownslasher;

public class Difficulty {

    static float growthRate = 1;
    static boolean scalingEnabled;
    private static float baseRate = 0.5f;
    static float cooldownScale = 1;
    static float speedScale = 1;
    static float dropRate = 1;
    private static float levelScale = 1;
    static float lowScale = 1;
    static float damageScale = 1;

    /**
     * Gives levelScale × (1 + 0.05 × base); with levelScale 1.05 and base 10, 1.05 + 0.525 =
     * 1.575.
     */
    static float scaleByLevel(float base) {
        return levelScale + (base * 0.05f * levelScale);
    }

    /**
     * Gives baseRate × (1 + 0.75 × base); with baseRate 0.5 and base 2 the result is 0.5 + 0.75 =
     * 1.25.
     */
    static float scaleByBase(float base) {
        return baseRate + (base * 0.75f * baseRate);
    }

    /**
     * Only difficulty values 1, 2 and 3 are handled; any other value leaves every field as it was,
     * and damageScale is not set here.
     */
    static void applyDifficulty() {
        if (SlasherGame.difficulty == 3) {
            growthRate = 0.05f;
            scalingEnabled = true;
            baseRate = 0.5f;
            cooldownScale = 0.75f;
            speedScale = 1.33f;
            dropRate = 0.45f;
            levelScale = 1.0f;
            lowScale = 0.95f;
        } else if (SlasherGame.difficulty == 2) {
            growthRate = 0.10f;
            scalingEnabled = true;
            baseRate = 0.66f;
            cooldownScale = 0.9f;
            speedScale = 1.15f;
            dropRate = 0.33f;
            levelScale = 1.025f;
            lowScale = 0.85f;
        } else if (SlasherGame.difficulty == 1) {
            growthRate = 0.15f;
            scalingEnabled = true;
            baseRate = 0.75f;
            cooldownScale = 1;
            speedScale = 1;
            dropRate = 0;
            levelScale = 1.05f;
            lowScale = 0.83f;
        }
    }
}
