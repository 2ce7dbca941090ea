/*
 * Builds a scene2d Group holding a text label and a background image sized around it, with the
 * background acting as the touch target. An internal listener recolours the label while a touch is
 * held. An optional external ClickListener, passed in or added later through setClickListener,
 * attaches to the same background to handle the action. The kind value chooses the background
 * tint, the label colours and the label style. The remaining methods forward size, position and
 * visibility to the root group.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Generic UI button thing.
 */
public class ActionButton {

    int kind;
    String text;
    Group root;
    Image background;
    Label label;
    /**
     * armed is set on touchDown and cleared on touchUp. enter and exit recolour the label only
     * while armed, so hovering without pressing leaves its colour unchanged.
     */
    private boolean armed = false, pressed = false;
    /**
     * Set to true on exit and back to false on enter and touchDown; it is not read in this class.
     */
    boolean released = false;
    /**
     * The defaults are red when pressed and white otherwise. Kinds 4, 2 and 3 replace normalColor,
     * and only kind 4 also replaces pressedColor.
     */
    Color pressedColor = new Color(Color.RED), normalColor = new Color(Color.WHITE);

    ActionButton(int kind, String text, ClickListener cl) {
        this.kind = kind;
        this.text = text;
        root = new Group();

        background = new Image(SlasherGame.uiAtlas.createSprite("white"));
        // Kind 4 has an invisible background and a half-white label that turns white when pressed.
        // Kinds 2 and 3 also have an invisible background, with a cyan (2) or sky (3) label. Every
        // other kind shows a half-transparent red box.
        if (this.kind == 4) {
            background.setColor(Color.CLEAR);
            normalColor = SlasherGame.halfWhite;
            pressedColor = Color.WHITE;
        } else if (this.kind == 2 || this.kind == 3) {
            background.setColor(Color.CLEAR);
            normalColor = Color.SKY;
            if (this.kind == 2)
                normalColor = Color.CYAN;
        } else {
            background.setColor(1f, 0f, 0f, .5f);
        }

        // Kind 4 uses the header style, kinds 2 and 5 use the bold style, and all others use the
        // default style.
        label = new Label(text, kind == 4 ? SlasherGame.headerLabelStyle : (kind == 2 || kind == 5) ? SlasherGame.boldLabelStyle : SlasherGame.defaultLabelStyle);
        label.setColor(normalColor);
        label.setFontScale(1f);
        root.addActor(label);
        // The label is inset by 20.48 on each side. The background below is the label size plus
        // 40.96, twice that inset, which gives equal padding all around.
        label.setPosition(20.48F, 20.48F);

        // Fit button around label
        background.setSize(label.getWidth() * label.getFontScaleX() + 40.96F, label.getHeight() * label.getFontScaleY() + 40.96F);

        background.addListener(new ClickListener() {
            Vector2 origin = new Vector2();

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                pressed = true;
                released = false;
                if (armed)
                    label.setColor(pressedColor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                pressed = false;
                released = true;
                if (armed)
                    label.setColor(normalColor);
                // Calling super keeps ClickListener's own over-state tracking up to date.
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                origin = new Vector2(x, y);
                released = false;
                armed = true;
                pressed = true;
                label.setColor(pressedColor);
                // Returning true claims the touch, so this listener goes on to receive
                // touchDragged and touchUp for it.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                Vector2 dis = new Vector2(x, y).cpy().sub(origin);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                origin = new Vector2();
                armed = false;
                if (pressed)
                    label.setColor(normalColor);
            }
        });
        // The external listener is added to the same background, so it receives the same events as
        // the colour listener above.
        if (cl != null)
            setClickListener(cl);

        // The background is added after the label, so it sits on top for both drawing and hit
        // testing and catches touches over the label.
        root.addActor(background);
        // The root takes the padded background size, so getWidth and getHeight report the whole
        // button.
        root.setSize(background.getWidth(), background.getHeight());
    }

    void setClickListener(ClickListener cl) {
        background.addListener(cl);
    }

    float getHeight() {
        return root.getHeight();
    }

    float getWidth() {
        return root.getWidth();
    }

    float getX() {
        return root.getX();
    }

    float getY() {
        return root.getY();
    }

    void setPosition(float x, float y) {
        root.setPosition(x, y);
    }

    void setVisible(boolean vis) {
        root.setVisible(vis);
    }
}
