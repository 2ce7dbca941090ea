/*
 * Holds a libGDX Array of PreviousGame records, created empty at construction.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class GameHistory {

    Array<PreviousGame> games;

    public GameHistory() {
        games = new Array<PreviousGame>();
    }
}
