/*
 * Shows a conversation as a vertical stack of note bubbles inside a vertically scrolling paper
 * group. The constructor builds the scroll pane and layers, then calls loadConversation and
 * spawnPendingItems. Each later loadConversation queues the next state's main item and replies and
 * sets hidden; while hidden, update calls spawnPendingItems every frame until it succeeds.
 * spawnPendingItems turns the queued items into bubbles and calls layoutBubbles, which stacks them
 * upward from the newest one and scrolls to the bottom. removedItems and removedBubbles carry one
 * round's reply entries forward, so the next loadConversation can take them out again.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

public class ConversationScreen extends PaperDialog {

    /**
     * Total width of the scrolled content. Math.round makes it 1126, and both the paper background
     * width (less two units) and bubbleAreaWidth are derived from it.
     */
    private final float contentWidth = Math.round(1126.4f);
    private final float bottomMargin = unit * 16;

    private final float sidePadding = unit * 2;
    /**
     * Width given to new bubbles in spawnPendingItems: content width less one unit and one
     * sidePadding per side, i.e. 1126 minus six units.
     */
    private final float bubbleAreaWidth = contentWidth - unit * 2 - sidePadding * 2;

    private final Image highlightImage = new Image();

    /**
     * Bubbles in display order. Index 0 is the newest and is laid out lowest, at offset 0.
     */
    Array<ConversationNote> bubbles = new Array<>();

    private final Group bubbleGroup = new Group();
    Array<ConversationItem> shownItems = new Array<>();
    /**
     * Items queued by loadConversation and turned into bubbles by spawnPendingItems, which empties
     * the list.
     */
    Array<ConversationItem> pendingItems = new Array<>();
    /**
     * Reply items of the last loaded state. The next loadConversation removes each one from
     * shownItems and throws if it is missing.
     */
    Array<ConversationItem> removedItems = new Array<>();
    /**
     * Bubbles spawned for speaker 1. The next loadConversation detaches them and removes them from
     * bubbles.
     */
    Array<ConversationNote> removedBubbles = new Array<>();
    Image fadeImage;
    Vector2 tmpPosition = new Vector2();
    Vector2 tmpVector = new Vector2();
    Image overlay;
    /**
     * When set, loadConversation re-adds a static copy of it after the removals, then clears it.
     */
    ConversationNote pendingBubble;

    ConversationScreen(int p_conversation) {
        this.mode = 3;
        animType = 2;
        canDismiss = false;
        sealButton.setVisible(false);

        paperBg.setColor(bgColor);

        bottomEdge.setColor(highlightColor);
        topEdge.setColor(highlightColor);
        leftEdge.setColor(highlightColor);
        rightEdge.setColor(highlightColor);
        cornerRot270.setColor(highlightColor);

        cornerTopLeft.setColor(highlightColor);
        cornerRot90.setColor(highlightColor);
        cornerRot180.setColor(highlightColor);

        scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
        scrollPane.setVariableSizeKnobs(true);
        scrollPane.setScrollbarsOnTop(true);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFadeScrollBars(false);
        backdropGroup.addActor(scrollPane);

        highlightImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        highlightImage.setColor(1, 0, 0, 0.25f);
        highlightImage.setTouchable(Touchable.disabled); // So it doesn't eat input events

        paperGroup.addActor(bubbleGroup);
        // Inserted at index 0 so the hit area sits behind the bubbles and fadeImage.
        paperGroup.addActorAt(0, hitArea);

        // animType is 2 here, so the backdrop starts fully transparent in the shadow color.
        if (animType == 2 || animType == 3) {
            backdrop.setColor(SlasherGame.shadowColor.r, SlasherGame.shadowColor.g, SlasherGame.shadowColor.b, 0);
        }

        // A black layer above the bubbles. It starts at alpha 0 and is not touchable, so it does
        // not catch clicks meant for the bubbles.
        fadeImage = new Image(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        fadeImage.setColor(0, 0, 0, 0);
        fadeImage.setTouchable(Touchable.disabled);
        paperGroup.addActor(fadeImage);

        // The frame pieces are colored above but detached here. layoutBubbles still sizes them,
        // and it uses paperBg's geometry for the bubble layout.
        paperBg.remove();
        bottomEdge.remove();
        topEdge.remove();
        leftEdge.remove();
        rightEdge.remove();
        cornerRot270.remove();
        cornerRot180.remove();
        cornerTopLeft.remove();
        cornerRot90.remove();

        // Loading queues the items and sets hidden; spawning right away builds the bubbles before
        // the first frame.
        loadConversation(p_conversation);
        spawnPendingItems();
    }

    @Override
    void update() {
        super.update();

        // spawnPendingItems leaves hidden set when its guards stop it, so this retries every frame
        // until the items appear.
        if (hidden) {
            spawnPendingItems();

            highlightImage.setPosition(scrollPane.getX() + paperGroup.getX(), scrollPane.getY() + paperGroup.getY());
            highlightImage.setSize(paperGroup.getWidth(), paperGroup.getHeight());
        }

        float delta = Gdx.graphics.getDeltaTime();
        float top = SlasherGame.zoomFactor;
        float bottom = SlasherGame.headerFontSize;

        // Culls each bubble against the band from headerFontSize to zoomFactor in stage
        // coordinates. A bubble is hidden when its top is below the band or its bottom is above
        // it. With a band of 100 to 700, a 50-tall bubble at stage y 40 ends at 90 and is hidden.
        for (ConversationNote noteFrame : bubbles) {
            tmpVector.x = noteFrame.group.getX();
            tmpVector.y = noteFrame.group.getY();
            bubbleGroup.localToStageCoordinates(tmpVector);
            tmpPosition = tmpVector;

            noteFrame.group.setVisible(true);
            if (tmpPosition.y + noteFrame.group.getHeight() < bottom) noteFrame.group.setVisible(false);
            if (tmpPosition.y > top) noteFrame.group.setVisible(false);

            noteFrame.fadeIn(delta);
        }
    }

    /**
     * The order matters. Last round's removals run first, so a pendingBubble that was among
     * removedBubbles is already gone from bubbles and gets rebuilt. Only after that are the lists
     * cleared and refilled for this state.
     */
    void loadConversation(int p_id) {
        for (ConversationItem removed : removedItems) {
            boolean removedSuccessfully = shownItems.removeValue(removed, true);
            if (!removedSuccessfully) throw new RuntimeException("Tried to remove " + removed.lines.first() + " from conversationItems but it wasn't there");
        }

        for (ConversationNote removed : removedBubbles) {
            boolean removedSuccessfully = bubbles.removeValue(removed, true);
            if (!removedSuccessfully) throw new RuntimeException("Tried to remove bubble for " + removed.option.lines.first() + " from conversationBubbles but it wasn't there");
            removed.group.remove();
        }

        if (pendingBubble != null) {
            if (!bubbles.contains(pendingBubble, true)) {
                // The copy keeps the option, wrap width and label text. It has the first listener
                // taken off its background and paper, and it starts fully faded in.
                ConversationNote noteFrame = new ConversationNote(this, pendingBubble.option, pendingBubble.wrapWidth, SlasherGame.gameState);
                noteFrame.label.setText(pendingBubble.label.getText());
                bubbles.insert(0, noteFrame);
                noteFrame.kindOverride = 0;
                if (noteFrame.background.getListeners().size > 0) noteFrame.background.removeListener(noteFrame.background.getListeners().first());
                if (noteFrame.paper != null && noteFrame.paper.getListeners().size > 0) noteFrame.paper.removeListener(noteFrame.paper.getListeners().first());
                noteFrame.fadeProgress = 1;
                bubbleGroup.addActor(noteFrame.group);

                shownItems.add(noteFrame.option);
            }
            pendingBubble = null;
        }

        // The main item is queued before the replies. spawnPendingItems inserts each item at index
        // 0, so the replies end up below the main item, with the last reply lowest.
        ConversationState state = ConversationState.findById(p_id);
        ConversationItem main = ConversationItem.findById(state.itemId);
        Array<ConversationItem> replies = new Array<>();
        for (Integer id : state.replyIds) {
            replies.add(ConversationItem.findById(id));
        }

        pendingItems.add(main);
        pendingItems.addAll(replies);

        removedBubbles.clear();
        removedItems.clear();

        // Only the replies are marked for removal, so the main item stays in shownItems across
        // rounds.
        removedItems.addAll(replies);

        hidden = true;
    }


    void spawnPendingItems() {
        // Returns early while the dialog is initialized and not at its end. It also spawns nothing
        // while a confirm or dismiss is pending or done. In both cases pendingItems and hidden are
        // kept for a later try.
        if (initialized && !atEnd) return;

        if (!pendingConfirm && !pendingDismiss && !confirmed && !dismissed) {

            for (int i = 0; i < pendingItems.size; i++) {
                ConversationNote noteFrame = new ConversationNote(this, pendingItems.get(i), bubbleAreaWidth, SlasherGame.gameState);
                bubbleGroup.addActor(noteFrame.group);
                bubbles.insert(0, noteFrame);
                shownItems.add(pendingItems.get(i));
                // Staggers the entrance: the first item gets 0.15 more delay and the third gets
                // 0.45 more.
                noteFrame.delay += (0.15f) * (i + 1);

                if (noteFrame.option.speaker == 1) removedBubbles.add(noteFrame);
            }

            pendingItems.clear();

            hidden = false;
            layoutBubbles();
        }
    }

    /**
     * Stacks the bubbles upward from offset 0 in list order, then sizes the paper, group, scroll
     * pane and hit area to fit. bubbles must not be empty, because first() on an empty libGDX
     * Array throws.
     */
    void layoutBubbles() {
        paperBg.setWidth(contentWidth - unit * 2);
        paperBg.setPosition(unit, bottomMargin / 2f);

        float offset = 0;
        int lastSpeaker = bubbles.first().option.speaker;

        for (ConversationNote noteFrame : bubbles) {

            // We don't yet know how large the labels will be, so we set the width of the label (and the panel containing it) so we can ask the label how tall it is.
            noteFrame.setWrapWidth(paperBg.getWidth() * 0.75f - sidePadding * 2);
            // A gap of pixelsPerMeter separates runs by different speakers. For heights 40 then 60
            // with speakers 1 then 2: the first bubble sits at 0 and offset becomes 45, the
            // speaker change adds P, the second sits at 45 + P, and offset ends at 110 + P.
            if (lastSpeaker != noteFrame.option.speaker) {
                offset += SlasherGame.pixelsPerMeter;
            }

            // Speaker 2 is right-aligned against the paper's right edge less padding; every other
            // speaker is left-aligned.
            if (noteFrame.option.speaker == 2) {
                noteFrame.setPosition(paperBg.getX() + paperBg.getWidth() - sidePadding - noteFrame.getWidth(), offset);
            } else {
                noteFrame.setPosition(paperBg.getX() + sidePadding, offset);
            }

            offset += noteFrame.getHeight() + 5;
            lastSpeaker = noteFrame.option.speaker;
        }

        float contentHeight = offset;

        paperBg.setHeight((int) (contentHeight + sidePadding * 2));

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

        fadeImage.setPosition(paperBg.getX() - leftEdge.getWidth(), paperBg.getY() - bottomEdge.getHeight());
        fadeImage.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), paperBg.getHeight() + bottomEdge.getHeight() + topEdge.getHeight());

        paperGroup.setSize(paperBg.getWidth() + unit * 2, paperBg.getHeight() + bottomMargin);
        // The group is at least as tall as the visible band zoomFactor minus headerFontSize, so a
        // short conversation still fills it.
        if (paperGroup.getHeight() < SlasherGame.zoomFactor - SlasherGame.headerFontSize) paperGroup.setHeight(SlasherGame.zoomFactor - SlasherGame.headerFontSize);

        if (overlay != null) overlay.setSize(paperGroup.getWidth(), paperGroup.getHeight());
        scrollPane.setSize(contentWidth, Math.min(paperGroup.getHeight(), SlasherGame.zoomFactor - SlasherGame.headerFontSize - SlasherGame.pixelsPerMeter * 0.0f * 2));
        // The height set here replaces the one just computed, and the next line's Y is then
        // overwritten with headerFontSize. The pane therefore covers the band from headerFontSize
        // to zoomFactor, and only its X comes from the centering formula.
        scrollPane.setHeight(SlasherGame.zoomFactor - SlasherGame.headerFontSize);
        scrollPane.setPosition((SlasherGame.bodyFontSize + (SlasherGame.captionFontSize - SlasherGame.bodyFontSize) / 2) - scrollPane.getWidth() / 2, Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize + (SlasherGame.zoomFactor - SlasherGame.headerFontSize) / 2 - paperGroup.getHeight() / 2));
        scrollPane.setY(SlasherGame.headerFontSize);
        bubbleGroup.setPosition(paperGroup.getX(), paperBg.getY() + sidePadding);
        bubbleGroup.setSize(paperGroup.getWidth(), offset);

        hitArea.setPosition(0, 0);
        // The hit area is twice the content height or the band height, whichever is larger.
        hitArea.setSize(scrollPane.getWidth(), Math.max(contentHeight * 2, SlasherGame.zoomFactor - SlasherGame.headerFontSize));

        // For animType 3, the pane jumps to slideEnd, slideTarget is set to its computed X, and
        // progress is reset to 0.
        if (!atEnd) {
            if (animType == 3) {
                initialized = true;
                slideStart = scrollPane.getX();
                slideEnd = SlasherGame.captionFontSize + unit;
                scrollPane.setX(slideEnd);
                slideTarget = slideStart;
                progress = 0;
            }
        }

        // For animType 2, scrollStart is one pane height below headerFontSize, plus half of the
        // group's spare height over the paper. The pane is moved there unless the dialog is at its
        // end.
        if (animType == 2) {
            scrollStart = SlasherGame.headerFontSize - scrollPane.getHeight() + (paperGroup.getHeight() - paperBg.getHeight()) / 2;
            scrollPos = scrollEnd = SlasherGame.headerFontSize + Math.max(0f, (SlasherGame.zoomFactor - SlasherGame.headerFontSize - scrollPane.getHeight()) / 2) * 0.0f;

            if (!atEnd) {
                scrollPane.setY(scrollStart);
                progress = 0;
            }
        }

        // validate lays out the pane with the new sizes first, so scroll percent 1 (the bottom,
        // where the newest bubbles sit) uses the current maximum scroll.
        scrollPane.validate();
        scrollPane.setScrollPercentY(1);
    }

}
