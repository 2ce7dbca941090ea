package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * Shows a conversation as stacked notes. Each loaded state adds its main item and replies as new
 * notes.
 */
public class ConversationScreen extends PaperDialog {

    /**
     * Rounds to 1126.
     */
    private final float contentWidth = Math.round(1126.4f);
    private final float bottomMargin = unit * 16;

    private final float sidePadding = unit * 2;
    /**
     * contentWidth less six units. With unit 8 that is 1078.
     */
    private final float bubbleAreaWidth = contentWidth - unit * 2 - sidePadding * 2;

    private final Image highlightImage = new Image();

    Array<ConversationNote> bubbles = new Array<>();

    private final Group bubbleGroup = new Group();
    Array<ConversationItem> shownItems = new Array<>();
    Array<ConversationItem> pendingItems = new Array<>();
    Array<ConversationItem> removedItems = new Array<>();
    Array<ConversationNote> removedBubbles = new Array<>();
    Image fadeImage;
    Vector2 tmpPosition = new Vector2();
    Vector2 tmpVector = new Vector2();
    Image overlay;
    ConversationNote pendingBubble;

    ConversationScreen(int p_conversation) {
        this.mode = 3;
        animType = 2;
        canDismiss = false;
        sealButton.setVisible(false);

        paperBg.p(bgColor);

        bottomEdge.p(highlightColor);
        topEdge.p(highlightColor);
        leftEdge.p(highlightColor);
        rightEdge.p(highlightColor);
        cornerRot270.p(highlightColor);

        corner.p(highlightColor);
        cornerRot90.p(highlightColor);
        cornerRot180.p(highlightColor);

        scrollPane = new StyledScrollPane(paperGroup, Ui.invisibleScrollStyle);
        scrollPane.x2(true);
        scrollPane.t2(true);
        scrollPane.v2(true, false);
        scrollPane.n2(false, false);
        scrollPane.w2(true);
        scrollPane.m2(false);
        backdropGroup.t1(scrollPane);

        highlightImage.setDrawable(new SpriteDrawable(Ui.uiAtlas.e("white")));
        highlightImage.C(1, 0, 0, 0.25f);
        highlightImage.setTouchable(Touchable.disabled); // So it doesn't eat input events

        paperGroup.t1(bubbleGroup);
        // At index 0 the hit area lies under the notes, so they take touches first.
        paperGroup.addActorAt(0, hitArea);

        if (animType == 2 || animType == 3) {
            // The backdrop keeps the shadow colour but starts with alpha 0.
            backdrop.C(Ui.shadowColor.a, Ui.shadowColor.b, Ui.shadowColor.c, 0);
        }

        fadeImage = new Image(new SpriteDrawable(Ui.uiAtlas.e("white")));
        fadeImage.C(0, 0, 0, 0);
        fadeImage.setTouchable(Touchable.disabled);
        // Added after bubbleGroup, so the fade layer draws over the notes. It starts fully
        // transparent.
        paperGroup.t1(fadeImage);

        paperBg.N0();
        bottomEdge.N0();
        topEdge.N0();
        leftEdge.N0();
        rightEdge.N0();
        cornerRot270.N0();
        cornerRot180.N0();
        corner.N0();
        cornerRot90.N0();

        loadConversation(p_conversation);
        spawnPendingItems();
    }

    @Override
    void update() {
        super.update();

        // hidden stays true while loaded items wait to spawn. spawnPendingItems is retried every
        // frame until it runs.
        if (hidden) {
            spawnPendingItems();

            highlightImage.c1(scrollPane.t0() + paperGroup.t0(), scrollPane.v0() + paperGroup.v0());
            highlightImage.h1(paperGroup.s0(), paperGroup.f0());
        }

        float delta = Gdx.graphics.getDeltaTime();
        float top = Ui.zoomFactor;
        float bottom = Ui.headerFontSize;

        for (ConversationNote noteFrame : bubbles) {
            tmpVector.x = noteFrame.group.t0();
            tmpVector.y = noteFrame.group.v0();
            bubbleGroup.I0(tmpVector);
            // Both fields now refer to the same vector.
            tmpPosition = tmpVector;

            noteFrame.group.k1(true);
            // Notes lying wholly below headerFontSize or starting above zoomFactor are hidden.
            if (tmpPosition.y + noteFrame.group.f0() < bottom) noteFrame.group.k1(false);
            if (tmpPosition.y > top) noteFrame.group.k1(false);

            noteFrame.fadeIn(delta);
        }
    }

