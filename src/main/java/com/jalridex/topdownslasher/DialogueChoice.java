/*
 * Builds a paper-framed dialog inside a vertically scrolling pane, with an optional title, an
 * optional message, a seal button, and a deny button in mode 1. The constructor stores the inputs,
 * adds only the non-empty labels, wires the confirm listener to the seal button, then calls
 * layout. layout measures the labels, sizes the paper and its frame pieces around them, places the
 * buttons and labels by phase and mode, centers the scroll pane, and ends with prepareOpen. In
 * phase 3 the seal button is hidden and a click area over the whole frame takes its place.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DialogueChoice extends PaperDialog {

    Label titleLabel;
    Label messageLabel;
    String title;
    String message;
    /**
     * Sum of the heights layout reserves inside the paper. It is reset to 0 at the start of each
     * layout call.
     */
    float contentHeight = 0;

    DialogueChoice(String p_title, String p_message, Image p_atlasTile, int p_mode, int p_phase, long p_startTime, ClickListener p_confirmListener) {
        mode = p_mode;
        message = p_message;
        title = p_title;
        phase = p_phase;
        animType = 1;
        startTime = p_startTime;

        // Only phases 0 and 3 can be dismissed.
        if (phase == 0 || phase == 3) canDismiss = true;

        GameUtils.identityText(message);
        // The label shows the shifted text, while message keeps the raw text for the empty checks
        // in layout.
        String displayMessage = GameUtils.shiftMarkedText(message);
        // Both labels are always created so layout can size them, but each is added to paperGroup
        // only when its text is non-empty.
        messageLabel = new Label(displayMessage, SlasherGame.panelLabelStyle);
        if (!message.equalsIgnoreCase("")) {
            messageLabel.setFontScale(1f);
            messageLabel.setWrap(true);
            messageLabel.setAlignment(12);
            paperGroup.addActor(messageLabel);
        }

        titleLabel = new Label(title, SlasherGame.labelStyleBright);
        titleLabel.setColor(SlasherGame.labelColor);
        if (!title.equalsIgnoreCase("")) {
            titleLabel.setFontScale(1);
            titleLabel.setWrap(true);
            titleLabel.setAlignment(4);
            paperGroup.addActor(titleLabel);
        }

        scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
        scrollPane.setVariableSizeKnobs(true);
        scrollPane.setScrollbarsOnTop(true);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        scrollPane.setFadeScrollBars(false);
        backdropGroup.addActor(scrollPane);

        if (p_confirmListener != null) {
            sealButton.addClickListener(p_confirmListener);
        }

        // Outside phase 4 and mode 1, the seal button's content is detached and zero-sized. The
        // button's own height is still counted by layout in every phase but 3.
        if (phase != 4 && mode != 1) {
            sealButton.content.remove();
            sealButton.content.setSize(0, 0);
            paperGroup.addActorAt(0, hitArea);
        }

        layout();
    }

    @Override
    void update() {
        super.update();
    }

    void layout() {
        contentHeight = 0;
        // The dialog's total width is 65% of the span between bodyFontSize and captionFontSize;
        // the paper gets that width minus the left and right edges.
        float titleOffset = 0.65f * (SlasherGame.captionFontSize - SlasherGame.bodyFontSize);

        paperBg.setWidth(titleOffset - leftEdge.getWidth() - rightEdge.getWidth());

        messageLabel.setWidth(paperBg.getWidth() - unit * 2);
        messageLabel.setHeight(messageLabel.getPrefHeight());
        paperBg.setX(leftEdge.getWidth());
        if (!message.equalsIgnoreCase("")) {
            messageLabel.setX(paperBg.getX() + unit);
            contentHeight += messageLabel.getPrefHeight();
        }
        if (!title.equalsIgnoreCase("")) {
            titleLabel.setWidth(paperBg.getWidth() - unit * 2);
            titleLabel.setX(paperBg.getX() + paperBg.getWidth() / 2 - titleLabel.getWidth() / 2);
            contentHeight += titleLabel.getPrefHeight() * 0.85f + unit * 0.5f;
        }
        // Example for phase 0 with message height 100, title height 40, seal height 50 and unit
        // 10: 100 + (34 + 5) + 50 + 10 = 199, so the paper is 209 tall. Phase 3 skips the seal
        // height because the button is hidden there.
        if (phase != 3) contentHeight += sealButton.getHeight();

        if (phase == 3 || phase == 0) contentHeight += unit;

        paperBg.setHeight(contentHeight + unit * 1);

        paperBg.setY(bottomEdge.getHeight() + unit);
        topEdge.setWidth(paperBg.getWidth());
        topEdge.setPosition(paperBg.getX(), paperBg.getY() + paperBg.getHeight());
        bottomEdge.setWidth(topEdge.getWidth());
        bottomEdge.setPosition(topEdge.getX(), paperBg.getY() - bottomEdge.getHeight());
        rightEdge.setHeight(paperBg.getHeight());
        rightEdge.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY());
        leftEdge.setHeight(rightEdge.getHeight());
        leftEdge.setPosition(paperBg.getX() - leftEdge.getWidth(), paperBg.getY());
        cornerTopLeft.setPosition(paperBg.getX() - cornerTopLeft.getWidth(), paperBg.getY() + paperBg.getHeight());
        cornerRot90.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY() + paperBg.getHeight() + cornerRot90.getHeight());
        cornerRot180.setPosition(paperBg.getX() + paperBg.getWidth() + cornerRot180.getWidth(), paperBg.getY());
        cornerRot270.setPosition(paperBg.getX(), paperBg.getY() - cornerRot180.getHeight());

        if (phase == 3) {
            sealButton.setVisible(false);
            // outsideClickArea spans the paper plus the corner sizes on every side, so a click
            // anywhere on the frame reaches it.
            outsideClickArea.setSize(paperBg.getWidth() + cornerRot90.getWidth() + cornerRot270.getWidth(), paperBg.getHeight() + cornerTopLeft.getHeight() + cornerRot180.getHeight());
            outsideClickArea.setTouchable(Touchable.enabled);
            outsideClickArea.setPosition(paperBg.getX() - cornerRot270.getWidth(), paperBg.getY() - cornerRot180.getHeight());
            outsideClickArea.setVisible(true);
        }

        sealButton.setPosition(paperBg.getX() + paperBg.getWidth() / 2 - sealButton.getWidth() / 2, paperBg.getY());
        paperGroup.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), paperBg.getHeight() + topEdge.getHeight() + bottomEdge.getHeight() * 2 + unit * 2);

        if (messageLabel != null) {
            // Phases 0 and 3 reserve no seal row, so the message sits one unit above the paper
            // bottom; otherwise it sits on top of the seal button.
            if (phase == 3 || phase == 0) {
                messageLabel.setY(paperBg.getY() + unit);
            } else {
                messageLabel.setY(sealButton.getY() + sealButton.getHeight());
            }
        }
        if (titleLabel != null) {
            titleLabel.setY(paperBg.getY() + paperBg.getHeight() - unit - titleLabel.getPrefHeight() * 0.85f);
        }

        // Mode 1 moves the seal button to the left, inset by pixelsPerMeter, and puts the deny
        // button at the right with the same inset, centered vertically on the seal button.
        if (mode == 1) {
            sealButton.setX(paperBg.getX() + SlasherGame.pixelsPerMeter);
            denyButton.setVisible(true);
            denyButton.setPosition(paperBg.getX() + paperBg.getWidth() - SlasherGame.pixelsPerMeter - denyButton.getWidth(), sealButton.getY() + sealButton.getHeight() / 2 - denyButton.getHeight() / 2);
        } else {
            denyButton.setVisible(false);
        }

        // The pane's height is capped at the band from headerFontSize to zoomFactor, so taller
        // content scrolls. Its Y centers the group in that band but never below headerFontSize.
        scrollPane.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), Math.min(paperGroup.getHeight(), SlasherGame.zoomFactor - SlasherGame.headerFontSize));
        hitArea.setPosition(0, 0);
        hitArea.setSize(scrollPane.getWidth(), Math.max(contentHeight * 2, SlasherGame.zoomFactor - SlasherGame.headerFontSize));
        scrollPane.setPosition((SlasherGame.bodyFontSize + (SlasherGame.captionFontSize - SlasherGame.bodyFontSize) / 2) - scrollPane.getWidth() / 2, Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize + (SlasherGame.zoomFactor - SlasherGame.headerFontSize) / 2 - paperGroup.getHeight() / 2));

        // prepareOpen runs last, once every size and position is final.
        super.prepareOpen();
    }

}
