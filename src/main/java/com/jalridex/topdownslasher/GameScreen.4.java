/*
 * Renders one game prop per call to drawProp. It first works out a colour tint, an alpha and a
 * scale from the prop's state: fade, pulse, bleeding, blood lust, fuse, collectable blinking and
 * nav marker. It then picks a drawing path from the prop's category and type: a repeating texture,
 * a sprite group, a plain sprite, an outlined item, a per-body-part fall animation for downed
 * enemies, or stacked legs, body and head animations. The animated paths look up frames, atlas
 * regions and per-frame offsets in static maps keyed by prop type, so every GameScreen instance
 * shares them. Each tinted draw resets the batch colour to white afterwards, and a lock indicator
 * can be drawn last, over the prop.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * One object serves as the screen, the input processor and the application listener. The animation
 * caches below are static, so all instances read and fill the same per-type entries.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {
    // Frame offsets of the head attack animation, per prop type
    private static HashMap<Integer, FloatLists> attackHeadUvs;
    /**
     * Static and possibly null; drawProp destroys the body of a throwaway prop in this world only
     * when it is set.
     */
    static World physicsWorld;
    static a.f assetStore;
    // Per prop type: body, legs and head animations, then the attack animation of each
    private static HashMap<Integer, Animation<TextureRegion>> bodyAnimations, attackAnimations, attackAnimations2, hurtAnimations, animationCache, attackHeadAnimations;
    // Per prop type: the atlas regions of the frames of those animations, in the same order
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> bloodRegions, gibRegions, attackFrames, attackTorsoRegions, atlasRegionCache, attackLegsRegions;
    // Per prop type: the frame offsets of those animations, in the same order
    private static HashMap<Integer, FloatLists> bodyOffsets, dustSprites, attackParts, attackTorsoUvs, attackLegsUvs;
    // Fall animations: index is the body part slot, key is the prop type
    private static Array<HashMap<Integer, FloatLists>> fallFrameUvs = new Array<>();
    /**
     * Index is the body part slot, key is the prop type, as for fallFrameUvs; the fall loop reads
     * slots 0 to 5, so this array and its two companions need at least six entries or Array.get
     * throws.
     */
    private static Array<HashMap<Integer, Animation<TextureRegion>>> animMapsByType = new Array<>();
    /**
     * Atlas regions for the fall frames, indexed like animMapsByType; their n and o fields set the
     * scale of each drawn part.
     */
    private static Array<HashMap<Integer, Array<TextureAtlas.AtlasRegion>>> fallRegions = new Array<>();
    /**
     * Static offset that scrolls every repeating texture, moving it by 0.01 per unit of drag.
     */
    static float dragX;
    private PowerButton activeButton;
    long deadlineMillis;
    /**
     * drawProp reads this field's attackRemaining and attackDuration, not those of the prop being
     * drawn, whenever that prop has isPlayer set, so it must be assigned before such a prop is
     * drawn.
     */
    private Prop player;
    private Sprite alternateSprite;
    /**
     * Default lock indicator sprite; containers and category 13 props use alternateSprite instead.
     */
    private Sprite ammoSprite;
    private a.d_2 colorGradient;
    private BloodSplatterDialog bodyRenderer;
    private Sound laughSound;
    private float cameraY;
    private boolean paused = false;
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    private Group debugGroup = new Group();
    Array<PaperDialog> enemies2 = new Array<>();
    Group actionGroup = new Group();
    Array<PowerButton> breakables = new Array<>();
    private Array<EdgeMarker> effects = new Array<>();
    Array<Long> removedIds = new Array<>();
    private Vector3 cameraTarget = new Vector3(-1.0F, -1.0F, 0.0F);
    private Image overlayImage = new Image();
    private Group overlayGroup = new Group();
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private Sound[] cutSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    /**
     * While true, each drawn category 12 sprite group turns by 30 degrees per second of frame
     * time.
     */
    boolean isDragging = false;
    /**
     * Counts one step for every draw of a type 17 prop on the layered animation path.
     */
    int comboStep = 0;
    int comboCount2;
    /**
     * Supplies the sprite batch that every draw in drawProp goes through.
     */
    private SlasherGame game;
    private OrthographicCamera camera;
    private Stage stage;

    /**
     * Draws a prop, varying the look for the different prop types, categories and states.
     */
    private void drawProp(Prop prop) {
        // The player spins one full turn over an attack, for example remaining 0.25 of a 1.0
        // duration gives (1 - 0.25) * 360 = 270 degrees; the value is added to the angle of every
        // animated layer.
        float playerRotation = 0;
        if (prop.isPlayer) {
            playerRotation = (1 - player.attackRemaining / player.attackDuration) * 360f;
        }
        // Only props where canOrient() returns 0 and v is positive get this extra angle, which is
        // derived from eight times the distance travelled and scaled by 8 * v.
        float xbribliumIntensity = 0;
        if (prop.canOrient() == 0 && prop.v > 0f) {
            float factor = prop.distance;
            xbribliumIntensity = MathUtils.u(factor * 8) * 8 * prop.v;
        }
        // Alpha falls with the square of fe / fd, so halfway gives 1 - 0.25 = 0.75, and at or past
        // the end the value reaches zero or below and is clamped.
        float alpha = 1f - prop.fe / prop.fd * (prop.fe / prop.fd);
        alpha = Math.max(0, alpha);
        alpha = Math.min(1, alpha);
        float blueVal = 1f, greenVal = 1f, redVal = 1f, scaleMod = 1f;
        // Type 10 pulses. Its colour comes from getEasingValues, using index 0 for red, 1 for
        // green and 2 for blue. It fades in over the first tenth, so progress 0.05 gives alpha
        // 0.5. Its scale grows from 1 to 2 and then collapses over the last fifth, so progress 0.9
        // gives 1.9 * 0.5 = 0.95 and progress 1 gives 0. Only the body layer uses scaleMod.
        if (prop.t == 10) {
            float pulseProgress = (prop.fe / prop.fd);
            if (pulseProgress > 1) {
                pulseProgress = 1;
            }
            float[] vals = getEasingValues(pulseProgress);
            blueVal = vals[2];
            greenVal = vals[1];
            redVal = vals[0];
            if (pulseProgress < 0.1f) {
                alpha = pulseProgress * 10;
            }
            scaleMod = 1 + pulseProgress;
            if (pulseProgress > 0.8f) {
                scaleMod *= ((1 - pulseProgress) * 5);
            }
        }
        // The shake is capped at 2, so the bounds passed to MathUtils.p span at most ±10 on each
        // axis; props that are not enemies keep a zero head offset.
        float headShakeIntensity = Math.min(2, prop.headShakeRemaining());
        float headOffsetX = 0, headOffsetY = 0;
        if (prop.isEnemy && headShakeIntensity > 0) {
            headOffsetX = MathUtils.p(-5 * headShakeIntensity, 5 * headShakeIntensity);
            headOffsetY = MathUtils.p(-5 * headShakeIntensity, 5 * headShakeIntensity);
        }
        // Bleeding darkens the prop
        float bloodIntensity = prop.b;
        if (bloodIntensity > 0) {
            // The square of the remaining health fraction, kept within 0.33 and 1: b = 0.2 gives
            // 0.64, while b = 0.5 gives 0.25, which is raised to 0.33. All three channels are
            // scaled alike.
            float bleedFactor = (float) Math.min(1, Math.max(0.33f, Math.pow(1 - bloodIntensity, 2)));
            redVal *= bleedFactor;
            blueVal *= bleedFactor;
            greenVal *= bleedFactor;
        }
        // Blood lust tints the prop red
        if (prop.blr > 0) {
            // These assignments replace the earlier colours, dropping any pulse colour or bleed
            // darkening: blr = 0.3 gives red 1 with green and blue 0.7, and blr of 1 or more gives
            // pure red.
            blueVal = 1 - Math.min(1, prop.blr);
            redVal = 1f;
            greenVal = blueVal;
        }
        float fuseIntensity = prop.lt;
        // A negative lt maps to 1 + lt / 2 and overrides both colour and alpha: lt = -1 gives grey
        // 0.5 at full alpha, lt = -1.5 gives grey 0.25 at alpha 0.5, and lt = -2 is fully
        // transparent.
        if (fuseIntensity < 0) {
            fuseIntensity = 1f - fuseIntensity / -2f;
            alpha = Math.min(fuseIntensity * 2, 1f);
            redVal = fuseIntensity;
            blueVal = redVal;
            greenVal = redVal;
        }
        // Type 3 keeps three quarters of the alpha worked out so far.
        if (prop.t == 3) {
            alpha *= 0.75f;
        }
        if (prop.collectable) {
            // Blink on and off while the collectable's fade time runs out
            float remaining = prop.fd - prop.fe;
            // The loop walks from zero toward the remaining time, adding an off span of loops / 40
            // and then an on span of at most 0.2. Whichever span the remaining time lands in sets
            // alpha, so blinks get quicker near the end. For example, remaining 0.03 ends in the
            // first off span (0.025 + 0.025 >= 0.03) and alpha is 0. Remaining 0.06 passes it at
            // 0.05 and ends in the on span, so alpha is 1. If the walk passes fd / 5 first, the
            // prop stays solid. With nothing remaining the loop never runs and the faded alpha
            // stands.
            float accumulation = 0f;
            int loops = 0;
            while (accumulation < remaining) {
                loops++;
                if (accumulation > prop.fd / 5f) {
                    alpha = 1;
                    break;
                }
                float increment = loops / 40f;
                accumulation += increment;
                if (accumulation + Math.min(0.2f, increment) >= remaining) {   // Flick off
                    alpha = 0f;
                    break;
                }
                accumulation += Math.min(0.2f, increment);
                alpha = 1f;   // Flick on
                if (increment + accumulation >= remaining) {
                    break;
                }
            }
            // A collected item is always drawn fully opaque, whatever the blink state.
            if (prop.collected) {
                alpha = 1;
            }
        }
        // Nav markers turn green-tinted when the player is in line of sight and red otherwise,
        // with no blue; they are hidden unless SlasherGame.drawRectangles is set, then drawn at
        // quarter alpha.
        if (prop.isNav()) {
            if (prop.playerInLos) {
                redVal = 0;
                greenVal = 0.8f;
            } else {
                redVal = 1;
                greenVal = 0;
            }
            if (!SlasherGame.drawRectangles) {
                blueVal = 0;
                alpha = 0;
            } else {
                blueVal = 0;
                alpha = 0.25f;
            }
        }
        // The light is updated only for type 10, with lt capped at 0.5; for example lightStrength
        // 1, redVal 1 and lt 1 pass 1024 * 0.5 / 50 = 10.24 to P.
        if (prop.light != null) {
            float lightMod = Math.min(prop.lt, 0.5f);
            if (prop.t == 10) {
                prop.light.P(prop.lightStrength * 1024f * redVal * lightMod / 50f);
            }
        }
        // Its first two entries are the origin to which every animated layer adds its scaled frame
        // offset.
        float[] uv = getPropCenter(prop);
        // Type 6 takes its alpha straight from the prop colour, discarding the fades above.
        if (prop.t == 6) {
            alpha = prop.color.a;
        }
        // Category 17 and behavior 3 props scale alpha by the colour's alpha and pass the result
        // to varyLightStrength; the else-if makes that at most one call per draw.
        if (prop.propCategory == 17) {
            alpha *= prop.color.a;
            SlasherGame.instance.levelState.varyLightStrength(prop, alpha);
        } else if (prop.behavior == 3) {
            alpha *= prop.color.a;
            SlasherGame.instance.levelState.varyLightStrength(prop, alpha);
        }
        // This draw does not return, so the category and type branches below can draw the same
        // prop again on top.
        if (prop.repeatingTexture && prop.sprite != null) {
            float ratio = prop.width / prop.height;
            // Scroll the repeated texture with the drag
            prop.sprite.k(0 + dragX * 0.01f, 0 + dragX * 0.01f, 0 + ratio * 0.5f + dragX * 0.01f, 0.5f + dragX * 0.01f);
            game.batch.draw(prop.sprite, prop.getX() - prop.width / 2f, prop.getY() - prop.height / 2f, prop.width, prop.height);
        }
        // A missing sprite group is built only when variant is positive; otherwise the prop must
        // already carry one or the next check throws.
        if (prop.propCategory == 12) {
            if (prop.spriteGroup == null) {
                if (prop.variant > 0) {
                    initPropAnimations(prop);
                }
            }
            if (prop.spriteGroup == null) {
                throw new RuntimeException("Prop type " + prop.t + " should have a spriteGroup but it doesn't");
            }
            prop.spriteGroup.setPosition(prop.getX(), prop.getY());
            prop.spriteGroup.draw(game.batch);
            // The rotation changes after drawing, so it shows on the next frame.
            if (isDragging) {
                prop.spriteGroup.setRotation(prop.spriteGroup.getRotation() + Gdx.graphics.getDeltaTime() * 30f);
            }
        }
        // Without a sprite this returns early, skipping the lock indicator and the final colour
        // reset.
        if (prop.propCategory == 14) {
            if (prop.sprite == null) {
                return;
            }
            // Turn the sprite by 90 degrees when its orientation doesn't match the prop's
            boolean flipped = false;
            // The sprite is turned when the prop's width-to-height ratio and the sprite's v() /
            // q() ratio fall on opposite sides of 1, for example a 20 by 40 prop with a ratio-2
            // sprite; a ratio of exactly 1 never turns.
            if ((prop.width / prop.height < 1f && prop.sprite.v() / prop.sprite.q() > 1) || (prop.width / prop.height > 1 && prop.sprite.v() / prop.sprite.q() < 1)) {
                flipped = true;
            }
            float x = prop.getX() - (prop.width / 2), y = prop.getY() - (prop.height / 2);
            float angle = prop.getAngle(), sprw = prop.width, sprh = prop.height, prcx = prop.getRelativeCenter()[0] * prop.width, prcy = prop.getRelativeCenter()[1] * prop.height;
            // Swapping the size and recentring keeps the turned box centred on the prop, and the
            // pivot is taken from the relative centre of the swapped size.
            if (flipped) {
                sprw = prop.height;
                sprh = prop.width;
                x = prop.getX() - (prop.height / 2);
                y = prop.getY() - (prop.width / 2);
                prcx = prop.getRelativeCenter()[0] * sprw;
                prcy = prop.getRelativeCenter()[1] * sprh;
                angle += 90;
            }
            game.batch.draw(prop.sprite, x, y, prcx, prcy, sprw, sprh, 1, 1, angle);
        } else if (prop.t == 20) {
            if (prop.sprite == null) {
                // The sprite is built lazily on the first draw that finds it missing.
                initPropAnimations(prop);
            }
            float x = prop.getX() - (prop.width / 2);
            float y = prop.getY() - (prop.height / 2);
            float prcx = prop.getRelativeCenter()[0] * prop.width;
            float prcy = prop.getRelativeCenter()[1] * prop.height;
            // Tinted outline first, then the sprite itself untinted
            game.batch.setColor(ItemCatalog.greenColor);
            // The outline is optional; the sprite itself is drawn regardless, right after the
            // colour returns to white.
            if (prop.outlineSprite != null) {
                game.batch.draw(prop.outlineSprite, x, y, prcx, prcy, prop.width, prop.height, 1, 1, prop.getAngle());
            }
            game.batch.setColor(1, 1, 1, 1);
            game.batch.draw(prop.sprite, x, y, prcx, prcy, prop.width, prop.height, 1, 1, prop.getAngle());
        } else if (prop.isEnemy && prop.h <= prop.bleedOutThreshold) {
            // Fall animation, drawn body part by body part
            for (int part = 0; part <= 5; part++) {
                if (prop.severedLimbs.l(part, false)) {
                    continue;// No need to draw the part when already severed
                }
                HashMap<Integer, Animation<TextureRegion>> partspecificAnimCache = animMapsByType.get(part); // Keys are prop types
                // Parts with no fall animation, or with one frame or fewer, are skipped.
                if (partspecificAnimCache.get(prop.t) == null || ((TextureRegion[]) partspecificAnimCache.get(prop.t).a()).length <= 1) {
                    // Type 1 must have a fall animation in slot 4; its absence stops drawing with
                    // an exception.
                    if (partspecificAnimCache.get(prop.t) == null && part == 4 && prop.t == 1) {
                        GameUtils.noOp("It's null for slot " + part + " and type " + prop.t);
                        throw new RuntimeException("It's over bro!");
                    }
                    continue; // No fall animation for this part
                }
                // Offsets are stored per frame, at the same index as the frame they belong to.
                FloatLists ulp = fallFrameUvs.get(part).get(prop.t);
                HashMap<Integer, Array<TextureAtlas.AtlasRegion>> arrayMap = fallRegions.get(part);
                int totalFrames = ((TextureRegion[]) partspecificAnimCache.get(prop.t).a()).length;
                // Takes the larger of bleedingOutElapsed and fe at 40 frames per unit, capped at
                // the last frame: 0.3 gives frame 12, and 1.0 in a 20-frame animation gives 40,
                // capped to 19.
                int curFrame = (int) Math.min(Math.max(prop.bleedingOutElapsed, prop.fe) * 40, totalFrames - 1);
                // A negative crawlAnimStartsAt disables crawling. Otherwise, past that frame, the
                // frames ping-pong. For example, 20 frames starting at 12 give a modulus of 16. A
                // raw value of 10 gives frame 22, which folds back to 19 - 2 = 17, and a raw value
                // of 15 folds back to 12.
                if (prop.crawlAnimStartsAt >= 0 && curFrame > prop.crawlAnimStartsAt) {
                    // Crawling: cycle the crawl frames by the distance travelled
                    int crawlFrames = totalFrames - prop.crawlAnimStartsAt;
                    curFrame = prop.crawlAnimStartsAt + (int) (prop.uid + (prop.distance * 80)) % (crawlFrames * 2);
                    if (curFrame > totalFrames - 1) { // Past the last frame, run back down
                        curFrame = (totalFrames - 1) - (curFrame - totalFrames);
                    }
                }
                // The prop's size divided by the frame region's n and o fields gives factors that
                // scale both the stored offsets and the frame's c() and b() sizes.
                float fallWidth = prop.width / arrayMap.get(prop.t).get(curFrame).n;
                float fallHeight = prop.height / arrayMap.get(prop.t).get(curFrame).o;
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                // Position is the origin plus the scaled offset, and the pivot is the prop's
                // relative centre minus that offset, so every part rotates about the same point.
                game.batch.draw(((TextureRegion[]) partspecificAnimCache.get(prop.t).a())[curFrame],
                        uv[0] + ulp.firstFloats.get(curFrame).floatValue() * fallWidth,
                        uv[1] + ulp.secondFloats.get(curFrame).floatValue() * fallHeight,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(curFrame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(curFrame).floatValue() * fallHeight,
                        ((TextureRegion[]) partspecificAnimCache.get(prop.t).a())[curFrame].c() * fallWidth,
                        ((TextureRegion[]) partspecificAnimCache.get(prop.t).a())[curFrame].b() * fallHeight,
                        1,
                        1,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                // Resetting after each part keeps the tint from leaking into later draws.
                game.batch.setColor(1, 1, 1, 1);
            }
        } else {
            if (prop.t == 17) {
                comboStep++;
            }
            // spawnProp is called here only for its side effects: the spawned prop's light is
            // switched through K and y and dropped, and its body is removed from the world when
            // one exists.
            if (bodyAnimations.get(prop.t) == null) {
                // Spawn a prop of this type, then tear down its light and body
                Prop item = spawnProp(prop.t, 0, 0);
                if (item.light != null) {
                    item.light.K(false);
                    item.light.y(true);
                    item.light = null;
                }
                if (item.body != null && physicsWorld != null) {
                    physicsWorld.destroyBody(item.body);
                }
            }
            // Legs
            if (attackAnimations.get(prop.t) != null && ((TextureRegion[]) attackAnimations.get(prop.t).a()).length > 1) {
                // The legs layer is drawn first, so the body and head are drawn over it.
                FloatLists ulp = dustSprites.get(prop.t);
                Animation<TextureRegion> animation = attackAnimations.get(prop.t);
                Array<TextureAtlas.AtlasRegion> attFrames = attackFrames.get(prop.t);
                // Frames run up and back down with the distance travelled
                int frame = (int) ((prop.uid + (prop.distance * 20)) % (((TextureRegion[]) animation.a()).length * 2));
                // With 6 frames the raw value runs 0 to 11, and 8 folds back to 5 - 2 = 3, giving
                // 0..5 then 5..0.
                if (frame >= ((TextureRegion[]) animation.a()).length) {
                    frame = (((TextureRegion[]) animation.a()).length - 1) - (frame - ((TextureRegion[]) animation.a()).length);
                }
                // While attacking, and only if the attack legs animation has frames, the frame
                // follows attack progress: 8 frames with half the attack left give Math.round(7 *
                // 0.5) = 4.
                if (prop.attackRemaining > 0) {
                    if (animationCache != null && animationCache.get(prop.t) != null && ((TextureRegion[]) animationCache.get(prop.t).a()).length > 0) {
                        ulp = attackLegsUvs.get(prop.t);
                        animation = animationCache.get(prop.t);
                        attFrames = attackLegsRegions.get(prop.t);
                        // Progress through the attack animation as the attack runs
                        frame = Math.round((((TextureRegion[]) animation.a()).length - 1) * (1 - prop.attackRemaining / prop.attackDuration));
                    }
                }
                // Attack progress turns negative when attackRemaining exceeds attackDuration, so
                // the frame is raised back to 0.
                if (frame < 0) {
                    frame = 0;
                }
                float fallWidth = prop.width / attFrames.get(frame).n;
                float fallHeight = prop.height / attFrames.get(frame).o;
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                game.batch.draw(((TextureRegion[]) animation.a())[frame],
                        uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        ((TextureRegion[]) animation.a())[frame].c() * fallWidth,
                        ((TextureRegion[]) animation.a())[frame].b() * fallHeight,
                        1,
                        1,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            } else {
                // Type 2 must have a legs animation with more than one frame; if not, drawing
                // stops with an exception.
                if (prop.t == 2) {
                    if (attackAnimations.get(prop.t) == null) {
                        GameUtils.noOp("it's null?!");
                    } else {
                        GameUtils.noOp("legsAnimationCacheMap.get(prop.t).getKeyFrames().length=" + ((TextureRegion[]) attackAnimations.get(prop.t).a()).length);
                    }
                    throw new RuntimeException("Why no leg animation for prop " + prop.t + "!?!");
                }
            }
            // Body
            if (bodyAnimations.get(prop.t) != null && ((TextureRegion[]) bodyAnimations.get(prop.t).a()).length > 0) {
                FloatLists ulp = bodyOffsets.get(prop.t);
                Animation<TextureRegion> animation = bodyAnimations.get(prop.t);
                Array<TextureAtlas.AtlasRegion> attFrames = bloodRegions.get(prop.t);
                // The same formula as the legs keeps both layers in step when their frame counts
                // match.
                int frame = (int) ((prop.uid + (prop.distance * 20)) % (((TextureRegion[]) animation.a()).length * 2));
                if (frame >= ((TextureRegion[]) animation.a()).length) {
                    frame = (((TextureRegion[]) animation.a()).length - 1) - (frame - ((TextureRegion[]) animation.a()).length);
                }
                // While attacking, the torso switches to the hurtAnimations frames with their own
                // offsets and regions.
                if (prop.attackRemaining > 0) {
                    if (hurtAnimations.get(prop.t) != null && ((TextureRegion[]) hurtAnimations.get(prop.t).a()).length > 0) {
                        ulp = attackTorsoUvs.get(prop.t);
                        animation = hurtAnimations.get(prop.t);
                        attFrames = attackTorsoRegions.get(prop.t);
                        frame = Math.round((((TextureRegion[]) animation.a()).length - 1) * (1 - prop.attackRemaining / prop.attackDuration));
                    }
                }
                // A severed limb holds a fixed frame taken from crawlAnimStartsAt within the valid
                // range: 3 in a 6-frame animation stays 3, and -1 becomes 0.
                if (prop.isSeveredLimb) {
                    frame = Math.max(0, Math.min(prop.crawlAnimStartsAt, ((TextureRegion[]) animation.a()).length - 1));
                }
                if (frame < 0) {
                    frame = 0;
                }
                // Runes show frame md1 - 1. For type 118, md1 must lie between 1 and 6 before
                // processRune runs, or drawing stops.
                if (prop.propCategory == 17) {
                    if (prop.t == 118) {
                        if (prop.md1 == 0 || prop.md1 > 6) {
                            throw new RuntimeException("A rune had md1=" + prop.md1);
                        }
                    }
                    prop.processRune();
                    frame = prop.md1 - 1;
                    if (frame < 0) {
                        frame = 0;
                    }
                }
                // Behavior 3 cycles forward and wraps, with no ping-pong: 4 frames and a raw value
                // of 5 give frame 1.
                if (prop.behavior == 3) {
                    frame = (int) ((prop.uid + (prop.distance * 20)) % ((TextureRegion[]) animation.a()).length);
                }
                float fallWidth = prop.width / attFrames.get(frame).n;
                float fallHeight = prop.height / attFrames.get(frame).o;
                // Runes are drawn twice with the same geometry, first in the rune colour and then
                // in the prop's own tint.
                if (prop.propCategory == 17) {
                    // Runes get a first pass in the rune colour
                    game.batch.setColor(Prop.RUNE_COLOR_1);
                    game.batch.draw(((TextureRegion[]) animation.a())[frame],
                            uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth,
                            uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight,
                            prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                            prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                            ((TextureRegion[]) animation.a())[frame].c() * fallWidth,
                            ((TextureRegion[]) animation.a())[frame].b() * fallHeight,
                            scaleMod * prop.scaleX,
                            scaleMod * prop.scaleY,
                            prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                }
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                game.batch.draw(((TextureRegion[]) animation.a())[frame],
                        uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        ((TextureRegion[]) animation.a())[frame].c() * fallWidth,
                        ((TextureRegion[]) animation.a())[frame].b() * fallHeight,
                        scaleMod * prop.scaleX,
                        scaleMod * prop.scaleY,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            }
            // Head
            if (attackAnimations2 != null && attackAnimations2.get(prop.t) != null && ((TextureRegion[]) attackAnimations2.get(prop.t).a()).length > 0) {
                // The head layer is drawn last among the three, so it sits on top.
                FloatLists ulp = attackParts.get(prop.t);
                Animation<TextureRegion> animation = attackAnimations2.get(prop.t);
                Array<TextureAtlas.AtlasRegion> attFrames = gibRegions.get(prop.t);
                int frame = (int) ((prop.uid + (prop.distance * 20)) % (((TextureRegion[]) animation.a()).length * 2));
                if (frame >= ((TextureRegion[]) animation.a()).length) {
                    frame = (((TextureRegion[]) animation.a()).length - 1) - (frame - ((TextureRegion[]) animation.a()).length);
                }
                // While attacking, the head switches to attackHeadAnimations, taking its offsets
                // from attackHeadUvs and its regions from atlasRegionCache.
                if (prop.attackRemaining > 0) {
                    if (attackHeadAnimations.get(prop.t) != null && ((TextureRegion[]) attackHeadAnimations.get(prop.t).a()).length > 0) {
                        ulp = attackHeadUvs.get(prop.t);
                        animation = attackHeadAnimations.get(prop.t);
                        attFrames = atlasRegionCache.get(prop.t);
                        frame = Math.round((((TextureRegion[]) animation.a()).length - 1) * (1 - prop.attackRemaining / prop.attackDuration));
                    }
                }
                // Runes reuse md1 - 1 for the head without calling processRune again; the body
                // layer has already made that call when it was drawn.
                if (prop.propCategory == 17) {
                    if (prop.t == 118) {
                        if (prop.md1 == 0 || prop.md1 > 6) {
                            throw new RuntimeException("A rune had md1=" + prop.md1);
                        }
                    }
                    frame = prop.md1 - 1;
                    if (frame < 0) {
                        frame = 0;
                    }
                }
                float fallWidth = prop.width / attFrames.get(frame).n;
                float fallHeight = prop.height / attFrames.get(frame).o;
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                // The head is offset by its shake
                game.batch.draw(((TextureRegion[]) animation.a())[frame],
                        uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth + headOffsetX,
                        uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight + headOffsetY,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        ((TextureRegion[]) animation.a())[frame].c() * fallWidth,
                        ((TextureRegion[]) animation.a())[frame].b() * fallHeight,
                        1,
                        1,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            }
        }
        if (prop.lockIndicator) {
            // Props at or below the bleed-out threshold get no indicator.
            if (prop.h > prop.bleedOutThreshold) {
                // The indicator jitters more as health drops
                float padlockLevel = 0;
                if (prop.h == 1) {
                    padlockLevel = 0;// Full health, no jitter
                } else {
                    // Jitter grows as the cube root of health falls: with a threshold of 0 and h =
                    // 0.125, (0 + 1 - 0.5) * 25.6 = 12.8 on each axis.
                    padlockLevel = (prop.bleedOutThreshold + 1 - (float) Math.pow(prop.h, 1f / 3f)) * 51.2f * 0.5f;
                }
                Sprite indicatorSprite = ammoSprite;
                if (prop.isContainer || prop.propCategory == 13) {
                    indicatorSprite = alternateSprite;
                }
                // A zero rps removes the jitter while keeping the indicator, a 51.2 square centred
                // on the prop.
                if (prop.rps == 0) {
                    padlockLevel = 0;
                }
                game.batch.draw(indicatorSprite,
                        prop.getX() - 51.2f / 2 + MathUtils.p(-padlockLevel, padlockLevel),
                        prop.getY() - 51.2f / 2 + MathUtils.p(-padlockLevel, padlockLevel),
                        51.2f,
                        51.2f);
            }
        }
        // Leaves the batch white for whatever is drawn next.
        game.batch.setColor(1, 1, 1, 1);
    }


}
