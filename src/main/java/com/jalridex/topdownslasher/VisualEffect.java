/*
 * Drives an on-screen pointer icon toward one prop, updated with the game camera. The constructor
 * chooses a tint by prop kind and keeps that tint's alpha as the ceiling. update turns the prop's
 * world position into screen space and fades the icon by pulse. It then clamps the icon to the
 * screen edges and rotates it from the camera-to-prop angle. Once the prop is null, removed or
 * collected, update only sets done.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class VisualEffect {
    float pulse = 0f;
    Image icon = new Image();
    boolean done = false;
    Prop target;
    Color tint;
    float maxAlpha = 0;
    VisualEffect(Prop target)
    {
        this.target = target;
        tint = Color.WHITE;
        if (target.isContainer || target.propType == 20)
        {
            tint = new Color(GameUtils.copyColor(ItemCatalog.greenColor));
        } else
        if (target.isExit)
            tint = new Color(GameUtils.copyColor(MiniMap.exitColor));
        maxAlpha = tint.a;
        icon.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("direction")));

        icon.setSize(122.88f, 122.88f);
        icon.setColor(tint);
        // Pivot at top center; update places that point on the prop's screen position, so rotation
        // swings the icon around it.
        icon.setOrigin(icon.getWidth()/2, icon.getHeight());
        pulse = 3f;
    }
    void update(OrthographicCamera cam)
    {
        if (target == null || target.remove || target.collected)
        {
            done = true;
            return;
        }

        // The world offset from the camera divided by zoom gives screen pixels, e.g. a prop 200
        // units right at zoom 2 lands 100 px right of center.
        float originX = (target.getX()-cam.position.x)*(1f/cam.zoom)-icon.getWidth()/2+ SlasherGame.virtualWidth /2f;
        float originY = (target.getY()-cam.position.y)*(1f/cam.zoom)-icon.getHeight()+ 512f;
        // atan2 of camera minus prop gives the angle from the prop toward the camera, and
        // 57.295776 converts radians to degrees.
        float angle = MathUtils.atan2(cam.position.y-target.getY(), cam.position.x-target.getX())*57.295776f;

        // Pulse fades in from 3 to 2, holds full alpha from 2 to 1 and fades out below 1; e.g. 2.5
        // gives 0.5 and 0.4 gives 0.4.
        float alpha = pulse < 1 ? pulse : 1;
        if (pulse > 2)
            alpha = 3 -pulse;
        if (alpha > 1)
            alpha = 1;
        if (alpha < 0)
            alpha = 0;
        icon.setColor(tint.r, tint.g, tint.b, alpha*maxAlpha);
        //keep the icon on screen, sliding it along its direction
        if (originX > SlasherGame.virtualWidth - icon.getWidth()/2 || originX < 0- icon.getWidth()/2)
        {
            if (originX > SlasherGame.virtualWidth - icon.getWidth()/2)
            {
                // Overshoot is carried along the direction: 100 px past the edge at angle 30 moves
                // y by 50 before x is pinned.
                originY +=(originX- SlasherGame.virtualWidth +icon.getWidth()/2)*MathUtils.sinDeg(angle);
                originX = SlasherGame.virtualWidth - icon.getWidth()/2;
            }
            if (originX < 0- icon.getWidth()/2)
            {
                originY +=(-originX-icon.getWidth()/2)*MathUtils.sinDeg(angle);
                originX = -icon.getWidth()/2;
            }
        }
        // Same clamp vertically, against 0 and 1024 minus the icon height, moving x by the cosine.
        if (originY > 1024f - icon.getHeight()/1 || originY < 0- icon.getHeight()/1)
        {
            if (originY > 1024f - icon.getHeight()/1)
            {
                originX +=(originY- 1024f +icon.getHeight()/1)*MathUtils.cosDeg(angle);
                originY = 1024f - icon.getHeight()/1;
            }
            if (originY < 0- icon.getHeight()/1)
            {
                originX +=(-originY-icon.getHeight()/1)*MathUtils.cosDeg(angle);
                originY = -icon.getHeight()/1;
            }
        }

        icon.setPosition(originX, originY);
        icon.setRotation(angle+90);
    }
}
