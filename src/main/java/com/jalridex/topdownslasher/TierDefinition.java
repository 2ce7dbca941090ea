/*
 * Holds a static, ordered list of tiers, each with an id and a map from integer keys to required
 * counts; registerAll() fills the list and findById() looks tiers up.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class TierDefinition {
    static Array<TierDefinition> definitions = new Array<TierDefinition>();
    int id;
    /**
     * Tiers 1 and 2 set only key 1; tiers 3 to 9 add keys 80, 57 and 135, with counts from 1 to 4.
     */
    HashMap<Integer, Integer> requirements = new HashMap<Integer, Integer>();

    TierDefinition(int id, String name) { this.id = id; }

    /**
     * Linear scan in list order that returns the first tier with this id. It returns null when
     * none matches, including before registerAll() runs.
     */
    static TierDefinition findById(int id) {
        for (int i = 0; i < definitions.size; i++)
            if (definitions.get(i).id == id)
                return definitions.get(i);
        return null;
    }

    /**
     * Replaces the whole list, so repeated calls don't duplicate tiers. EndScreenPanel treats a
     * tier at or above definitions.size (10 here) as champion, so adding or removing entries moves
     * that line. Tier 10 has no requirements.
     */
    static void registerAll() {
        // Ids 1 to 10 are added in order, so index i holds id i + 1 and findById(n) returns
        // definitions.get(n − 1).
        definitions = new Array<TierDefinition>();
        TierDefinition t1 = new TierDefinition(1, "");
        t1.requirements.put(1, 1); definitions.add(t1);
        TierDefinition t2 = new TierDefinition(2, "");
        t2.requirements.put(1, 2); definitions.add(t2);
        TierDefinition t3 = new TierDefinition(3, "");
        t3.requirements.put(1, 2); t3.requirements.put(80, 1);
        definitions.add(t3);
        TierDefinition t4 = new TierDefinition(4, "");
        t4.requirements.put(1, 3); t4.requirements.put(80, 1);
        definitions.add(t4);
        TierDefinition t5 = new TierDefinition(5, "");
        t5.requirements.put(1, 3); t5.requirements.put(80, 2);
        definitions.add(t5);
        TierDefinition t6 = new TierDefinition(6, "");
        t6.requirements.put(1, 4); t6.requirements.put(80, 2);
        definitions.add(t6);
        TierDefinition t7 = new TierDefinition(7, "");
        t7.requirements.put(1, 3); t7.requirements.put(80, 3);
        t7.requirements.put(57, 1); definitions.add(t7);
        TierDefinition t8 = new TierDefinition(8, "");
        t8.requirements.put(1, 3); t8.requirements.put(80, 3);
        t8.requirements.put(57, 2); definitions.add(t8);
        TierDefinition t9 = new TierDefinition(9, "");
        t9.requirements.put(1, 2); t9.requirements.put(80, 3);
        t9.requirements.put(57, 2); t9.requirements.put(135, 2);
        definitions.add(t9);
        TierDefinition t10 = new TierDefinition(10, "");
        definitions.add(t10);
    }
}
