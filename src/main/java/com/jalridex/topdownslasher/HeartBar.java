package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

/**
 * Row of heart images for owner. The heart count is ceil(1/getOneHeartAmount()). For example, 0.25
 * gives 4 hearts and 0.3 gives 4.
 */
public class HeartBar {
    static final float heartSpacing = GameContext.pixelsPerMeter * 0.5f;
    Group container = new Group();
    Array<Image> hearts = new Array<Image>();
    Array<Image> spareHearts = new Array<Image>();
    float flashTime = 0;
    long lastFlashMillis = 0;
    Prop owner;
    HeartBar(Prop p) {
        owner = p;
        rebuild();
    }
    /**
     * Requires at least one heart, since heart 0 is read first. Falls back to heart 0's offsets
     * when every heart is above the fill level. Resetting lastFlashMillis lets the next blink
     * check in update pass at once.
     */
    float[] getLastHeartPosition() {
        float relX = 0;
        float relY = 0;
        relX += hearts.get(0).s0()/2;
        relY = hearts.get(0).v0()+hearts.get(0).f0()/2;
        lastFlashMillis = 0;
        for (int i = 0; i < hearts.c; i++) {
            // First heart not covered by health. For example, health 0.6 with 0.25 per heart gives
            // 2.4, so index 3 matches.
            if (owner.health*(1/owner.getOneHeartAmount()) <= i) {
                relX = hearts.get(i).t0()-heartSpacing+hearts.get(i).s0()/2;
                relY = hearts.get(i).v0()+hearts.get(i).f0()/2;
                break;
            }
        }
        return new float[] {relX-hearts.get(0).s0(), relY};
    }
    void rebuild() {
        // Old hearts and spares are discarded before the new set is built.
        container.U();
        hearts.clear();
        spareHearts.clear();
        Sprite heartSprite = GameContext.uiAtlas.e("heart");
        float totalW = 0;
        float maxH = 0;
        // Descending loop, but a() appends, so hearts.get(0) is the image built with the largest
        // i.
        for (int i = (int)Math.ceil(1/owner.getOneHeartAmount())-1; i >= 0; i--) {
            Image img = new Image(heartSprite);
            img.h1(heartSprite.q()/heartSprite.v()*61.44f,61.44f);
            img.c1(-img.s0()-i*(img.s0()+heartSpacing),0);
            container.t1(img);
            hearts.a(img);
            totalW += img.s0()+heartSpacing;
            // Every heart gets identical h1 arguments, so the last one's f0() serves for all.
            maxH = img.f0();
        }
        container.h1(totalW,maxH);
    }
    void update() {
        // Compares the float 1/getOneHeartAmount() with the integer count, so a rebuild happens
        // whenever they differ.
        if (1/owner.getOneHeartAmount() != hearts.c) {
            rebuild();
        }
        if (flashTime > 0) {
            flashTime -= Gdx.graphics.getDeltaTime();
            // Clamp so the blink threshold never goes negative.
            if (flashTime < 0) flashTime = 0;
        }
        // Blink the fifth heart while flashTime is running
        if (hearts.c > 4) {
            boolean active = !hearts.get(4).E0();
            // Toggle interval shrinks as flashTime runs down: flashTime 2 waits 150 ms, flashTime
            // 1 waits 75 ms.
            if (flashTime > 0 && System.currentTimeMillis()-lastFlashMillis > (flashTime/2)*150) {
                if (active) {
                    hearts.get(4).k1(true);
                } else {
                    hearts.get(4).k1(false);
                }
                lastFlashMillis = System.currentTimeMillis();
            } else if (active && System.currentTimeMillis()-lastFlashMillis > (flashTime/2)*150) {
                hearts.get(4).k1(true);
                lastFlashMillis = System.currentTimeMillis();
            }
        }
        for (int i = 0; i < hearts.c; i++) {
            // Heart i is filled while health times hearts-per-unit exceeds i.
            if (owner.health*(1/owner.getOneHeartAmount()) > i) hearts.get(i).p(Color.E);
            else hearts.get(i).p(Color.g);
        }
    }
}
