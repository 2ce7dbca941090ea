/*
 * Runs the per-frame logic and drawing for a top-down slasher screen, mixing static state shared
 * across instances (the physics world, layered prop lists, the weapon sprite cache and scratch
 * vectors) with per-screen state (player, enemies, HUD buttons, sounds and timers). Each frame,
 * updateGame refreshes the HUD, advances the decaying timers and rebuilds the list of active
 * obstacles from layer 5. The drawing code tiles the room floors, discovers rooms and sweeps the
 * weapon around its holder, and that sweep also moves the attack circles and the weapon collision
 * polygons. Pickups and kills are handled by moving props between layer lists (7 for collected
 * props, 2 for defeated enemies) and updating the level performance record.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;

class GameScreen
implements Screen, InputProcessor, ApplicationListener {
    /**
     * Weapon sprites keyed by weapon type; drawWeapon returns without drawing when a type has no
     * entry here.
     */
    static HashMap<Integer, Sprite> weaponSpriteCacheMap;
    private static Sprite backgroundSprite;
    static World physicsWorld;
    private static HashMap<Integer, Animation<TextureRegion>> animationCache;
    static int globalCount = 0;
    static float globalScale = 1.0f;
    /**
     * Prop lists indexed by layer number: collectProp moves props into index 7, onEnemyDefeated
     * into index 2, and updateGame scans index 5 for obstacles.
     */
    static Array<Array<Prop>> propLayers = new Array<>();
    private static int screenState;
    private static int secondaryMode;
    static float attackRecoverySpeed;
    /**
     * Scratch vectors shared by every call of closestPointOnPolygon and overwritten on each edge
     * it tests; the method returns its own Vector2, so callers never receive one of these.
     */
    static final Vector2 tempStartVector = new Vector2();
    static final Vector2 tempEndVector = new Vector2();
    static Intersector.MinimumTranslationVector minimumTranslation;
    static Vector2 tempClosestPoint;
    static Vector2 tempClosestResult;
    private PowerButton leftHud;
    private PowerButton rightHud;
    private Image attackButton;
    private Prop player;
    private Sound ambientSound;
    private Sound hitSound;
    private Sprite sprite;
    private Sound tauntSound;
    private Sound secondTauntSound;
    private BloodSplatterDialog bloodToggle;
    private BloodSplatterDialog backAnchor;
    private Sound cheerSound;
    private Sound laughSound;
    private float cameraX;
    private float cameraY;
    private Controller controller;
    private boolean started = false;
    Array<Enemy> enemies = new Array<>();
    Array<PowerButton> powerButtons = new Array<>();
    private Array<EdgeMarker> effects = new Array<>();
    Array<Long> removedIds = new Array<>();
    /**
     * updateGame raises the d component by 333 * 6 per second while it is positive and sets it to
     * 0 once it passes 333; at delta 1/60 that is +33.3 a frame, about ten frames in all.
     */
    private Vector3 hitFlashTimer = new Vector3(-1.0f, -1.0f, 0.0f);
    /**
     * updateGame lowers the d component by 333 * 6 per second while it is positive and clamps it
     * at 0.
     */
    private Vector3 cameraTarget = new Vector3(-1.0f, -1.0f, 0.0f);
    private int[] damageHistory = new int[60];
    /**
     * The d component climbs by comboWindow * 6 per second while positive and is reset to 0 once
     * it exceeds comboWindow.
     */
    private Vector3 aimPoint = new Vector3(-1.0f, -1.0f, 0.0f);
    private float comboWindow = 333.0f;
    private Image backdropBottom = new Image();
    private int comboIndex = 0;
    private Group barkGroup = new Group();
    private float fadeSpeed = 0.5f;
    private String metalHitPath = "sounds/metal_hit3.mp3";
    private String thumpPath = "sounds/thump.mp3";
    private String evilLaughMalePath = "sounds/evil_laugh_m.mp3";
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private String[] potterySmashPaths = {"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
    private Sound[] potterySmashSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[] bloodSounds = new Sound[2];
    private String fireballPath = "sounds/fireball.mp3";
    int activeCount = 0;
    float echoGain = 0.0f;
    private boolean firstFrame = true;
    private float hitKnockback;
    private float accumulatedTime;
    int pendingCount;
    /**
     * Centred on the weapon holder by each drawWeapon call, with a radius of the weapon sprite's
     * width times the shop item's attackSpeed; it must exist before drawWeapon runs.
     */
    Circle attackCircle;
    /**
     * Shares attackCircle's centre, but its radius uses the shop item's swingArc instead of
     * attackSpeed.
     */
    Circle hitCircle;
    private int stateCounter;
    /**
     * Rebuilt from scratch on every updateGame call, so it only holds obstacles that passed
     * canPlaceProp for the current screenState.
     */
    private final Array<Prop> activeObstacles = new Array<>();
    private boolean actionLocked;
    float cameraOffsetX;
    float cameraOffsetY;
    boolean autoCollect;
    private SlasherGame game;
    private OrthographicCamera camera;

    /**
     * Tests every edge of the polygon, reading its coordinate array as x,y pairs, and keeps the
     * nearest segment point by squared distance. For example, with a square of corners (0,0),
     * (10,0), (10,10), (0,10) and the point (5,-3), the edge from (0,0) to (10,0) gives (5,0) at
     * squared distance 9, and no other edge comes closer.
     */
    public static Vector2 closestPointOnPolygon(Vector2 _point, Polygon _polygon) {
        int i;
        Vector2 position = null;
        float[] vertices = _polygon.f();
        minimumTranslation = new Intersector.MinimumTranslationVector();
        // This starting bound is larger than any realistic squared distance, so the first edge
        // sets position unless its distance is enormous.
        float minimumDistance = 1.0E16f;
        float min2result;

        // Each step moves one vertex; apart from the first, each edge runs from the previous
        // vertex to the current one.
        for (i = 0; i < vertices.length; i += 2) {
            if (i == 0) {
                // The first edge closes the polygon from the last vertex back to the first.
                min2result = _point.dst2(tempClosestPoint = Intersector.nearestSegmentPoint(tempStartVector.set(vertices[vertices.length - 2], vertices[vertices.length - 1]),tempEndVector.set(vertices[i], vertices[i + 1]), _point, tempClosestResult));
                if (min2result < minimumDistance) {
                    if (position == null) {
                        position = new Vector2(0.0f, 0.0f);
                    }
                    position.set(tempClosestPoint.x, tempClosestPoint.y);
                    minimumDistance = min2result;
                }
                if (tempClosestResult.x != tempClosestPoint.x || tempClosestResult.y != tempClosestPoint.y) {
                    GameUtils.noOp("tempClosestResult=" + tempClosestResult.x + "," + tempClosestResult.y + " / tempClosest=" + tempClosestPoint.x + "," + tempClosestPoint.y);
                }
                continue;
            }
            min2result = _point.dst2(tempClosestPoint = Intersector.nearestSegmentPoint(tempStartVector.set(vertices[i - 2], vertices[i - 1]),tempEndVector.set(vertices[i], vertices[i + 1]), _point, tempClosestResult));
            if (min2result < minimumDistance) {
                if (position == null) {
                    position = new Vector2(0.0f, 0.0f);
                }
                position.set(tempClosestPoint.x, tempClosestPoint.y);
                minimumDistance = min2result;
            }
            if (tempClosestResult.x == tempClosestPoint.x && tempClosestResult.y == tempClosestPoint.y) continue;
            GameUtils.noOp("tempClosestResult=" + tempClosestResult.x + "," + tempClosestResult.y + " / tempClosest=" + tempClosestPoint.x + "," + tempClosestPoint.y);
        }
        // position stays null only when no edge was tested, for example when the coordinate array
        // is empty, so callers must expect null.
        if (position != null) {
            return position;
        }
        return null;
    }

    /**
     * Does nothing for props that are not collectable or are already collected, or while the
     * player's h is at or below zero or bleedRemaining is positive. Otherwise it marks the prop
     * collected, releases its physics objects, applies an effect chosen by type t and moves the
     * prop to layer 7.
     */
    private void collectProp(Prop bp) {
        if (!bp.collectable || bp.collected) {
            return;
        }
        Prop p = this.player;
        if (p.h <= 0.0f || p.bleedRemaining > 0.0f) {
            return;
        }
        bp.collected = true;
        bp.waypointY = 1.0E-7f;
        bp.waypointX = 1.0E-7f;
        bp.fe = 0.0f;
        boolean keepAsMacGuffin = false;
        // The first fixture is destroyed before the body, the body leaves the world only when a
        // world exists, and the reference is then cleared.
        if (bp.body != null) {
            bp.body.destroyFixture((Fixture) bp.body.f().get(0));
            if (physicsWorld != null) {
                physicsWorld.destroyBody(bp.body);
            }
            bp.body = null;
        }
        if (bp.bodyDef != null) {
            bp.bodyDef = null;
        }
        if (bp.fixtureDef != null) {
            bp.fixtureDef = null;
        }
        int propType = bp.t;
        // Type 17 heals by one heart and records it. The sound is chosen before healing: the laugh
        // plays when h is below 1, the cheer otherwise. With h 0.8 and a heart of 0.25, h becomes
        // 1.05 and healing taken goes up by 0.25; the overflow branch then subtracts 0.05 and
        // clamps h to 1, a net gain of 0.2.
        if (propType == 17) {
            Sound s = this.player.h < 1.0f ? this.laughSound : this.cheerSound;
            this.playSound(s);
            float extra = this.player.getOneHeartAmount();
            this.player.h += extra;
            LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
            levelPerformance.setHealingTaken(levelPerformance.getHealingTaken() + extra);
            if (this.player.h > 1.0f) {
                // Healing beyond full health does not count.
                levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                levelPerformance.setHealingTaken(levelPerformance.getHealingTaken() - (this.player.h - 1.0f));
                this.player.h = 1.0f;
            }
        } else if (propType == 4) {
            // Type 4 adds one coin and plays the chop sound.
            ++this.player.coins;
            this.playChopSound();
        } else if (propType == 20) {
            // For type 20, a preset tag whose special item has category 697 goes to the game
            // state; any other tag is appended to the player's macGuffins list, which is created
            // on first use.
            if (ItemCatalog.isPreset(bp.tag)) {
                SpecialItem si = SpecialItem.findByKey(bp.tag);
                if (si.category == 697) {
                    SlasherGame.gameState.pickedUpSpecialItem(si);
                } else {
                    keepAsMacGuffin = true;
                }
            } else {
                keepAsMacGuffin = true;
            }
            if (keepAsMacGuffin) {
                if (this.player.macGuffins == null) {
                    this.player.macGuffins = new Array<>();
                }
                this.player.macGuffins.add(bp.tag);
            }
            if (SlasherGame.soundOn) {
                this.ambientSound.play();
            }
        }
        // Collected props are moved to layer 7.
        if (!propLayers.get(bp.layer).z(bp, true)) {
            throw new RuntimeException("Couldn't remove it from wherever it was");
        }
        bp.layer = 7;
        propLayers.get(7).add(bp);
    }

    /**
     * Acts only when h is at or below bleedOutThreshold and propCategory is 1. The layer-2 check
     * makes repeat calls harmless, so each kill, its XP and the variant 105 condition are recorded
     * once.
     */
    private void onEnemyDefeated(Prop bp) {
        if (!(bp.h <= bp.bleedOutThreshold)) return;
        if (bp.propCategory != 1) {
            return;
        }
        if (bp.layer != 2) {
            propLayers.get(bp.layer).z(bp, true);
            bp.layer = 2;
            propLayers.get(2).add(bp);
            LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
            levelPerformance.setEnemiesKilled(levelPerformance.getEnemiesKilled() + 1);
            if (bp.variant == 105) {
                SlasherGame.gameState.setCondition(21);
            }
            SlasherGame.gameState.levelState.levelPerformance.addXP(bp.xp);
        }
    }

    /**
     * Returns the wall-clock milliseconds spent drawing. The background sprite is drawn only when
     * its texture wrap is Repeat. Then each room is checked for discovery and its floor is tiled
     * if it overlaps the view.
     */
    private long drawRoomFloors() {
        long ms = System.currentTimeMillis();
        if (backgroundSprite != null) {
            Texture t = backgroundSprite.getTexture();
            float txscale = 1.0f / (float)t.Y() * camera.n;
            float tyscale = 1.0f / (float)t.V() * camera.n;
            float xoffset = -(camera.n - 1.0f) * (SlasherGame.virtualWidth / 2.0f) * (1.0f / camera.n);
            float yoffset = -(camera.n - 1.0f) * 720.0f * (1.0f / camera.n);
            if (t.w() == Texture.TextureWrap.Repeat) {
                backgroundSprite.k(xoffset * txscale + 1.0f / camera.n * camera.a.b * txscale, yoffset * tyscale + -camera.a.c * (1.0f / camera.n) * tyscale, xoffset * txscale + (1.0f / camera.n * camera.a.b + SlasherGame.virtualWidth * 1.2f) * txscale, yoffset * tyscale + (-camera.a.c * (1.0f / camera.n) + 1228.8f) * tyscale);
                // 1228.8 is 1024 * 1.2, the same 1.2 margin applied to virtualWidth for the other
                // dimension.
                backgroundSprite.J(SlasherGame.virtualWidth * 1.2f * camera.n, 1228.8f * camera.n);
                backgroundSprite.F(camera.a.b - camera.n * SlasherGame.virtualWidth / 2.0f - (backgroundSprite.v() / camera.n - SlasherGame.virtualWidth) * 0.5f, camera.a.c - camera.n * 1024.0f / 2.0f - (backgroundSprite.q() / camera.n - 1024.0f) * 0.5f);
                backgroundSprite.draw(this.game.batch);
            }
        }
        for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; ++i) {
            Room curRoom = (Room)SlasherGame.gameState.levelState.rooms.get(i);
            float cutoff = curRoom.drawIn ? 25.6f : 0.0f;
            Rectangle innerRectangle = curRoom.floorBounds.getBoundingRectangle();
            // When drawIn is set, the floor corners are inset by 25.6 on every side; corners x1=0
            // and x2=512 give x 25.6 and a span of 460.8.
            Rectangle floorEdges = new Rectangle(curRoom.floorSpritex1y1x2y2[0] + cutoff, curRoom.floorSpritex1y1x2y2[1] + cutoff, curRoom.floorSpritex1y1x2y2[2] - curRoom.floorSpritex1y1x2y2[0] - cutoff * 2.0f, curRoom.floorSpritex1y1x2y2[3] - curRoom.floorSpritex1y1x2y2[1] - cutoff * 2.0f);
            // A room is discovered once it is in view or the player stands in it.
            if (!curRoom.disco) {
                if (this.isWithinView(innerRectangle)) {
                    curRoom.disco = true;
                } else if (this.player != null && Intersector.isPointInPolygon(curRoom.floorBounds.f(), 0, curRoom.floorBounds.f().length, this.player.collisionCircle.b, this.player.collisionCircle.c)) {
                    curRoom.disco = true;
                }
            }
            // Rooms outside the view or with a non-positive d or e are skipped, which also keeps
            // the next division away from zero.
            if (!this.overlapsView(floorEdges) || !(floorEdges.d > 0.0f) || !(floorEdges.e > 0.0f)) continue;
            float ratio = floorEdges.d / floorEdges.e;
            // For d=800, e=400 and floorTextureScale 1, ratio is 2 and uvTileScale is 0.33, so k
            // receives 0, 0, 0.66, 0.33, and larger floors repeat the texture more times.
            float uvTileScale = curRoom.floorTextureScale * 0.33f * (floorEdges.e / 400.0f);
            if (curRoom.floorSprite == null) continue;
            curRoom.floorSprite.k(0.0f, 0.0f, ratio * uvTileScale, uvTileScale);
            curRoom.floorSprite.getTexture().K(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.game.batch.draw(curRoom.floorSprite, floorEdges.b, floorEdges.c, 0.0f, 0.0f, floorEdges.d, floorEdges.e, 1.0f, 1.0f, 0.0f);
        }
        return System.currentTimeMillis() - ms;
    }

    /**
     * Throttles the distance and line-of-sight refresh: frame time from Gdx.graphics, not the
     * delta parameter, builds up in lastUpdate until it reaches worldScale / 3. With worldScale 1
     * at 60 fps, that is roughly every 20 frames. distanceToPlayer holds a squared distance.
     */
    private void updatePlayerVisibility(Prop prop, float delta) {
        if (!prop.isNav()) return;
        if (this.player == null) return;
        if (prop == this.player) return;
        if ((prop.lastUpdate += Gdx.graphics.getDeltaTime()) < SlasherGame.worldScale * 0.33333334f) return;
        prop.distanceToPlayer = Vector2.dst2(this.player.getX(), this.player.getY(), prop.getX(), prop.getY());
        prop.playerInLos = SlasherGame.gameState.levelState.areInLos(prop, this.player);
        prop.lastUpdate = 0.0f;
    }

    /**
     * Sweeps the weapon through a full turn as attackRemaining runs down: a factor of 1 gives 0
     * degrees and 0.5 gives 180, plus the holder's angle and the dither term. It also places the
     * attack circles, plays the swing sound, counts swings, feeds the echo prop and light, rotates
     * the player's body and moves the weapon polygons to match.
     */
    private void drawWeapon(Prop prop) {
        if (prop.weaponType == 0) {
            return;
        }
        float factor = prop.attackRemaining / prop.attackDuration;
        float zweaponangle = (1.0f - factor) * 360.0f;
        float dither = MathUtils.u(prop.distance * 8.0f) * 8.0f * prop.v;
        if (weaponSpriteCacheMap == null) {
            GameUtils.noOp("weaponSpriteCacheMap is null!");
        }
        Sprite weaponSprite = weaponSpriteCacheMap.get(prop.weaponType);
        if (weaponSprite == null) {
            return;
        }
        ShopItem si = ShopItem.forWeaponType(prop.weaponType);
        if (si == null) {
            return;
        }
        float[] midpoint = this.getPropPosition(prop);
        // Positions are made relative to cameraOffsetX/Y, and the shop item's knockback and weight
        // fields shift the sprite by the holder's width and height.
        float xLocal = midpoint[0] - this.cameraOffsetX;
        float yLocal = midpoint[1] - this.cameraOffsetY;
        float drawX = xLocal - weaponSprite.v() / 2.0f + prop.width * si.knockback;
        float drawY = yLocal - weaponSprite.q() / 2.0f - prop.height * si.weight;
        float centerX = weaponSprite.v() * 0.5f + drawX;
        float centerY = weaponSprite.q() * 0.5f + drawY;
        float originX = weaponSprite.v() / 2.0f - (centerX - xLocal);
        float originY = weaponSprite.q() * 0.5f - (centerY - yLocal);
        float weaponAngle = prop.getAngle() + zweaponangle + dither;
        this.attackCircle.c(xLocal, yLocal);
        this.attackCircle.d(weaponSprite.v() * 1.0f * si.attackSpeed);
        this.hitCircle.c(this.attackCircle.b, this.attackCircle.c);
        this.hitCircle.d(weaponSprite.v() * 1.0f * si.swingArc);
        this.game.batch.setColor(this.getFlashColor());
        this.game.batch.draw(weaponSprite, drawX, drawY, originX, originY, weaponSprite.v(), weaponSprite.q(), 1.0f, 1.0f, weaponAngle);
        this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        float echoLight = 0.0f;
        if (prop.attackRemaining > 0.0f) {
            // The sound plays once per counted cycle and only while more than a sixth of the
            // attack time remains.
            if (prop.attackCycles > prop.playedAttackSoundForCycle && prop.attackRemaining > prop.attackDuration / 6.0f) {
                this.playSoundForVolume(this.accumulatedTime);
                prop.playedAttackSoundForCycle = prop.attackCycles;
            }
            // Counts full swings by summing the angle travelled, allowing for wrap-around.
            if (Math.abs(weaponAngle - prop.lastWeaponAngle) > 150.0f) {
                prop.totalAngleChange += 360.0f - Math.abs(weaponAngle - prop.lastWeaponAngle);
            } else {
                prop.totalAngleChange += Math.abs(weaponAngle - prop.lastWeaponAngle);
            }
            if (prop.totalAngleChange > 360.0f) {
                ++prop.attackCycles;
                prop.totalAngleChange -= 360.0f;
            }
        }
        // The echo prop is only filled and added while echoGain is positive; otherwise echoLight
        // stays 0 and the light call below receives 0.
        if (this.echoGain > 0.0f) {
            Prop weaponEcho = this.player.getWeaponEcho();
            if (weaponEcho != null) {
                weaponEcho.width = weaponEcho.vWidth = weaponSprite.v();
                weaponEcho.height = weaponEcho.vHeight = weaponSprite.q();
                weaponEcho.setPosition(prop.getX(), prop.getY());
                weaponEcho.setAngle(weaponAngle);
                weaponEcho.sa = weaponEcho.getAngle();
                weaponEcho.fe = weaponEcho.fd * (1.0f - attackRecoverySpeed * this.echoGain);
                Theme theme = SlasherGame.gameState.levelState.theme;
                echoLight = this.echoGain * 0.66f * (theme != null ? theme.lightScale : 1.0f);
                SlasherGame.gameState.levelState.addProp(weaponEcho);
            }
        }
        a.d_2 light = this.player.light;
        if (light != null) {
            light.P(echoLight * 1024.0f / 50.0f);
        }
        // The player's body is rotated to the weapon angle, converted to radians with the factor
        // pi/180, whichever prop is being drawn.
        this.player.bodySetTransform(this.player.body.i().x, this.player.body.i().y, 0.017453292f * weaponAngle);
        prop.lastWeaponAngle = weaponAngle;
        // Each weapon polygon that exists gets the same draw position, origin and angle as the
        // sprite, so hit tests follow what is drawn.
        if (prop.weaponPolygon1 != null) {
            prop.weaponPolygon1.k(drawX, drawY);
            prop.weaponPolygon1.j(originX, originY);
            prop.weaponPolygon1.l(weaponAngle);
        }
        if (prop.weaponPushPolygon1 != null) {
            prop.weaponPushPolygon1.k(drawX, drawY);
            prop.weaponPushPolygon1.j(originX, originY);
            prop.weaponPushPolygon1.l(weaponAngle);
        }
        if (prop.weaponPolygon2 != null) {
            prop.weaponPolygon2.k(drawX, drawY);
            prop.weaponPolygon2.j(originX, originY);
            prop.weaponPolygon2.l(weaponAngle);
        }
        if (prop.weaponPushPolygon2 != null) {
            prop.weaponPushPolygon2.k(drawX, drawY);
            prop.weaponPushPolygon2.j(originX, originY);
            prop.weaponPushPolygon2.l(weaponAngle);
        }
    }

    /**
     * Runs once per frame. It refreshes every power button and both HUD buttons, decides
     * barkGroup's flag and the attack button values, advances the three timers, rebuilds
     * activeObstacles from layer 5 and ends the game once the player's h reaches zero.
     */
    private void updateGame(float delta) {
        Iterator<PowerButton> it = this.powerButtons.iterator();
        while (it.hasNext()) {
            it.next().refresh();
        }
        this.leftHud.refresh();
        this.rightHud.refresh();
        // barkGroup gets true only when no enemies remain, activeCount is not positive, cameraX is
        // at least 1, and actionLocked and autoCollect are not both set.
        if (this.enemies.size <= 0 && this.activeCount <= 0 && !(this.cameraX < 1.0f) && (!this.actionLocked || !this.autoCollect)) {
            this.barkGroup.k1(true);
        } else {
            this.barkGroup.k1(false);
        }
        SlasherGame.gameState.levelState.playerBodySpeed = this.player.getBodySpeed();
        this.player.body.s(0.0f);
        // There are three attack button cases: (1,1,0) inside the repeat window of
        // getAttackRepeatWindow * swingRadius, (1,0,0) during any other timeout, (1,1,1)
        // otherwise, each with 0.2 as the last value.
        if (this.player.attackTimeoutRemaining > 0.0f && this.player.attackRemaining > 0.0f && this.player.attackRemaining < this.player.getAttackRepeatWindow() * this.player.getWeaponType().swingRadius) {
            this.attackButton.C(1.0f, 1.0f, 0.0f, 0.2f);
        } else if (this.player.attackTimeoutRemaining > 0.0f) {
            this.attackButton.C(1.0f, 0.0f, 0.0f, 0.2f);
        } else {
            this.attackButton.C(1.0f, 1.0f, 1.0f, 0.2f);
        }
        if (this.hitFlashTimer.d > 0.0f) {
            this.hitFlashTimer.d += 333.0f * delta * 6.0f;
            if (this.hitFlashTimer.d > 333.0f) {
                this.hitFlashTimer.d = 0.0f;
            }
        }
        if (this.cameraTarget.d > 0.0f) {
            this.cameraTarget.d -= 333.0f * delta * 6.0f;
            if (this.cameraTarget.d < 0.0f) {
                this.cameraTarget.d = 0.0f;
            }
        }
        if (this.aimPoint.d > 0.0f) {
            this.aimPoint.d += this.comboWindow * delta * 6.0f;
            if (this.aimPoint.d > this.comboWindow) {
                this.aimPoint.d = 0.0f;
            }
        }
        this.activeObstacles.clear();
        for (int i = 0; i < propLayers.get(5).size; ++i) {
            Prop ob = propLayers.get(5).get(i);
            if (ob.deactivateBody) continue;
            if (ob.isObstacle && this.canPlaceProp(ob, screenState)) {
                this.activeObstacles.add(ob);
                if (ob.deactivateBody && ob.body != null && ob.body.m()) {
                    ob.body.q(true);
                }
            } else if (ob.deactivateBody && ob.body != null && !ob.body.m()) {
                ob.body.q(false);
            }
        }
        SlasherGame.gameState.levelState.processPowerCooldowns(delta);
        // The flag is cleared only on calls with a positive delta, so a zero-delta call leaves it
        // as it was.
        if (delta > 0.0f) {
            SlasherGame.gameState.levelState.skeletonKeyTriggered = false;
        }
        if (this.player != null && this.player.h <= 0.0f) {
            // firstFrame is cleared only after this check, so endGame receives false as its first
            // argument only on the very first call.
            this.endGame(!this.firstFrame, 101);
        }
        this.firstFrame = false;
    }

}
