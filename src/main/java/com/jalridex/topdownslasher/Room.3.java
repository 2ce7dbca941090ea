/*
 * Builds the layout of one room from its numeric type. init picks a branch by type, sets width,
 * height and wall thickness, and appends wall strips, gap props, corner pieces and decorations to
 * props, placing each one from centerX/centerY and the room's half-size. After the branch, init
 * stores a rectangular floorBounds and the floor sprite rectangle, calls initForVariant, creates
 * the transition sprite when the shared atlas is loaded, clears props when asked, and sets
 * initialized last. A RandomXS128 seeded from the level decides the coin-flip orientations and
 * optional boulders, so the order of its nextFloat calls fixes each outcome. directionName turns
 * the side codes 8001 to 8004, which init stores in prop tags, into compass words.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;

/**
 * Only isEntrance, type, props, centerX, centerY, uid, variant and misc1 lack the transient
 * modifier. Every other field, including width, height and the floor data, is recomputed by init,
 * so these eight fields are what a serializer that honors transient keeps between runs.
 */
public class Room {

    /**
     * Set to true by the branches for types 47, 36, 37, 38, 39, 9/19/28, 10/20/29, 11/21/30 and
     * 12/22/31. Each of those layouts has a gap prop with doorChance 1.0 on one side and a type 18
     * prop placed near the opposite wall. No branch sets it back to false, so a room created with
     * the default keeps false unless its type is one of these.
     */
    boolean isEntrance = false;
    /**
     * The last assignment in init is a four-corner axis-aligned rectangle built from centerX,
     * centerY, width and height. For type 1 init also builds a 16-vertex polygon inside its
     * branch, but the rectangle assignment after the branch replaces it.
     */
    transient Polygon floorBounds;
    /**
     * Filled by init as {left, bottom, right, top} of the room, that is, the minimum x and y
     * followed by the maximum x and y. For a 1024 by 1024 room centered at (0, 0) it becomes
     * {-512, -512, 512, 512}.
     */
    transient float[] floorSpritex1y1x2y2 = {0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Set by each branch to the floor image for that layout. The plank rooms (types 13, 14 and 25)
     * use the planks image together with floorTextureScale 4.0, types 1 and 47 set their own
     * images, and most other branches use the square floor image.
     */
    transient String floorSpriteFileName;
    /**
     * Stays 1.0 except in the plank-floored branches for types 13, 14 and 25, which raise it to
     * 4.0.
     */
    transient float floorTextureScale = 1.0F;
    /**
     * Created at the end of init from transitionSpriteName, and only when GameContext.gameAtlas is
     * not null. libGDX's TextureAtlas.createSprite returns null when no region has that name, so
     * this field can be null even after init has run.
     */
    transient Sprite transitionSprite;
    /**
     * Changed to "transition_planks" by the type 13, 14 and 25 branches, which also switch the
     * floor to planks. It is read at the end of init, after the branch, so any branch that changes
     * it must do so before init reaches the atlas lookup.
     */
    transient String transitionSpriteName = "transition_stonefloor2";
    /**
     * Together with height, this stays 0 until init runs. Every branch assigns both before it
     * places anything, because nearly every placement is measured from centerX or centerY plus or
     * minus half of these sizes.
     */
    transient float width;
    transient float height;
    /**
     * Overwritten with the grey constant by the plank rooms (types 13, 14 and 25) and reassigned
     * the brown default in a few others. The value is only stored here; nothing in init reads it.
     */
    transient Color wallColor = Prop.WALL_COLOR_BROWN;
    /**
     * Chooses the layout branch in init. Any value that no branch handles reaches the final else
     * and raises a RuntimeException that names the type.
     */
    int type;
    /**
     * init appends to this list and never clears it first, so a second init call without doDelete
     * adds a second full set on top of the first. With doDelete set, the list is emptied after
     * layout, so any props restored from an earlier save are cleared as well.
     */
    Array<Prop> props = new Array<>();
    /**
     * Together with centerY, this is the room's center in world coordinates. The code treats every
     * prop's x and y as that prop's center, which is why each edge placement adds or subtracts
     * half of both the room's size and the prop's size.
     */
    float centerX;
    float centerY;
    /**
     * Assigned from GameUtils.nextLevelId() in the constructor. init adds it to level and to a
     * prop's uid to build the seeds passed to getRandomLumpyWall and getRandomBoulder.
     */
    long uid;
    /**
     * The constructor's value survives init for types 2, 3, 4, 5, 8, 10, 13, 14 and 25. The other
     * branches overwrite it, for example 3 for types 16, 17 and 18, 4 for types 27 to 34, 5 for
     * the thick-walled rooms and 6 for types 1 and 47. initForVariant runs after the branch, so it
     * sees the overwritten value.
     */
    int variant;
    /**
     * Read by the branch for types 43 to 46. A value of 99 swaps the center prop from type 121 to
     * 120 and the six ring props from type 118 to 122, and it sets each ring prop's md1 to 0
     * instead of its index.
     */
    int misc1;
    /**
     * Set to true as the very last step of init, after the bounds, the sprites and the optional
     * clear, so a true value means every step of init has finished.
     */
    transient boolean initialized = false;
    /**
     * The 51.2 default applies to all types in the branch that handles everything except type 39,
     * and that branch uses the literal 51.2 rather than this field. Types 1, 35 to 42, 44 and 47
     * set 153.6, and the strips, gap props and lump offsets in those branches all scale with it.
     */
    transient float thisRoomWallThickness = 51.2F;
    /**
     * Stays null except in the branch for types 43 to 46. That branch fills it with exactly two
     * room-type values, the one written to md1 on the east and west gap props and the one written
     * to md1 on the north and south gap props.
     */
    transient Array<Integer> allowedConnectionsToRooms = null;

    // Lays out the walls, doors and props for this room's type, then sets up the floor bounds
    // and sprites. When doDelete is set the props are cleared again after the layout.
    void init(boolean doDelete, long level) {
        // The seed depends only on level, so two rooms on the same level draw the same sequence of
        // floats. Each nextFloat call below consumes the next value, and inserting or removing a
        // call changes every outcome that follows it in the same branch.
        RandomXS128 rand = new RandomXS128(10287L + level);
        // This local copy of the type shadows the field. The branch tests read the local, while
        // the code inside some branches reads this.type; both hold the same value.
        int type = this.type;
        // Type 47 is 512 wide (two 153.6 walls plus 204.8) and 870.4 tall. It has a full-width
        // strip along the south side, strips on the west and east sides, and a single gap prop at
        // the top with doorChance 1.0.
        if (type == 47) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 0.0F * 153.6F + 870.4F;
            this.width = 153.6F * 2.0F + 204.8F;
            // Each side strip is height times 0.905, about 787.7 units, and is anchored to the
            // bottom edge. That leaves roughly 82.7 units at the top of each side without a strip,
            // next to where the north gap prop sits.
            Prop prop = new Prop(5, this.thisRoomWallThickness, this.height * 0.905F);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            prop.tag = 8004L;
            props.add(prop);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, this.height * 0.905F);
            prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
            prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
            prop1.tag = 8002L;
            props.add(prop1);
            Prop prop2 = new Prop(5, this.width, this.thisRoomWallThickness);
            prop2.setX(this.centerX);
            prop2.setY(this.centerY - this.height / 2.0F + prop2.height / 2.0F);
            prop2.tag = 8003L;
            props.add(prop2);
            // The decoration spans the south strip's width minus 102.4 (512 minus 102.4 gives
            // 409.6) and sits directly on top of the strip, overlapping it by 25.6. It is rotated
            // 180 and copies the strip's 8003 tag.
            Prop prop3 = new Prop(19, prop2.width - 102.4F, 204.8F);
            prop3.setX(prop2.getX());
            prop3.setY(prop2.getY() + prop2.height / 2.0F + prop3.height / 2.0F - 25.6F);
            prop3.setAngle(180.0F);
            prop3.tag = prop2.tag;
            props.add(prop3);
            // This 208.8-wide prop, centered on the north edge, is the only prop on that side.
            // doorChance is set to 1.0 here, and isEntrance is raised straight after it.
            Prop prop4 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop4.setX(this.centerX);
            prop4.setY(this.centerY + this.height / 2.0F - prop4.height / 2.0F);
            prop4.tag = 8001L;
            prop4.doorChance = 1.0F;
            props.add(prop4);
            isEntrance = true;
            Prop prop5 = new Prop(18);
            prop5.setX(this.centerX);
            // Placed 1.5 wall thicknesses above the south edge, which is 230.4 units: the center
            // of a wall-sized band just inside the south strip.
            prop5.setY(this.centerY - this.height / 2.0F + prop2.height * 1.5F);
            props.add(prop5);
            this.variant = 6;
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 1) {
            // Type 1 is a 1361.92-unit square floored with a round arrangement of props: a
            // 16-vertex polygon, a ring of 29 wall pieces, two inner rings, four square corner
            // pieces and a south gap prop.
            this.thisRoomWallThickness = 153.6F;
            this.height = 1361.92F;
            this.width = 1361.92F;
            float[] vertices = new float[32];
            for (int i = 0; i < 32; i += 2) {
                // The polygon has 16 vertices spaced 360 divided by 16, that is 22.5 degrees,
                // apart. The factor (i + 3) times 0.5 starts the first vertex at 33.75 degrees for
                // i = 0, the next at 56.25, and so on.
                float angle = 360.0F / (32 / 2.0F) * (i + 3) * 0.5F;
                float centerY = this.centerY;
                float radius = 1361.92F / 2.0F;
                float vertexY = centerY + radius + MathUtils.sinDeg(angle) * radius;
                vertices[i] = this.centerX + radius + radius * MathUtils.cosDeg(angle);
                vertices[i + 1] = vertexY;
            }
            // This polygon is assigned here, but the rectangle assignment after the branch
            // replaces floorBounds before init returns.
            floorBounds = new Polygon(vertices);
            // The ring has 32 slots 11.25 degrees apart, with the angle given by 11.25 times (i
            // minus 6). Running i from 0 to 28 covers -67.5 to 247.5 degrees, which leaves out
            // three slots at 258.75, 270 and 281.25, an opening centered straight down. The
            // 8003-tagged gap prop is placed at the bottom edge.
            for (int i = 0; i < 29; i++) {
                float angle = 360.0F / 32 * (i - 6);
                float thisRoomWallThickness;
                Prop prop = new Prop(5, thisRoomWallThickness = this.thisRoomWallThickness,
                        1.75F * thisRoomWallThickness);
                float radius = 1361.92F / 2.0F;
                float y = (prop.height * 0.0F / 2.0F + radius) * MathUtils.sinDeg(angle);
                prop.setX((radius + prop.width * 0.0F / 2.0F) * MathUtils.cosDeg(angle));
                prop.setY(y);
                prop.angle2 = angle;
                prop.setAngle(angle);
                props.add(prop);
            }
            // Seven type 6 props at 45 times (i minus 1) degrees cover -45 to 225. The 270-degree
            // position below the center is skipped, matching the opening in the outer ring. The
            // radius is 0.45 times 1361.92, about 612.9, reduced by half the prop's size.
            for (int i = 0; i < 7; i++) {
                float angle = 360.0F / 8 * (i - 1);
                Prop prop = new Prop(6);
                float radius = 0.45F * 1361.92F;
                float y = (radius - prop.height / 2.0F) * MathUtils.sinDeg(angle);
                prop.setX((radius - prop.width / 2.0F) * MathUtils.cosDeg(angle));
                prop.setY(y);
                prop.angle2 = angle;
                prop.setAngle(angle);
                props.add(prop);
            }
            // Eight type 61 props, one at each of the eight 45-degree steps, placed at the step
            // angle plus 22.5. Each is rotated to that placement angle minus 90, so the first prop
            // sits at -22.5 degrees with a rotation of -112.5.
            for (int i = 0; i < 8; i++) {
                float angle = 360.0F / 8 * (i - 1);
                Prop prop = new Prop(61);
                float radius = 0.445F * 1361.92F;
                float distance = radius - prop.height / 2.0F;
                float placeAngle = 22.5F + angle;
                float y = distance * MathUtils.sinDeg(placeAngle);
                prop.setX((radius - prop.height / 2.0F) * MathUtils.cosDeg(placeAngle));
                prop.setY(y);
                prop.setAngle(prop.angle2 = angle - 90.0F + 22.5F);
                props.add(prop);
            }
            // Each corner piece is 2.5 wall thicknesses, 384 units square, and sits flush in one
            // corner of the bounding square. The rotations are 0 (bottom-left), -90 (top-left),
            // 180 (top-right) and 90 (bottom-right), stored in both angle2 and the prop's angle.
            float cornerSize = this.thisRoomWallThickness * 2.5F;
            Prop prop = new Prop(94, cornerSize, cornerSize);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            props.add(prop);
            Prop prop1 = new Prop(94, cornerSize, cornerSize);
            prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
            prop1.setY(this.centerY + this.height / 2.0F - prop1.height / 2.0F);
            prop1.angle2 = -90.0F;
            prop1.setAngle(-90.0F);
            props.add(prop1);
            Prop prop2 = new Prop(94, cornerSize, cornerSize);
            prop2.setX(this.centerX + this.width / 2.0F - prop2.width / 2.0F);
            prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
            prop2.angle2 = 180.0F;
            prop2.setAngle(180.0F);
            props.add(prop2);
            Prop prop3 = new Prop(94, cornerSize, cornerSize);
            prop3.setX(this.centerX + this.width / 2.0F - prop3.width / 2.0F);
            prop3.setY(this.centerY - this.height / 2.0F + prop3.height / 2.0F);
            prop3.angle2 = 90.0F;
            prop3.setAngle(90.0F);
            props.add(prop3);
            Prop prop4 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop4.setX(this.centerX);
            prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
            prop4.tag = 8003L;
            props.add(prop4);
            // A type 125 prop one quarter of the room's size, 340.48 square, placed at the center.
            Prop prop5 = new Prop(125, this.width / 4.0F, this.height / 4.0F);
            prop5.setPosition(this.centerX, this.centerY);
            props.add(prop5);
            this.variant = 6;
            floorSpriteFileName = "sprites/tournament_floor.jpg";
        } else if (type == 43 || type == 46 || type == 44 || type == 45) {
            this.thisRoomWallThickness = 51.2F;
            int northSouthRoomType = 4;
            allowedConnectionsToRooms = new Array<>();
            int eastWestRoomType;
            // Type mapping, traced through these tests: 43 gives variant 4 with 33 for east/west
            // and 32 for north/south; 46 gives variant 3 with 17 and 16; 44 gives variant 5 with
            // 41 and 40 and thick 153.6 walls; 45 gives variant 2 with the defaults 5 and 4. The
            // variant is set here because the corner choices below depend on it.
            if (this.type != 43) {
                eastWestRoomType = 5;
            } else {
                this.variant = 4;
                eastWestRoomType = 33;
                northSouthRoomType = 32;
            }
            if (this.type == 46) {
                this.variant = 3;
                eastWestRoomType = 17;
                northSouthRoomType = 16;
            }
            if (this.type == 44) {
                this.variant = 5;
                this.thisRoomWallThickness = 153.6F;
                eastWestRoomType = 41;
                northSouthRoomType = 40;
            }
            if (this.type == 45) {
                this.variant = 2;
            }
            allowedConnectionsToRooms.addAll(new Integer[]{eastWestRoomType, northSouthRoomType});
            // Runs after the type 44 case has changed the thickness, so the size works out to 51.2
            // times 2 plus 921.6, giving 1024, for types 43, 45 and 46, and to 153.6 times 2 plus
            // 921.6, giving 1228.8, for type 44.
            this.width = this.height = this.thisRoomWallThickness * 2.0F + 921.6F;
            int cornerPropType;
            // Corner prop type from the variant: 2 gives 5, 3 gives 49, 4 gives 94, and any other
            // value, including type 44's variant 5, gives 0. With 0 the whole corner block below
            // is skipped.
            if (this.variant != 2) {
                cornerPropType = 0;
            } else {
                cornerPropType = 5;
            }
            if (this.variant == 3) {
                cornerPropType = 49;
            }
            if (this.variant == 4) {
                cornerPropType = 94;
            }
            if (cornerPropType > 0) {
                Prop prop = new Prop(cornerPropType);
                // Each corner piece sits in its corner pushed 51.2 further in from both walls. The
                // four corners get rotations 0 (bottom-left), -90 (top-left), 90 (bottom-right)
                // and 180 (top-right).
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F + 51.2F);
                prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F + 51.2F);
                props.add(prop);
                // For variant 4, a type 95 prop is turned toward the room center (-45 for this
                // bottom-left corner) and shifted inward diagonally by 15% of its width. A type 93
                // prop then goes 5% of its own size back toward the corner. The other three
                // corners repeat this with -135, 45 and 135.
                if (this.variant == 4) {
                    Prop prop1 = new Prop(95);
                    prop1.setAngle(-45.0F);
                    prop1.setPosition(prop.getX() + prop1.width * 0.15F, prop.getY() + prop1.width * 0.15F);
                    props.add(prop1);
                    Prop prop2 = new Prop(93);
                    prop2.setX(prop1.getX() - prop2.width * 0.05F);
                    prop2.setY(prop1.getY() - prop2.height * 0.05F);
                    props.add(prop2);
                }
                int variant = this.variant;
                // For variants 2 and 3 an extra prop is added (type 61 for variant 2, type 70 for
                // variant 3). It is rotated 90 and placed against the inner face of the west wall,
                // just above the corner piece. The east-side copies below use -90.
                if (variant == 3 || variant == 2) {
                    Prop prop1 = new Prop(this.variant != 2 ? 70 : 61);
                    prop1.setAngle(90.0F);
                    prop1.setPosition(this.centerX - this.width / 2.0F + this.thisRoomWallThickness
                            + prop1.height / 2.0F, prop.getY() + prop.height / 2.0F + prop1.width);
                    props.add(prop1);
                }
                Prop prop1 = new Prop(cornerPropType);
                prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F + 51.2F);
                prop1.setY(this.centerY + this.height / 2.0F - prop1.height / 2.0F - 51.2F);
                props.add(prop1);
                prop1.setAngle(-90.0F);
                if (this.variant == 4) {
                    Prop prop2 = new Prop(95);
                    prop2.setAngle(-135.0F);
                    prop2.setPosition(prop1.getX() + prop2.width * 0.15F, prop1.getY() - prop2.width * 0.15F);
                    props.add(prop2);
                    Prop prop3 = new Prop(93);
                    prop3.setX(prop2.getX() - prop3.width * 0.05F);
                    prop3.setY(prop2.getY() + prop3.height * 0.05F);
                    props.add(prop3);
                }
                int variant1 = this.variant;
                if (variant1 == 3 || variant1 == 2) {
                    Prop prop2 = new Prop(this.variant != 2 ? 70 : 61);
                    prop2.setAngle(90.0F);
                    prop2.setPosition(this.centerX - this.width / 2.0F + this.thisRoomWallThickness
                            + prop2.height / 2.0F, prop1.getY() - prop1.height / 2.0F - prop2.width);
                    props.add(prop2);
                }
                Prop prop2 = new Prop(cornerPropType);
                prop2.setX(this.centerX + this.width / 2.0F - prop2.width / 2.0F - 51.2F);
                prop2.setY(this.centerY - this.height / 2.0F + prop2.height / 2.0F + 51.2F);
                props.add(prop2);
                prop2.setAngle(90.0F);
                if (this.variant == 4) {
                    Prop prop3 = new Prop(95);
                    prop3.setAngle(45.0F);
                    prop3.setPosition(prop2.getX() - prop3.width * 0.15F, prop2.getY() + prop3.width * 0.15F);
                    props.add(prop3);
                    Prop prop4 = new Prop(93);
                    prop4.setX(prop3.getX() + prop4.width * 0.05F);
                    prop4.setY(prop3.getY() - prop4.height * 0.05F);
                    props.add(prop4);
                }
                int variant2 = this.variant;
                if (variant2 == 3 || variant2 == 2) {
                    Prop prop3 = new Prop(this.variant != 2 ? 70 : 61);
                    prop3.setAngle(-90.0F);
                    prop3.setPosition(this.centerX + this.width / 2.0F - this.thisRoomWallThickness
                            - prop3.height / 2.0F, prop2.getY() + prop2.height / 2.0F + prop3.width);
                    props.add(prop3);
                }
                Prop prop3 = new Prop(cornerPropType);
                prop3.setX(this.centerX + this.width / 2.0F - prop3.width / 2.0F - 51.2F);
                prop3.setY(this.centerY + this.height / 2.0F - prop3.height / 2.0F - 51.2F);
                props.add(prop3);
                prop3.setAngle(180.0F);
                if (this.variant == 4) {
                    Prop prop4 = new Prop(95);
                    prop4.setAngle(135.0F);
                    prop4.setPosition(prop3.getX() - prop4.width * 0.15F, prop3.getY() - prop4.width * 0.15F);
                    props.add(prop4);
                    Prop prop5 = new Prop(93);
                    prop5.setX(prop4.getX() + prop5.width * 0.05F);
                    prop5.setY(prop4.getY() + prop5.height * 0.05F);
                    props.add(prop5);
                }
                int variant3 = this.variant;
                if (variant3 == 3 || variant3 == 2) {
                    Prop prop4 = new Prop(this.variant != 2 ? 70 : 61);
                    prop4.setAngle(-90.0F);
                    prop4.setPosition(this.centerX + this.width / 2.0F - this.thisRoomWallThickness
                            - prop4.height / 2.0F, prop3.getY() - prop3.height / 2.0F - prop4.width);
                    props.add(prop4);
                }
            }
            // Each side is two strips with a centered gap. For a 1024 room each strip is 1024 / 2
            // minus 102.4, which is 409.6, leaving 204.8 between them; for type 44 the strips are
            // 512 long with the same 204.8 gap.
            Prop prop = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            prop.tag = 8004L;
            props.add(prop);
            if (this.type == 44) {
                // Type 44 adds a lump at the inner end of each strip, next to its gap, seeded from
                // the room uid, the level and the strip's uid. Each lump draws one float for a
                // 50/50 flip between 90 and -90. Across the sides and corners of this type there
                // are 19 draws, in source order.
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop.getX() + prop.width / 2.0F,
                        prop.getY() + prop.height / 2.0F - randomLumpyWall.width / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 90 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            // The gap prop is 208.8 tall, 4 more than the 204.8 gap, and its center is moved down
            // by 2. Worked for a 1024 room: the lower strip ends at centerY minus 102.4, and
            // adding 104.4 and subtracting 2 puts the prop at centerY, overlapping each strip by
            // 2.
            Prop prop1 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop1.setX(prop.getX());
            prop1.setY(prop.getY() + prop.height / 2.0F + prop1.height / 2.0F - 2.0F);
            prop1.tag = 8004L;
            prop1.keepClear = true;
            // The west and east gap props carry eastWestRoomType in md1, and the north and south
            // ones further down carry northSouthRoomType. These are the same two values stored in
            // allowedConnectionsToRooms, and keepClear is set on all four.
            prop1.md1 = eastWestRoomType;
            props.add(prop1);
            Prop prop2 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop2.setX(this.centerX - this.width / 2.0F + prop2.width / 2.0F);
            prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
            prop2.tag = 8004L;
            props.add(prop2);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop2.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop2.getX() + prop2.width / 2.0F,
                        prop2.getY() - prop2.height / 2.0F + randomLumpyWall.width / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 90 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            Prop prop3 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop3.setX(this.centerX + this.width / 2.0F - prop3.width / 2.0F);
            prop3.setY(this.centerY - this.height / 2.0F + prop3.height / 2.0F);
            prop3.tag = 8002L;
            props.add(prop3);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop3.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop3.getX() - prop3.width / 2.0F,
                        prop3.getY() + prop3.height / 2.0F - randomLumpyWall.width / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 90 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            Prop prop4 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop4.setX(prop3.getX());
            prop4.setY(prop3.getY() + prop3.height / 2.0F + prop4.height / 2.0F - 2.0F);
            prop4.tag = 8002L;
            prop4.keepClear = true;
            prop4.md1 = eastWestRoomType;
            props.add(prop4);
            Prop prop5 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F);
            prop5.setY(this.centerY + this.height / 2.0F - prop5.height / 2.0F);
            prop5.tag = 8002L;
            props.add(prop5);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop5.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop5.getX() - prop5.width / 2.0F,
                        prop5.getY() - prop5.height / 2.0F + randomLumpyWall.width / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 90 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            // The north and south sides use horizontal strips width / 2 minus 102.4 long. The gap
            // prop is placed 2 units into the strip to its right, so it overlaps each neighbour by
            // 2, just as on the vertical sides. Type 44 lumps here flip between 180 and 0.
            Prop prop6 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop6.setX(this.centerX - this.width / 2.0F + prop6.width / 2.0F);
            prop6.setY(this.centerY + this.height / 2.0F - prop6.height / 2.0F);
            prop6.tag = 8001L;
            props.add(prop6);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop6.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop6.getX() + prop6.width / 2.0F - randomLumpyWall.width / 2.0F,
                        prop6.getY() - prop6.height / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 180 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            Prop prop7 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop7.setX(this.centerX + this.width / 2.0F - prop7.width / 2.0F);
            prop7.setY(this.centerY + this.height / 2.0F - prop7.height / 2.0F);
            prop7.tag = 8001L;
            props.add(prop7);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop7.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop7.getX() - prop7.width / 2.0F + randomLumpyWall.width / 2.0F,
                        prop7.getY() - prop7.height / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 180 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            Prop prop8 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop8.setX(prop7.getX() - prop7.width / 2.0F - prop8.width / 2.0F + 2.0F);
            prop8.setY(prop7.getY());
            prop8.tag = 8001L;
            prop8.keepClear = true;
            prop8.md1 = northSouthRoomType;
            props.add(prop8);
            Prop prop9 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop9.setX(this.centerX - this.width / 2.0F + prop9.width / 2.0F);
            prop9.setY(this.centerY - this.height / 2.0F + prop9.height / 2.0F);
            prop9.tag = 8003L;
            props.add(prop9);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop9.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop9.getX() + prop9.width / 2.0F - randomLumpyWall.width / 2.0F,
                        prop9.getY() + prop9.height / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 180 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            Prop prop10 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop10.setX(this.centerX + this.width / 2.0F - prop10.width / 2.0F);
            prop10.setY(this.centerY - this.height / 2.0F + prop10.height / 2.0F);
            prop10.tag = 8003L;
            props.add(prop10);
            if (this.type == 44) {
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop10.uid, 1.0F, 1.0F);
                randomLumpyWall.setPosition(prop10.getX() - prop10.width / 2.0F + randomLumpyWall.width / 2.0F,
                        prop10.getY() + prop10.height / 2.0F);
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 180 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
            }
            Prop prop11 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop11.setX(prop10.getX() - prop10.width / 2.0F - prop11.width / 2.0F + 2.0F);
            prop11.setY(prop10.getY());
            prop11.tag = 8003L;
            prop11.keepClear = true;
            prop11.md1 = northSouthRoomType;
            props.add(prop11);
            // The type 44 corner pieces are 1.2 wall thicknesses, 184.32 square, and sit one full
            // wall thickness in from each edge. Three smaller lumps (scale 0.75) go around each
            // piece. Their base angles are 135 and 135 plus or minus 24, or 45 and 45 plus or
            // minus 24, and each is flipped by 180 on a draw above 0.5.
            if (this.type == 44) {
                float cornerSize = this.thisRoomWallThickness * 1.2F;
                Prop prop12 = new Prop(94, cornerSize, cornerSize);
                prop12.setX(this.centerX - this.width / 2.0F + prop12.width / 2.0F + this.thisRoomWallThickness);
                prop12.setY(this.centerY - this.height / 2.0F + prop12.height / 2.0F + this.thisRoomWallThickness);
                props.add(prop12);
                Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall.setPosition(prop12.getX(), prop12.getY());
                randomLumpyWall.setAngle(randomLumpyWall.angle2 = 135 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall);
                Prop randomLumpyWall1 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall1.setPosition(prop12.getX() - prop12.width * 0.33F, prop12.getY() + prop12.height * 0.5F);
                randomLumpyWall1.setAngle(randomLumpyWall1.angle2 = 111.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall1);
                Prop randomLumpyWall2 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall2.setPosition(prop12.getX() + prop12.width / 2.0F, prop12.getY() - prop12.height * 0.33F);
                randomLumpyWall2.setAngle(randomLumpyWall2.angle2 = 159.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall2);
                Prop prop13 = new Prop(94, cornerSize, cornerSize);
                prop13.setX(this.centerX - this.width / 2.0F + prop13.width / 2.0F + this.thisRoomWallThickness);
                prop13.setY(this.centerY + this.height / 2.0F - prop13.height / 2.0F - this.thisRoomWallThickness);
                prop13.angle2 = -90.0F;
                prop13.setAngle(-90.0F);
                props.add(prop13);
                Prop randomLumpyWall3 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall3.setPosition(prop13.getX(), prop13.getY());
                randomLumpyWall3.setAngle(randomLumpyWall3.angle2 = 45 + (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall3);
                Prop randomLumpyWall4 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall4.setPosition(prop13.getX() - prop13.width * 0.33F, prop13.getY() - prop13.height * 0.5F);
                randomLumpyWall4.setAngle(randomLumpyWall4.angle2 = 69.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall4);
                Prop randomLumpyWall5 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall5.setPosition(prop13.getX() + prop13.width * 0.5F, prop13.getY() + prop13.height * 0.33F);
                randomLumpyWall5.setAngle(randomLumpyWall5.angle2 = 21.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall5);
                Prop prop14 = new Prop(94, cornerSize, cornerSize);
                prop14.setX(this.centerX + this.width / 2.0F - prop14.width / 2.0F - this.thisRoomWallThickness);
                prop14.setY(this.centerY + this.height / 2.0F - prop14.height / 2.0F - this.thisRoomWallThickness);
                prop14.angle2 = 180.0F;
                prop14.setAngle(180.0F);
                props.add(prop14);
                Prop randomLumpyWall6 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall6.setPosition(prop14.getX(), prop14.getY());
                randomLumpyWall6.setAngle(randomLumpyWall6.angle2 = 135 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall6);
                Prop randomLumpyWall7 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall7.setPosition(prop14.getX() + prop14.width * 0.33F, prop14.getY() - prop14.height / 2.0F);
                randomLumpyWall7.setAngle(randomLumpyWall7.angle2 = 111.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall7);
                Prop randomLumpyWall8 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall8.setPosition(prop14.getX() - prop14.width / 2.0F, prop14.getY() + prop14.height * 0.33F);
                randomLumpyWall8.setAngle(randomLumpyWall8.angle2 = 159.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall8);
                Prop prop15 = new Prop(94, cornerSize, cornerSize);
                prop15.setX(this.centerX + this.width / 2.0F - prop15.width / 2.0F - this.thisRoomWallThickness);
                prop15.setY(this.centerY - this.height / 2.0F + prop15.height / 2.0F + this.thisRoomWallThickness);
                prop15.angle2 = 90.0F;
                prop15.setAngle(90.0F);
                props.add(prop15);
                Prop randomLumpyWall9 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall9.setPosition(prop15.getX(), prop15.getY());
                // This lump keeps a fixed 45-degree angle and makes no draw, so the last corner
                // consumes two floats instead of three.
                randomLumpyWall9.angle2 = 45.0F;
                randomLumpyWall9.setAngle(45.0F);
                props.add(randomLumpyWall9);
                Prop randomLumpyWall10 = getRandomLumpyWall(uid + level + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall10.setPosition(prop15.getX() + prop15.width * 0.33F,
                        prop15.getY() + prop15.height / 2.0F);
                randomLumpyWall10.setAngle(randomLumpyWall10.angle2 = 69.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall10);
                Prop randomLumpyWall11 = getRandomLumpyWall(level + uid + prop10.uid, 0.75F, 0.75F);
                randomLumpyWall11.setPosition(prop15.getX() - prop15.width / 2.0F,
                        prop15.getY() - prop15.height * 0.33F);
                randomLumpyWall11.setAngle(randomLumpyWall11.angle2 = 21.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
                props.add(randomLumpyWall11);
            }
            // Four type 9 props at plus or minus 20% of the room's size from the center. For a
            // 1024 room that is 204.8 units along each axis.
            Prop prop12 = new Prop(9, 102.4F);
            prop12.setPosition(this.centerX - this.width * 0.2F, this.centerY - this.height * 0.2F);
            props.add(prop12);
            Prop prop13 = new Prop(9, 102.4F);
            prop13.setPosition(this.centerX + this.width * 0.2F, this.centerY - this.height * 0.2F);
            props.add(prop13);
            Prop prop14 = new Prop(9, 102.4F);
            prop14.setPosition(this.centerX + this.width * 0.2F, this.centerY + this.height * 0.2F);
            props.add(prop14);
            Prop prop15 = new Prop(9, 102.4F);
            prop15.setPosition(this.centerX - this.width * 0.2F, this.centerY + this.height * 0.2F);
            props.add(prop15);
            Prop prop16 = new Prop(119);
            prop16.setPosition(this.centerX, this.centerY);
            props.add(prop16);
            // A misc1 of 99 picks type 120 instead of 121 for the prop stacked on the type 119
            // center prop. visible is set explicitly on this one prop.
            Prop prop17 = new Prop(misc1 != 99 ? 121 : 120);
            prop17.setPosition(prop16.getX(), prop16.getY());
            prop17.visible = true;
            props.add(prop17);
            int portalIndex = 0;
            // Six props on a circle of radius 276.48, 60 degrees apart, each rotated to its angle
            // minus 90. portalIndex is incremented before md1 is assigned, so the indices run 1 to
            // 6: the prop at angle 0 gets md1 1 at (centerX + 276.48, centerY), and the one at 300
            // degrees gets 6. With misc1 99, md1 is reset to 0 and type 122 is used instead of
            // 118.
            while (portalIndex < 6) {
                float angle = portalIndex * 60.0F;
                float x = this.centerX + MathUtils.cosDeg(angle) * 276.48F;
                float y = this.centerY + MathUtils.sinDeg(angle) * 276.48F;
                Prop prop18 = new Prop(misc1 != 99 ? 118 : 122);
                prop18.setPosition(x, y);
                prop18.setAngle(prop18.angle2 = angle - 90.0F);
                portalIndex++;
                prop18.md1 = portalIndex;
                if (misc1 == 99) {
                    prop18.md1 = 0;
                }
                props.add(prop18);
            }
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 35) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 1331.2001F;
            this.width = 1331.2001F;
            Prop prop = new Prop(108);
            prop.setPosition(this.centerX, this.centerY);
            props.add(prop);
            new Prop(9, 102.4F).setPosition(this.centerX - this.width * 0.15F, this.centerY - this.height * 0.15F);
            Prop prop1 = new Prop(9, 102.4F);
            prop1.setPosition(this.centerX + this.width * 0.15F, this.centerY - this.height * 0.15F);
            props.add(prop1);
            new Prop(9, 102.4F).setPosition(this.centerX + this.width * 0.15F, this.centerY + this.height * 0.15F);
            Prop prop2 = new Prop(9, 102.4F);
            prop2.setPosition(this.centerX - this.width * 0.15F, this.centerY + this.height * 0.15F);
            props.add(prop2);
            // Worked for the west side: height / 3 minus 102.4 gives outer segments of about
            // 341.33. Outer, gap (208.8), outer and gap add up to about 1100.27, so the middle
            // segment gets the remaining 230.93. The running westUsed totals carry that sum
            // forward.
            Prop prop3 = new Prop(5, this.thisRoomWallThickness, this.height / 3.0F - 102.4F);
            prop3.setX(this.centerX - this.width / 2.0F + prop3.width / 2.0F);
            prop3.setY(this.centerY - this.height / 2.0F + prop3.height / 2.0F);
            prop3.tag = 8004L;
            props.add(prop3);
            float westUsed = prop3.height + 0.0F;
            float thisRoomWallThickness;
            // Corner pieces are one wall thickness square and sit one thickness in from both
            // walls. The lump clusters use 135 plus or minus 33.75 (101.25 and 168.75), or 45 plus
            // or minus 33.75 (78.75 and 11.25), each flipped by 180 on a draw above 0.5, except
            // the fixed 45-degree lump in the last corner.
            Prop prop4 = new Prop(94, thisRoomWallThickness = this.thisRoomWallThickness, thisRoomWallThickness);
            prop4.setX(this.centerX - this.width / 2.0F + prop4.width / 2.0F + this.thisRoomWallThickness);
            prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F + this.thisRoomWallThickness);
            props.add(prop4);
            Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall.setPosition(prop4.getX(), prop4.getY());
            randomLumpyWall.setAngle(randomLumpyWall.angle2 = 135 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall);
            Prop randomLumpyWall1 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall1.setPosition(prop4.getX() - prop4.width / 2.0F, prop4.getY() + prop4.height * 0.5F);
            randomLumpyWall1.setAngle(randomLumpyWall1.angle2 = 101.25F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall1);
            Prop randomLumpyWall2 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall2.setPosition(prop4.getX() + prop4.width / 2.0F, prop4.getY() - prop4.height * 0.5F);
            randomLumpyWall2.setAngle(randomLumpyWall2.angle2 = 168.75F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall2);
            float thisRoomWallThickness1;
            Prop prop5 = new Prop(94, thisRoomWallThickness1 = this.thisRoomWallThickness, thisRoomWallThickness1);
            prop5.setX(this.centerX - this.width / 2.0F + prop5.width / 2.0F + this.thisRoomWallThickness);
            prop5.setY(this.centerY + this.height / 2.0F - prop5.height / 2.0F - this.thisRoomWallThickness);
            prop5.angle2 = -90.0F;
            prop5.setAngle(-90.0F);
            props.add(prop5);
            Prop randomLumpyWall3 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall3.setPosition(prop5.getX(), prop5.getY());
            randomLumpyWall3.setAngle(randomLumpyWall3.angle2 = 45 + (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall3);
            Prop randomLumpyWall4 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall4.setPosition(prop5.getX() - prop5.width / 2.0F, prop5.getY() - prop5.height * 0.5F);
            randomLumpyWall4.setAngle(randomLumpyWall4.angle2 = 78.75F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall4);
            Prop randomLumpyWall5 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall5.setPosition(prop5.getX() + prop5.width / 2.0F, prop5.getY() + prop5.height * 0.5F);
            randomLumpyWall5.setAngle(randomLumpyWall5.angle2 = 11.25F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall5);
            float thisRoomWallThickness2;
            Prop prop6 = new Prop(94, thisRoomWallThickness2 = this.thisRoomWallThickness, thisRoomWallThickness2);
            prop6.setX(this.centerX + this.width / 2.0F - prop6.width / 2.0F - this.thisRoomWallThickness);
            prop6.setY(this.centerY + this.height / 2.0F - prop6.height / 2.0F - this.thisRoomWallThickness);
            prop6.angle2 = 180.0F;
            prop6.setAngle(180.0F);
            props.add(prop6);
            Prop randomLumpyWall6 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall6.setPosition(prop6.getX(), prop6.getY());
            randomLumpyWall6.setAngle(randomLumpyWall6.angle2 = 135 - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall6);
            Prop randomLumpyWall7 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall7.setPosition(prop6.getX() + prop6.width / 2.0F, prop6.getY() - prop6.height / 2.0F);
            randomLumpyWall7.setAngle(randomLumpyWall7.angle2 = 101.25F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall7);
            Prop randomLumpyWall8 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall8.setPosition(prop6.getX() - prop6.width / 2.0F, prop6.getY() + prop6.height / 2.0F);
            randomLumpyWall8.setAngle(randomLumpyWall8.angle2 = 168.75F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall8);
            float thisRoomWallThickness3;
            Prop prop7 = new Prop(94, thisRoomWallThickness3 = this.thisRoomWallThickness, thisRoomWallThickness3);
            prop7.setX(this.centerX + this.width / 2.0F - prop7.width / 2.0F - this.thisRoomWallThickness);
            prop7.setY(this.centerY - this.height / 2.0F + prop7.height / 2.0F + this.thisRoomWallThickness);
            prop7.angle2 = 90.0F;
            prop7.setAngle(90.0F);
            props.add(prop7);
            Prop randomLumpyWall9 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall9.setPosition(prop7.getX(), prop7.getY());
            randomLumpyWall9.angle2 = 45.0F;
            randomLumpyWall9.setAngle(45.0F);
            props.add(randomLumpyWall9);
            Prop randomLumpyWall10 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall10.setPosition(prop7.getX() + prop7.width / 2.0F, prop7.getY() + prop7.height / 2.0F);
            randomLumpyWall10.setAngle(randomLumpyWall10.angle2 = 78.75F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall10);
            Prop randomLumpyWall11 = getRandomLumpyWall(uid + level + prop3.uid, 0.75F, 0.75F);
            randomLumpyWall11.setPosition(prop7.getX() - prop7.width / 2.0F, prop7.getY() - prop7.height / 2.0F);
            randomLumpyWall11.setAngle(randomLumpyWall11.angle2 = 11.25F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall11);
            Prop prop8 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop8.setX(prop3.getX());
            // The gap props on this layout butt directly against their segments without the 2-unit
            // overlap used in the square rooms. This one sits just above the bottom outer segment.
            prop8.setY(prop3.getY() + prop3.height / 2.0F + prop8.height / 2.0F);
            prop8.tag = 8004L;
            props.add(prop8);
            float westUsed1 = westUsed + prop8.height;
            Prop prop9 = new Prop(5, this.thisRoomWallThickness, this.height / 3.0F - 102.4F);
            prop9.setX(this.centerX - this.width / 2.0F + prop9.width / 2.0F);
            prop9.setY(this.centerY + this.height / 2.0F - prop9.height / 2.0F);
            prop9.tag = 8004L;
            props.add(prop9);
            float westUsed2 = westUsed1 + prop9.height;
            Prop prop10 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop10.setX(prop9.getX());
            prop10.setY(prop9.getY() - prop9.height / 2.0F - prop10.height / 2.0F);
            prop10.tag = 8004L;
            props.add(prop10);
            float westUsed3 = westUsed2 + prop10.height;
            // The middle segment is whatever height is left after the two outer segments and two
            // gaps. It is placed directly below the upper gap prop, so it spans the space between
            // the two gaps.
            Prop prop11 = new Prop(5, this.thisRoomWallThickness, this.height - westUsed3);
            prop11.setX(this.centerX - this.width / 2.0F + prop11.width / 2.0F);
            prop11.setY(prop10.getY() - prop10.height / 2.0F - prop11.height / 2.0F);
            prop11.tag = 8004L;
            props.add(prop11);
            // The lump on the middle segment's inner face takes one draw for its angle (90 or
            // -90). The boulder is always built and positioned, and a second draw below 0.3
            // decides whether it is added, so both draws happen either way and each side consumes
            // exactly two.
            Prop randomLumpyWall12 = getRandomLumpyWall(uid + level + prop11.uid, 0.75F, 0.75F);
            randomLumpyWall12.setPosition(prop11.getX() + prop11.width / 2.0F, prop11.getY());
            randomLumpyWall12.setAngle(randomLumpyWall12.angle2 = 90.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall12);
            Prop randomBoulder = getRandomBoulder(level);
            randomBoulder.setPosition(randomLumpyWall12.getX(), randomLumpyWall12.getY());
            if (rand.nextFloat() < 0.3F) {
                props.add(randomBoulder);
            }
            Prop prop12 = new Prop(61);
            prop12.setX(prop11.getX() + prop11.width / 2.0F + prop12.height / 2.0F);
            prop12.setY(prop11.getY());
            prop12.setAngle(90.0F);
            Prop prop13 = new Prop(5, this.thisRoomWallThickness, this.height / 3.0F - 102.4F);
            prop13.setX(this.centerX + this.width / 2.0F - prop13.width / 2.0F);
            prop13.setY(this.centerY - this.height / 2.0F + prop13.height / 2.0F);
            prop13.tag = 8002L;
            props.add(prop13);
            float eastUsed = prop13.height + 0.0F;
            Prop prop14 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop14.setX(prop13.getX());
            prop14.setY(prop13.getY() + prop13.height / 2.0F + prop14.height / 2.0F);
            prop14.tag = 8002L;
            props.add(prop14);
            float eastUsed1 = eastUsed + prop14.height;
            Prop prop15 = new Prop(5, this.thisRoomWallThickness, this.height / 3.0F - 102.4F);
            prop15.setX(this.centerX + this.width / 2.0F - prop15.width / 2.0F);
            prop15.setY(this.centerY + this.height / 2.0F - prop15.height / 2.0F);
            prop15.tag = 8002L;
            props.add(prop15);
            float eastUsed2 = eastUsed1 + prop15.height;
            Prop prop16 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop16.setX(prop15.getX());
            prop16.setY(prop15.getY() - prop15.height / 2.0F - prop16.height / 2.0F);
            prop16.tag = 8002L;
            props.add(prop16);
            float eastUsed3 = eastUsed2 + prop16.height;
            Prop prop17 = new Prop(5, this.thisRoomWallThickness, this.height - eastUsed3);
            prop17.setX(this.centerX + this.width / 2.0F - prop17.width / 2.0F);
            prop17.setY(prop16.getY() - prop16.height / 2.0F - prop17.height / 2.0F);
            prop17.tag = 8002L;
            props.add(prop17);
            Prop randomLumpyWall13 = getRandomLumpyWall(uid + level + prop17.uid, 0.75F, 0.75F);
            randomLumpyWall13.setPosition(prop17.getX() - prop17.width / 2.0F, prop17.getY());
            randomLumpyWall13.setAngle(randomLumpyWall13.angle2 = 90.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall13);
            Prop randomBoulder1 = getRandomBoulder(level);
            randomBoulder1.setPosition(randomLumpyWall13.getX(), randomLumpyWall13.getY());
            if (rand.nextFloat() < 0.3F) {
                props.add(randomBoulder1);
            }
            Prop prop18 = new Prop(61);
            prop18.setX(prop17.getX() - prop17.width / 2.0F - prop18.height / 2.0F);
            prop18.setY(prop17.getY());
            prop18.setAngle(-90.0F);
            // The north side repeats the three-part split horizontally. Here the right gap prop is
            // 204.8 wide rather than 208.8, so the middle segment is about 1331.2 minus (341.33 +
            // 208.8 + 341.33 + 204.8), which is roughly 234.93.
            Prop prop19 = new Prop(5, this.width / 3.0F - 102.4F, this.thisRoomWallThickness);
            prop19.setX(this.centerX - this.width / 2.0F + prop19.width / 2.0F);
            prop19.setY(this.centerY + this.height / 2.0F - prop19.height / 2.0F);
            prop19.tag = 8001L;
            props.add(prop19);
            float northUsed = prop19.width + 0.0F;
            Prop prop20 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop20.setX(prop19.getX() + prop19.width / 2.0F + prop20.width / 2.0F);
            prop20.setY(prop19.getY());
            prop20.tag = 8001L;
            props.add(prop20);
            float northUsed1 = northUsed + prop20.width;
            Prop prop21 = new Prop(5, this.width / 3.0F - 102.4F, this.thisRoomWallThickness);
            prop21.setX(this.centerX + this.width / 2.0F - prop21.width / 2.0F);
            prop21.setY(this.centerY + this.height / 2.0F - prop21.height / 2.0F);
            prop21.tag = 8001L;
            props.add(prop21);
            float northUsed2 = northUsed1 + prop21.width;
            Prop prop22 = new Prop(12, 204.8F, this.thisRoomWallThickness);
            prop22.setX(prop21.getX() - prop21.width / 2.0F - prop22.width / 2.0F);
            prop22.setY(prop21.getY());
            prop22.tag = 8001L;
            props.add(prop22);
            float northUsed3 = northUsed2 + prop22.width;
            Prop prop23 = new Prop(5, this.width - northUsed3, this.thisRoomWallThickness);
            prop23.setX(prop22.getX() - prop22.width / 2.0F - prop23.width / 2.0F);
            prop23.setY(this.centerY + this.height / 2.0F - prop23.height / 2.0F);
            prop23.tag = 8001L;
            props.add(prop23);
            Prop randomLumpyWall14 = getRandomLumpyWall(uid + level + prop23.uid, 0.75F, 0.75F);
            randomLumpyWall14.setPosition(prop23.getX(), prop23.getY() - prop23.height / 2.0F);
            randomLumpyWall14.setAngle(randomLumpyWall14.angle2 = 0.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall14);
            Prop randomBoulder2 = getRandomBoulder(level);
            randomBoulder2.setPosition(randomLumpyWall14.getX(), randomLumpyWall14.getY());
            if (rand.nextFloat() < 0.3F) {
                props.add(randomBoulder2);
            }
            Prop prop24 = new Prop(61);
            prop24.setX(prop23.getX());
            prop24.setY(prop23.getY() - prop23.height / 2.0F - prop24.height / 2.0F);
            prop24.setAngle(0.0F);
            Prop prop25 = new Prop(5, this.width / 3.0F - 102.4F, this.thisRoomWallThickness);
            prop25.setX(this.centerX - this.width / 2.0F + prop25.width / 2.0F);
            prop25.setY(this.centerY - this.height / 2.0F + prop25.height / 2.0F);
            prop25.tag = 8003L;
            props.add(prop25);
            float southUsed = prop25.width + 0.0F;
            Prop prop26 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop26.setX(prop25.getX() + prop25.width / 2.0F + prop26.width / 2.0F);
            prop26.setY(prop25.getY());
            prop26.tag = 8003L;
            props.add(prop26);
            float southUsed1 = southUsed + prop26.width;
            Prop prop27 = new Prop(5, this.width / 3.0F - 102.4F, this.thisRoomWallThickness);
            prop27.setX(this.centerX + this.width / 2.0F - prop27.width / 2.0F);
            prop27.setY(this.centerY - this.height / 2.0F + prop27.height / 2.0F);
            prop27.tag = 8003L;
            props.add(prop27);
            float southUsed2 = southUsed1 + prop27.width;
            Prop prop28 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop28.setX(prop27.getX() - prop27.width / 2.0F - prop28.width / 2.0F);
            prop28.setY(prop27.getY());
            prop28.tag = 8003L;
            props.add(prop28);
            float southUsed3 = southUsed2 + prop28.width;
            Prop prop29 = new Prop(5, this.width - southUsed3, this.thisRoomWallThickness);
            prop29.setX(prop28.getX() - prop28.width / 2.0F - prop29.width / 2.0F);
            prop29.setY(this.centerY - this.height / 2.0F + prop29.height / 2.0F);
            prop29.tag = 8003L;
            props.add(prop29);
            Prop randomLumpyWall15 = getRandomLumpyWall(uid + level + prop29.uid, 0.75F, 0.75F);
            randomLumpyWall15.setPosition(prop29.getX(), prop29.getY() + prop29.height / 2.0F);
            randomLumpyWall15.setAngle(randomLumpyWall15.angle2 = 0.0F - (!(rand.nextFloat() > 0.5F) ? 0 : 180));
            props.add(randomLumpyWall15);
            Prop randomBoulder3 = getRandomBoulder(level);
            randomBoulder3.setPosition(randomLumpyWall15.getX(), randomLumpyWall15.getY());
            if (rand.nextFloat() < 0.3F) {
                props.add(randomBoulder3);
            }
            Prop prop30 = new Prop(61);
            prop30.setX(prop29.getX());
            prop30.setY(prop29.getY() + prop29.height / 2.0F + prop30.height / 2.0F);
            prop30.setAngle(180.0F);
            Prop prop31 = new Prop(11);
            prop31.setX(this.centerX);
            prop31.setY(this.centerY);
            // Variant 5 is set after the layout, because nothing in this branch reads it.
            this.variant = 5;
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 42) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 1024.0F;
            this.width = 1024.0F;
            wallColor = Prop.WALL_COLOR_BROWN;
            Prop prop = new Prop(5);
            prop.setX(this.centerX);
            prop.setY(this.centerY);
            // The seed uses the uid of the Prop(5) built just above, which is positioned but not
            // added. The boulder itself is placed at the room center.
            Prop randomBoulder = getRandomBoulder(uid + level + prop.uid);
            randomBoulder.setPosition(this.centerX, this.centerY);
            props.add(randomBoulder);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
            prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
            prop1.tag = 8004L;
            props.add(prop1);
            // Each lump sits half a wall thickness, 76.8, in from its strip's center toward the
            // room, at a fixed angle: 90 on the west and east strips and 0 on the north and south
            // ones. No rand draws happen in this branch.
            Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop1.uid);
            randomLumpyWall.setPosition(prop1.getX() + this.thisRoomWallThickness * 0.5F, prop1.getY());
            randomLumpyWall.angle2 = 90.0F;
            randomLumpyWall.setAngle(90.0F);
            props.add(randomLumpyWall);
            Prop prop2 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop2.setX(prop1.getX());
            prop2.setY(prop1.getY() + prop1.height / 2.0F + prop2.height / 2.0F - 2.0F);
            prop2.tag = 8004L;
            props.add(prop2);
            Prop prop3 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop3.setX(this.centerX - this.width / 2.0F + prop3.width / 2.0F);
            prop3.setY(this.centerY + this.height / 2.0F - prop3.height / 2.0F);
            prop3.tag = 8004L;
            props.add(prop3);
            Prop randomLumpyWall1 = getRandomLumpyWall(uid + level + prop3.uid);
            randomLumpyWall1.setPosition(prop3.getX() + this.thisRoomWallThickness * 0.5F, prop3.getY());
            randomLumpyWall1.angle2 = 90.0F;
            randomLumpyWall1.setAngle(90.0F);
            props.add(randomLumpyWall1);
            Prop prop4 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
            prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
            prop4.tag = 8002L;
            props.add(prop4);
            Prop randomLumpyWall2 = getRandomLumpyWall(uid + level + prop4.uid);
            randomLumpyWall2.setPosition(prop4.getX() - this.thisRoomWallThickness * 0.5F, prop4.getY());
            randomLumpyWall2.angle2 = 90.0F;
            randomLumpyWall2.setAngle(90.0F);
            props.add(randomLumpyWall2);
            Prop prop5 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop5.setX(prop4.getX());
            prop5.setY(prop4.getY() + prop4.height / 2.0F + prop5.height / 2.0F - 2.0F);
            prop5.tag = 8002L;
            props.add(prop5);
            Prop prop6 = new Prop(5, this.thisRoomWallThickness, this.height / 2.0F - 102.4F);
            prop6.setX(this.centerX + this.width / 2.0F - prop6.width / 2.0F);
            prop6.setY(this.centerY + this.height / 2.0F - prop6.height / 2.0F);
            prop6.tag = 8002L;
            props.add(prop6);
            Prop randomLumpyWall3 = getRandomLumpyWall(uid + level + prop6.uid);
            randomLumpyWall3.setPosition(prop6.getX() - this.thisRoomWallThickness * 0.5F, prop6.getY());
            randomLumpyWall3.angle2 = 90.0F;
            randomLumpyWall3.setAngle(90.0F);
            props.add(randomLumpyWall3);
            Prop prop7 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop7.setX(this.centerX - this.width / 2.0F + prop7.width / 2.0F);
            prop7.setY(this.centerY + this.height / 2.0F - prop7.height / 2.0F);
            prop7.tag = 8001L;
            props.add(prop7);
            Prop randomLumpyWall4 = getRandomLumpyWall(uid + level + prop7.uid);
            randomLumpyWall4.setPosition(prop7.getX(), prop7.getY() - this.thisRoomWallThickness * 0.5F);
            randomLumpyWall4.angle2 = 0.0F;
            randomLumpyWall4.setAngle(0.0F);
            props.add(randomLumpyWall4);
            Prop prop8 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop8.setX(this.centerX + this.width / 2.0F - prop8.width / 2.0F);
            prop8.setY(this.centerY + this.height / 2.0F - prop8.height / 2.0F);
            prop8.tag = 8001L;
            props.add(prop8);
            Prop randomLumpyWall5 = getRandomLumpyWall(uid + level + prop8.uid);
            randomLumpyWall5.setPosition(prop8.getX(), prop8.getY() - this.thisRoomWallThickness * 0.5F);
            randomLumpyWall5.angle2 = 0.0F;
            randomLumpyWall5.setAngle(0.0F);
            props.add(randomLumpyWall5);
            Prop prop9 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop9.setX(prop8.getX() - prop8.width / 2.0F - prop9.width / 2.0F + 2.0F);
            prop9.setY(prop8.getY());
            prop9.tag = 8001L;
            props.add(prop9);
            Prop prop10 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop10.setX(this.centerX - this.width / 2.0F + prop10.width / 2.0F);
            prop10.setY(this.centerY - this.height / 2.0F + prop10.height / 2.0F);
            prop10.tag = 8003L;
            props.add(prop10);
            Prop randomLumpyWall6 = getRandomLumpyWall(uid + level + prop10.uid);
            randomLumpyWall6.setPosition(prop10.getX(), prop10.getY() + this.thisRoomWallThickness * 0.5F);
            randomLumpyWall6.angle2 = 0.0F;
            randomLumpyWall6.setAngle(0.0F);
            props.add(randomLumpyWall6);
            Prop prop11 = new Prop(5, this.width / 2.0F - 102.4F, this.thisRoomWallThickness);
            prop11.setX(this.centerX + this.width / 2.0F - prop11.width / 2.0F);
            prop11.setY(this.centerY - this.height / 2.0F + prop11.height / 2.0F);
            prop11.tag = 8003L;
            props.add(prop11);
            Prop randomLumpyWall7 = getRandomLumpyWall(uid + level + prop11.uid);
            randomLumpyWall7.setPosition(prop11.getX(), prop11.getY() + this.thisRoomWallThickness * 0.5F);
            randomLumpyWall7.angle2 = 0.0F;
            randomLumpyWall7.setAngle(0.0F);
            props.add(randomLumpyWall7);
            Prop prop12 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop12.setX(prop11.getX() - prop11.width / 2.0F - prop12.width / 2.0F + 2.0F);
            prop12.setY(prop11.getY());
            prop12.tag = 8003L;
            props.add(prop12);
            // Type 9 props placed 153.6 plus the prop's width in from the west and east edges, at
            // the vertical center. For a 1024 room centered at (0, 0) they land at about -256 and
            // 256.
            Prop prop13 = new Prop(9, 102.4F);
            prop13.setX(this.centerX - this.width / 2.0F + 153.6F + prop13.width);
            prop13.setY(this.centerY);
            props.add(prop13);
            Prop prop14 = new Prop(9, 102.4F);
            prop14.setX(this.centerX + this.width / 2.0F - 153.6F - prop14.width);
            prop14.setY(this.centerY);
            props.add(prop14);
            Prop prop15 = new Prop(9, 102.4F);
            prop15.setX(this.centerX - this.width / 2.0F + 204.8F + prop15.width);
            prop15.setY(this.centerY - this.height / 2.0F + 204.8F);
            Prop prop16 = new Prop(9, 102.4F);
            prop16.setX(this.centerX + this.width / 2.0F - 204.8F - prop16.width);
            prop16.setY(this.centerY - this.height / 2.0F + 204.8F);
            this.variant = 5;
            // Runs after every wall has been added, with the raw level as its argument rather than
            // a uid-based seed.
            addCornerBoulders(level);
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 40) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 153.6F * 2.0F + 768.0F;
            this.width = 153.6F * 2.0F + 307.2F;
            // The west gap prop is 208.8 tall and centered on centerY, and each strip beside it is
            // (1075.2 minus 208.8) / 2, which is 433.2. 433.2 + 208.8 + 433.2 equals 1075.2, so no
            // overlap is needed.
            Prop prop = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY);
            prop.tag = 8004L;
            prop.keepClear = true;
            float westDoorHeight = prop.height + 0.0F;
            props.add(prop);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, (this.height - westDoorHeight) / 2.0F);
            prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
            prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
            prop1.tag = 8004L;
            props.add(prop1);
            Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop1.uid);
            randomLumpyWall.setPosition(prop1.getX() + this.thisRoomWallThickness * 0.5F, prop1.getY());
            randomLumpyWall.angle2 = 90.0F;
            randomLumpyWall.setAngle(90.0F);
            props.add(randomLumpyWall);
            Prop prop2 = new Prop(5, this.thisRoomWallThickness, (this.height - westDoorHeight) / 2.0F);
            prop2.setX(this.centerX - this.width / 2.0F + prop2.width / 2.0F);
            prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
            prop2.tag = 8004L;
            props.add(prop2);
            Prop randomLumpyWall1 = getRandomLumpyWall(uid + level + prop2.uid);
            randomLumpyWall1.setPosition(prop2.getX() + this.thisRoomWallThickness * 0.5F, prop2.getY());
            randomLumpyWall1.angle2 = 90.0F;
            randomLumpyWall1.setAngle(90.0F);
            props.add(randomLumpyWall1);
            Prop prop3 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop3.setX(this.centerX + this.width / 2.0F - prop3.width / 2.0F);
            prop3.setY(this.centerY);
            prop3.tag = 8002L;
            prop3.keepClear = true;
            float eastDoorHeight = prop3.height + 0.0F;
            props.add(prop3);
            Prop prop4 = new Prop(5, this.thisRoomWallThickness, (this.height - eastDoorHeight) / 2.0F);
            prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
            prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
            prop4.tag = 8002L;
            props.add(prop4);
            Prop randomLumpyWall2 = getRandomLumpyWall(uid + level + prop4.uid);
            randomLumpyWall2.setPosition(prop4.getX() - this.thisRoomWallThickness * 0.5F, prop4.getY());
            randomLumpyWall2.angle2 = 90.0F;
            randomLumpyWall2.setAngle(90.0F);
            props.add(randomLumpyWall2);
            Prop prop5 = new Prop(5, this.thisRoomWallThickness, (this.height - eastDoorHeight) / 2.0F);
            prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F);
            prop5.setY(this.centerY + this.height / 2.0F - prop5.height / 2.0F);
            prop5.tag = 8002L;
            props.add(prop5);
            Prop randomLumpyWall3 = getRandomLumpyWall(uid + level + prop5.uid);
            randomLumpyWall3.setPosition(prop5.getX() - this.thisRoomWallThickness * 0.5F, prop5.getY());
            randomLumpyWall3.angle2 = 90.0F;
            randomLumpyWall3.setAngle(90.0F);
            props.add(randomLumpyWall3);
            Prop prop6 = new Prop(9, 102.4F);
            prop6.setX(this.centerX);
            prop6.setY(this.centerY);
            props.add(prop6);
            Prop prop7 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop7.setX(this.centerX);
            prop7.setY(this.centerY - this.height / 2.0F + prop7.height / 2.0F);
            prop7.tag = 8003L;
            props.add(prop7);
            // Flank width is the distance from the gap prop's right edge to the room's right edge:
            // 307.2 minus 104.4 gives 202.8. The flanks on both sides use this width, so 202.8 +
            // 208.8 + 202.8 fills the 614.4 side. These flanks carry no tag.
            Prop prop8 = new Prop(5, this.centerX + this.width / 2.0F - (prop7.getX() + prop7.width / 2.0F),
                    prop7.height);
            prop8.setX(prop7.getX() + prop7.width / 2.0F + prop8.width / 2.0F);
            prop8.setY(prop7.getY());
            props.add(prop8);
            // The boulder is nudged toward the gap by a third of its width and into the room by a
            // quarter of its height. The seed mixes the gap prop's uid, the level and a constant.
            Prop randomBoulder = getRandomBoulder(prop7.uid + level + 45984L);
            randomBoulder.setPosition(prop8.getX() - randomBoulder.width * 0.33F,
                    prop8.getY() + randomBoulder.height * 0.25F);
            props.add(randomBoulder);
            Prop prop9 = new Prop(5, this.centerX + this.width / 2.0F - (prop7.getX() + prop7.width / 2.0F),
                    prop7.height);
            prop9.setX(prop7.getX() - prop7.width / 2.0F - prop9.width / 2.0F);
            prop9.setY(prop7.getY());
            props.add(prop9);
            Prop randomBoulder1 = getRandomBoulder(prop7.uid + level + 45984L);
            randomBoulder1.setPosition(prop9.getX() + randomBoulder1.width * 0.33F,
                    prop9.getY() + randomBoulder1.height * 0.25F);
            props.add(randomBoulder1);
            Prop prop10 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop10.setX(this.centerX);
            prop10.setY(this.centerY + this.height / 2.0F - prop10.height / 2.0F);
            prop10.tag = 8001L;
            props.add(prop10);
            Prop prop11 = new Prop(5, this.centerX + this.width / 2.0F - (prop10.getX() + prop10.width / 2.0F),
                    prop10.height);
            prop11.setX(prop10.getX() + prop10.width / 2.0F + prop11.width / 2.0F);
            prop11.setY(prop10.getY());
            props.add(prop11);
            Prop randomBoulder2 = getRandomBoulder(prop10.uid + level + 45984L);
            randomBoulder2.setPosition(prop11.getX() - randomBoulder2.width * 0.33F,
                    prop11.getY() - randomBoulder2.height * 0.25F);
            props.add(randomBoulder2);
            Prop prop12 = new Prop(5, this.centerX + this.width / 2.0F - (prop10.getX() + prop10.width / 2.0F),
                    prop10.height);
            prop12.setX(prop10.getX() - prop10.width / 2.0F - prop12.width / 2.0F);
            prop12.setY(prop10.getY());
            props.add(prop12);
            Prop randomBoulder3 = getRandomBoulder(level + prop10.uid + 45984L);
            randomBoulder3.setPosition(prop12.getX() + randomBoulder3.width * 0.33F,
                    prop12.getY() - randomBoulder3.height * 0.25F);
            props.add(randomBoulder3);
            this.variant = 5;
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 41) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 153.6F * 2.0F + 307.2F;
            this.width = 153.6F * 2.0F + 768.0F;
            Prop prop = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop.setX(this.centerX);
            prop.setY(this.centerY + this.height / 2.0F - prop.height / 2.0F);
            prop.tag = 8001L;
            prop.keepClear = true;
            float northDoorWidth = prop.width + 0.0F;
            props.add(prop);
            Prop prop1 = new Prop(5, (this.width - northDoorWidth) / 2.0F, this.thisRoomWallThickness);
            prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
            prop1.setY(this.centerY + this.height / 2.0F - prop1.height / 2.0F);
            prop1.tag = 8001L;
            props.add(prop1);
            Prop randomLumpyWall = getRandomLumpyWall(uid + level + prop1.uid);
            randomLumpyWall.setPosition(prop1.getX(), prop1.getY() - this.thisRoomWallThickness * 0.5F);
            randomLumpyWall.angle2 = 0.0F;
            randomLumpyWall.setAngle(0.0F);
            props.add(randomLumpyWall);
            Prop prop2 = new Prop(5, (this.width - northDoorWidth) / 2.0F, this.thisRoomWallThickness);
            prop2.setX(this.centerX + this.width / 2.0F - prop2.width / 2.0F);
            prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
            prop2.tag = 8001L;
            props.add(prop2);
            Prop randomLumpyWall1 = getRandomLumpyWall(uid + level + prop2.uid);
            randomLumpyWall1.setPosition(prop2.getX(), prop2.getY() - this.thisRoomWallThickness * 0.5F);
            randomLumpyWall1.angle2 = 0.0F;
            randomLumpyWall1.setAngle(0.0F);
            props.add(randomLumpyWall1);
            Prop prop3 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop3.setX(this.centerX);
            prop3.setY(this.centerY - this.height / 2.0F + prop3.height / 2.0F);
            prop3.tag = 8003L;
            prop3.keepClear = true;
            float southDoorWidth = prop3.width + 0.0F;
            props.add(prop3);
            Prop prop4 = new Prop(5, (this.width - southDoorWidth) / 2.0F, this.thisRoomWallThickness);
            prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
            prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
            prop4.tag = 8003L;
            props.add(prop4);
            Prop randomLumpyWall2 = getRandomLumpyWall(uid + level + prop4.uid);
            randomLumpyWall2.setPosition(prop4.getX(), prop4.getY() + this.thisRoomWallThickness * 0.5F);
            randomLumpyWall2.angle2 = 0.0F;
            randomLumpyWall2.setAngle(0.0F);
            props.add(randomLumpyWall2);
            Prop prop5 = new Prop(5, (this.width - southDoorWidth) / 2.0F, this.thisRoomWallThickness);
            prop5.setX(this.centerX - this.width / 2.0F + prop5.width / 2.0F);
            prop5.setY(this.centerY - this.height / 2.0F + prop5.height / 2.0F);
            prop5.tag = 8003L;
            props.add(prop5);
            Prop randomLumpyWall3 = getRandomLumpyWall(uid + level + prop5.uid);
            randomLumpyWall3.setPosition(prop5.getX(), prop5.getY() + this.thisRoomWallThickness * 0.5F);
            randomLumpyWall3.angle2 = 0.0F;
            randomLumpyWall3.setAngle(0.0F);
            props.add(randomLumpyWall3);
            floorSpriteFileName = "sprites/square_floor.jpg";
            Prop prop6 = new Prop(9, 102.4F);
            prop6.setX(this.centerX);
            prop6.setY(this.centerY);
            props.add(prop6);
            Prop prop7 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop7.setX(this.centerX - this.width / 2.0F + prop7.width / 2.0F);
            prop7.setY(this.centerY);
            prop7.tag = 8004L;
            props.add(prop7);
            // Flank height is the distance from the top of the gap prop to the room's top edge:
            // 307.2 minus 104.4 gives 202.8. The flank below reuses the same height.
            Prop prop8 = new Prop(5, prop7.width,
                    this.centerY + this.height / 2.0F - (prop7.getY() + prop7.height / 2.0F));
            prop8.setX(prop7.getX());
            prop8.setY(prop7.getY() + prop7.height / 2.0F + prop8.height / 2.0F);
            props.add(prop8);
            Prop randomBoulder = getRandomBoulder(prop7.uid + level + 45984L);
            randomBoulder.setPosition(prop8.getX() + randomBoulder.width * 0.25F,
                    prop8.getY() - randomBoulder.height * 0.33F);
            props.add(randomBoulder);
            Prop prop9 = new Prop(5, prop7.width,
                    this.centerY + this.height / 2.0F - (prop7.getY() + prop7.height / 2.0F));
            prop9.setX(prop7.getX());
            prop9.setY(prop7.getY() - prop7.height / 2.0F - prop9.height / 2.0F);
            props.add(prop9);
            Prop randomBoulder1 = getRandomBoulder(prop7.uid + level + 45984L);
            randomBoulder1.setPosition(prop9.getX() + randomBoulder1.width * 0.25F,
                    prop9.getY() + randomBoulder1.height * 0.33F);
            props.add(randomBoulder1);
            Prop prop10 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop10.setX(this.centerX + this.width / 2.0F - prop10.width / 2.0F);
            prop10.setY(this.centerY);
            prop10.tag = 8002L;
            props.add(prop10);
            Prop prop11 = new Prop(5, prop10.width,
                    this.centerY + this.height / 2.0F - (prop10.getY() + prop10.height / 2.0F));
            prop11.setX(prop10.getX());
            prop11.setY(prop10.getY() + prop10.height / 2.0F + prop11.height / 2.0F);
            props.add(prop11);
            Prop randomBoulder2 = getRandomBoulder(prop10.uid + level + 45984L);
            randomBoulder2.setPosition(prop11.getX() - randomBoulder2.width * 0.25F,
                    prop11.getY() - randomBoulder2.height * 0.33F);
            props.add(randomBoulder2);
            Prop prop12 = new Prop(5, prop10.width,
                    this.centerY + this.height / 2.0F - (prop10.getY() + prop10.height / 2.0F));
            prop12.setX(prop10.getX());
            prop12.setY(prop10.getY() - prop10.height / 2.0F - prop12.height / 2.0F);
            props.add(prop12);
            Prop randomBoulder3 = getRandomBoulder(level + prop10.uid + 45984L);
            randomBoulder3.setPosition(prop12.getX() - randomBoulder3.width * 0.25F,
                    prop12.getY() + randomBoulder3.height * 0.33F);
            props.add(randomBoulder3);
            this.variant = 5;
        } else if (type == 37) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 153.6F * 0.0F + 665.6F;
            this.width = 153.6F * 2.0F + 307.2F;
            Prop prop = new Prop(5, this.thisRoomWallThickness, this.height);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            prop.tag = 8004L;
            props.add(prop);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, this.height);
            prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
            prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
            prop1.tag = 8002L;
            props.add(prop1);
            Prop prop2 = new Prop(5, this.width, this.thisRoomWallThickness);
            prop2.setX(this.centerX);
            prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
            prop2.tag = 8001L;
            props.add(prop2);
            Prop randomBoulder = getRandomBoulder(prop2.uid + level + 45984L);
            // The boulder sits at the inner face of the west strip, a quarter of its height below
            // the north strip's center line. The lump at the same spot then takes a draw: above
            // 0.5 turns it from 90 to -90. This branch makes four draws, in source order.
            randomBoulder.setPosition(this.centerX - this.width / 2.0F + this.thisRoomWallThickness
                    - randomBoulder.width * 0.0F, prop2.getY() - randomBoulder.height * 0.25F);
            props.add(randomBoulder);
            Prop randomLumpyWall = getRandomLumpyWall(prop2.uid + level + 4826L);
            randomLumpyWall.setPosition(randomBoulder.getX(), randomBoulder.getY());
            randomLumpyWall.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall.angle2 -= 180.0F;
            }
            randomLumpyWall.setAngle(randomLumpyWall.angle2);
            props.add(randomLumpyWall);
            Prop randomBoulder1 = getRandomBoulder(prop2.uid + level + 45984L);
            randomBoulder1.setPosition(this.centerX + this.width / 2.0F - this.thisRoomWallThickness
                    + randomBoulder1.width * 0.0F, prop2.getY() - randomBoulder1.height * 0.25F);
            props.add(randomBoulder1);
            Prop randomLumpyWall1 = getRandomLumpyWall(prop2.uid + level + 4826L);
            randomLumpyWall1.setPosition(randomBoulder1.getX(), randomBoulder1.getY());
            randomLumpyWall1.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall1.angle2 -= 180.0F;
            }
            randomLumpyWall1.setAngle(randomLumpyWall1.angle2);
            props.add(randomLumpyWall1);
            Prop prop3 = new Prop(100);
            prop3.setX(prop2.getX());
            // The type 100 decoration overlaps the north strip by 25.6 and copies its 8001 tag.
            prop3.setY(prop2.getY() - prop2.height / 2.0F - prop3.height / 2.0F + 25.6F);
            prop3.tag = prop2.tag;
            props.add(prop3);
            // The south edge gets this 208.8-wide gap prop with doorChance 1.0 and nothing beside
            // it. The side strips run the full height, and the two lumps below go to their inner
            // faces a third of a lump width above the gap prop's center line.
            Prop prop4 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop4.setX(this.centerX);
            prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
            prop4.tag = 8003L;
            prop4.doorChance = 1.0F;
            props.add(prop4);
            Prop randomLumpyWall2 = getRandomLumpyWall(prop2.uid + level + 4826L);
            randomLumpyWall2.setPosition(this.centerX - this.width / 2.0F + this.thisRoomWallThickness
                    - randomLumpyWall2.width * 0.0F, prop4.getY() + randomLumpyWall2.width * 0.33F);
            randomLumpyWall2.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall2.angle2 -= 180.0F;
            }
            randomLumpyWall2.setAngle(randomLumpyWall2.angle2);
            props.add(randomLumpyWall2);
            Prop randomLumpyWall3 = getRandomLumpyWall(level + prop2.uid + 4826L);
            randomLumpyWall3.setPosition(this.centerX + this.width / 2.0F - this.thisRoomWallThickness
                    + randomLumpyWall3.width * 0.0F, prop4.getY() + randomLumpyWall3.width * 0.33F);
            randomLumpyWall3.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall3.angle2 -= 180.0F;
            }
            randomLumpyWall3.setAngle(randomLumpyWall3.angle2);
            props.add(randomLumpyWall3);
            isEntrance = true;
            Prop prop5 = new Prop(18);
            prop5.setX(this.centerX);
            // 0.51 of the 153.6-thick strip is about 78.3 units, so this prop sits 1.5 units below
            // the north strip's center line.
            prop5.setY(this.centerY + this.height / 2.0F - prop2.height * 0.51F);
            props.add(prop5);
            this.variant = 5;
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 36) {
            this.thisRoomWallThickness = 153.6F;
            this.height = 153.6F * 0.0F + 665.6F;
            this.width = 153.6F * 2.0F + 307.2F;
            Prop prop = new Prop(5, this.thisRoomWallThickness, this.height);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            prop.tag = 8004L;
            props.add(prop);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, this.height);
            prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
            prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
            prop1.tag = 8002L;
            props.add(prop1);
            Prop prop2 = new Prop(5, this.width, this.thisRoomWallThickness);
            prop2.setX(this.centerX);
            prop2.setY(this.centerY - this.height / 2.0F + prop2.height / 2.0F);
            prop2.tag = 8003L;
            props.add(prop2);
            Prop randomBoulder = getRandomBoulder(prop2.uid + level + 45984L);
            randomBoulder.setPosition(this.centerX - this.width / 2.0F + this.thisRoomWallThickness
                    - randomBoulder.width * 0.0F, prop2.getY() + randomBoulder.height * 0.25F);
            props.add(randomBoulder);
            Prop randomLumpyWall = getRandomLumpyWall(prop2.uid + level + 4826L);
            randomLumpyWall.setPosition(randomBoulder.getX(), randomBoulder.getY());
            randomLumpyWall.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall.angle2 -= 180.0F;
            }
            randomLumpyWall.setAngle(randomLumpyWall.angle2);
            props.add(randomLumpyWall);
            Prop randomBoulder1 = getRandomBoulder(prop2.uid + level + 45984L);
            randomBoulder1.setPosition(this.centerX + this.width / 2.0F - this.thisRoomWallThickness
                    + randomBoulder1.width * 0.0F, prop2.getY() + randomBoulder1.height * 0.25F);
            props.add(randomBoulder1);
            Prop randomLumpyWall1 = getRandomLumpyWall(prop2.uid + level + 4826L);
            randomLumpyWall1.setPosition(randomBoulder1.getX(), randomBoulder1.getY());
            randomLumpyWall1.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall1.angle2 -= 180.0F;
            }
            randomLumpyWall1.setAngle(randomLumpyWall1.angle2);
            props.add(randomLumpyWall1);
            Prop prop3 = new Prop(100, prop2.width - 102.4F, 204.8F);
            prop3.setX(prop2.getX());
            prop3.setY(prop2.getY() + prop2.height / 2.0F + prop3.height / 2.0F - 25.6F);
            prop3.setAngle(180.0F);
            prop3.tag = prop2.tag;
            props.add(prop3);
            Prop prop4 = new Prop(12, 208.8F, this.thisRoomWallThickness);
            prop4.setX(this.centerX);
            prop4.setY(this.centerY + this.height / 2.0F - prop4.height / 2.0F);
            prop4.tag = 8001L;
            prop4.doorChance = 1.0F;
            props.add(prop4);
            Prop randomLumpyWall2 = getRandomLumpyWall(prop2.uid + level + 4826L);
            randomLumpyWall2.setPosition(this.centerX - this.width / 2.0F + this.thisRoomWallThickness
                    - randomLumpyWall2.width * 0.0F, prop4.getY() - randomLumpyWall2.width * 0.33F);
            randomLumpyWall2.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall2.angle2 -= 180.0F;
            }
            randomLumpyWall2.setAngle(randomLumpyWall2.angle2);
            props.add(randomLumpyWall2);
            Prop randomLumpyWall3 = getRandomLumpyWall(level + prop2.uid + 4826L);
            randomLumpyWall3.setPosition(this.centerX + this.width / 2.0F - this.thisRoomWallThickness
                    + randomLumpyWall3.width * 0.0F, prop4.getY() - randomLumpyWall3.width * 0.33F);
            randomLumpyWall3.angle2 = 90.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall3.angle2 -= 180.0F;
            }
            randomLumpyWall3.setAngle(randomLumpyWall3.angle2);
            props.add(randomLumpyWall3);
            isEntrance = true;
            Prop prop5 = new Prop(18);
            prop5.setX(this.centerX);
            // 1.5 strip thicknesses above the south edge is 230.4 units, the center of a
            // thickness-sized band just inside the strip.
            prop5.setY(this.centerY - this.height / 2.0F + prop2.height * 1.5F);
            props.add(prop5);
            this.variant = 5;
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type == 38) {
            this.thisRoomWallThickness = 153.6F;
            this.width = 153.6F * 0.0F + 665.6F;
            this.height = 153.6F * 2.0F + 307.2F;
            Prop prop = new Prop(5, this.width, this.thisRoomWallThickness);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            prop.tag = 8003L;
            props.add(prop);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, this.height);
            prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
            prop1.setY(this.centerY);
            prop1.tag = 8002L;
            props.add(prop1);
            Prop randomBoulder = getRandomBoulder(prop1.uid + level + 45984L);
            randomBoulder.setPosition(prop1.getX() - randomBoulder.width * 0.25F,
                    this.centerY - this.height / 2.0F + this.thisRoomWallThickness - randomBoulder.height * 0.0F);
            props.add(randomBoulder);
            Prop randomLumpyWall = getRandomLumpyWall(prop1.uid + level + 4826L);
            randomLumpyWall.setPosition(randomBoulder.getX(), randomBoulder.getY());
            randomLumpyWall.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall.angle2 -= 180.0F;
            }
            randomLumpyWall.setAngle(randomLumpyWall.angle2);
            props.add(randomLumpyWall);
            Prop randomBoulder1 = getRandomBoulder(prop1.uid + level + 45984L);
            randomBoulder1.setPosition(prop1.getX() - randomBoulder1.width * 0.25F,
                    this.centerY + this.height / 2.0F - this.thisRoomWallThickness + randomBoulder1.height * 0.0F);
            props.add(randomBoulder1);
            Prop randomLumpyWall1 = getRandomLumpyWall(prop1.uid + level + 4826L);
            randomLumpyWall1.setPosition(randomBoulder1.getX(), randomBoulder1.getY());
            randomLumpyWall1.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall1.angle2 -= 180.0F;
            }
            randomLumpyWall1.setAngle(randomLumpyWall1.angle2);
            props.add(randomLumpyWall1);
            // The decoration is the strip's width minus 102.4, so 51.2 by 204.8. It is rotated
            // 270, placed 25.6 into the east strip's inner face, and copies the 8002 tag.
            Prop prop2 = new Prop(100, prop1.width - 102.4F, 204.8F);
            prop2.setX(prop1.getX() - prop1.width / 2.0F - prop2.width / 2.0F + 25.6F);
            prop2.setY(prop1.getY());
            prop2.setAngle(270.0F);
            prop2.tag = prop1.tag;
            props.add(prop2);
            Prop prop3 = new Prop(18);
            prop3.setX(this.centerX + this.width / 2.0F - prop1.width * 1.5F);
            prop3.setY(this.centerY);
            props.add(prop3);
            Prop prop4 = new Prop(5, this.width, this.thisRoomWallThickness);
            prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
            prop4.setY(this.centerY + this.height / 2.0F - prop4.height / 2.0F);
            prop4.tag = 8001L;
            props.add(prop4);
            Prop prop5 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            // The west gap prop's center sits 0.51 of its 153.6 width in from the edge, about
            // 78.3. That places it just past the edge's half-thickness line.
            prop5.setX(this.centerX - this.width / 2.0F + prop5.width * 0.51F);
            prop5.setY(this.centerY);
            prop5.tag = 8004L;
            prop5.doorChance = 1.0F;
            props.add(prop5);
            Prop randomLumpyWall2 = getRandomLumpyWall(prop4.uid + level + 4826L);
            randomLumpyWall2.setPosition(prop5.getX() + randomLumpyWall2.width * 0.33F,
                    this.centerY - this.height / 2.0F + this.thisRoomWallThickness);
            randomLumpyWall2.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall2.angle2 -= 180.0F;
            }
            randomLumpyWall2.setAngle(randomLumpyWall2.angle2);
            props.add(randomLumpyWall2);
            Prop randomLumpyWall3 = getRandomLumpyWall(level + prop4.uid + 4826L);
            randomLumpyWall3.setPosition(prop5.getX() + randomLumpyWall3.width * 0.33F,
                    this.centerY + this.height / 2.0F - this.thisRoomWallThickness);
            randomLumpyWall3.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall3.angle2 -= 180.0F;
            }
            randomLumpyWall3.setAngle(randomLumpyWall3.angle2);
            props.add(randomLumpyWall3);
            isEntrance = true;
            this.variant = 5;
            floorSpriteFileName = "sprites/square_floor.jpg";
        } else if (type != 39) {
            // Types 5, 17, 26 and 33 form a horizontal passage 307.2 tall and 768 wide; type 26
            // halves the width to 384. There are centered gap props on the north and south edges
            // with flanks, and plain gap props at the west and east ends.
            if (type == 5 || type == 17 || type == 26 || type == 33) {
                this.height = 307.2F;
                this.width = 768.0F;
                if (this.type == 26) {
                    this.width = 768.0F / 2.0F;
                }
                Prop prop = new Prop(12, 208.8F, 51.2F);
                prop.setX(this.centerX);
                prop.setY(this.centerY + this.height / 2.0F - prop.height / 2.0F);
                prop.tag = 8001L;
                prop.keepClear = true;
                // Flank width is (768 minus 208.8) / 2, which is 279.6 (87.6 for type 26's 384
                // width). Flank, gap prop and flank fill the side exactly; keepClear is set on
                // both gap props.
                float northDoorWidth = prop.width + 0.0F;
                props.add(prop);
                Prop prop1 = new Prop(5, (this.width - northDoorWidth) / 2.0F, 51.2F);
                prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
                prop1.setY(this.centerY + this.height / 2.0F - prop1.height / 2.0F);
                prop1.tag = 8001L;
                props.add(prop1);
                // Type 33 hangs a type 95 prop, rotated 180, under each north flank and stacks a
                // type 93 prop 5% of its height above it. The south flanks get the same pair at
                // angle 0, mirrored.
                if (this.type == 33) {
                    Prop prop2 = new Prop(95);
                    prop2.setAngle(180.0F);
                    prop2.setPosition(prop1.getX(), prop1.getY() - prop1.height / 2.0F - prop2.height / 2.0F);
                    props.add(prop2);
                    Prop prop3 = new Prop(93);
                    prop3.setX(prop2.getX());
                    prop3.setY(prop2.getY() + prop3.height * 0.05F);
                    props.add(prop3);
                }
                Prop prop2 = new Prop(5, (this.width - northDoorWidth) / 2.0F, 51.2F);
                prop2.setX(this.centerX + this.width / 2.0F - prop2.width / 2.0F);
                prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
                prop2.tag = 8001L;
                props.add(prop2);
                if (this.type == 33) {
                    Prop prop3 = new Prop(95);
                    prop3.setAngle(180.0F);
                    prop3.setPosition(prop2.getX(), prop2.getY() - prop2.height / 2.0F - prop3.height / 2.0F);
                    props.add(prop3);
                    Prop prop4 = new Prop(93);
                    prop4.setX(prop3.getX());
                    prop4.setY(prop3.getY() + prop4.height * 0.05F);
                    props.add(prop4);
                }
                Prop prop3 = new Prop(12, 208.8F, 51.2F);
                prop3.setX(this.centerX);
                prop3.setY(this.centerY - this.height / 2.0F + prop3.height / 2.0F);
                prop3.tag = 8003L;
                prop3.keepClear = true;
                float southDoorWidth = prop3.width + 0.0F;
                props.add(prop3);
                Prop prop4 = new Prop(5, (this.width - southDoorWidth) / 2.0F, 51.2F);
                prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
                prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
                prop4.tag = 8003L;
                props.add(prop4);
                if (this.type == 33) {
                    Prop prop5 = new Prop(95);
                    prop5.setAngle(0.0F);
                    prop5.setPosition(prop4.getX(), prop4.getY() + prop4.height / 2.0F + prop5.height / 2.0F);
                    props.add(prop5);
                    Prop prop6 = new Prop(93);
                    prop6.setX(prop5.getX());
                    prop6.setY(prop5.getY() - prop6.height * 0.05F);
                    props.add(prop6);
                }
                Prop prop5 = new Prop(5, (this.width - southDoorWidth) / 2.0F, 51.2F);
                prop5.setX(this.centerX - this.width / 2.0F + prop5.width / 2.0F);
                prop5.setY(this.centerY - this.height / 2.0F + prop5.height / 2.0F);
                prop5.tag = 8003L;
                props.add(prop5);
                if (this.type == 33) {
                    Prop prop6 = new Prop(95);
                    prop6.setAngle(0.0F);
                    prop6.setPosition(prop5.getX(), prop5.getY() + prop5.height / 2.0F + prop6.height / 2.0F);
                    props.add(prop6);
                    Prop prop7 = new Prop(93);
                    prop7.setX(prop6.getX());
                    prop7.setY(prop6.getY() - prop7.height * 0.05F);
                    props.add(prop7);
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
                Prop prop6 = new Prop(9, 102.4F);
                prop6.setX(this.centerX - this.width / 2.0F);
                prop6.setY(this.centerY);
                Prop prop7 = new Prop(9, 102.4F);
                prop7.setX(this.centerX + this.width / 2.0F);
                prop7.setY(this.centerY);
                // The end props are 51.2 by 208.8 and centered vertically, with tags 8004 and
                // 8002. There are no strips above or below them, and keepClear is not set.
                Prop prop8 = new Prop(12, 51.2F, 208.8F);
                prop8.setX(this.centerX - this.width / 2.0F + prop8.width / 2.0F);
                prop8.setY(this.centerY);
                prop8.tag = 8004L;
                props.add(prop8);
                Prop prop9 = new Prop(12, 51.2F, 208.8F);
                prop9.setX(this.centerX + this.width / 2.0F - prop9.width / 2.0F);
                prop9.setY(this.centerY);
                prop9.tag = 8002L;
                props.add(prop9);
                // Type 26 gets variant 1, type 17 gets 3 and type 33 gets 4. Type 5 keeps whatever
                // variant the constructor received.
                int type1 = this.type;
                if (type1 != 26) {
                    if (type1 != 17) {
                        if (type1 == 33) {
                            this.variant = 4;
                        }
                    } else {
                        this.variant = 3;
                    }
                } else {
                    // For type 26, the props from createDoorForPassage for the east end prop, with
                    // argument 31 and false, are appended to the list.
                    props.addAll(createDoorForPassage(prop9, 31, false));
                    this.variant = 1;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 4 || type == 16 || type == 32) {
                this.height = 768.0F;
                this.width = 307.2F;
                Prop prop = new Prop(12, 51.2F, 208.8F);
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
                prop.setY(this.centerY);
                prop.tag = 8004L;
                prop.keepClear = true;
                float westDoorHeight = prop.height + 0.0F;
                props.add(prop);
                Prop prop1 = new Prop(5, 51.2F, (this.height - westDoorHeight) / 2.0F);
                prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
                prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
                prop1.tag = 8004L;
                props.add(prop1);
                // Type 32 places a type 95 prop, rotated -90, against the inner face of each west
                // flank, with a type 93 prop 5% of its width back toward the wall. The east flanks
                // get the same pair rotated 90.
                if (this.type == 32) {
                    Prop prop2 = new Prop(95);
                    prop2.setAngle(-90.0F);
                    prop2.setPosition(prop1.getX() + prop1.width / 2.0F + prop2.height / 2.0F, prop1.getY());
                    props.add(prop2);
                    Prop prop3 = new Prop(93);
                    prop3.setX(prop2.getX() - prop3.width * 0.05F);
                    prop3.setY(prop2.getY());
                    props.add(prop3);
                }
                Prop prop2 = new Prop(5, 51.2F, (this.height - westDoorHeight) / 2.0F);
                prop2.setX(this.centerX - this.width / 2.0F + prop2.width / 2.0F);
                prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
                prop2.tag = 8004L;
                props.add(prop2);
                if (this.type == 32) {
                    Prop prop3 = new Prop(95);
                    prop3.setAngle(-90.0F);
                    prop3.setPosition(prop2.getX() + prop2.width / 2.0F + prop3.height / 2.0F, prop2.getY());
                    props.add(prop3);
                    Prop prop4 = new Prop(93);
                    prop4.setX(prop3.getX() - prop4.width * 0.05F);
                    prop4.setY(prop3.getY());
                    props.add(prop4);
                }
                Prop prop3 = new Prop(12, 51.2F, 208.8F);
                prop3.setX(this.centerX + this.width / 2.0F - prop3.width / 2.0F);
                prop3.setY(this.centerY);
                prop3.tag = 8002L;
                prop3.keepClear = true;
                float eastDoorHeight = prop3.height + 0.0F;
                props.add(prop3);
                Prop prop4 = new Prop(5, 51.2F, (this.height - eastDoorHeight) / 2.0F);
                prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
                prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F);
                prop4.tag = 8002L;
                props.add(prop4);
                if (this.type == 32) {
                    Prop prop5 = new Prop(95);
                    prop5.setAngle(90.0F);
                    prop5.setPosition(prop4.getX() - prop4.width / 2.0F - prop5.height / 2.0F, prop4.getY());
                    props.add(prop5);
                    Prop prop6 = new Prop(93);
                    prop6.setX(prop5.getX() + prop6.height * 0.05F);
                    prop6.setY(prop5.getY());
                    props.add(prop6);
                }
                Prop prop5 = new Prop(5, 51.2F, (this.height - eastDoorHeight) / 2.0F);
                prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F);
                prop5.setY(this.centerY + this.height / 2.0F - prop5.height / 2.0F);
                prop5.tag = 8002L;
                props.add(prop5);
                if (this.type == 32) {
                    Prop prop6 = new Prop(95);
                    prop6.setAngle(90.0F);
                    prop6.setPosition(prop5.getX() - prop5.width / 2.0F - prop6.height / 2.0F, prop5.getY());
                    props.add(prop6);
                    Prop prop7 = new Prop(93);
                    prop7.setX(prop6.getX() + prop7.height * 0.05F);
                    prop7.setY(prop6.getY());
                    props.add(prop7);
                }
                Prop prop6 = new Prop(9, 102.4F);
                prop6.setX(this.centerX);
                prop6.setY(this.centerY - this.height / 2.0F);
                Prop prop7 = new Prop(9, 102.4F);
                prop7.setX(this.centerX);
                prop7.setY(this.centerY + this.height / 2.0F);
                Prop prop8 = new Prop(12, 208.8F, 51.2F);
                prop8.setX(this.centerX);
                prop8.setY(this.centerY - this.height / 2.0F + prop8.height / 2.0F);
                prop8.tag = 8003L;
                props.add(prop8);
                Prop prop9 = new Prop(12, 208.8F, 51.2F);
                prop9.setX(this.centerX);
                prop9.setY(this.centerY + this.height / 2.0F - prop9.height / 2.0F);
                prop9.tag = 8001L;
                props.add(prop9);
                // Type 16 gets variant 3 and type 32 gets 4. Type 4 keeps the constructor's
                // variant.
                int type1 = this.type;
                if (type1 != 16) {
                    if (type1 == 32) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 10 || type == 20 || type == 29) {
                this.height = 665.6F;
                this.width = 307.2F;
                Prop prop = new Prop(5, 51.2F, this.height);
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
                prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
                prop.tag = 8004L;
                props.add(prop);
                Prop prop1 = new Prop(5, 51.2F, this.height);
                prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
                prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
                prop1.tag = 8002L;
                props.add(prop1);
                Prop prop2 = new Prop(5, this.width, 51.2F);
                prop2.setX(this.centerX);
                prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F);
                prop2.tag = 8001L;
                props.add(prop2);
                // Decoration type by room type: 20 gives 56, 29 gives 97, and 10 gives 19. The
                // decoration sits directly under the north strip and copies its 8001 tag.
                int baseDecorType = this.type == 20 ? 56 : 19;
                int decorType = this.type == 29 ? 97 : baseDecorType;
                Prop prop3 = new Prop(decorType);
                prop3.setX(prop2.getX());
                prop3.setY(prop2.getY() - prop2.height / 2.0F - prop3.height / 2.0F);
                prop3.tag = prop2.tag;
                props.add(prop3);
                Prop prop4 = new Prop(12, 208.8F, 51.2F);
                prop4.setX(this.centerX);
                prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F + 0.0F);
                prop4.tag = 8003L;
                prop4.doorChance = 1.0F;
                props.add(prop4);
                isEntrance = true;
                Prop prop5 = new Prop(18);
                prop5.setX(this.centerX);
                // 0.51 of the 51.2-thick strip is about 26.1 units below the top edge, just under
                // the north strip's center line.
                prop5.setY(this.centerY + this.height / 2.0F - prop2.height * 0.51F);
                props.add(prop5);
                int type1 = this.type;
                if (type1 != 20) {
                    if (type1 == 29) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 9 || type == 19 || type == 28) {
                this.height = 665.6F;
                this.width = 307.2F;
                Prop prop = new Prop(5, 51.2F, this.height);
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
                prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
                prop.tag = 8004L;
                props.add(prop);
                Prop prop1 = new Prop(5, 51.2F, this.height);
                prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
                prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
                prop1.tag = 8002L;
                props.add(prop1);
                Prop prop2 = new Prop(5, this.width, 51.2F);
                prop2.setX(this.centerX);
                prop2.setY(this.centerY - this.height / 2.0F + prop2.height / 2.0F);
                prop2.tag = 8003L;
                props.add(prop2);
                int baseDecorType = this.type == 19 ? 56 : 19;
                int decorType = this.type == 28 ? 97 : baseDecorType;
                Prop prop3 = new Prop(decorType, prop2.width - 102.4F, 204.8F);
                prop3.setX(prop2.getX());
                prop3.setY(prop2.getY() + prop2.height / 2.0F + prop3.height / 2.0F - 0.0F);
                prop3.setAngle(180.0F);
                prop3.tag = prop2.tag;
                props.add(prop3);
                Prop prop4 = new Prop(12, 208.8F, 51.2F);
                prop4.setX(this.centerX);
                prop4.setY(this.centerY + this.height / 2.0F - prop4.height / 2.0F);
                prop4.tag = 8001L;
                prop4.doorChance = 1.0F;
                props.add(prop4);
                isEntrance = true;
                Prop prop5 = new Prop(18);
                prop5.setX(this.centerX);
                // 1.5 strip thicknesses above the south edge is 76.8 units, just inside the 51.2
                // strip.
                prop5.setY(this.centerY - this.height / 2.0F + prop2.height * 1.5F);
                props.add(prop5);
                int type1 = this.type;
                if (type1 != 19) {
                    if (type1 == 28) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 11 || type == 21 || type == 30) {
                this.width = 665.6F;
                this.height = 307.2F;
                Prop prop = new Prop(5, this.width, 51.2F);
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
                prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
                prop.tag = 8003L;
                props.add(prop);
                Prop prop1 = new Prop(5, 51.2F, this.height);
                prop1.setX(this.centerX + this.width / 2.0F - prop1.width / 2.0F);
                prop1.setY(this.centerY);
                prop1.tag = 8002L;
                props.add(prop1);
                int baseDecorType = this.type == 21 ? 56 : 19;
                int decorType = this.type == 30 ? 97 : baseDecorType;
                Prop prop2 = new Prop(decorType, prop1.width - 102.4F, 204.8F);
                prop2.setX(prop1.getX() - prop1.width / 2.0F - prop2.width / 2.0F + 0.0F);
                prop2.setY(prop1.getY());
                prop2.setAngle(270.0F);
                prop2.tag = prop1.tag;
                props.add(prop2);
                Prop prop3 = new Prop(18);
                // Placed 1.5 strip widths, 76.8 units, in from the east edge, inside the room.
                prop3.setX(this.centerX + this.width / 2.0F - prop1.width * 1.5F);
                prop3.setY(this.centerY);
                props.add(prop3);
                Prop prop4 = new Prop(5, this.width, 51.2F);
                prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
                prop4.setY(this.centerY + this.height / 2.0F - prop4.height / 2.0F);
                prop4.tag = 8001L;
                props.add(prop4);
                Prop prop5 = new Prop(12, 51.2F, 208.8F);
                prop5.setX(this.centerX - this.width / 2.0F + prop5.width * 0.51F);
                prop5.setY(this.centerY);
                prop5.tag = 8004L;
                prop5.doorChance = 1.0F;
                props.add(prop5);
                isEntrance = true;
                int type1 = this.type;
                if (type1 != 21) {
                    if (type1 == 30) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 12 || type == 22 || type == 31) {
                this.width = 665.6F;
                this.height = 307.2F;
                Prop prop = new Prop(5, this.width, 51.2F);
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
                prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
                prop.tag = 8003L;
                props.add(prop);
                Prop prop1 = new Prop(5, 51.2F, this.height);
                prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
                prop1.setY(this.centerY);
                prop1.tag = 8004L;
                props.add(prop1);
                int baseDecorType = this.type == 22 ? 56 : 19;
                int decorType = this.type == 31 ? 97 : baseDecorType;
                Prop prop2 = new Prop(decorType, prop1.width - 102.4F, 204.8F);
                prop2.setX(prop1.getX() + prop1.width / 2.0F + prop2.width / 2.0F - 0.0F);
                prop2.setY(prop1.getY());
                prop2.setAngle(90.0F);
                prop2.tag = prop1.tag;
                props.add(prop2);
                Prop prop3 = new Prop(5, this.width, 51.2F);
                prop3.setX(this.centerX + this.width / 2.0F - prop3.width / 2.0F);
                prop3.setY(this.centerY + this.height / 2.0F - prop3.height / 2.0F);
                prop3.tag = 8001L;
                props.add(prop3);
                Prop prop4 = new Prop(12, 51.2F, 208.8F);
                prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
                prop4.setY(this.centerY);
                prop4.tag = 8002L;
                prop4.doorChance = 1.0F;
                props.add(prop4);
                isEntrance = true;
                Prop prop5 = new Prop(18);
                // Placed a fixed 89.6 units in from the west edge, on the horizontal center line.
                prop5.setX(this.centerX - this.width / 2.0F + 89.6F);
                prop5.setY(this.centerY);
                props.add(prop5);
                int type1 = this.type;
                if (type1 != 22) {
                    if (type1 == 31) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 8 || type == 18 || type == 27) {
                this.height = 1024.0F;
                this.width = 1024.0F * 1.0F;
                int cornerPropType;
                // Corner type 49 for type 18, 94 for type 27 and 5 otherwise. Each corner piece
                // sits 51.2 in from both walls, with rotations 0, -90, 90 and 180 for the
                // bottom-left, top-left, bottom-right and top-right corners.
                if (this.type != 18) {
                    cornerPropType = 5;
                } else {
                    cornerPropType = 49;
                }
                if (this.type == 27) {
                    cornerPropType = 94;
                }
                Prop prop = new Prop(cornerPropType);
                prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F + 51.2F);
                prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F + 51.2F);
                props.add(prop);
                Prop prop1 = new Prop(6);
                prop1.setX(prop.getX() + prop.width / 2.0F + prop1.width / 2.0F);
                prop1.setY(prop.getY() + prop.height / 2.0F + prop1.height / 2.0F);
                // For type 27, each corner gets a type 95 prop turned diagonally inward and moved
                // 15% of its width toward the center, followed by a type 93 prop 5% back toward
                // the corner.
                if (this.type == 27) {
                    Prop prop2 = new Prop(95);
                    prop2.setAngle(-45.0F);
                    prop2.setPosition(prop.getX() + prop2.width * 0.15F, prop.getY() + prop2.width * 0.15F);
                    props.add(prop2);
                    Prop prop3 = new Prop(93);
                    prop3.setX(prop2.getX() - prop3.width * 0.05F);
                    prop3.setY(prop2.getY() - prop3.height * 0.05F);
                    props.add(prop3);
                }
                Prop prop2 = new Prop(cornerPropType);
                prop2.setX(this.centerX - this.width / 2.0F + prop2.width / 2.0F + 51.2F);
                prop2.setY(this.centerY + this.height / 2.0F - prop2.height / 2.0F - 51.2F);
                prop2.setAngle(-90.0F);
                props.add(prop2);
                Prop prop3 = new Prop(6);
                prop3.setX(prop2.getX() + prop2.width / 2.0F + prop3.width / 2.0F);
                prop3.setY(prop2.getY() - prop2.height / 2.0F - prop3.height / 2.0F);
                if (this.type == 27) {
                    Prop prop4 = new Prop(95);
                    prop4.setAngle(-135.0F);
                    prop4.setPosition(prop2.getX() + prop4.width * 0.15F, prop2.getY() - prop4.width * 0.15F);
                    props.add(prop4);
                    Prop prop5 = new Prop(93);
                    prop5.setX(prop4.getX() - prop5.width * 0.05F);
                    prop5.setY(prop4.getY() + prop5.height * 0.05F);
                    props.add(prop5);
                }
                Prop prop4 = new Prop(cornerPropType);
                prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F - 51.2F);
                prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F + 51.2F);
                props.add(prop4);
                prop4.setAngle(90.0F);
                Prop prop5 = new Prop(6);
                prop5.setX(prop4.getX() - prop4.width / 2.0F - prop5.width / 2.0F);
                prop5.setY(prop4.getY() + prop4.height / 2.0F + prop5.height / 2.0F);
                if (this.type == 27) {
                    Prop prop6 = new Prop(95);
                    prop6.setAngle(45.0F);
                    prop6.setPosition(prop4.getX() - prop6.width * 0.15F, prop4.getY() + prop6.width * 0.15F);
                    props.add(prop6);
                    Prop prop7 = new Prop(93);
                    prop7.setX(prop6.getX() + prop7.width * 0.05F);
                    prop7.setY(prop6.getY() - prop7.height * 0.05F);
                    props.add(prop7);
                }
                Prop prop6 = new Prop(cornerPropType);
                prop6.setX(this.centerX + this.width / 2.0F - prop6.width / 2.0F - 51.2F);
                prop6.setY(this.centerY + this.height / 2.0F - prop6.height / 2.0F - 51.2F);
                props.add(prop6);
                prop6.setAngle(180.0F);
                Prop prop7 = new Prop(6);
                prop7.setX(prop6.getX() - prop6.width / 2.0F - prop7.width / 2.0F);
                prop7.setY(prop6.getY() - prop6.height / 2.0F - prop7.height / 2.0F);
                if (this.type == 27) {
                    Prop prop8 = new Prop(95);
                    prop8.setAngle(135.0F);
                    prop8.setPosition(prop6.getX() - prop8.width * 0.15F, prop6.getY() - prop8.width * 0.15F);
                    props.add(prop8);
                    Prop prop9 = new Prop(93);
                    prop9.setX(prop8.getX() + prop9.width * 0.05F);
                    prop9.setY(prop8.getY() + prop9.height * 0.05F);
                    props.add(prop9);
                }
                // Worked west side: 1024 / 3 minus 102.4 gives outer segments of about 238.93. Two
                // of those plus two 208.8 gaps come to about 895.47, so the middle segment is the
                // remaining 128.53. It is placed directly below the upper gap prop.
                Prop prop8 = new Prop(5, 51.2F, this.height / 3.0F - 102.4F);
                prop8.setX(this.centerX - this.width / 2.0F + prop8.width / 2.0F);
                prop8.setY(this.centerY - this.height / 2.0F + prop8.height / 2.0F);
                prop8.tag = 8004L;
                props.add(prop8);
                float westUsed = prop8.height + 0.0F;
                Prop prop9 = new Prop(12, 51.2F, 208.8F);
                prop9.setX(prop8.getX());
                prop9.setY(prop8.getY() + prop8.height / 2.0F + prop9.height / 2.0F);
                prop9.tag = 8004L;
                props.add(prop9);
                float westUsed1 = westUsed + prop9.height;
                Prop prop10 = new Prop(5, 51.2F, this.height / 3.0F - 102.4F);
                prop10.setX(this.centerX - this.width / 2.0F + prop10.width / 2.0F);
                prop10.setY(this.centerY + this.height / 2.0F - prop10.height / 2.0F);
                prop10.tag = 8004L;
                props.add(prop10);
                float westUsed2 = westUsed1 + prop10.height;
                Prop prop11 = new Prop(12, 51.2F, 208.8F);
                prop11.setX(prop10.getX());
                prop11.setY(prop10.getY() - prop10.height / 2.0F - prop11.height / 2.0F);
                prop11.tag = 8004L;
                props.add(prop11);
                float westUsed3 = westUsed2 + prop11.height;
                Prop prop12 = new Prop(5, 51.2F, this.height - westUsed3);
                prop12.setX(this.centerX - this.width / 2.0F + prop12.width / 2.0F);
                prop12.setY(prop11.getY() - prop11.height / 2.0F - prop12.height / 2.0F);
                prop12.tag = 8004L;
                props.add(prop12);
                if (this.type == 27) {
                    Prop prop13 = new Prop(95);
                    prop13.setAngle(-90.0F);
                    prop13.setPosition(prop12.getX() + prop12.width / 2.0F + prop13.height / 2.0F, prop12.getY());
                    props.add(prop13);
                    Prop prop14 = new Prop(93);
                    prop14.setX(prop13.getX() - prop14.width * 0.05F);
                    prop14.setY(prop13.getY());
                    props.add(prop14);
                }
                // Type 8 puts a type 61 prop against the middle west segment's inner face, rotated
                // 90. The east side uses -90, the north side 0 and the south side 180.
                if (this.type == 8) {
                    Prop prop13 = new Prop(61);
                    prop13.setX(prop12.getX() + prop12.width / 2.0F + prop13.height / 2.0F);
                    prop13.setY(prop12.getY());
                    prop13.setAngle(90.0F);
                    props.add(prop13);
                }
                Prop prop13 = new Prop(5, 51.2F, this.height / 3.0F - 102.4F);
                prop13.setX(this.centerX + this.width / 2.0F - prop13.width / 2.0F);
                prop13.setY(this.centerY - this.height / 2.0F + prop13.height / 2.0F);
                prop13.tag = 8002L;
                props.add(prop13);
                float eastUsed = prop13.height + 0.0F;
                Prop prop14 = new Prop(12, 51.2F, 208.8F);
                prop14.setX(prop13.getX());
                prop14.setY(prop13.getY() + prop13.height / 2.0F + prop14.height / 2.0F);
                prop14.tag = 8002L;
                props.add(prop14);
                float eastUsed1 = eastUsed + prop14.height;
                Prop prop15 = new Prop(5, 51.2F, this.height / 3.0F - 102.4F);
                prop15.setX(this.centerX + this.width / 2.0F - prop15.width / 2.0F);
                prop15.setY(this.centerY + this.height / 2.0F - prop15.height / 2.0F);
                prop15.tag = 8002L;
                props.add(prop15);
                float eastUsed2 = eastUsed1 + prop15.height;
                Prop prop16 = new Prop(12, 51.2F, 208.8F);
                prop16.setX(prop15.getX());
                prop16.setY(prop15.getY() - prop15.height / 2.0F - prop16.height / 2.0F);
                prop16.tag = 8002L;
                props.add(prop16);
                float eastUsed3 = eastUsed2 + prop16.height;
                Prop prop17 = new Prop(5, 51.2F, this.height - eastUsed3);
                prop17.setX(this.centerX + this.width / 2.0F - prop17.width / 2.0F);
                prop17.setY(prop16.getY() - prop16.height / 2.0F - prop17.height / 2.0F);
                prop17.tag = 8002L;
                props.add(prop17);
                if (this.type == 27) {
                    Prop prop18 = new Prop(95);
                    prop18.setAngle(90.0F);
                    prop18.setPosition(prop17.getX() - prop17.width / 2.0F - prop18.height / 2.0F, prop17.getY());
                    props.add(prop18);
                    Prop prop19 = new Prop(93);
                    prop19.setX(prop18.getX() + prop19.width * 0.05F);
                    prop19.setY(prop18.getY());
                    props.add(prop19);
                }
                if (this.type == 8) {
                    Prop prop18 = new Prop(61);
                    prop18.setX(prop17.getX() - prop17.width / 2.0F - prop18.height / 2.0F);
                    prop18.setY(prop17.getY());
                    prop18.setAngle(-90.0F);
                    props.add(prop18);
                }
                Prop prop18 = new Prop(5, this.width / 3.0F - 102.4F, 51.2F);
                prop18.setX(this.centerX - this.width / 2.0F + prop18.width / 2.0F);
                prop18.setY(this.centerY + this.height / 2.0F - prop18.height / 2.0F);
                prop18.tag = 8001L;
                props.add(prop18);
                float northUsed = prop18.width + 0.0F;
                Prop prop19 = new Prop(12, 208.8F, 51.2F);
                prop19.setX(prop18.getX() + prop18.width / 2.0F + prop19.width / 2.0F);
                prop19.setY(prop18.getY());
                prop19.tag = 8001L;
                props.add(prop19);
                float northUsed1 = northUsed + prop19.width;
                Prop prop20 = new Prop(5, this.width / 3.0F - 102.4F, 51.2F);
                prop20.setX(this.centerX + this.width / 2.0F - prop20.width / 2.0F);
                prop20.setY(this.centerY + this.height / 2.0F - prop20.height / 2.0F);
                prop20.tag = 8001L;
                props.add(prop20);
                float northUsed2 = northUsed1 + prop20.width;
                Prop prop21 = new Prop(12, 204.8F, 51.2F);
                prop21.setX(prop20.getX() - prop20.width / 2.0F - prop21.width / 2.0F);
                prop21.setY(prop20.getY());
                prop21.tag = 8001L;
                props.add(prop21);
                float northUsed3 = northUsed2 + prop21.width;
                // Because the right gap prop on the north side is 204.8 wide, this middle segment
                // is 1024 minus (238.93 + 208.8 + 238.93 + 204.8), about 132.53, slightly longer
                // than the 128.53 middle segments on the other sides.
                Prop prop22 = new Prop(5, this.width - northUsed3, 51.2F);
                prop22.setX(prop21.getX() - prop21.width / 2.0F - prop22.width / 2.0F);
                prop22.setY(this.centerY + this.height / 2.0F - prop22.height / 2.0F);
                prop22.tag = 8001L;
                props.add(prop22);
                if (this.type == 8) {
                    Prop prop23 = new Prop(61);
                    prop23.setX(prop22.getX());
                    prop23.setY(prop22.getY() - prop22.height / 2.0F - prop23.height / 2.0F);
                    prop23.setAngle(0.0F);
                    props.add(prop23);
                }
                if (this.type == 27) {
                    Prop prop23 = new Prop(95);
                    prop23.setAngle(180.0F);
                    prop23.setPosition(prop22.getX(), prop22.getY() - prop22.height / 2.0F - prop23.height / 2.0F);
                    props.add(prop23);
                    Prop prop24 = new Prop(93);
                    prop24.setX(prop23.getX());
                    prop24.setY(prop23.getY() + prop24.width * 0.05F);
                    props.add(prop24);
                }
                Prop prop23 = new Prop(5, this.width / 3.0F - 102.4F, 51.2F);
                prop23.setX(this.centerX - this.width / 2.0F + prop23.width / 2.0F);
                prop23.setY(this.centerY - this.height / 2.0F + prop23.height / 2.0F);
                prop23.tag = 8003L;
                props.add(prop23);
                float southUsed = prop23.width + 0.0F;
                Prop prop24 = new Prop(12, 208.8F, 51.2F);
                prop24.setX(prop23.getX() + prop23.width / 2.0F + prop24.width / 2.0F);
                prop24.setY(prop23.getY());
                prop24.tag = 8003L;
                props.add(prop24);
                float southUsed1 = southUsed + prop24.width;
                Prop prop25 = new Prop(5, this.width / 3.0F - 102.4F, 51.2F);
                prop25.setX(this.centerX + this.width / 2.0F - prop25.width / 2.0F);
                prop25.setY(this.centerY - this.height / 2.0F + prop25.height / 2.0F);
                prop25.tag = 8003L;
                props.add(prop25);
                float southUsed2 = southUsed1 + prop25.width;
                Prop prop26 = new Prop(12, 208.8F, 51.2F);
                prop26.setX(prop25.getX() - prop25.width / 2.0F - prop26.width / 2.0F);
                prop26.setY(prop25.getY());
                prop26.tag = 8003L;
                props.add(prop26);
                float southUsed3 = southUsed2 + prop26.width;
                Prop prop27 = new Prop(5, this.width - southUsed3, 51.2F);
                prop27.setX(prop26.getX() - prop26.width / 2.0F - prop27.width / 2.0F);
                prop27.setY(this.centerY - this.height / 2.0F + prop27.height / 2.0F);
                prop27.tag = 8003L;
                props.add(prop27);
                if (this.type == 27) {
                    Prop prop28 = new Prop(95);
                    prop28.setAngle(0.0F);
                    prop28.setPosition(prop27.getX(), prop27.getY() + prop27.height / 2.0F + prop28.height / 2.0F);
                    props.add(prop28);
                    Prop prop29 = new Prop(93);
                    prop29.setX(prop28.getX());
                    prop29.setY(prop28.getY() - prop29.width * 0.05F);
                    props.add(prop29);
                }
                if (this.type == 8) {
                    Prop prop28 = new Prop(61);
                    prop28.setX(prop27.getX());
                    prop28.setY(prop27.getY() + prop27.height / 2.0F + prop28.height / 2.0F);
                    prop28.setAngle(180.0F);
                    props.add(prop28);
                }
                Prop prop28 = new Prop(9, 102.4F);
                prop28.setX(this.centerX - 204.8F);
                prop28.setY(this.centerY + 102.4F);
                int type1 = this.type;
                // Types 18 and 27 add a type 11 prop at the room center. Variant then becomes 3
                // for type 18 and 4 for type 27, and type 8 keeps the constructor's value.
                if (type1 == 18 || type1 == 27) {
                    Prop prop29 = new Prop(11);
                    prop29.setX(this.centerX);
                    prop29.setY(this.centerY);
                    props.add(prop29);
                }
                int type2 = this.type;
                if (type2 != 18) {
                    if (type2 == 27) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type == 23 || type == 24) {
                this.height = 614.4F;
                // The chained assignment sets width to 1228.8 and keeps that value as longSide.
                // For type 23 it becomes the height and the width drops to 614.4.
                float longSide = this.width = 614.4F * 2.0F;
                if (this.type == 23) {
                    this.height = longSide;
                    this.width = 614.4F;
                }
                wallColor = Prop.WALL_COLOR_BROWN;
                Prop prop = new Prop(69);
                float angle;
                // The center prop is rotated 90 when the room is taller than wide (type 23) and 0
                // otherwise, so it lies along the long axis.
                if (!(this.height > this.width)) {
                    angle = 0.0F;
                } else {
                    angle = 90.0F;
                }
                prop.angle2 = angle;
                prop.setAngle(angle);
                prop.setX(this.centerX);
                prop.setY(this.centerY);
                props.add(prop);
                Prop prop1 = new Prop(49, 102.4F, 102.4F);
                prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F + 51.2F);
                prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F + 51.2F);
                props.add(prop1);
                Prop prop2 = new Prop(70);
                // Each 102.4-square corner piece sits 51.2 in from both walls. A type 70 prop goes
                // beside it along the long axis, offset by two thirds of its width. For the tall
                // type 23 it is rotated plus or minus 90 and stacked above or below the corner;
                // for the wide type 24 it is rotated 0 or 180 and placed to one side.
                if (!(this.width > this.height)) {
                    prop2.setAngle(90.0F);
                    prop2.setPosition(prop1.getX() - prop2.height / 2.0F,
                            prop1.getY() + prop1.height / 2.0F + prop2.width * 0.6666667F);
                } else {
                    prop2.setAngle(180.0F);
                    prop2.setPosition(prop1.getX() + prop1.width / 2.0F + prop2.width * 0.6666667F,
                            prop1.getY() - prop1.height / 2.0F + prop2.height / 2.0F);
                }
                props.add(prop2);
                Prop prop3 = new Prop(49, 102.4F, 102.4F);
                prop3.setX(this.centerX - this.width / 2.0F + prop3.width / 2.0F + 51.2F);
                prop3.setY(this.centerY + this.height / 2.0F - prop3.height / 2.0F - 51.2F);
                props.add(prop3);
                prop3.setAngle(-90.0F);
                Prop prop4 = new Prop(70);
                if (!(this.width > this.height)) {
                    prop4.setAngle(90.0F);
                    prop4.setPosition(prop3.getX() - prop4.height / 2.0F,
                            prop3.getY() - prop3.height / 2.0F - prop4.width * 0.6666667F);
                } else {
                    prop4.setAngle(0.0F);
                    prop4.setPosition(prop3.getX() + prop3.width / 2.0F + prop4.width * 0.6666667F,
                            prop3.getY() + prop3.height / 2.0F - prop4.height / 2.0F);
                }
                props.add(prop4);
                Prop prop5 = new Prop(49, 102.4F, 102.4F);
                prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F - 51.2F);
                prop5.setY(this.centerY - this.height / 2.0F + prop5.height / 2.0F + 51.2F);
                props.add(prop5);
                prop5.setAngle(90.0F);
                Prop prop6 = new Prop(70);
                if (!(this.width > this.height)) {
                    prop6.setAngle(-90.0F);
                    prop6.setPosition(prop5.getX() + prop6.height / 2.0F,
                            prop5.getY() + prop5.height / 2.0F + prop6.width * 0.6666667F);
                } else {
                    prop6.setAngle(180.0F);
                    prop6.setPosition(prop5.getX() - prop5.width / 2.0F - prop6.width * 0.6666667F,
                            prop5.getY() - prop5.height / 2.0F + prop6.height / 2.0F);
                }
                props.add(prop6);
                Prop prop7 = new Prop(49, 102.4F, 102.4F);
                prop7.setX(this.centerX + this.width / 2.0F - prop7.width / 2.0F - 51.2F);
                prop7.setY(this.centerY + this.height / 2.0F - prop7.height / 2.0F - 51.2F);
                props.add(prop7);
                prop7.setAngle(180.0F);
                Prop prop8 = new Prop(70);
                if (!(this.width > this.height)) {
                    prop8.setAngle(-90.0F);
                    prop8.setPosition(prop7.getX() + prop8.height / 2.0F,
                            prop7.getY() - prop7.height / 2.0F - prop8.width * 0.6666667F);
                } else {
                    prop8.setAngle(0.0F);
                    prop8.setPosition(prop7.getX() - prop7.width / 2.0F - prop8.width * 0.6666667F,
                            prop7.getY() + prop7.height / 2.0F - prop8.height / 2.0F);
                }
                props.add(prop8);
                // For a tall room the west and east strips span the full height; otherwise those
                // sides are the short ones and get two strips around a gap prop. The following
                // test does the same for north and south, so gaps appear only on the short sides.
                if (!(this.width > this.height)) {
                    Prop prop9 = new Prop(5, 51.2F, this.height);
                    prop9.setX(this.centerX + this.width / 2.0F - prop9.width / 2.0F);
                    prop9.setY(this.centerY - this.height / 2.0F + prop9.height / 2.0F);
                    prop9.tag = 8002L;
                    props.add(prop9);
                    Prop prop10 = new Prop(5, 51.2F, this.height);
                    prop10.setX(this.centerX - this.width / 2.0F + prop10.width / 2.0F);
                    prop10.setY(this.centerY + this.height / 2.0F - prop10.height / 2.0F);
                    prop10.tag = 8004L;
                    props.add(prop10);
                } else {
                    // On a short side of 614.4, each strip is 614.4 / 2 minus 102.4, which is
                    // 204.8. The 208.8 gap prop overlaps each strip by 2, and keepClear is set on
                    // these gap props.
                    Prop prop9 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                    prop9.setX(this.centerX - this.width / 2.0F + prop9.width / 2.0F);
                    prop9.setY(this.centerY - this.height / 2.0F + prop9.height / 2.0F);
                    prop9.tag = 8004L;
                    props.add(prop9);
                    Prop prop10 = new Prop(12, 51.2F, 208.8F);
                    prop10.setX(prop9.getX());
                    prop10.keepClear = true;
                    prop10.setY(prop9.getY() + prop9.height / 2.0F + prop10.height / 2.0F - 2.0F);
                    prop10.tag = 8004L;
                    props.add(prop10);
                    Prop prop11 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                    prop11.setX(this.centerX - this.width / 2.0F + prop11.width / 2.0F);
                    prop11.setY(this.centerY + this.height / 2.0F - prop11.height / 2.0F);
                    prop11.tag = 8004L;
                    props.add(prop11);
                    Prop prop12 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                    prop12.setX(this.centerX + this.width / 2.0F - prop12.width / 2.0F);
                    prop12.setY(this.centerY - this.height / 2.0F + prop12.height / 2.0F);
                    prop12.tag = 8002L;
                    props.add(prop12);
                    Prop prop13 = new Prop(12, 51.2F, 208.8F);
                    prop13.setX(prop12.getX());
                    prop13.keepClear = true;
                    prop13.setY(prop12.getY() + prop12.height / 2.0F + prop13.height / 2.0F - 2.0F);
                    prop13.tag = 8002L;
                    props.add(prop13);
                    Prop prop14 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                    prop14.setX(this.centerX + this.width / 2.0F - prop14.width / 2.0F);
                    prop14.setY(this.centerY + this.height / 2.0F - prop14.height / 2.0F);
                    prop14.tag = 8002L;
                    props.add(prop14);
                }
                if (!(this.height > this.width)) {
                    Prop prop9 = new Prop(5, this.width, 51.2F);
                    prop9.setX(this.centerX - this.width / 2.0F + prop9.width / 2.0F);
                    prop9.setY(this.centerY + this.height / 2.0F - prop9.height / 2.0F);
                    prop9.tag = 8001L;
                    props.add(prop9);
                    Prop prop10 = new Prop(5, this.width, 51.2F);
                    prop10.setX(this.centerX - this.width / 2.0F + prop10.width / 2.0F);
                    prop10.setY(this.centerY - this.height / 2.0F + prop10.height / 2.0F);
                    prop10.tag = 8003L;
                    props.add(prop10);
                } else {
                    Prop prop9 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop9.setX(this.centerX - this.width / 2.0F + prop9.width / 2.0F);
                    prop9.setY(this.centerY + this.height / 2.0F - prop9.height / 2.0F);
                    prop9.tag = 8001L;
                    props.add(prop9);
                    Prop prop10 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop10.setX(this.centerX + this.width / 2.0F - prop10.width / 2.0F);
                    prop10.setY(this.centerY + this.height / 2.0F - prop10.height / 2.0F);
                    prop10.tag = 8001L;
                    props.add(prop10);
                    Prop prop11 = new Prop(12, 208.8F, 51.2F);
                    prop11.setX(prop10.getX() - prop10.width / 2.0F - prop11.width / 2.0F + 2.0F);
                    prop11.setY(prop10.getY());
                    prop11.keepClear = true;
                    prop11.tag = 8001L;
                    props.add(prop11);
                    Prop prop12 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop12.setX(this.centerX - this.width / 2.0F + prop12.width / 2.0F);
                    prop12.setY(this.centerY - this.height / 2.0F + prop12.height / 2.0F);
                    prop12.tag = 8003L;
                    props.add(prop12);
                    Prop prop13 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop13.setX(this.centerX + this.width / 2.0F - prop13.width / 2.0F);
                    prop13.setY(this.centerY - this.height / 2.0F + prop13.height / 2.0F);
                    prop13.tag = 8003L;
                    props.add(prop13);
                    Prop prop14 = new Prop(12, 208.8F, 51.2F);
                    prop14.setX(prop13.getX() - prop13.width / 2.0F - prop14.width / 2.0F + 2.0F);
                    prop14.setY(prop13.getY());
                    prop14.keepClear = true;
                    prop14.tag = 8003L;
                    props.add(prop14);
                }
                Prop prop9 = new Prop(9, 102.4F);
                float height = this.height;
                float width = this.width;
                // Both type 9 props sit on the room's center line just inside the long walls, 51.2
                // plus half the prop's size in from each one.
                if (!(height > width)) {
                    prop9.setX(this.centerX);
                    prop9.setY(this.centerY + this.height / 2.0F - 51.2F - prop9.height / 2.0F);
                } else {
                    prop9.setX(this.centerX - width / 2.0F + 51.2F + prop9.width / 2.0F);
                    prop9.setY(this.centerY);
                }
                props.add(prop9);
                Prop prop10 = new Prop(9, 102.4F);
                float height1 = this.height;
                float width1 = this.width;
                if (!(height1 > width1)) {
                    prop10.setX(this.centerX);
                    prop10.setY(this.centerY - this.height / 2.0F + 51.2F + prop10.height / 2.0F);
                } else {
                    prop10.setX(this.centerX + width1 / 2.0F - 51.2F - prop10.width / 2.0F);
                    prop10.setY(this.centerY);
                }
                props.add(prop10);
                this.variant = 3;
            } else if (type == 3 || type == 15 || type == 34) {
                this.height = 768.0F;
                this.width = 768.0F * 1.5F;
                wallColor = Prop.WALL_COLOR_BROWN;
                int cornerPropType;
                if (this.type != 15) {
                    cornerPropType = 5;
                } else {
                    cornerPropType = 49;
                }
                if (this.type == 34) {
                    cornerPropType = 94;
                }
                // Type 15 uses a type 53 center prop and the others type 5. For type 34 it is
                // rotated 45 and tagged 8005, a code that directionName does not map to a side, so
                // it reports "any direction" for it.
                int centerPropType = this.type != 15 ? 5 : 53;
                Prop prop = new Prop(centerPropType);
                prop.setX(this.centerX);
                prop.setY(this.centerY);
                if (this.type == 34) {
                    prop.angle2 = 45.0F;
                    prop.setAngle(45.0F);
                    prop.tag = 8005L;
                }
                props.add(prop);
                Prop prop1 = new Prop(cornerPropType);
                // Corner pieces are type 49 for type 15, 94 for type 34 and 5 otherwise. Each sits
                // 51.2 in from both walls, and the rotations that follow are 0, -90, 90 and 180.
                prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F + 51.2F);
                prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F + 51.2F);
                prop1.moveBy(0.0F, 0.0F);
                props.add(prop1);
                Prop prop2 = new Prop(6);
                prop2.setX(prop1.getX() + prop1.width / 2.0F + prop2.width / 2.0F);
                prop2.setY(prop1.getY() + prop1.height / 2.0F + prop2.height / 2.0F);
                if (this.type == 34) {
                    Prop prop3 = new Prop(95);
                    prop3.setAngle(-45.0F);
                    prop3.setPosition(prop1.getX() + prop3.width * 0.15F, prop1.getY() + prop3.width * 0.15F);
                    props.add(prop3);
                    Prop prop4 = new Prop(93);
                    prop4.setX(prop3.getX() - prop4.width * 0.05F);
                    prop4.setY(prop3.getY() - prop4.height * 0.05F);
                    props.add(prop4);
                }
                Prop prop3 = new Prop(cornerPropType);
                prop3.setX(this.centerX - this.width / 2.0F + prop3.width / 2.0F + 51.2F);
                prop3.setY(this.centerY + this.height / 2.0F - prop3.height / 2.0F - 51.2F);
                props.add(prop3);
                prop3.setAngle(-90.0F);
                prop3.moveBy(0.0F, -0.0F);
                Prop prop4 = new Prop(6);
                prop4.setX(prop3.getX() + prop3.width / 2.0F + prop4.width / 2.0F);
                prop4.setY(prop3.getY() - prop3.height / 2.0F - prop4.height / 2.0F);
                if (this.type == 34) {
                    Prop prop5 = new Prop(95);
                    prop5.setAngle(-135.0F);
                    prop5.setPosition(prop3.getX() + prop5.width * 0.15F, prop3.getY() - prop5.width * 0.15F);
                    props.add(prop5);
                    Prop prop6 = new Prop(93);
                    prop6.setX(prop5.getX() - prop6.width * 0.05F);
                    prop6.setY(prop5.getY() + prop6.height * 0.05F);
                    props.add(prop6);
                }
                Prop prop5 = new Prop(cornerPropType);
                prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F - 51.2F);
                prop5.setY(this.centerY - this.height / 2.0F + prop5.height / 2.0F + 51.2F);
                props.add(prop5);
                prop5.setAngle(90.0F);
                prop5.moveBy(-0.0F, 0.0F);
                Prop prop6 = new Prop(6);
                prop6.setX(prop5.getX() - prop5.width / 2.0F - prop6.width / 2.0F);
                prop6.setY(prop5.getY() + prop5.height / 2.0F + prop6.height / 2.0F);
                if (this.type == 34) {
                    Prop prop7 = new Prop(95);
                    prop7.setAngle(45.0F);
                    prop7.setPosition(prop5.getX() - prop7.width * 0.15F, prop5.getY() + prop7.width * 0.15F);
                    props.add(prop7);
                    Prop prop8 = new Prop(93);
                    prop8.setX(prop7.getX() + prop8.width * 0.05F);
                    prop8.setY(prop7.getY() - prop8.height * 0.05F);
                    props.add(prop8);
                }
                Prop prop7 = new Prop(cornerPropType);
                prop7.setX(this.centerX + this.width / 2.0F - prop7.width / 2.0F - 51.2F);
                prop7.setY(this.centerY + this.height / 2.0F - prop7.height / 2.0F - 51.2F);
                props.add(prop7);
                prop7.setAngle(180.0F);
                prop7.moveBy(-0.0F, -0.0F);
                Prop prop8 = new Prop(6);
                prop8.setX(prop7.getX() - prop7.width / 2.0F - prop8.width / 2.0F);
                prop8.setY(prop7.getY() - prop7.height / 2.0F - prop8.height / 2.0F);
                if (this.type == 34) {
                    Prop prop9 = new Prop(95);
                    prop9.setAngle(135.0F);
                    prop9.setPosition(prop7.getX() - prop9.width * 0.15F, prop7.getY() - prop9.width * 0.15F);
                    props.add(prop9);
                    Prop prop10 = new Prop(93);
                    prop10.setX(prop9.getX() + prop10.width * 0.05F);
                    prop10.setY(prop9.getY() + prop10.height * 0.05F);
                    props.add(prop10);
                }
                // The side strips are 768 / 2 minus 102.4, which is 281.6, on the west and east,
                // and 1152 / 2 minus 102.4, which is 473.6, on the north and south. Each gap prop
                // overlaps its neighbouring strips by 2, as in the other square rooms.
                Prop prop9 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                prop9.setX(this.centerX - this.width / 2.0F + prop9.width / 2.0F);
                prop9.setY(this.centerY - this.height / 2.0F + prop9.height / 2.0F);
                prop9.tag = 8004L;
                props.add(prop9);
                Prop prop10 = new Prop(12, 51.2F, 208.8F);
                prop10.setX(prop9.getX());
                prop10.setY(prop9.getY() + prop9.height / 2.0F + prop10.height / 2.0F - 2.0F);
                prop10.tag = 8004L;
                props.add(prop10);
                Prop prop11 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                prop11.setX(this.centerX - this.width / 2.0F + prop11.width / 2.0F);
                prop11.setY(this.centerY + this.height / 2.0F - prop11.height / 2.0F);
                prop11.tag = 8004L;
                props.add(prop11);
                Prop prop12 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                prop12.setX(this.centerX + this.width / 2.0F - prop12.width / 2.0F);
                prop12.setY(this.centerY - this.height / 2.0F + prop12.height / 2.0F);
                prop12.tag = 8002L;
                props.add(prop12);
                Prop prop13 = new Prop(12, 51.2F, 208.8F);
                prop13.setX(prop12.getX());
                prop13.setY(prop12.getY() + prop12.height / 2.0F + prop13.height / 2.0F - 2.0F);
                prop13.tag = 8002L;
                props.add(prop13);
                Prop prop14 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                prop14.setX(this.centerX + this.width / 2.0F - prop14.width / 2.0F);
                prop14.setY(this.centerY + this.height / 2.0F - prop14.height / 2.0F);
                prop14.tag = 8002L;
                props.add(prop14);
                Prop prop15 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop15.setX(this.centerX - this.width / 2.0F + prop15.width / 2.0F);
                prop15.setY(this.centerY + this.height / 2.0F - prop15.height / 2.0F);
                prop15.tag = 8001L;
                props.add(prop15);
                Prop prop16 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop16.setX(this.centerX + this.width / 2.0F - prop16.width / 2.0F);
                prop16.setY(this.centerY + this.height / 2.0F - prop16.height / 2.0F);
                prop16.tag = 8001L;
                props.add(prop16);
                Prop prop17 = new Prop(12, 208.8F, 51.2F);
                prop17.setX(prop16.getX() - prop16.width / 2.0F - prop17.width / 2.0F + 2.0F);
                prop17.setY(prop16.getY());
                prop17.tag = 8001L;
                props.add(prop17);
                Prop prop18 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop18.setX(this.centerX - this.width / 2.0F + prop18.width / 2.0F);
                prop18.setY(this.centerY - this.height / 2.0F + prop18.height / 2.0F);
                prop18.tag = 8003L;
                props.add(prop18);
                Prop prop19 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop19.setX(this.centerX + this.width / 2.0F - prop19.width / 2.0F);
                prop19.setY(this.centerY - this.height / 2.0F + prop19.height / 2.0F);
                prop19.tag = 8003L;
                props.add(prop19);
                Prop prop20 = new Prop(12, 208.8F, 51.2F);
                prop20.setX(prop19.getX() - prop19.width / 2.0F - prop20.width / 2.0F + 2.0F);
                prop20.setY(prop19.getY());
                prop20.tag = 8003L;
                props.add(prop20);
                Prop prop21 = new Prop(9, 102.4F);
                // Type 9 props sit 153.6 plus the prop's width in from the west and east edges, at
                // the vertical center.
                prop21.setX(this.centerX - this.width / 2.0F + 153.6F + prop21.width);
                prop21.setY(this.centerY);
                props.add(prop21);
                Prop prop22 = new Prop(9, 102.4F);
                prop22.setX(this.centerX + this.width / 2.0F - 153.6F - prop22.width);
                prop22.setY(this.centerY);
                props.add(prop22);
                Prop prop23 = new Prop(9, 102.4F);
                prop23.setX(this.centerX - this.width / 2.0F + 204.8F + prop23.width);
                prop23.setY(this.centerY - this.height / 2.0F + 204.8F);
                Prop prop24 = new Prop(9, 102.4F);
                prop24.setX(this.centerX + this.width / 2.0F - 204.8F - prop24.width);
                prop24.setY(this.centerY - this.height / 2.0F + 204.8F);
                // Type 3 places a type 61 prop against each side of the center prop, one rotated
                // 90 on the east and one rotated -90 on the west.
                if (this.type == 3) {
                    Prop prop25 = new Prop(61);
                    prop25.setX(prop.getX() + prop.width / 2.0F + prop25.height / 2.0F);
                    prop25.setY(prop.getY());
                    prop25.setAngle(90.0F);
                    props.add(prop25);
                    Prop prop26 = new Prop(61);
                    prop26.setX(prop.getX() - prop.width / 2.0F - prop26.height / 2.0F);
                    prop26.setY(prop.getY());
                    prop26.setAngle(-90.0F);
                    props.add(prop26);
                }
                // For type 34, each type 95 prop goes half the center prop's width out along its
                // own diagonal and a further 15% of its width outward. Tracing the signs: the 45
                // pair lands upper-left, -45 upper-right, -135 lower-right and 135 lower-left.
                // Each type 93 prop is then moved 5% back toward the center prop.
                if (this.type == 34) {
                    Prop prop25 = new Prop(95);
                    prop25.setAngle(45.0F);
                    prop25.setPosition(prop.getX() - prop.width * 0.5F * MathUtils.cosDeg(prop25.getAngle())
                            - prop25.width * 0.15F,
                            prop.getY() + prop.width * 0.5F * MathUtils.sinDeg(prop25.getAngle()) + prop25.width * 0.15F);
                    props.add(prop25);
                    Prop prop26 = new Prop(93);
                    prop26.setX(prop25.getX() + prop26.width * 0.05F);
                    prop26.setY(prop25.getY() - prop26.height * 0.05F);
                    props.add(prop26);
                    Prop prop27 = new Prop(95);
                    prop27.setAngle(-45.0F);
                    prop27.setPosition(prop.getX() + prop.width * 0.5F * MathUtils.cosDeg(prop27.getAngle())
                            + prop27.width * 0.15F,
                            prop.getY() - prop.width * 0.5F * MathUtils.sinDeg(prop27.getAngle()) + prop27.width * 0.15F);
                    props.add(prop27);
                    Prop prop28 = new Prop(93);
                    prop28.setX(prop27.getX() - prop28.width * 0.05F);
                    prop28.setY(prop27.getY() - prop28.height * 0.05F);
                    props.add(prop28);
                    Prop prop29 = new Prop(95);
                    prop29.setAngle(-135.0F);
                    prop29.setPosition(prop.getX() - prop.width * 0.5F * MathUtils.cosDeg(prop29.getAngle())
                            + prop29.width * 0.15F,
                            prop.getY() + prop.width * 0.5F * MathUtils.sinDeg(prop29.getAngle()) - prop29.width * 0.15F);
                    props.add(prop29);
                    Prop prop30 = new Prop(93);
                    prop30.setX(prop29.getX() - prop30.width * 0.05F);
                    prop30.setY(prop29.getY() + prop30.height * 0.05F);
                    props.add(prop30);
                    Prop prop31 = new Prop(95);
                    prop31.setAngle(135.0F);
                    prop31.setPosition(prop.getX() + prop.width * 0.5F * MathUtils.cosDeg(prop31.getAngle())
                            - prop31.width * 0.15F,
                            prop.getY() - prop.width * 0.5F * MathUtils.sinDeg(prop31.getAngle()) - prop31.width * 0.15F);
                    props.add(prop31);
                    Prop prop32 = new Prop(93);
                    prop32.setX(prop31.getX() + prop32.width * 0.05F);
                    prop32.setY(prop31.getY() + prop32.height * 0.05F);
                    props.add(prop32);
                }
                // Type 15 places two type 11 props 204.8 to the left and right of the center.
                if (this.type == 15) {
                    Prop prop25 = new Prop(11);
                    prop25.setX(this.centerX - 204.8F);
                    prop25.setY(this.centerY);
                    props.add(prop25);
                    Prop prop26 = new Prop(11);
                    prop26.setX(this.centerX + 204.8F);
                    prop26.setY(this.centerY);
                    props.add(prop26);
                }
                int type1 = this.type;
                if (type1 != 15) {
                    if (type1 == 34) {
                        this.variant = 4;
                    }
                } else {
                    this.variant = 3;
                }
                floorSpriteFileName = "sprites/square_floor.jpg";
            } else if (type != 13) {
                if (type != 14) {
                    if (type != 25) {
                        if (type != 2) {
                            // GameUtils.noOp receives the message, and then the RuntimeException
                            // stops init before any sizes or bounds are set.
                            GameUtils.noOp("room with no type!!!! type=" + this.type);
                            throw new RuntimeException("Room with no type! type=" + this.type);
                        }
                        // Type 2 is 1152 by 768. It adds six props: a type 5 at the center, type 5
                        // pieces flush in each corner, and a full-height 204.8-wide strip. None of
                        // them carries a side tag.
                        this.height = 768.0F;
                        this.width = 768.0F * 1.5F;
                        Prop prop = new Prop(5);
                        prop.setX(this.centerX);
                        prop.setY(this.centerY);
                        props.add(prop);
                        Prop prop1 = new Prop(5);
                        prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
                        prop1.setY(this.centerY - this.height / 2.0F + prop1.height / 2.0F);
                        props.add(prop1);
                        Prop prop2 = new Prop(6);
                        prop2.setX(prop1.getX() + prop1.width / 2.0F + prop2.width / 2.0F);
                        prop2.setY(prop1.getY() + prop1.height / 2.0F + prop2.height / 2.0F);
                        Prop prop3 = new Prop(5);
                        prop3.setX(this.centerX - this.width / 2.0F + prop3.width / 2.0F);
                        prop3.setY(this.centerY + this.height / 2.0F - prop3.height / 2.0F);
                        props.add(prop3);
                        Prop prop4 = new Prop(6);
                        prop4.setX(prop3.getX() + prop3.width / 2.0F + prop4.width / 2.0F);
                        prop4.setY(prop3.getY() - prop3.height / 2.0F - prop4.height / 2.0F);
                        Prop prop5 = new Prop(5);
                        prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F);
                        prop5.setY(this.centerY - this.height / 2.0F + prop5.height / 2.0F);
                        props.add(prop5);
                        Prop prop6 = new Prop(6);
                        prop6.setX(prop5.getX() - prop5.width / 2.0F - prop6.width / 2.0F);
                        prop6.setY(prop5.getY() + prop5.height / 2.0F + prop6.height / 2.0F);
                        Prop prop7 = new Prop(5);
                        prop7.setX(this.centerX + this.width / 2.0F - prop7.width / 2.0F);
                        prop7.setY(this.centerY + this.height / 2.0F - prop7.height / 2.0F);
                        props.add(prop7);
                        Prop prop8 = new Prop(6);
                        prop8.setX(prop7.getX() - prop7.width / 2.0F - prop8.width / 2.0F);
                        prop8.setY(prop7.getY() - prop7.height / 2.0F - prop8.height / 2.0F);
                        Prop prop9 = new Prop(5, 204.8F, this.height);
                        // The strip's center is half its width left of the west edge, so the whole
                        // strip lies outside the room's bounds.
                        prop9.setX(this.centerX - this.width / 2.0F - prop9.width / 2.0F);
                        prop9.setY(this.centerY - this.height / 2.0F + prop9.height / 2.0F);
                        props.add(prop9);
                        Prop prop10 = new Prop(9, 102.4F);
                        prop10.setX(this.centerX - this.width / 2.0F - 204.8F - prop10.width / 2.0F);
                        prop10.setY(this.centerY + this.height / 2.0F + prop10.height / 2.0F);
                        Prop prop11 = new Prop(9, 102.4F);
                        prop11.setX(this.centerX - this.width / 2.0F - 204.8F - prop11.width / 2.0F);
                        prop11.setY(this.centerY - this.height / 2.0F - prop11.height / 2.0F);
                        Prop prop12 = new Prop(9, 102.4F);
                        prop12.setX(this.centerX + this.width / 2.0F + prop12.width / 2.0F + 153.6F);
                        prop12.setY(this.centerY - this.height / 2.0F - prop12.height / 2.0F - 51.2F);
                        Prop prop13 = new Prop(9, 102.4F);
                        prop13.setX(this.centerX + this.width / 2.0F + prop13.width / 2.0F + 153.6F);
                        prop13.setY(this.centerY + this.height / 2.0F + prop13.height / 2.0F + 51.2F);
                        Prop prop14 = new Prop(9, 204.8F);
                        prop14.setX(this.centerX - 204.8F);
                        prop14.setY(this.centerY + this.height / 2.0F + prop14.height / 2.0F);
                        Prop prop15 = new Prop(9, 204.8F);
                        prop15.setX(this.centerX - 204.8F);
                        prop15.setY(this.centerY - this.height / 2.0F - prop15.height / 2.0F);
                        Prop prop16 = new Prop(9, 204.8F);
                        prop16.setX(this.centerX + 204.8F);
                        prop16.setY(this.centerY - this.height / 2.0F - prop16.height / 2.0F);
                        Prop prop17 = new Prop(9, 204.8F);
                        prop17.setX(this.centerX + 204.8F);
                        prop17.setY(this.centerY + this.height / 2.0F + prop17.height / 2.0F);
                        floorSpriteFileName = "sprites/square_floor.jpg";
                    } else {
                        // Type 25 is a 1024 square with grey walls and a plank floor. A half-size
                        // type 88 prop sits at the center with type 41 props just beyond each of
                        // its corners, and a type 89 prop covers the same area.
                        this.height = 1024.0F;
                        this.width = 1024.0F;
                        wallColor = Prop.WALL_COLOR_GREY;
                        transitionSpriteName = "transition_planks";
                        Prop prop = new Prop(88, this.width * 0.5F, this.height * 0.5F);
                        prop.setPosition(this.centerX, this.centerY);
                        props.add(prop);
                        Prop prop1 = new Prop(41);
                        prop1.setX(prop.getX() - prop.width / 2.0F + prop1.width / 2.0F);
                        prop1.setY(prop.getY() + prop.height / 2.0F + prop1.height / 2.0F);
                        props.add(prop1);
                        Prop prop2 = new Prop(41);
                        prop2.setX(prop.getX() + prop.width / 2.0F - prop2.width / 2.0F);
                        prop2.setY(prop.getY() + prop.height / 2.0F + prop2.height / 2.0F);
                        props.add(prop2);
                        Prop prop3 = new Prop(41);
                        prop3.setX(prop.getX() - prop.width / 2.0F + prop3.width / 2.0F);
                        prop3.setY(prop.getY() - prop.height / 2.0F - prop3.height / 2.0F);
                        props.add(prop3);
                        Prop prop4 = new Prop(41);
                        prop4.setX(prop.getX() + prop.width / 2.0F - prop4.width / 2.0F);
                        prop4.setY(prop.getY() - prop.height / 2.0F - prop4.height / 2.0F);
                        props.add(prop4);
                        Prop prop5 = new Prop(89, prop.width, prop.height);
                        prop5.setPosition(prop.getX(), prop.getY());
                        props.add(prop5);
                        Prop prop6 = new Prop(5);
                        // Corner pieces sit 29.184 in from both walls, closer to the edge than the
                        // 51.2 inset used in the other branches.
                        prop6.setX(this.centerX - this.width / 2.0F + prop6.width / 2.0F + 29.184F);
                        prop6.setY(this.centerY - this.height / 2.0F + prop6.height / 2.0F + 29.184F);
                        props.add(prop6);
                        Prop prop7 = new Prop(5);
                        prop7.setX(this.centerX - this.width / 2.0F + prop7.width / 2.0F + 29.184F);
                        prop7.setY(this.centerY + this.height / 2.0F - prop7.height / 2.0F - 29.184F);
                        props.add(prop7);
                        Prop prop8 = new Prop(5);
                        prop8.setX(this.centerX + this.width / 2.0F - prop8.width / 2.0F - 29.184F);
                        prop8.setY(this.centerY - this.height / 2.0F + prop8.height / 2.0F + 29.184F);
                        props.add(prop8);
                        Prop prop9 = new Prop(5);
                        prop9.setX(this.centerX + this.width / 2.0F - prop9.width / 2.0F - 29.184F);
                        prop9.setY(this.centerY + this.height / 2.0F - prop9.height / 2.0F - 29.184F);
                        props.add(prop9);
                        Prop prop10 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                        prop10.setX(this.centerX - this.width / 2.0F + prop10.width / 2.0F);
                        prop10.setY(this.centerY - this.height / 2.0F + prop10.height / 2.0F);
                        prop10.tag = 8004L;
                        props.add(prop10);
                        Prop prop11 = new Prop(12, 51.2F, 208.8F);
                        prop11.setX(prop10.getX());
                        prop11.setY(prop10.getY() + prop10.height / 2.0F + prop11.height / 2.0F - 2.0F);
                        prop11.tag = 8004L;
                        props.add(prop11);
                        Prop prop12 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                        prop12.setX(this.centerX - this.width / 2.0F + prop12.width / 2.0F);
                        prop12.setY(this.centerY + this.height / 2.0F - prop12.height / 2.0F);
                        prop12.tag = 8004L;
                        props.add(prop12);
                        // The east gap is moved by doorOffset: -1024 times 0.167 gives -171.008.
                        // The lower east strip becomes 409.6 minus 171.008, which is 238.592, and
                        // the upper one 580.608. The gap prop's center therefore lands at centerY
                        // minus 171.008.
                        float doorOffset = -this.height * 0.167F;
                        Prop prop13 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F + doorOffset);
                        prop13.setX(this.centerX + this.width / 2.0F - prop13.width / 2.0F);
                        prop13.setY(this.centerY - this.height / 2.0F + prop13.height / 2.0F);
                        prop13.tag = 8002L;
                        props.add(prop13);
                        Prop prop14 = new Prop(12, 51.2F, 208.8F);
                        prop14.setX(prop13.getX());
                        prop14.setY(prop13.getY() + prop13.height / 2.0F + prop14.height / 2.0F - 2.0F);
                        prop14.tag = 8002L;
                        props.add(prop14);
                        Prop prop15 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F - doorOffset);
                        prop15.setX(this.centerX + this.width / 2.0F - prop15.width / 2.0F);
                        prop15.setY(this.centerY + this.height / 2.0F - prop15.height / 2.0F);
                        prop15.tag = 8002L;
                        props.add(prop15);
                        Prop prop16 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                        prop16.setX(this.centerX - this.width / 2.0F + prop16.width / 2.0F);
                        prop16.setY(this.centerY + this.height / 2.0F - prop16.height / 2.0F);
                        prop16.tag = 8001L;
                        props.add(prop16);
                        Prop prop17 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                        prop17.setX(this.centerX + this.width / 2.0F - prop17.width / 2.0F);
                        prop17.setY(this.centerY + this.height / 2.0F - prop17.height / 2.0F);
                        prop17.tag = 8001L;
                        props.add(prop17);
                        Prop prop18 = new Prop(12, 208.8F, 51.2F);
                        prop18.setX(prop17.getX() - prop17.width / 2.0F - prop18.width / 2.0F + 2.0F);
                        prop18.setY(prop17.getY());
                        prop18.tag = 8001L;
                        props.add(prop18);
                        Prop prop19 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                        prop19.setX(this.centerX - this.width / 2.0F + prop19.width / 2.0F);
                        prop19.setY(this.centerY - this.height / 2.0F + prop19.height / 2.0F);
                        prop19.tag = 8003L;
                        props.add(prop19);
                        Prop prop20 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                        prop20.setX(this.centerX + this.width / 2.0F - prop20.width / 2.0F);
                        prop20.setY(this.centerY - this.height / 2.0F + prop20.height / 2.0F);
                        prop20.tag = 8003L;
                        props.add(prop20);
                        Prop prop21 = new Prop(12, 208.8F, 51.2F);
                        prop21.setX(prop20.getX() - prop20.width / 2.0F - prop21.width / 2.0F + 2.0F);
                        prop21.setY(prop20.getY());
                        prop21.tag = 8003L;
                        props.add(prop21);
                        Prop prop22 = new Prop(9, 102.4F);
                        prop22.setX(this.centerX - this.width / 2.0F + 204.8F + prop22.width);
                        prop22.setY(this.centerY - this.height / 2.0F + 204.8F);
                        Prop prop23 = new Prop(9, 102.4F);
                        prop23.setX(this.centerX + this.width / 2.0F - 204.8F - prop23.width);
                        prop23.setY(this.centerY - this.height / 2.0F + 204.8F);
                        floorSpriteFileName = "sprites/planks_smol.jpg";
                        floorTextureScale = 4.0F;
                    }
                } else {
                    // Type 14 is 512 wide and 716.8 tall, with grey walls and a plank floor. A
                    // tall type 74 prop stands near the east side with type 44 and 45 props on it,
                    // there are corner pieces at the west corners, and four type 41 props sit near
                    // the corners.
                    this.height = 716.8F;
                    this.width = 512.0F;
                    wallColor = Prop.WALL_COLOR_GREY;
                    transitionSpriteName = "transition_planks";
                    Prop prop = new Prop(74, 76.8F, 409.6F);
                    prop.setX(this.centerX + this.width / 2.0F - 204.8F);
                    prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
                    props.add(prop);
                    Prop prop1 = new Prop(44);
                    prop1.setPosition(prop.getX(), prop.getY() + prop.height * 0.175F);
                    // MathUtils.random draws from libGDX's shared generator, not from the
                    // level-seeded rand, so this angle (85 to 95) varies from run to run.
                    prop1.setAngle(MathUtils.random(-5.0F, 5.0F) + 90.0F);
                    props.add(prop1);
                    Prop prop2 = new Prop(45);
                    prop2.setPosition(prop.getX() - prop.width * 0.1F, prop.getY() - prop.height * 0.05F);
                    props.add(prop2);
                    Prop prop3 = new Prop(5);
                    prop3.setX(this.centerX - this.width / 2.0F + prop3.width / 2.0F + 29.184F);
                    prop3.setY(this.centerY - this.height / 2.0F + prop3.height / 2.0F + 29.184F);
                    props.add(prop3);
                    Prop prop4 = new Prop(6);
                    prop4.setX(prop3.getX() + prop3.width / 2.0F + prop4.width / 2.0F);
                    prop4.setY(prop3.getY() + prop3.height / 2.0F + prop4.height / 2.0F);
                    Prop prop5 = new Prop(5);
                    prop5.setX(this.centerX - this.width / 2.0F + prop5.width / 2.0F + 29.184F);
                    prop5.setY(this.centerY + this.height / 2.0F - prop5.height / 2.0F - 29.184F);
                    props.add(prop5);
                    Prop prop6 = new Prop(6);
                    prop6.setX(prop5.getX() + prop5.width / 2.0F + prop6.width / 2.0F);
                    prop6.setY(prop5.getY() - prop5.height / 2.0F - prop6.height / 2.0F);
                    Prop prop7 = new Prop(5);
                    prop7.setX(this.centerX + this.width / 2.0F - prop7.width / 2.0F - 29.184F);
                    prop7.setY(this.centerY - this.height / 2.0F + prop7.height / 2.0F + 29.184F);
                    Prop prop8 = new Prop(6);
                    prop8.setX(prop7.getX() - prop7.width / 2.0F - prop8.width / 2.0F);
                    prop8.setY(prop7.getY() + prop7.height / 2.0F + prop8.height / 2.0F);
                    Prop prop9 = new Prop(5);
                    prop9.setX(this.centerX + this.width / 2.0F - prop9.width / 2.0F - 29.184F);
                    prop9.setY(this.centerY + this.height / 2.0F - prop9.height / 2.0F - 29.184F);
                    Prop prop10 = new Prop(6);
                    prop10.setX(prop9.getX() - prop9.width / 2.0F - prop10.width / 2.0F);
                    prop10.setY(prop9.getY() - prop9.height / 2.0F - prop10.height / 2.0F);
                    Prop prop11 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                    prop11.setX(this.centerX - this.width / 2.0F + prop11.width / 2.0F);
                    prop11.setY(this.centerY - this.height / 2.0F + prop11.height / 2.0F);
                    prop11.tag = 8004L;
                    props.add(prop11);
                    Prop prop12 = new Prop(12, 51.2F, 208.8F);
                    prop12.setX(prop11.getX());
                    prop12.setY(prop11.getY() + prop11.height / 2.0F + prop12.height / 2.0F - 2.0F);
                    prop12.tag = 8004L;
                    props.add(prop12);
                    Prop prop13 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                    prop13.setX(this.centerX - this.width / 2.0F + prop13.width / 2.0F);
                    prop13.setY(this.centerY + this.height / 2.0F - prop13.height / 2.0F);
                    prop13.tag = 8004L;
                    props.add(prop13);
                    // Here doorOffset is positive: 716.8 times 0.167 gives about 119.71. The lower
                    // east strip grows from 256 to about 375.71 and the upper one shrinks to about
                    // 136.29, which moves the east gap about 119.71 above centerY.
                    float doorOffset = this.height * 0.167F;
                    Prop prop14 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F + doorOffset);
                    prop14.setX(this.centerX + this.width / 2.0F - prop14.width / 2.0F);
                    prop14.setY(this.centerY - this.height / 2.0F + prop14.height / 2.0F);
                    prop14.tag = 8002L;
                    props.add(prop14);
                    Prop prop15 = new Prop(12, 51.2F, 208.8F);
                    prop15.setX(prop14.getX());
                    prop15.setY(prop14.getY() + prop14.height / 2.0F + prop15.height / 2.0F - 2.0F);
                    prop15.tag = 8002L;
                    props.add(prop15);
                    Prop prop16 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F - doorOffset);
                    prop16.setX(this.centerX + this.width / 2.0F - prop16.width / 2.0F);
                    prop16.setY(this.centerY + this.height / 2.0F - prop16.height / 2.0F);
                    prop16.tag = 8002L;
                    props.add(prop16);
                    Prop prop17 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop17.setX(this.centerX - this.width / 2.0F + prop17.width / 2.0F);
                    prop17.setY(this.centerY + this.height / 2.0F - prop17.height / 2.0F);
                    prop17.tag = 8001L;
                    props.add(prop17);
                    Prop prop18 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop18.setX(this.centerX + this.width / 2.0F - prop18.width / 2.0F);
                    prop18.setY(this.centerY + this.height / 2.0F - prop18.height / 2.0F);
                    prop18.tag = 8001L;
                    props.add(prop18);
                    Prop prop19 = new Prop(12, 208.8F, 51.2F);
                    prop19.setX(prop18.getX() - prop18.width / 2.0F - prop19.width / 2.0F + 2.0F);
                    prop19.setY(prop18.getY());
                    prop19.tag = 8001L;
                    props.add(prop19);
                    Prop prop20 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop20.setX(this.centerX - this.width / 2.0F + prop20.width / 2.0F);
                    prop20.setY(this.centerY - this.height / 2.0F + prop20.height / 2.0F);
                    prop20.tag = 8003L;
                    props.add(prop20);
                    Prop prop21 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                    prop21.setX(this.centerX + this.width / 2.0F - prop21.width / 2.0F);
                    prop21.setY(this.centerY - this.height / 2.0F + prop21.height / 2.0F);
                    prop21.tag = 8003L;
                    props.add(prop21);
                    Prop prop22 = new Prop(12, 208.8F, 51.2F);
                    prop22.setX(prop21.getX() - prop21.width / 2.0F - prop22.width / 2.0F + 2.0F);
                    prop22.setY(prop21.getY());
                    prop22.tag = 8003L;
                    props.add(prop22);
                    Prop prop23 = new Prop(9, 102.4F);
                    prop23.setX(this.centerX - this.width / 2.0F + 204.8F + prop23.width);
                    prop23.setY(this.centerY - this.height / 2.0F + 204.8F);
                    Prop prop24 = new Prop(9, 102.4F);
                    prop24.setX(this.centerX + this.width / 2.0F - 204.8F - prop24.width);
                    prop24.setY(this.centerY - this.height / 2.0F + 204.8F);
                    Prop prop25 = new Prop(41);
                    prop25.setX(this.centerX - this.width / 2.0F + prop25.width / 2.0F + 51.2F + 102.4F);
                    prop25.setY(this.centerY - this.height * 0.5F + prop25.height / 2.0F + 51.2F);
                    props.add(prop25);
                    Prop prop26 = new Prop(41);
                    prop26.setX(this.centerX + this.width / 2.0F - prop26.width / 2.0F - 51.2F);
                    prop26.setY(this.centerY - this.height * 0.5F + prop26.height / 2.0F + 51.2F);
                    props.add(prop26);
                    Prop prop27 = new Prop(41);
                    prop27.setX(this.centerX - this.width / 2.0F + prop27.width / 2.0F + 51.2F + 102.4F);
                    prop27.setY(this.centerY + this.height * 0.5F - prop27.height / 2.0F - 51.2F);
                    props.add(prop27);
                    Prop prop28 = new Prop(41);
                    prop28.setX(this.centerX + this.width / 2.0F - prop28.width / 2.0F - 51.2F);
                    prop28.setY(this.centerY + this.height * 0.5F - prop28.height / 2.0F - 51.2F);
                    props.add(prop28);
                    floorSpriteFileName = "sprites/planks_smol.jpg";
                    floorTextureScale = 4.0F;
                }
            } else {
                // Type 13 is 921.6 by 768, with grey walls and a plank floor. It has central type
                // 74, 44, 45 and 46 props, a type 42/43 pair near the bottom-left corner, and type
                // 41 props near the corners. The east and north gap props each get the props from
                // createDoorForPassage.
                this.height = 768.0F;
                this.width = 921.6F;
                wallColor = Prop.WALL_COLOR_GREY;
                transitionSpriteName = "transition_planks";
                Prop prop = new Prop(74, 256.0F, 128.0F);
                prop.setX(this.centerX);
                prop.setY(this.centerY - this.height * 0.15F);
                props.add(prop);
                Prop prop1 = new Prop(44);
                prop1.setPosition(prop.getX(), prop.getY() - prop.height * 0.15F);
                // The type 44 angle (-10 to 10) and the type 46 angle (84 to 96) come from
                // libGDX's shared generator, so they differ on each init call even on the same
                // level.
                prop1.setAngle(MathUtils.random(-10.0F, 10.0F));
                props.add(prop1);
                Prop prop2 = new Prop(45);
                prop2.setPosition(prop.getX() + prop.width * 0.25F, prop.getY() + prop.width * 0.1F);
                props.add(prop2);
                Prop prop3 = new Prop(46, this.width * 0.5F, this.height * 0.5F);
                prop3.setPosition(this.centerX, this.centerY);
                prop3.setAngle(MathUtils.random(-6.0F, 6.0F) + 90.0F);
                props.add(prop3);
                Prop prop4 = new Prop(5);
                prop4.setX(this.centerX - this.width / 2.0F + prop4.width / 2.0F + 29.184F);
                prop4.setY(this.centerY - this.height / 2.0F + prop4.height / 2.0F + 29.184F);
                Prop prop5 = new Prop(6);
                prop5.setX(prop4.getX() + prop4.width / 2.0F + prop5.width / 2.0F);
                prop5.setY(prop4.getY() + prop4.height / 2.0F + prop5.height / 2.0F);
                Prop prop6 = new Prop(5);
                prop6.setX(this.centerX - this.width / 2.0F + prop6.width / 2.0F + 29.184F);
                prop6.setY(this.centerY + this.height / 2.0F - prop6.height / 2.0F - 29.184F);
                props.add(prop6);
                Prop prop7 = new Prop(6);
                prop7.setX(prop6.getX() + prop6.width / 2.0F + prop7.width / 2.0F);
                prop7.setY(prop6.getY() - prop6.height / 2.0F - prop7.height / 2.0F);
                Prop prop8 = new Prop(5);
                prop8.setX(this.centerX + this.width / 2.0F - prop8.width / 2.0F - 29.184F);
                prop8.setY(this.centerY - this.height / 2.0F + prop8.height / 2.0F + 29.184F);
                props.add(prop8);
                Prop prop9 = new Prop(6);
                prop9.setX(prop8.getX() - prop8.width / 2.0F - prop9.width / 2.0F);
                prop9.setY(prop8.getY() + prop8.height / 2.0F + prop9.height / 2.0F);
                Prop prop10 = new Prop(42);
                // getRelativeCenter's two entries are scaled by the prop's width and height. That
                // places the point they mark 51.2 in from the bottom-left corner, instead of
                // placing the prop's center there.
                prop10.setPosition(this.centerX - this.width / 2.0F + prop10.getRelativeCenter()[0] * prop10.width
                        + 51.2F,
                        this.centerY - this.height / 2.0F + prop10.getRelativeCenter()[1] * prop10.height + 51.2F);
                props.add(prop10);
                Prop prop11 = new Prop(43);
                prop11.setPosition(prop10.getX(), prop10.getY());
                props.add(prop11);
                Prop prop12 = new Prop(5);
                prop12.setX(this.centerX + this.width / 2.0F - prop12.width / 2.0F - 29.184F);
                prop12.setY(this.centerY + this.height / 2.0F - prop12.height / 2.0F - 29.184F);
                props.add(prop12);
                Prop prop13 = new Prop(6);
                prop13.setX(prop12.getX() - prop12.width / 2.0F - prop13.width / 2.0F);
                prop13.setY(prop12.getY() - prop12.height / 2.0F - prop13.height / 2.0F);
                Prop prop14 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                prop14.setX(this.centerX - this.width / 2.0F + prop14.width / 2.0F);
                prop14.setY(this.centerY - this.height / 2.0F + prop14.height / 2.0F);
                prop14.tag = 8004L;
                props.add(prop14);
                Prop prop15 = new Prop(12, 51.2F, 208.8F);
                prop15.setX(prop14.getX());
                prop15.setY(prop14.getY() + prop14.height / 2.0F + prop15.height / 2.0F - 2.0F);
                prop15.tag = 8004L;
                props.add(prop15);
                Prop prop16 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F);
                prop16.setX(this.centerX - this.width / 2.0F + prop16.width / 2.0F);
                prop16.setY(this.centerY + this.height / 2.0F - prop16.height / 2.0F);
                prop16.tag = 8004L;
                props.add(prop16);
                // 768 times 0.167 gives about 128.26. The lower east strip becomes about 409.86
                // and the upper about 153.34, so the east gap prop sits about 128.26 above
                // centerY.
                float doorOffset = this.height * 0.167F;
                Prop prop17 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F + doorOffset);
                prop17.setX(this.centerX + this.width / 2.0F - prop17.width / 2.0F);
                prop17.setY(this.centerY - this.height / 2.0F + prop17.height / 2.0F);
                prop17.tag = 8002L;
                props.add(prop17);
                Prop prop18 = new Prop(12, 51.2F, 208.8F);
                prop18.setX(prop17.getX());
                prop18.setY(prop17.getY() + prop17.height / 2.0F + prop18.height / 2.0F - 2.0F);
                prop18.tag = 8002L;
                props.add(prop18);
                // The props returned for the east gap prop, with argument 31 and false, are
                // appended straight after it. The north gap prop below gets the same treatment.
                props.addAll(createDoorForPassage(prop18, 31, false));
                Prop prop19 = new Prop(5, 51.2F, this.height / 2.0F - 102.4F - doorOffset);
                prop19.setX(this.centerX + this.width / 2.0F - prop19.width / 2.0F);
                prop19.setY(this.centerY + this.height / 2.0F - prop19.height / 2.0F);
                prop19.tag = 8002L;
                props.add(prop19);
                Prop prop20 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop20.setX(this.centerX - this.width / 2.0F + prop20.width / 2.0F);
                prop20.setY(this.centerY + this.height / 2.0F - prop20.height / 2.0F);
                prop20.tag = 8001L;
                props.add(prop20);
                Prop prop21 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop21.setX(this.centerX + this.width / 2.0F - prop21.width / 2.0F);
                prop21.setY(this.centerY + this.height / 2.0F - prop21.height / 2.0F);
                prop21.tag = 8001L;
                props.add(prop21);
                Prop prop22 = new Prop(12, 208.8F, 51.2F);
                prop22.setX(prop21.getX() - prop21.width / 2.0F - prop22.width / 2.0F + 2.0F);
                prop22.setY(prop21.getY());
                prop22.tag = 8001L;
                props.add(prop22);
                props.addAll(createDoorForPassage(prop22, 31, false));
                Prop prop23 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop23.setX(this.centerX - this.width / 2.0F + prop23.width / 2.0F);
                prop23.setY(this.centerY - this.height / 2.0F + prop23.height / 2.0F);
                prop23.tag = 8003L;
                props.add(prop23);
                Prop prop24 = new Prop(5, this.width / 2.0F - 102.4F, 51.2F);
                prop24.setX(this.centerX + this.width / 2.0F - prop24.width / 2.0F);
                prop24.setY(this.centerY - this.height / 2.0F + prop24.height / 2.0F);
                prop24.tag = 8003L;
                props.add(prop24);
                Prop prop25 = new Prop(12, 208.8F, 51.2F);
                prop25.setX(prop24.getX() - prop24.width / 2.0F - prop25.width / 2.0F + 2.0F);
                prop25.setY(prop24.getY());
                prop25.tag = 8003L;
                props.add(prop25);
                Prop prop26 = new Prop(9, 102.4F);
                prop26.setX(this.centerX - this.width / 2.0F + 204.8F + prop26.width);
                prop26.setY(this.centerY - this.height / 2.0F + 204.8F);
                Prop prop27 = new Prop(9, 102.4F);
                prop27.setX(this.centerX + this.width / 2.0F - 204.8F - prop27.width);
                prop27.setY(this.centerY - this.height / 2.0F + 204.8F);
                Prop prop28 = new Prop(41);
                prop28.setX(this.centerX - this.width / 2.0F + prop28.width / 2.0F + 51.2F);
                prop28.setY(this.centerY - this.height * 0.5F + prop28.height / 2.0F + 51.2F + 102.4F);
                Prop prop29 = new Prop(41);
                prop29.setX(this.centerX + this.width / 2.0F - prop29.width / 2.0F - 51.2F);
                prop29.setY(this.centerY - this.height * 0.5F + prop29.height / 2.0F + 51.2F + 102.4F);
                props.add(prop29);
                Prop prop30 = new Prop(41);
                prop30.setX(this.centerX - this.width / 2.0F + prop30.width / 2.0F + 51.2F + 102.4F);
                prop30.setY(this.centerY + this.height * 0.5F - prop30.height / 2.0F - 51.2F);
                props.add(prop30);
                Prop prop31 = new Prop(41);
                prop31.setX(this.centerX + this.width / 2.0F - prop31.width / 2.0F - 51.2F - 102.4F);
                prop31.setY(this.centerY + this.height * 0.5F - prop31.height / 2.0F - 51.2F);
                props.add(prop31);
                floorSpriteFileName = "sprites/planks_smol.jpg";
                floorTextureScale = 4.0F;
            }
        } else {
            // Type 39 mirrors type 38 left to right. Full strips run along the south, west and
            // north sides, a type 100 decoration is rotated 90 against the west strip, and a gap
            // prop with doorChance 1.0 sits on the east edge.
            this.thisRoomWallThickness = 153.6F;
            this.width = 153.6F * 0.0F + 665.6F;
            this.height = 153.6F * 2.0F + 307.2F;
            Prop prop = new Prop(5, this.width, this.thisRoomWallThickness);
            prop.setX(this.centerX - this.width / 2.0F + prop.width / 2.0F);
            prop.setY(this.centerY - this.height / 2.0F + prop.height / 2.0F);
            prop.tag = 8003L;
            props.add(prop);
            Prop prop1 = new Prop(5, this.thisRoomWallThickness, this.height);
            prop1.setX(this.centerX - this.width / 2.0F + prop1.width / 2.0F);
            prop1.setY(this.centerY);
            prop1.tag = 8004L;
            props.add(prop1);
            Prop prop2 = new Prop(18);
            // Placed 1.5 strip widths, 230.4 units, in from the west edge, on the horizontal
            // center line.
            prop2.setX(this.centerX - this.width / 2.0F + prop1.width * 1.5F);
            prop2.setY(this.centerY);
            props.add(prop2);
            Prop randomBoulder = getRandomBoulder(prop1.uid + level + 45984L);
            randomBoulder.setPosition(prop1.getX() + randomBoulder.width * 0.25F,
                    this.centerY - this.height / 2.0F + this.thisRoomWallThickness - randomBoulder.height * 0.0F);
            props.add(randomBoulder);
            Prop randomLumpyWall = getRandomLumpyWall(prop1.uid + level + 4826L);
            randomLumpyWall.setPosition(randomBoulder.getX(), randomBoulder.getY());
            randomLumpyWall.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall.angle2 -= 180.0F;
            }
            randomLumpyWall.setAngle(randomLumpyWall.angle2);
            props.add(randomLumpyWall);
            Prop randomBoulder1 = getRandomBoulder(prop1.uid + level + 45984L);
            randomBoulder1.setPosition(prop1.getX() + randomBoulder1.width * 0.25F,
                    this.centerY + this.height / 2.0F - this.thisRoomWallThickness + randomBoulder1.height * 0.0F);
            props.add(randomBoulder1);
            Prop randomLumpyWall1 = getRandomLumpyWall(prop1.uid + level + 4826L);
            randomLumpyWall1.setPosition(randomBoulder1.getX(), randomBoulder1.getY());
            randomLumpyWall1.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall1.angle2 -= 180.0F;
            }
            randomLumpyWall1.setAngle(randomLumpyWall1.angle2);
            props.add(randomLumpyWall1);
            // The decoration is 51.2 by 204.8, placed 25.6 into the west strip's inner face, and
            // copies its 8004 tag.
            Prop prop3 = new Prop(100, prop1.width - 102.4F, 204.8F);
            prop3.setX(prop1.getX() + prop1.width / 2.0F + prop3.width / 2.0F - 25.6F);
            prop3.setY(prop1.getY());
            prop3.setAngle(90.0F);
            prop3.tag = prop1.tag;
            props.add(prop3);
            Prop prop4 = new Prop(5, this.width, this.thisRoomWallThickness);
            prop4.setX(this.centerX + this.width / 2.0F - prop4.width / 2.0F);
            prop4.setY(this.centerY + this.height / 2.0F - prop4.height / 2.0F);
            prop4.tag = 8001L;
            props.add(prop4);
            // The east gap prop is centered vertically and flush with the east edge. The two lumps
            // that follow sit a third of a lump width to its left, against the inner faces of the
            // south and north strips.
            Prop prop5 = new Prop(12, this.thisRoomWallThickness, 208.8F);
            prop5.setX(this.centerX + this.width / 2.0F - prop5.width / 2.0F);
            prop5.setY(this.centerY);
            prop5.tag = 8002L;
            prop5.doorChance = 1.0F;
            props.add(prop5);
            Prop randomLumpyWall2 = getRandomLumpyWall(prop4.uid + level + 4826L);
            randomLumpyWall2.setPosition(prop5.getX() - randomLumpyWall2.width * 0.33F,
                    this.centerY - this.height / 2.0F + this.thisRoomWallThickness);
            randomLumpyWall2.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall2.angle2 -= 180.0F;
            }
            randomLumpyWall2.setAngle(randomLumpyWall2.angle2);
            props.add(randomLumpyWall2);
            Prop randomLumpyWall3 = getRandomLumpyWall(level + prop4.uid + 4826L);
            randomLumpyWall3.setPosition(prop5.getX() - randomLumpyWall3.width * 0.33F,
                    this.centerY + this.height / 2.0F - this.thisRoomWallThickness);
            randomLumpyWall3.angle2 = 0.0F;
            if (rand.nextFloat() > 0.5F) {
                randomLumpyWall3.angle2 -= 180.0F;
            }
            randomLumpyWall3.setAngle(randomLumpyWall3.angle2);
            props.add(randomLumpyWall3);
            isEntrance = true;
            this.variant = 5;
            floorSpriteFileName = "sprites/square_floor.jpg";
        }
        // Corners run bottom-left, top-left, top-right, bottom-right. For a 1024 square centered
        // at (0, 0) the vertices are (-512, -512), (-512, 512), (512, 512) and (512, -512). This
        // runs for every type that does not throw, replacing the circular polygon of type 1.
        float[] vertices2 = new float[8];
        float centerX = this.centerX;
        float width = this.width;
        vertices2[0] = centerX - width * 1.0F / 2.0F;
        float centerY = this.centerY;
        float height = this.height;
        vertices2[1] = centerY - height * 1.0F / 2.0F;
        vertices2[2] = centerX - width * 1.0F / 2.0F;
        vertices2[3] = height * 1.0F / 2.0F + centerY;
        vertices2[4] = width * 1.0F / 2.0F + centerX;
        vertices2[5] = height * 1.0F / 2.0F + centerY;
        vertices2[6] = centerX + width * 1.0F / 2.0F;
        vertices2[7] = centerY - height * 1.0F / 2.0F;
        floorBounds = new Polygon(vertices2);
        // Called after the branch, once width, height and the branch's variant are final, and
        // before the transition sprite is created and props are optionally cleared.
        initForVariant();
        TextureAtlas atlas = GameContext.gameAtlas;
        // When the atlas is still null, transitionSprite keeps its previous value, which is null
        // on a fresh room.
        if (atlas != null) {
            transitionSprite = atlas.createSprite(transitionSpriteName);
        }
        // The clear comes after initForVariant and after every size and bounds value has been set.
        // With doDelete, the room keeps its dimensions, variant, isEntrance and
        // allowedConnectionsToRooms but ends with an empty props list.
        if (doDelete) {
            props.clear();
        }
        // The existing array is filled in place as {left, bottom, right, top}, so any code holding
        // a reference to it sees the new values.
        float[] floorSpritex1y1x2y2 = this.floorSpritex1y1x2y2;
        float centerX1 = this.centerX;
        float width1 = this.width;
        floorSpritex1y1x2y2[0] = centerX1 - width1 / 2.0F;
        float centerY1 = this.centerY;
        float height1 = this.height;
        floorSpritex1y1x2y2[1] = centerY1 - height1 / 2.0F;
        floorSpritex1y1x2y2[2] = centerX1 + width1 / 2.0F;
        floorSpritex1y1x2y2[3] = centerY1 + height1 / 2.0F;
        // Set last, after every other step in init has completed.
        initialized = true;
    }

    /**
     * Stores the type, center and variant and takes a fresh uid. width, height and props stay
     * empty until init runs, and init may replace the variant given here.
     */
    Room(int type, float x, float y, int variant) {
        this.type = type;
        centerX = x;
        centerY = y;
        uid = GameUtils.nextLevelId();
        this.variant = variant;
    }

    /**
     * Maps the side codes stored in prop tags to names: 8001 north, 8002 east, 8003 south and 8004
     * west. In init these match the layout, with 8004 on strips at the left edge and 8001 along
     * the top edge.
     */
    static String directionName(int dir) {
        if (dir == 8002) {
            return "east";
        }
        if (dir == 8001) {
            return "north";
        }
        if (dir == 8004) {
            return "west";
        }
        if (dir == 8003) {
            return "south";
        }
        // Any other value, such as the 8005 tag given to type 34's center prop or a tag that was
        // never set, gets "any direction".
        return "any direction";
    }
}
