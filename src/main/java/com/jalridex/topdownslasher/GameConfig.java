package com.jalridex.topdownslasher;

/**
 * Game-wide switches.
 */
public class GameConfig {
    /**
     * Powers can be found as special items in dungeons.
     */
    static final boolean findPowers = true;
}
