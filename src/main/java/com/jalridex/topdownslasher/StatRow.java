/*
 * Builds one perk row: a wrapped name stacked above a wrapped description, over a background sized
 * to fit both. Enabled rows use the present-tense description, a clear background, no padding and
 * no listener. Other rows are padded and grey. Pressing one of those rows highlights it, and
 * releasing it writes the row index to the owner's selectedPerk and calls highlightSelected.
 * setSelected switches the background between the hover and idle colours.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * Represents a single perk row in a UI.
 */
public class StatRow {

    /**
     * These constants are computed once at class initialisation from SlasherGame's static values.
     */
    static final float ITEM_WIDTH = SlasherGame.virtualWidth*.35f;
    static final float GAP = SlasherGame.pixelsPerMeter/2f;
    final Group root = new Group();
    private final Label nameLabel;
    boolean selected = false, enabled = false;
    final Image background = new Image();
    final PerkSelectScreen owner;
    /**
     * index is the ability definition id, used both for the AbilityInfo lookups and as the value
     * given to the owner on selection.
     */
    final int index;
    final Color hoverColor = new Color(0, .7f, .7f, .8f), idleColor = new Color(.2f, .2f, .2f, .8f);

    StatRow(PerkSelectScreen owner, int index, boolean enabled) {
        this.index = index;
        this.owner = owner;
        this.enabled = enabled;

        // A value of 1 adds GAP below the description, between the two labels and above the name;
        // 0 packs them flush. Example with GAP 25, description height 40 and name height 30: a
        // selectable row puts the name at 90 and is 145 high, while an enabled row puts the name
        // at 40 and is 70 high.
        float nextAdd = enabled ? 0 : 1;

        nameLabel = new Label(AbilityInfo.getName(index), SlasherGame.shadowLabelStyle);
        // Align bottom | left
        nameLabel.setAlignment(12);
        nameLabel.setWrap(true);
        nameLabel.setWidth(ITEM_WIDTH - GAP * 4);
        nameLabel.setTouchable(Touchable.disabled);

        Label descTF = new Label(AbilityInfo.describe(index, enabled), SlasherGame.whiteLabelStyle);
        descTF.setAlignment(12);
        descTF.setWrap(true);
        descTF.setWidth(ITEM_WIDTH - GAP * 4);
        descTF.setTouchable(Touchable.disabled);
        descTF.setPosition(GAP * 2, GAP * nextAdd);

        // Preferred height is used because the wrapped label's own height does not reflect its
        // wrapped text.
        nameLabel.setPosition(GAP * 2, descTF.getY() + descTF.getPrefHeight() + GAP*nextAdd);

        background.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        background.setSize(ITEM_WIDTH, nameLabel.getY()+nameLabel.getPrefHeight() + GAP * nextAdd);

        root.addActor(background);
        root.addActor(descTF);
        root.addActor(nameLabel);
        root.setSize(background.getWidth(), background.getHeight());

        // Enabled rows get no listener, so they cannot be picked.
        background.setColor(enabled ? Color.CLEAR : idleColor);
        if (!enabled)
            background.addListener(new ClickListener() {
                boolean pressed = false;

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    // Hovering recolours the row only while a press that began on it is held.
                    if (pressed)
                        background.setColor(hoverColor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed)
                        background.setColor(idleColor);
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    background.setColor(hoverColor);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // This runs for any release after a press on this row, even off the row, and
                    // then selects it in the owner.
                    pressed = false;
                    background.setColor(idleColor);
                    owner.selectedPerk = index;
                    owner.highlightSelected();
                }
            });
    }

    /**
     * The selected state uses hoverColor and every other state uses idleColor.
     */
    void setSelected(boolean sel) {
        selected = sel;
        if (sel)
            background.setColor(hoverColor);
        else
            background.setColor(idleColor);
    }

    void setName(String name) {
        nameLabel.setText(name);
    }

}
