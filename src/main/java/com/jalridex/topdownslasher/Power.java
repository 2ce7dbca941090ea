/*
 * Keeps a static registry of Power entries that is searched by type, plus a reduced copy for
 * saving that keeps only the type and the remaining timeout. The transient fields are skipped by
 * serializers that honour that modifier.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class Power {
    static final int SIZE_SMALL = 0, SIZE_MEDIUM = 1;
    int type = 300;
    transient String iconName = null;
    transient float timeout = 0;
    float timeoutRemaining = 0;
    transient int iconSize = SIZE_SMALL; // small or medium
    static final float DASH_DURATION = 1;
    static Array<Power> powers = new Array<Power>();
    Power(){}
    /**
     * Scans the registry linearly and returns the first entry with a matching type. It never
     * returns null: it throws when no entry matches, or when the match has no iconName.
     */
    static Power getPowerByType(int powerType) {
        for (Power p: powers) {
            if (p.type == powerType) {
                if (p.iconName == null) {
                    throw new RuntimeException("Why is power iconName null for powerType="+powerType+"?");
                }
                return p;
            }
        }
        throw new RuntimeException("returning null for powerType "+powerType);
    }
    Power copyForSaving() { // minimal copy holding only the type and the remaining timeout
        Power p = new Power();
        p.type = type;
        p.timeoutRemaining = timeoutRemaining;
        return p;
    }
}
