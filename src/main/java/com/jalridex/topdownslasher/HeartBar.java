/*
 * Shows a row of heart images for a Prop's health, one heart per getOneHeartAmount() share, with
 * filled hearts red and empty ones grey. rebuild() creates the images. update() rebuilds them when
 * the count changes, then runs a blink timer and recolours the hearts. getLastHeartPosition()
 * finds the first empty heart, and like update() it uses the shared flashTime and lastFlashMillis.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class HeartBar {
    static final float heartSpacing = SlasherGame.pixelsPerMeter * 0.5f;
    Group container = new Group();
    Array<Image> hearts = new Array<Image>();
    Array<Image> spareHearts = new Array<Image>();
    /**
     * Seconds of blinking left; update() counts it down to 0 using the frame delta.
     */
    float flashTime = 0;
    long lastFlashMillis = 0;
    Prop owner;
    HeartBar(Prop p) {
        owner = p;
        rebuild();
    }
    /**
     * Returns the x and y of the first heart whose index is not below health × count; with 4
     * hearts and health 0.6 that is index 3. It needs at least one heart, and it zeroes
     * lastFlashMillis so the next blink toggle comes at once.
     */
    float[] getLastHeartPosition() {
        float relX = 0;
        float relY = 0;
        relX += hearts.get(0).getWidth()/2;
        relY = hearts.get(0).getY()+hearts.get(0).getHeight()/2;
        lastFlashMillis = 0;
        for (int i = 0; i < hearts.size; i++) {
            if (owner.health*(1/owner.getOneHeartAmount()) <= i) {
                relX = hearts.get(i).getX()-heartSpacing+hearts.get(i).getWidth()/2;
                relY = hearts.get(i).getY()+hearts.get(i).getHeight()/2;
                break;
            }
        }
        return new float[] {relX-hearts.get(0).getWidth(), relY};
    }
    void rebuild() {
        container.clear();
        hearts.clear();
        spareHearts.clear();
        Sprite heartSprite = SlasherGame.uiAtlas.createSprite("heart");
        float totalW = 0;
        float maxH = 0;
        // Descending loop, but add() appends, so hearts.get(0) is the image built with the largest
        // i.
        for (int i = (int)Math.ceil(1/owner.getOneHeartAmount())-1; i >= 0; i--) {
            Image img = new Image(heartSprite);
            img.setSize(heartSprite.getWidth()/heartSprite.getHeight()*61.44f,61.44f);
            // Heart i sits i steps of width plus spacing to the left of x = −width, so
            // hearts.get(0) is the leftmost.
            img.setPosition(-img.getWidth()-i*(img.getWidth()+heartSpacing),0);
            container.addActor(img);
            hearts.add(img);
            totalW += img.getWidth()+heartSpacing;
            // Every heart gets identical setSize arguments, so the last one's getHeight() serves for all.
            maxH = img.getHeight();
        }
        container.setSize(totalW,maxH);
    }
    void update() {
        if (1/owner.getOneHeartAmount() != hearts.size) {
            rebuild();
        }
        if (flashTime > 0) {
            flashTime -= Gdx.graphics.getDeltaTime();
            if (flashTime < 0) flashTime = 0;
        }
        // Blink the fifth heart while flashTime is running
        if (hearts.size > 4) {
            boolean active = !hearts.get(4).isVisible();
            // The toggle interval is flashTime/2·150 ms, so blinking speeds up as the timer runs
            // down: 2 s left gives 150 ms.
            if (flashTime > 0 && System.currentTimeMillis()-lastFlashMillis > (flashTime/2)*150) {
                if (active) {
                    hearts.get(4).setVisible(true);
                } else {
                    hearts.get(4).setVisible(false);
                }
                lastFlashMillis = System.currentTimeMillis();
            } else if (active && System.currentTimeMillis()-lastFlashMillis > (flashTime/2)*150) {
                hearts.get(4).setVisible(true);
                lastFlashMillis = System.currentTimeMillis();
            }
        }
        for (int i = 0; i < hearts.size; i++) {
            // Fills from the left: 4 hearts at health 0.6 give 2.4, so indices 0 to 2 are red.
            if (owner.health*(1/owner.getOneHeartAmount()) > i) hearts.get(i).setColor(Color.RED);
            else hearts.get(i).setColor(Color.GRAY);
        }
    }
}
