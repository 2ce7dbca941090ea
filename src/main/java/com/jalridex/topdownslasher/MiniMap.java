/*
 * Draws a scaled-down map of the current level from the global level state as scene2d actors.
 * build reads every room and prop and makes a rectangle group and a marker group for each room,
 * plus loose loot markers. It then fixes the bounds and adds a direction arrow on an overlay that
 * draws last. updateArrow then moves the arrow and recolors each room's groups from its disco
 * flag, using the arrow and the uid maps that build created. The marker names set during building
 * are what recolor later matches to choose tints.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;

public class MiniMap {
    static final Color roomColor = new Color(0.7f, 0.6f, 0.5f, 1f);
    static final Color dimColor = new Color(0.6f, 0.5f, 0.4f, 1f);
    static final Color lootColor = ItemCatalog.greenColor;
    static final Color exitColor = new Color(0f, 1f, 1f, 1f);
    static final Color visitedRoomColor = new Color(0.8f, 0.7f, 0.6f, 1f);
    static final Color defaultColor = new Color(0.7f, 0.6f, 0.5f, 1f);

    /**
     * Keyed by room uid; filled by addRoom and emptied at the start of build.
     */
    HashMap<Long, Group> roomGroups = new HashMap<Long, Group>();
    HashMap<Long, Group> roomPropGroups = new HashMap<Long, Group>();
    /**
     * Parent of room groups, prop groups, loose markers and finally the overlay; child order sets
     * draw order.
     */
    Group roomLayer = new Group();
    Image mapBackground;
    Image directionArrow;
    Group overlayLayer = new Group();

    /**
     * Cached {left, right, bottom, top} in map units, used only while boundsValid is true.
     */
    private float[] bounds;

    /**
     * World-to-map multiplier, e.g. a 2000-unit-wide room becomes 100 wide.
     */
    float scale = 0.05f;

    /**
     * When false, recolor hides rooms whose disco flag is off.
     */
    boolean showUnseen = true;
    boolean showDirection = true;
    boolean showProps = true;
    /**
     * When true, empty containers get chest markers; when false they are skipped and containers
     * with macGuffins get the larger loot marker.
     */
    boolean showChests = false;

    private boolean boundsValid = false;

    MiniMap() {
    }

    /**
     * Scans every room group's position and size once and caches the result until build clears
     * boundsValid; an empty map returns zeros without caching, and later callers get the same
     * cached array.
     */
    float[] computeBounds() {
        if (roomGroups.size() == 0)
            return new float[]{0, 0, 0, 0};
        if (boundsValid) {
            return bounds;
        }

        // Extremes start inverted so the first room always replaces them.
        float top = -1E9f;
        float bottom = 1E9f;
        float left = 1E9f;
        float right = -1E9f;
        for (HashMap.Entry<Long, Group> entry : roomGroups.entrySet()) {
            if (entry.getValue().getX() < left) {
                left = entry.getValue().getX();
            }
            if (entry.getValue().getY() < bottom) {
                bottom = entry.getValue().getY();
            }
            if (entry.getValue().getX() + entry.getValue().getWidth() > right) {
                right = entry.getValue().getX() + entry.getValue().getWidth();
            }
            if (entry.getValue().getY() + entry.getValue().getHeight() > top) {
                top = entry.getValue().getY() + entry.getValue().getHeight();
            }
        }
        float offsetX = 0;
        float offsetY = 0;
        //a map lying entirely below or left of the origin is moved back to 0
        if (bottom < 0 && top < 0) {
            // E.g. rooms spanning y -30 to -10 give offsetY 30 and bounds 0 to 20; a map that
            // crosses zero is not shifted.
            offsetY = 0 - bottom;
        }
        if (left < 0 && right < 0) {
            offsetX = 0 - left;
        }
        //apply offset to all the room groups and the overlay
        for (Actor room : roomLayer.getChildren()) {
            // This moves every child of roomLayer, including prop groups and loose markers, so
            // they stay aligned with their rooms.
            room.setPosition(room.getX() + offsetX, room.getY() + offsetY);
        }
        // During build the overlay is not yet a child of roomLayer, so it is shifted here to keep
        // the arrow in the rooms' frame.
        overlayLayer.setPosition(overlayLayer.getX() + offsetX, overlayLayer.getY() + offsetY);
        // Extremes were taken before the shift, so the offset is added here instead of rescanning.
        bounds = new float[]{left + offsetX, right + offsetX, bottom + offsetY, top + offsetY};
        boundsValid = true;
        return bounds;
    }

    /**
     * Clearing boundsValid first forces computeBounds to rescan the new rooms.
     */
    void build() {
        roomGroups.clear();
        roomPropGroups.clear();
        boundsValid = false;

        // The overlay is reset to 0,0 because computeBounds may have shifted it during the
        // previous build.
        roomLayer.clear();
        overlayLayer.clearChildren();
        overlayLayer.setPosition(0, 0);
        mapBackground = new Image(SlasherGame.uiAtlas.createSprite("white"));
        mapBackground.setColor(1.0f, 0.0f, 1.0f, 0.2f);

        for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
            Room r = SlasherGame.gameState.levelState.rooms.get(i);
            addRoom(r);
        }

        // Prop groups go in after every room rectangle so no room draws over another room's
        // markers.
        for (HashMap.Entry<Long, Group> entry : roomPropGroups.entrySet()) {
            roomLayer.addActor(entry.getValue());
        }
        for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
            Prop p = SlasherGame.gameState.levelState.props.get(i);
            // Type-20 props and containers go straight into roomLayer, above all rooms; type-12
            // props and exits were already placed per room.
            if ((p.propType == 20 || p.isContainer) && showProps)
                addPropMarker(p, roomLayer);
        }

        // Must run after all room groups exist and before the background is sized from the result.
        bounds = computeBounds();
        mapBackground.setPosition(bounds[0], bounds[2]);
        mapBackground.setSize(bounds[1] - bounds[0], bounds[3] - bounds[2]);

        directionArrow = new Image(SlasherGame.uiAtlas.createSprite("direction"));
        // When showDirection is off the arrow is kept but made fully transparent.
        directionArrow.setColor(1, 1, 1, showDirection ? 1 : 0);
        directionArrow.setSize(40.96f, 40.96f);
        directionArrow.setOrigin(directionArrow.getWidth() / 2, directionArrow.getHeight() / 2);
        overlayLayer.addActor(directionArrow);
        // Added last so the arrow draws over everything.
        roomLayer.addActor(overlayLayer);
        roomLayer.setTouchable(Touchable.disabled);
    }

    /**
     * Places a square exit marker centered on the exit's scaled position relative to gr, sized by
     * its larger side; e.g. exit at (1000, 400) of size 64 gives a 3.2 square at (48.4, 18.4) in a
     * group at the origin.
     */
    void addExitMarker(Prop exit, Group gr) {
        Image exitMarker = new Image(SlasherGame.uiAtlas.createSprite("map_exit"));
        exitMarker.setColor(exitColor);
        exitMarker.setName("e");
        exitMarker.setSize(Math.max(exit.height, exit.width) * 1 * scale, Math.max(exit.width, exit.height) * 1 * scale);
        exitMarker.setPosition(exit.getX() * scale - gr.getX() - exitMarker.getWidth() / 2, exit.getY() * scale - gr.getY() - exitMarker.getHeight() / 2);
        gr.addActor(exitMarker);
    }

    void addPropMarker(Prop p, Group gr) {
        float scaleDebug = 1f;
        // Empty containers are dropped unless chest markers are on.
        if (p.isContainer && (p.macGuffins == null || p.macGuffins.size == 0) && !showChests) {
            return;
        }
        String texName = "map_passage";
        if (p.isContainer && showChests) {
            scaleDebug = 1.2f;
            texName = "map_chest";
        } else if (p.propType == 20 || p.isContainer && !showChests) {
            scaleDebug = 3f;
            texName = "map_macguffin";
        } else {
            scaleDebug = 1f;
        }
        Sprite texture = SlasherGame.uiAtlas.createSprite(texName);
        Image propMarker = new Image(texture);
        Color tint = dimColor;
        if (p.propType == 20)
            tint = lootColor;
        else if (p.isContainer && p.macGuffins != null && p.macGuffins.size > 0)
            tint = lootColor;
        propMarker.setColor(tint);
        propMarker.setSize(Math.max(p.height, p.width) * scale * scaleDebug, Math.max(p.width, p.height) * scale * scaleDebug);
        // Loot markers get a fixed 51.2 size however small the prop; chests shown via showChests
        // keep the 1.2x scaled size.
        if (p.propType == 20 || p.isContainer) //these markers get a fixed size
        {
            if (p.propType == 20 || p.isContainer && !showChests) {
                propMarker.setSize(51.2f, 51.2f);
            }
        }
        // Sprite sizes are floats, so the ratio keeps its fraction; a 64x32 texture on a 51.2
        // marker gives width 102.4.
        float ratio = texture.getWidth() / texture.getHeight();
        //keep the sprite's aspect ratio
        propMarker.setWidth(propMarker.getHeight() * ratio);
        // recolor reads these: "m" and "mc" get loot tint, "c" and "p" default or dim.
        String shortName = "p";
        if (p.isContainer) {
            if (p.macGuffins != null && p.macGuffins.size > 0)
                shortName = "mc";
            else
                shortName = "c";
        } else if (p.propType == 20)
            shortName = "m";
        propMarker.setName(shortName);
        // Positioned after the width change so the final width is centered.
        propMarker.setPosition(p.getX() * scale - gr.getX() - propMarker.getWidth() / 2, p.getY() * scale - gr.getY() - propMarker.getHeight() / 2);
        // Origin is set after sizing so the rotation below pivots on the center.
        propMarker.setOrigin(propMarker.getWidth() / 2, propMarker.getHeight() / 2);
        if (p.tag == 8004L || p.tag == 8002L)
            propMarker.setRotation(90);

        gr.addActor(propMarker);
    }

    /**
     * Centers the room's rectangle group on its scaled center, e.g. centerX 2000 and width 800
     * give a 40-wide group at x 80. Type-12 props and exits whose src equals the room uid go into
     * a separate marker group that build adds later. A repeated uid replaces the map entries, but
     * the earlier rectangle group stays in roomLayer.
     */
    void addRoom(Room r) {
        Group roomA = new Group();
        Image room = new Image(SlasherGame.uiAtlas.createSprite("white"));
        room.setColor(roomColor);
        room.setName("r");
        room.setSize((r.width) * scale, (r.height) * scale);
        roomA.setSize(room.getWidth(), room.getHeight());

        roomA.setPosition(((r.centerX) * scale) - roomA.getWidth() / 2, ((r.centerY) * scale) - roomA.getHeight() / 2);
        roomA.addActor(room);
        Group propGroup = new Group();

        for (int j = 0; j < SlasherGame.gameState.levelState.props.size; j++) {
            Prop p = SlasherGame.gameState.levelState.props.get(j);

            if (p.propType == 12 && p.src == r.uid) {
                addPropMarker(p, propGroup);
            }

            if (p.isExit && p.src == r.uid) {
                addExitMarker(p, propGroup);
            }
        }
        roomGroups.put(r.uid, roomA);
        roomPropGroups.put(r.uid, propGroup);

        roomLayer.addActor(roomA);
    }

    /**
     * The arrow sits in the overlay, which shares the bounds offset, so it lines up with the
     * shifted rooms. Each room's groups are looked up by uid, so build must have run for the
     * current room list.
     */
    void updateArrow(float x, float y, float angle) {
        directionArrow.setPosition(x * scale - directionArrow.getWidth() / 2, y * scale - directionArrow.getHeight() / 2);
        directionArrow.setRotation(angle);

        for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
            int d = SlasherGame.gameState.levelState.rooms.get(i).disco ? 1 : 0;
            recolor(roomGroups.get(SlasherGame.gameState.levelState.rooms.get(i).uid), d);
            recolor(roomPropGroups.get(SlasherGame.gameState.levelState.rooms.get(i).uid), d);
        }
    }

    /**
     * The "r" rectangle becomes clear for 2 and roomColor for 1; for 0 it becomes visitedRoomColor
     * or clear, depending on showUnseen. Other named markers get default, dim for 1, or loot and
     * exit tints by name, and unnamed children are left alone.
     */
    void recolor(Group gr, int d) {
        for (Actor actor : gr.getChildren()) {
            if (actor.getName() != null) {
                if (actor.getName().equals("r")) {

                    Color col = d == 2 ? Color.CLEAR : d == 1 ? roomColor : showUnseen ? visitedRoomColor : Color.CLEAR;
                    actor.setColor(col);
                } else {
                    Color tint = defaultColor;
                    if (d == 1)
                        tint = dimColor;
                    if (actor.getName().equals("m") || actor.getName().equals("mc"))
                        tint = lootColor;
                    else if (actor.getName().equals("e"))
                        tint = exitColor;

                    actor.setColor(tint);
                }
            }
        }

        // A group's alpha multiplies into its children when drawn, so zero hides the room and its
        // markers together.
        if (d == 0 && !showUnseen) {
            gr.setColor(1, 1, 1, 0.0f);
        } else {
            gr.setColor(1, 1, 1, 1);

        }
    }
}