    void loadConversation(int p_id) {
        // Each item queued for removal must still be shown, or this throws.
        for (ConversationItem removed : removedItems) {
            boolean removedSuccessfully = shownItems.z(removed, true);
            if (!removedSuccessfully) throw new RuntimeException("Tried to remove " + removed.lines.first() + " from conversationItems but it wasn't there");
        }

        for (ConversationNote removed : removedBubbles) {
            boolean removedSuccessfully = bubbles.z(removed, true);
            if (!removedSuccessfully) throw new RuntimeException("Tried to remove bubble for " + removed.option.lines.first() + " from conversationBubbles but it wasn't there");
            removed.group.N0();
        }

        if (pendingBubble != null) {
            // A pending bubble not already listed is rebuilt at index 0, fully faded in, with its
            // text and first frame copied.
            if (!bubbles.l(pendingBubble, true)) {
                ConversationNote noteFrame = new ConversationNote(this, pendingBubble.option, pendingBubble.wrapWidth, Ui.gameState);
                noteFrame.label.G1(pendingBubble.label.z1());
                bubbles.q(0, noteFrame);
                noteFrame.kindOverride = 0;
                if (noteFrame.background.g0().size > 0) noteFrame.background.Q0(noteFrame.background.g0().first());
                if (noteFrame.paper != null && noteFrame.paper.g0().size > 0) noteFrame.paper.Q0(noteFrame.paper.g0().first());
                noteFrame.fadeProgress = 1;
                bubbleGroup.t1(noteFrame.group);

                shownItems.add(noteFrame.option);
            }
            pendingBubble = null;
        }

        ConversationState state = ConversationState.findById(p_id);
        ConversationItem main = ConversationItem.findById(state.itemId);
        Array<ConversationItem> replies = new Array<>();
        // findById is called for the main item and every reply.
        for (Integer id : state.replyIds) {
            replies.add(ConversationItem.findById(id));
        }

        // Main comes first, so it gets the shortest spawn delay.
        pendingItems.add(main);
        pendingItems.addAll(replies);

        removedBubbles.clear();
        removedItems.clear();

        // Replies are queued for removal on the next load, so they are offered for one state only.
        removedItems.addAll(replies);

        hidden = true;
    }


    void spawnPendingItems() {
        // Spawning waits for a running scroll animation to reach its end.
        if (scrollAnimating && !atEnd) return;

        // Once a confirm or dismiss is pending or done, nothing spawns and the items stay pending.
        if (!pendingConfirm && !pendingDismiss && !confirmed && !dismissed) {

            for (int i = 0; i < pendingItems.size; i++) {
                ConversationNote noteFrame = new ConversationNote(this, pendingItems.get(i), bubbleAreaWidth, Ui.gameState);
                bubbleGroup.t1(noteFrame.group);
                // Newest first. layoutBubbles starts at offset 0 from index 0, so the newest note
                // sits lowest.
                bubbles.q(0, noteFrame);
                shownItems.add(pendingItems.get(i));
                // Staggered fade-in: the first item gets 0.15 s, the second 0.30 s, and so on.
                noteFrame.delay += (0.15f) * (i + 1);

                // Speaker 1 notes are dropped on the next load.
                if (noteFrame.option.speaker == 1) removedBubbles.add(noteFrame);
            }

            pendingItems.clear();

            hidden = false;
            layoutBubbles();
        }
    }

