/*
 * Draws a list of atlas sprites as one rotatable, scalable object, optionally edged with randomly
 * chosen fringe sprites along its width and height, or with a border of corner and side sprites.
 * addPiece looks each region up in SlasherGame.gameAtlas and records its packed size and offsets.
 * draw then turns those into positions and pivots from the renderer's offset, size and rotation.
 * Border sprites are static: draw loads them lazily, every instance shares them, and
 * releaseSprites clears them. Each draw reseeds the fringe picker from the level id, so a level
 * shows the same fringe pattern on every frame.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class FringeRenderer {

    // Fringe sprites, loaded on first use
    static final Array<Sprite> fringeSprites = new Array<>();

    /**
     * Atlas region names loaded into fringeSprites, in this order, the first time a piece with
     * fringes is drawn.
     */
    static final String[] fringeNames = { "fringes30-1", "fringes30-2" };

    /**
     * width and height are the renderer's own size from setSize. Inside draw the fringe loops read
     * them as this.width and this.height, because locals of the same name hold the current piece's
     * drawn size.
     */
    private float width, height, offsetX, offsetY, rotation;
    private final Array<FringePiece> pieces = new Array<>();
    /**
     * Multiplied into absoluteWidth and absoluteHeight, the starting point of each piece's pivot;
     * with the default 0.5, a 64 by 32 renderer gives 32 by 16.
     */
    private float tileScaleX = 0.5F, tileScaleY = 0.5F;
    /**
     * alpha multiplies each piece sprite's own alpha when it is drawn; the default 1 leaves sprite
     * colours unchanged.
     */
    private float scaleX = 1, scaleY = 1, alpha = 1;
    /**
     * Loaded from the atlas in draw the first time a nine-patch piece is drawn, and shared by
     * every renderer.
     */
    private static Sprite cornerSprite, sideSprite;
    /**
     * Created in draw on first use as a black 5 by 5 sprite with a centred origin; shared across
     * instances and reset by releaseSprites.
     */
    static Sprite whiteSprite;
    /**
     * Holds the batch colour saved at the start of draw so it can be put back at the end.
     */
    Color tint = new Color(1, 1, 1, 1);
    /**
     * The level id from the constructor; draw adds a constant to it to seed random.
     */
    private long seed;
    Random random; // Picks the fringe sprites; reseeded on every draw

    FringeRenderer(long levelId) {
        seed = levelId;
    }

    /**
     * Drops every cached static sprite, so the next draw loads them again from whatever atlas is
     * current at that time.
     */
    static void releaseSprites() {
        fringeSprites.clear();
        cornerSprite = null;
        sideSprite = null;
        whiteSprite = null;
    }

    /**
     * createSprite and findRegion read the same named region. The sprite is what gets drawn, while
     * the region supplies the original and packed sizes and the offsets that draw needs to place
     * it. ratioX is packed width over original width, so a region stripped from 64 to 48 pixels
     * wide gives 0.75. Pieces are drawn in the order they are added.
     */
    void addPiece(String regionName) {
        FringePiece newPiece = new FringePiece();

        newPiece.sprite = SlasherGame.gameAtlas.createSprite(regionName);

        TextureAtlas.AtlasRegion region = SlasherGame.gameAtlas.findRegion(regionName);
        if (region == null) GameUtils.noOp("Couldn't find region " + regionName);

        newPiece.regionWidth = region.originalWidth;
        newPiece.regionHeight = region.originalHeight;
        newPiece.ratioX = (float) region.getRegionWidth() / region.originalWidth;
        newPiece.ratioY = (float) region.getRegionHeight() / region.originalHeight;
        newPiece.regionOffsetX = region.offsetX;
        newPiece.regionOffsetY = region.offsetY;

        pieces.add(newPiece);
    }

    void draw(SpriteBatch batch) {
        // Returns before the batch colour is read, so there is nothing to restore on this path.
        if (batch == null || SlasherGame.gameAtlas == null) return;

        if (whiteSprite == null) {
            whiteSprite = SlasherGame.gameAtlas.createSprite("white");
            whiteSprite.setColor(0, 0, 0, 1);
            whiteSprite.setSize(5, 5);
            whiteSprite.setOrigin(whiteSprite.getWidth() / 2, whiteSprite.getHeight() / 2);
        }

        // An empty renderer draws nothing, but the white sprite above has still been loaded by
        // this point.
        if (pieces.size == 0) {
            return;
        }

        // Remember the batch colour so it can be restored afterwards
        tint.set(batch.getColor().r, batch.getColor().g, batch.getColor().b, batch.getColor().a);

        float absoluteWidth = width * tileScaleX;
        float absoluteHeight = height * tileScaleY;

        for (int i = 0; i < pieces.size; i++) {

            FringePiece piece = pieces.get(i);

            // Border sprites are loaded only when a piece needs them, so a renderer without such
            // pieces never loads them.
            if (piece.ninePatch) {
                if (cornerSprite == null || sideSprite == null) {
                    cornerSprite = SlasherGame.gameAtlas.createSprite("9patch_corner");
                    sideSprite = SlasherGame.gameAtlas.createSprite("9patch_side");
                }
            }

            if (piece.verticalFringes || piece.horizontalFringes) {
                // The size check keeps the names from being loaded twice; both fringe names are
                // added in the same pass.
                if (fringeSprites.size == 0) {
                    for (String fringeName : fringeNames) {
                        Sprite sprite = SlasherGame.gameAtlas.createSprite(fringeName);
                        fringeSprites.add(sprite);
                    }
                }
            }

            // Fixed at 1 here, so every multiplication by it leaves the value unchanged.
            float ifMirrorFull = 1F;

            Sprite sprite = piece.sprite;

            // Transform fields for rotated sprites
            float spriteRateX = sprite.getWidth() / piece.regionWidth;
            // Sprite size over the region's original size, used to scale atlas offsets into sprite
            // units; a 32-wide sprite of a 64-wide region gives 0.5.
            float spriteRateY = sprite.getHeight() / piece.regionHeight;

            // x is the bottom-left draw position: renderer offset plus sprite position plus scaled
            // region offset, moved left by half the sprite width.
            float x = offsetX;
            x += sprite.getX();
            x += piece.regionOffsetX * spriteRateX;
            x += -sprite.getWidth() / 2;

            float y = offsetY;
            y += sprite.getY();
            y += piece.regionOffsetY * spriteRateY;
            y += -sprite.getHeight() / 2;

            // Warning: messy conversion from TexturePacker values back to LibGDX Sprite
            float originX = absoluteWidth;
            // SpriteBatch.draw measures the origin from the draw position, so the terms that moved
            // x are taken back out here. The result places the rotation and scale pivot relative
            // to the piece.
            originX += -(width - sprite.getWidth()) / 2;
            originX += -(sprite.getX() + sprite.getOriginX());
            originX += -piece.regionOffsetX * spriteRateX;
            originX *= ifMirrorFull;

            float originY = absoluteHeight;
            originY += -(height - sprite.getHeight()) / 2;
            originY += -(sprite.getY() + sprite.getOriginY());
            originY += -piece.regionOffsetY * spriteRateY;
            originY *= ifMirrorFull;

            // These locals shadow the renderer's width and height for the rest of the loop. They
            // hold the sprite size trimmed by the packed ratio, for example 64 × 0.75 = 48.
            float width = sprite.getWidth() * piece.ratioX;
            float height = sprite.getHeight() * piece.ratioY;

            // The batch colour set here also tints the fringe and border sprites drawn after it
            // for this piece.
            batch.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, sprite.getColor().a * alpha);
            batch.draw(sprite, x, y, originX, originY, width, height,
                    scaleX * ifMirrorFull, scaleY * ifMirrorFull, sprite.getRotation() + rotation);

            // Altered copy of drawing code above
            if (piece.horizontalFringes || piece.verticalFringes) {
                // A fresh generator with the same seed gives the same sequence on each draw, so
                // fringe picks don't change between frames. The horizontal loops consume numbers
                // before the vertical ones, so adding or removing a loop changes every later pick.
                random = new RandomXS128(seed + 12321);

                if (piece.horizontalFringes) {

                    Sprite fringeSprite;
                    // Tiles fringes across this.width. n is the width left, and it drops by the
                    // width of the sprite just picked, so this.width - n is the distance already
                    // covered. With width 100 and fringes 30 wide, n runs 100, 70, 40, 10, drawing
                    // at 0, 30, 60 and 90. Each fringe is drawn 30 by 30, whatever its own size.
                    for (float n = this.width; n > 0; n -= fringeSprite.getWidth()) {
                        fringeSprite = fringeSprites.get(random.nextInt(fringeSprites.size));

                        float xx = x;
                        xx += -5;
                        xx += this.width - n;
                        // oo moves the pivot back by the same distance that xx moved forward, so
                        // every fringe turns about the piece's pivot and the row rotates with the
                        // piece.
                        float oo = originX;
                        oo -= this.width - n;
                        oo += 5;
                        float yy = y;
                        yy += height;
                        yy -= 0.5F;
                        float oh = sprite.getY();
                        oh -= originY;
                        oh += 0.5F;
                        batch.draw(fringeSprite, xx, yy, oo, oh,
                                30 * ifMirrorFull, 30 * ifMirrorFull, 1, 1, sprite.getRotation() + rotation);
                    }
                    // Second row over the same positions, turned a further 180 degrees about the
                    // same pivot.
                    float back = this.width;
                    for (float n = this.width; n > 0; n -= fringeSprite.getWidth()) {
                        fringeSprite = fringeSprites.get(random.nextInt(fringeSprites.size));

                        float xx = x;
                        xx += -5;
                        xx += back - n;
                        float oo = originX;
                        oo -= back - n;
                        oo += 5;
                        float yy = y;
                        yy += height;
                        yy -= 0.5F;
                        float oh = sprite.getY();
                        oh -= originY;
                        oh += 0.5F;

                        batch.draw(fringeSprite, xx, yy, oo, oh,
                                30 * ifMirrorFull, 30 * ifMirrorFull, 1 * ifMirrorFull, 1 * ifMirrorFull,
                                sprite.getRotation() + rotation + 180);
                    }
                }

                // Vertical fringes run along this.height and are turned 90 degrees. The (width -
                // height) / 2 term is added to the position and taken from the pivot, so the pivot
                // stays at the same point on screen.
                if (piece.verticalFringes) {
                    Sprite fringeSprite;
                    for (float n = this.height; n > 0; n -= fringeSprite.getWidth()) {
                        fringeSprite = fringeSprites.get(random.nextInt(fringeSprites.size));

                        float xx = x;
                        xx += (width - height) / 2;
                        xx += -5;
                        xx += this.height - n;
                        float oo = originX;
                        oo -= (width - height) / 2;
                        oo -= this.height - n;
                        oo += 5;
                        float yy = y;
                        yy += (width - height) / 2;
                        yy += height;
                        yy -= 0.5F;
                        float oh = sprite.getY();
                        oh -= (width - height) / 2;
                        oh -= originY;
                        oh += 0.5F;

                        batch.draw(fringeSprite, xx, yy, oo, oh,
                                30 * ifMirrorFull, 30 * ifMirrorFull, 1, 1, sprite.getRotation() + rotation + 90);
                    }
                    float back = this.height;
                    // Same row as above with a fresh sprite pick, turned -90 degrees instead of
                    // +90.
                    for (float n = this.height; n > 0; n -= fringeSprite.getWidth()) {
                        fringeSprite = fringeSprites.get(random.nextInt(fringeSprites.size));

                        float xx = x;
                        xx += (width - height) / 2;
                        xx += -5;
                        xx += back - n;
                        float oo = originX;
                        oo -= (width - height) / 2;
                        oo -= back - n;
                        oo += 5;
                        float yy = y;
                        yy += (width - height) / 2;
                        yy += height;
                        yy -= 0.5F;
                        float oh = sprite.getY();
                        oh -= (width - height) / 2;
                        oh -= originY;
                        oh += 0.5F;

                        batch.draw(fringeSprite, xx, yy, oo, oh,
                                30, 30 * ifMirrorFull, 1, 1, sprite.getRotation() + rotation - 90);
                    }
                }
            }

            // Draws four corners from one corner sprite, mirrored by the signs of its scale:
            // (1,1), (-1,1), (-1,-1) and (1,-1). Four side strips 5 units thick are rotated 0,
            // -90, 180 and +90 degrees. Every part is placed relative to the piece's pivot, so the
            // border turns with the piece.
            if (piece.ninePatch) {
                float x2 = x;
                x2 += -5;
                x2 += 0.5F;
                float wh = 5;
                float oo = originX;
                oo -= -5;
                oo -= 0.5F;
                float yy = y;
                yy += height;
                yy -= 0.5F;
                float oh = sprite.getY();
                oh -= originY;
                oh += 0.5F;

                batch.draw(cornerSprite, x2, yy, oo, oh,
                        wh, wh, 1 * ifMirrorFull, 1 * ifMirrorFull, sprite.getRotation() + rotation);

                batch.draw(sideSprite, x, yy, originX, sprite.getY() - originY + 0.5F,
                        width, 5, 1 * ifMirrorFull, 1 * ifMirrorFull, sprite.getRotation() + rotation);

                float x4 = x;
                x4 += -5;
                x4 += 0.5F;
                float wh4 = 5;
                float oo4 = originX;
                oo4 -= -5;
                oo4 -= 0.5F;
                float yy4 = y;
                yy4 += height;
                yy4 -= 0.5F;
                float oh4 = sprite.getY();
                oh4 -= originY;
                oh4 += 0.5F;

                batch.draw(cornerSprite, x4, yy4, oo4, oh4,
                        wh4, wh4, -1 * ifMirrorFull, 1 * ifMirrorFull, sprite.getRotation() + rotation);


                // x5 moves by ofx and ww5 by -ofx, which keeps the on-screen pivot fixed while the
                // strip, height long, is placed before being turned.
                float ofx = (width - height) / 2;

                float x5 = x;
                x5 += ofx;
                float w5 = 5;
                float ww5 = originX;
                ww5 -= ofx;
                float y5 = y;
                y5 += height;
                y5 += (width - height) * ifMirrorFull / 2;
                y5 -= 0.5F;
                float o5 = originY;
                o5 += -(height);
                o5 -= (width - height) * ifMirrorFull / 2;
                o5 += 0.5F;

                batch.draw(sideSprite, x5, y5, ww5, o5,
                        height, w5, ifMirrorFull, ifMirrorFull, sprite.getRotation() + rotation - 90);


                float x6 = x;
                x6 += -5;
                x6 += 0.5F;
                float w6 = 5;
                float ww6 = originX;
                ww6 -= -5;
                ww6 -= 0.5F;
                float o6 = sprite.getY();
                o6 -= originY;
                o6 += 0.5F;

                batch.draw(cornerSprite, x6, yy, ww6, o6,
                        w6, wh, -1 * ifMirrorFull, -1 * ifMirrorFull, sprite.getRotation() + rotation);


                float x7 = x;
                x7 += 0;
                float w7 = 5;
                float ww7 = originX;
                ww7 -= 0;
                float y7 = y + height;
                y7 -= 0.5F;
                float o7 = sprite.getY();
                o7 -= originY;
                o7 += 0.5F;

                batch.draw(sideSprite, x7, y7, ww7, o7,
                        width, w7, ifMirrorFull, ifMirrorFull, sprite.getRotation() + rotation + 180);


                float x8 = x;
                x8 += -5;
                x8 += 0.5F;
                float w8 = 5;
                float ww8 = originX;
                ww8 -= -5;
                ww8 -= 0.5F;
                float yy8 = y;
                yy8 += height;
                yy8 -= 0.5F;
                float o8 = sprite.getY();
                o8 -= originY;
                o8 += 0.5F;

                batch.draw(cornerSprite, x8, yy8, ww8, o8,
                        w8, w8, 1 * ifMirrorFull, -1 * ifMirrorFull, sprite.getRotation() + rotation);


                float x9 = x;
                x9 += ofx;
                float w9 = 5;
                float ww9 = originX;
                ww9 -= ofx;
                float y9 = y;
                y9 += height;
                y9 += (width - height) * ifMirrorFull / 2;
                y9 -= 0.5F;
                float o9 = originY;
                o9 += -(height);
                o9 -= (width - height) * ifMirrorFull / 2;
                o9 += 0.5F;

                batch.draw(sideSprite, x9, y9, ww9, o9,
                        height, w9, ifMirrorFull, ifMirrorFull, sprite.getRotation() + rotation + 90);
            }
        }

        // Puts back the colour the batch had before draw, since each piece set its own tint.
        batch.setColor(
                tint.r,
                tint.g,
                tint.b,
                tint.a
        );
    }

    /**
     * Indexes pieces in the order addPiece added them.
     */
    Sprite getPieceSprite(int i) {
        return pieces.get(i).sprite;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns the most recently added piece; if no piece has been added, the lookup throws.
     */
    FringePiece getLastPiece() {
        return pieces.get(pieces.size - 1);
    }

    Sprite getLastPieceSprite() {
        return pieces.get(pieces.size - 1).sprite;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getWidth() {
        return width;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    int getPieceCount() {
        return pieces.size;
    }

    void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * The offset is added to every draw position while pivots stay relative, so all pieces and
     * borders move together.
     */
    public void setOffset(float offsetX, float offsetY) {
        setOffsetX(offsetX);
        setOffsetY(offsetY);
    }

    /**
     * Added to each piece sprite's own rotation, and to every fringe and border part.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Used as draw scale for the piece sprites only; fringe and border parts are drawn at scale 1
     * or -1.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Drives each piece's pivot through the tile scale, and sets how far the fringe rows extend.
     */
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

}
