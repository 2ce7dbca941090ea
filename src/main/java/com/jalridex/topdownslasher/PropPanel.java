/*
 * Builds a dismissable paper dialog in mode 8, phase 3, with a location name as its title and a
 * scaled mini-map room layer beneath it. The constructor first builds a throwaway MiniMap at scale
 * 1 to measure the room. It then picks a scale that fits 40% of virtual width by 819.2 high,
 * builds the real map at that scale and moves its room layer into the paper group inside a scroll
 * pane. layout sizes the paper from the scaled room bounds, places the frame, title, click area,
 * scroll pane and backdrop around it, and finally calls prepareOpen unless asked to delay. update
 * then keeps the map's arrow on the prop's position and angle.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Dialog panel that shows a prop's generated name above a mini-map of the room.
 * <p>Size: 40% of virtual width for mode 8 (peek).</p>
 */
class PropPanel extends PaperDialog {

    /**
     * Used only to look up the location name shown in the title.
     */
    long propId;
    private final Prop prop;
    MiniMap viewport;
    Label titleLabel;
    Label descLabel;
    float contentHeight = 0;
    /**
     * dragX and dragY are subtracted from the room layer's position in layout, shifting the map
     * left and down by that amount.
     */
    float dragX;
    float dragY;

    PropPanel(long propId, Prop prop) {
        this.mode = 8;
        this.propId = propId;
        this.phase = 3;
        this.prop = prop;

        // Compute bounds to determine scale
        MiniMap tp = new MiniMap();
        tp.scale = 1f;
        tp.build();
        float[] bounds = tp.computeBounds();
        float roomW = (bounds[1] - bounds[0]);
        float roomH = (bounds[3] - bounds[2]);

        float vpW = SlasherGame.virtualWidth * 0.40f;
        float vpH = 819.2F;
        // Example: for a 40×20 room at scale 1 and an 800-wide vpW, the ratios are 20 and 819.2/20
        // = 40.96, so the width limits the scale to 20.
        float scale = Math.min(vpW / roomW, vpH / roomH);

        viewport = new MiniMap();
        viewport.scale = scale;
        viewport.build();

        animType = 3;
        canDismiss = true;

        // Title label
        titleLabel = new Label(GameUtils.capitalizeFirst(LevelGenerator.getLocationName(propId)), SlasherGame.labelStyleBright);
        titleLabel.setColor(SlasherGame.labelColor);
        titleLabel.setFontScale(.75f);
        titleLabel.setWrap(true);
        // Align bottom
        titleLabel.setAlignment(4);
        paperGroup.addActor(titleLabel);

        // Add the viewport's room layer
        viewport.roomLayer.remove();
        paperGroup.addActor(viewport.roomLayer);

        // Scroll pane
        scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
        scrollPane.setVariableSizeKnobs(true);
        scrollPane.setScrollbarsOnTop(true);
        scrollPane.setScrollingDisabled(false, false);
        scrollPane.setOverscroll(false, false);
        scrollPane.setFadeScrollBars(false);
        backdropGroup.addActor(scrollPane);

        // The seal button's content is removed and given zero size, and layout also hides the
        // button in phase 3.
        sealButton.content.remove();
        sealButton.content.setSize(0, 0);

        // hitArea is inserted at index 0 so it sits behind everything. outsideClickArea is
        // re-added last so it sits on top.
        paperGroup.addActorAt(0, hitArea);
        outsideClickArea.remove();
        paperGroup.addActor(outsideClickArea);

        refresh();
    }

    @Override
    void update() {
        super.update();
        // On each update the map arrow follows the prop's current position and angle.
        if (viewport != null)
            viewport.updateArrow(prop.getX(), prop.getY(), prop.getAngle());
    }

    void refresh() {
        // Lays out with no delay, so prepareOpen also runs.
        layout(false);
    }

    void layout(boolean delay) {
        contentHeight = 0;

        float[] b = viewport.computeBounds();

        float lsTitle = SlasherGame.captionFontSize;
        float lsBody = SlasherGame.bodyFontSize;

        // Dynamic width from room bounds
        float principalDim = Math.abs(b[1] - b[0]);
        // One metre is added on each side of the room width, matching the one-metre offset used
        // when positioning the room layer.
        float naturalWidth = principalDim + SlasherGame.pixelsPerMeter * 2;

        // Subtracting the edge widths makes the edges plus the paper add up to naturalWidth.
        paperBg.setWidth(naturalWidth - leftEdge.getWidth() - rightEdge.getWidth());
        paperBg.setX(leftEdge.getWidth());

        // Title
        float titleY = 0;
        titleLabel.setWidth(paperBg.getWidth() - unit * 2);
        titleLabel.setX(paperBg.getX() + paperBg.getWidth() / 2f - titleLabel.getWidth() / 2f);
        // Example: with a title prefHeight of 100 and a unit of 20, titleY = 85 + 10 = 95.
        titleY += titleLabel.getPrefHeight() * .85f + unit * .5f;
        contentHeight += titleY;

        // Room viewport
        float roomH = Math.abs(b[3]-b[2]) + SlasherGame.pixelsPerMeter * 0;
        // Continuing the example: a room 300 high gives 395. Phase 3 skips the seal height and
        // adds a unit, giving 415, and naturalHeight becomes 435.
        contentHeight += roomH;

        // Room for the seal button
        if (phase != 3)
            contentHeight += sealButton.getHeight();

        // Bottom padding inside paper
        if (phase == 3 || phase == 0)
            contentHeight += unit;

        // Total natural height
        float naturalHeight = contentHeight + unit * 1;

        paperBg.setHeight(naturalHeight);
        paperBg.setY(bottomEdge.getHeight() + unit);

        // Position viewport at room-local origin
        viewport.roomLayer.setSize(Math.abs(b[1] - b[0]),
                Math.abs(b[3] - b[2]));
        // Subtracting b[0] and b[2] puts the room's minimum corner one metre inside the paper's
        // lower-left corner.
        viewport.roomLayer.setPosition(paperBg.getX() - b[0] - dragX + SlasherGame.pixelsPerMeter,
                paperBg.getY() - b[2] - dragY + SlasherGame.pixelsPerMeter);

        // Position frame edges around inner background
        topEdge.setWidth(paperBg.getWidth());
        topEdge.setPosition(paperBg.getX(), paperBg.getY() + paperBg.getHeight());

        bottomEdge.setWidth(topEdge.getWidth());
        bottomEdge.setPosition(topEdge.getX(), paperBg.getY() - bottomEdge.getHeight());

        rightEdge.setHeight(paperBg.getHeight());
        rightEdge.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY());

