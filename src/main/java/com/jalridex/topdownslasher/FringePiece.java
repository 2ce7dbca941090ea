/*
 * Holds one drawable piece: its sprite, atlas region size, packed-to-original ratios, region
 * offsets and flags choosing extra borders.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class FringePiece {
    Sprite sprite;
    float regionWidth;
    float regionHeight;
    float ratioX;
    float ratioY;
    float regionOffsetX;
    float regionOffsetY;
    boolean ninePatch = false;
    boolean verticalFringes = false;
    boolean horizontalFringes = false;
}
