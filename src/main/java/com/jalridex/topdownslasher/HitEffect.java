package com.jalridex.topdownslasher;

/**
 * Describes one effect applied to the entity id, caused by source.
 */
public class HitEffect {
    static final int TYPE_NONE = 0;
    static final int TYPE_SLICE = 1;
    static final int TYPE_PUSH = 2;
    static final int TYPE_BURN = 3;
    static final int TYPE_UNSPECIFIED = 4;

    //this effect applies to
    long id;
    // this effect was caused by
    long source;
    //what kind of effect
    int type = TYPE_NONE;
    // if the effect lasts for some time, how long it applies
    float duration;
    // how much time the effect has been applied
    float elapsed;

    HitEffect(long id, long source, int type) {
        this.id = id;
        this.source = source;
        this.type = type;
    }

    /**
     * Leaves id and source at 0 and type at TYPE_NONE.
     */
    HitEffect() {

    }

    float rotationSpeedModifier = 1f;
    boolean canOrient = true;
    boolean isParalyzed = false;
    boolean visualFeedback = false;




}
