package com.jalridex.topdownslasher;

/**
 * Build flags. A plain release build: no debug extras and every perk slot.
 */
public class BuildConfig {
    static final boolean DEBUG = false;
    /**
     * Limited builds leave out perks 6 and 7.
     */
    static final boolean limitedPerks = false;
}