        leftEdge.setHeight(rightEdge.getHeight());
        leftEdge.setPosition(paperBg.getX() - leftEdge.getWidth(), paperBg.getY());

        // Position corners
        cornerTopLeft.setPosition(paperBg.getX() - cornerTopLeft.getWidth(), paperBg.getY() + paperBg.getHeight());
        cornerRot90.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY() + paperBg.getHeight() + cornerRot90.getHeight());
        cornerRot180.setPosition(paperBg.getX() + paperBg.getWidth() + cornerRot180.getWidth(), paperBg.getY());
        cornerRot270.setPosition(paperBg.getX(), paperBg.getY() - cornerRot180.getHeight());

        if (phase == 3) {
            sealButton.setVisible(false);

            // This covers the paper plus the corner margins and is made touchable and visible in
            // phase 3.
            outsideClickArea.setSize(paperBg.getWidth() + cornerRot90.getWidth() + cornerRot270.getWidth(), paperBg.getHeight() + cornerTopLeft.getHeight() + cornerRot180.getHeight());
            outsideClickArea.setTouchable(Touchable.enabled);
            outsideClickArea.setPosition(paperBg.getX() - cornerRot270.getWidth(),
                    paperBg.getY() - cornerRot180.getHeight());
            outsideClickArea.setVisible(true);
        }

        // Center the seal button horizontally on the paper
        float cx = paperBg.getX() + paperBg.getWidth() / 2f;
        // The seal button is centred along the paper's bottom. The mode 1 branch below moves it to
        // the left and places the deny button opposite it; any other mode hides the deny button.
        sealButton.setPosition(cx - sealButton.getWidth() / 2f, paperBg.getY());

        // Group contains background + edges
        paperGroup.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), paperBg.getHeight() + topEdge.getHeight() + bottomEdge.getHeight() * 2f + unit * 2f);

        // Place descLabel above the paper bottom or the seal button
        if (descLabel != null) {
            // Skipped while descLabel is null. Otherwise it sits one unit above the paper bottom
            // in phases 3 and 0, or on top of the seal button.
            if (phase == 3 || phase == 0)
                descLabel.setY(paperBg.getY() + unit);
            else
                descLabel.setY(sealButton.getY() + sealButton.getHeight());
        }

        // Update titleLabel for new height
        if (titleLabel != null)
            titleLabel.setY(paperBg.getY() + paperBg.getHeight() - unit - titleLabel.getPrefHeight() * .85f - 0);

        if (mode == 1) {
            sealButton.setX(paperBg.getX() + SlasherGame.pixelsPerMeter);
            denyButton.setVisible(true);
            denyButton.setPosition(paperBg.getX() + paperBg.getWidth() - SlasherGame.pixelsPerMeter - denyButton.getWidth(),
                    sealButton.getY() + sealButton.getHeight() / 2f - denyButton.getHeight() / 2f);
        } else {
            denyButton.setVisible(false);
        }

        // Adjust preferred and max height based on screen size
        scrollPane.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), Math.min(paperGroup.getHeight(), SlasherGame.zoomFactor - SlasherGame.headerFontSize));
        // Hit area behind the paper
        hitArea.setPosition(0, 0);
        // The hit area is at least twice the content height, or that same cap if larger.
        hitArea.setSize(scrollPane.getWidth(), Math.max(contentHeight * 2, SlasherGame.zoomFactor - SlasherGame.headerFontSize));

        // Vertically centred in the band above headerFontSize and never placed below it. Example:
        // with zoom 1000, header 100 and a group 400 high, y = 100 + 450 − 200 = 350.
        scrollPane.setPosition(SlasherGame.captionFontSize - paperBg.getWidth() - SlasherGame.pixelsPerMeter * 4, Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize + (SlasherGame.zoomFactor-SlasherGame.headerFontSize)/2f - paperGroup.getHeight()/2f) );

        // Backdrop Layout
        backdrop.setWidth(paperBg.getWidth() + SlasherGame.pixelsPerMeter * 8);
        // The backdrop spans four metres beyond each side of the paper width.
        backdrop.setX(scrollPane.getX() - SlasherGame.pixelsPerMeter * 4);

        // delay lets a caller reposition everything without triggering prepareOpen.
        if (!delay)
            super.prepareOpen();
    }

}
