package com.jalridex.topdownslasher;

public class LifeEvent { // typed event, such as a marriage, a child or a collected power
    static final int TYPE_COLLECTED_POWER=697, TYPE_CHILD=698, TYPE_MARRIAGE=699, MARRIAGE_PEASANT = 701, MARRIAGE_MERCHANT = 702, MARRIAGE_NOBLE = 703;
    int type, id, when;
    LifeEvent(){}
    /**
     * All fields are ints, so the copy shares no state with the original.
     */
    LifeEvent copy() {
        LifeEvent le = new LifeEvent();
        le.id = id;
        le.type = type;
        le.when = when;
        return le;
    }
}