    void layoutBubbles() {
        paperBg.l1(contentWidth - unit * 2);
        paperBg.c1(unit, bottomMargin / 2f);

        float offset = 0;
        // Needs at least one note, because Array.first throws on an empty array.
        int lastSpeaker = bubbles.first().option.speaker;

        for (ConversationNote noteFrame : bubbles) {

            // We don't yet know how large the labels will be, so we set the width of the label (and the panel containing it) so we can ask the label how tall it is.
            noteFrame.setWrapWidth(paperBg.s0() * 0.75f - sidePadding * 2);
            if (lastSpeaker != noteFrame.option.speaker) {
                // A change of speaker adds one pixelsPerMeter of space.
                offset += Ui.pixelsPerMeter;
            }

            // Speaker 2 is right-aligned. Every other speaker is left-aligned.
            if (noteFrame.option.speaker == 2) {
                noteFrame.setPosition(paperBg.t0() + paperBg.s0() - sidePadding - noteFrame.getWidth(), offset);
            } else {
                noteFrame.setPosition(paperBg.t0() + sidePadding, offset);
            }

            // 5 pixels between notes. For example, notes 40 and 60 high give an offset of 110.
            offset += noteFrame.getHeight() + 5;
            lastSpeaker = noteFrame.option.speaker;
        }

        float contentHeight = offset;

        paperBg.Y0((int) (contentHeight + sidePadding * 2));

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

        fadeImage.c1(paperBg.t0() - leftEdge.s0(), paperBg.v0() - bottomEdge.f0());
        fadeImage.h1(paperBg.s0() + leftEdge.s0() + rightEdge.s0(), paperBg.f0() + bottomEdge.f0() + topEdge.f0());

        paperGroup.h1(paperBg.s0() + unit * 2, paperBg.f0() + bottomMargin);
        // The paper group always fills at least the visible band, even for a short conversation.
        if (paperGroup.f0() < Ui.zoomFactor - Ui.headerFontSize) paperGroup.Y0(Ui.zoomFactor - Ui.headerFontSize);

        if (overlay != null) overlay.h1(paperGroup.s0(), paperGroup.f0());
        scrollPane.h1(contentWidth, Math.min(paperGroup.f0(), Ui.zoomFactor - Ui.headerFontSize - Ui.pixelsPerMeter * 0.0f * 2));
        scrollPane.Y0(Ui.zoomFactor - Ui.headerFontSize);
        scrollPane.c1((Ui.bodyFontSize + (Ui.captionFontSize - Ui.bodyFontSize) / 2) - scrollPane.s0() / 2, Math.max(Ui.headerFontSize, Ui.headerFontSize + (Ui.zoomFactor - Ui.headerFontSize) / 2 - paperGroup.f0() / 2));
        scrollPane.n1(Ui.headerFontSize);
        bubbleGroup.c1(paperGroup.t0(), paperBg.v0() + sidePadding);
        bubbleGroup.h1(paperGroup.s0(), offset);

        hitArea.c1(0, 0);
        // The hit area covers twice the content height, or at least the visible band.
        hitArea.h1(scrollPane.s0(), Math.max(contentHeight * 2, Ui.zoomFactor - Ui.headerFontSize));

        if (!atEnd) {
            if (animType == 3) {
                scrollAnimating = true;
                slideStart = scrollPane.t0();
                slideEnd = Ui.captionFontSize + unit;
                scrollPane.m1(slideEnd);
                slideTarget = slideStart;
                progress = 0;
            }
        }

        if (animType == 2) {
            scrollStart = Ui.headerFontSize - scrollPane.f0() + (paperGroup.f0() - paperBg.f0()) / 2;
            scrollPos = scrollTarget = Ui.headerFontSize + Math.max(0f, (Ui.zoomFactor - Ui.headerFontSize - scrollPane.f0()) / 2) * 0.0f;

            if (!atEnd) {
                // While not at the end, the pane moves back to scrollStart and progress restarts,
                // so the open scroll replays.
                scrollPane.n1(scrollStart);
                progress = 0;
            }
        }

        scrollPane.P1();
        scrollPane.q2(1);
    }

}
