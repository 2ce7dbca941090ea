package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Paper dialog showing an optional title and message above a seal button, with an optional deny
 * button. Title and message must be non-null, since both are tested with equalsIgnoreCase.
 */
class DialogueChoice extends PaperDialog {

    Label titleLabel;
    Label messageLabel;
    String title;
    String message;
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

        TextFormat.scanText(message);
        String displayMessage = TextFormat.formatText(message);
        // The label is built even for an empty message so layout can always size it, but it joins
        // paperGroup only when there is text.
        messageLabel = new Label(displayMessage, Ui.panelLabelStyle);
        if (!message.equalsIgnoreCase("")) {
            messageLabel.D1(1f);
            messageLabel.H1(true);
            messageLabel.B1(12);
            paperGroup.t1(messageLabel);
        }

        titleLabel = new Label(title, Ui.labelStyleBright);
        titleLabel.p(Ui.titleColor);
        if (!title.equalsIgnoreCase("")) {
            titleLabel.D1(1);
            titleLabel.H1(true);
            titleLabel.B1(4);
            paperGroup.t1(titleLabel);
        }

        scrollPane = new StyledScrollPane(paperGroup, Ui.invisibleScrollStyle);
        scrollPane.x2(true);
        scrollPane.t2(true);
        scrollPane.v2(true, false);
        scrollPane.n2(false, false);
        scrollPane.m2(false);
        backdropGroup.t1(scrollPane);

        if (p_confirmListener != null) {
            sealButton.addListener(p_confirmListener);
        }

        // Index 0 puts hitArea beneath every other child of paperGroup, so the labels and buttons
        // receive touches first. Phase 4 and mode 1 never get it.
        if (phase != 4 && mode != 1) {
            sealButton.icon.N0();
            sealButton.icon.h1(0, 0);
            paperGroup.addActorAt(0, hitArea);
        }

        // Runs last, once every actor it positions exists.
        layout();
    }

    @Override
    void update() {
        super.update();
    }

    void layout() {
        // Reset because the height is accumulated below and layout may run more than once.
        contentHeight = 0;
        // For example, a caption size 30 above the body size gives an offset of 19.5.
        float titleOffset = 0.65f * (Ui.captionFontSize - Ui.bodyFontSize);

        paperBg.l1(titleOffset - leftEdge.s0() - rightEdge.s0());

        // Width is set before the height is read from the label, so the height matches the wrapped
        // text.
        messageLabel.l1(paperBg.s0() - unit * 2);
        messageLabel.Y0(messageLabel.q());
        paperBg.m1(leftEdge.s0());
        if (!message.equalsIgnoreCase("")) {
            messageLabel.m1(paperBg.t0() + unit);
            contentHeight += messageLabel.q();
        }
        if (!title.equalsIgnoreCase("")) {
            titleLabel.l1(paperBg.s0() - unit * 2);
            titleLabel.m1(paperBg.t0() + paperBg.s0() / 2 - titleLabel.s0() / 2);
            // The title counts 85% of its height plus half a unit.
            contentHeight += titleLabel.q() * 0.85f + unit * 0.5f;
        }
        // Phase 3 hides the seal button further down, so no room is kept for it.
        if (phase != 3) contentHeight += sealButton.getHeight();

        if (phase == 3 || phase == 0) contentHeight += unit;

        // For example, with unit 8, a 40-high message, no title and a 32-high button in phase 1,
        // contentHeight is 72 and the paper is 80 high.
        paperBg.Y0(contentHeight + unit * 1);

        // The edges and corners are placed from paperBg, so its size and position must be final
        // first.
        paperBg.n1(bottomEdge.f0() + unit);
        topEdge.l1(paperBg.s0());
        topEdge.c1(paperBg.t0(), paperBg.v0() + paperBg.f0());
        bottomEdge.l1(topEdge.s0());
        bottomEdge.c1(topEdge.t0(), paperBg.v0() - bottomEdge.f0());
        rightEdge.Y0(paperBg.f0());
        rightEdge.c1(paperBg.t0() + paperBg.s0(), paperBg.v0());
        leftEdge.Y0(rightEdge.f0());
        leftEdge.c1(paperBg.t0() - leftEdge.s0(), paperBg.v0());
        corner.c1(paperBg.t0() - corner.s0(), paperBg.v0() + paperBg.f0());
        cornerRot90.c1(paperBg.t0() + paperBg.s0(), paperBg.v0() + paperBg.f0() + cornerRot90.f0());
        cornerRot180.c1(paperBg.t0() + paperBg.s0() + cornerRot180.s0(), paperBg.v0());
        cornerRot270.c1(paperBg.t0(), paperBg.v0() - cornerRot180.f0());

        if (phase == 3) {
            sealButton.setVisible(false);
            outsideClickArea.h1(paperBg.s0() + cornerRot90.s0() + cornerRot270.s0(), paperBg.f0() + corner.f0() + cornerRot180.f0());
            outsideClickArea.setTouchable(Touchable.enabled);
            outsideClickArea.c1(paperBg.t0() - cornerRot270.s0(), paperBg.v0() - cornerRot180.f0());
            outsideClickArea.k1(true);
        }

        sealButton.setPosition(paperBg.t0() + paperBg.s0() / 2 - sealButton.getWidth() / 2, paperBg.v0());
        paperGroup.h1(paperBg.s0() + leftEdge.s0() + rightEdge.s0(), paperBg.f0() + topEdge.f0() + bottomEdge.f0() * 2 + unit * 2);

        if (messageLabel != null) {
            // Dismissable phases put the message just above the paper bottom. Otherwise it sits on
            // top of the seal button.
            if (phase == 3 || phase == 0) {
                messageLabel.n1(paperBg.v0() + unit);
            } else {
                messageLabel.n1(sealButton.getY() + sealButton.getHeight());
            }
        }
        if (titleLabel != null) {
            titleLabel.n1(paperBg.v0() + paperBg.f0() - unit - titleLabel.q() * 0.85f);
        }

        // Two-button mode: seal is inset from the left and deny from the right, with deny centred
        // vertically on seal.
        if (mode == 1) {
            sealButton.setX(paperBg.t0() + Ui.pixelsPerMeter);
            denyButton.setVisible(true);
            denyButton.setPosition(paperBg.t0() + paperBg.s0() - Ui.pixelsPerMeter - denyButton.getWidth(), sealButton.getY() + sealButton.getHeight() / 2 - denyButton.getHeight() / 2);
        } else {
            denyButton.setVisible(false);
        }

        // The pane is never taller than the band between headerFontSize and zoomFactor. Taller
        // paper scrolls.
        scrollPane.h1(paperBg.s0() + leftEdge.s0() + rightEdge.s0(), Math.min(paperGroup.f0(), Ui.zoomFactor - Ui.headerFontSize));
        hitArea.c1(0, 0);
        hitArea.h1(scrollPane.s0(), Math.max(contentHeight * 2, Ui.zoomFactor - Ui.headerFontSize));
        // Centred in that band, but never lower than headerFontSize.
        scrollPane.c1((Ui.bodyFontSize + (Ui.captionFontSize - Ui.bodyFontSize) / 2) - scrollPane.s0() / 2, Math.max(Ui.headerFontSize, Ui.headerFontSize + (Ui.zoomFactor - Ui.headerFontSize) / 2 - paperGroup.f0() / 2));

        super.prepareOpen();
    }

}
