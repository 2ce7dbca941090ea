/*
 * Builds a paper-styled modal panel and animates it open and closed. The constructor assembles two
 * groups: a backdrop group holding a tinted shadow image that dismisses on click, and a paper
 * group with a tiled background, tiled edges, four rotated copies of one corner sprite, and seal
 * and deny buttons. prepareOpen records where the open animation starts and ends for the chosen
 * animType. Then update, called each frame, moves the fade, horizontal slide or vertical slide
 * toward its target and turns progress into the backdrop's alpha. beginClose points the animation
 * back at its start and raises a pending flag, which update converts to confirmed or dismissed
 * once the motion ends.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

class PaperDialog {
    static final float halfSize = SlasherGame.pixelsPerMeter / 2;
    private static final Color paperColor = new Color(0.95f, 0.95f, 0.95f, 1);
    private static final Color whiteColor = new Color(1, 1, 1, 1);
    private static final Color borderColor = new Color(0.1f, 0.1f, 0.1f, 1);
    final float unit = SlasherGame.pixelsPerMeter;
    int phase;
    long startTime;
    float scrollFraction = 0;
    float scrollPos, scrollEnd, scrollStart;
    float slideTarget;
    float slideStart, slideEnd;
    float fadeTarget, fadeValue;
    /**
     * confirmed and dismissed are the finished-close flags; update sets them when the close
     * animation reaches its start position, and beginClose sets them directly for animType values
     * without a close animation.
     */
    boolean confirmed = false;
    boolean dismissed;
    /**
     * canDismiss and dismissLocked gate only the backdrop and outside-click listeners; the seal
     * and deny buttons ignore both.
     */
    boolean canDismiss = false;
    /**
     * closeHandled makes the mode 8 close sound play once even if beginClose runs several times.
     */
    boolean closeHandled = false;
    boolean dismissLocked = false;
    boolean hidden = false;
    int animType = 0;
    /**
     * progress runs from 0 (closed position) to 1 (open position) and scales the backdrop's shadow
     * alpha.
     */
    float progress;
    /**
     * target, when set, is given the same color as paperGroup during fades, so it fades in step
     * with the paper.
     */
    Group target;
    /**
     * bgColor and highlightColor start as references to the shared static colors, so setting their
     * components in place would also change paperColor and whiteColor.
     */
    Color bgColor = paperColor;
    Color highlightColor = whiteColor;
    int mode;
    /**
     * pendingDismiss and pendingConfirm record a requested close while the animation runs; update
     * checks pendingDismiss first, so it wins if both are set.
     */
    boolean pendingDismiss = false;
    boolean pendingConfirm = false;
    boolean pendingRefresh = false;
    /**
     * scrollSettled marks that the content scroll has reached 0 during a vertical move; once set,
     * update moves the pane itself.
     */
    boolean scrollSettled = false;
    /**
     * Once set, atEnd stops further content scrolling in the vertical animation.
     */
    boolean atEnd = false;
    boolean initialized = false;
    Group backdropGroup = new Group();
    protected Group paperGroup = new Group();
    Image backdrop;
    protected StyledScrollPane scrollPane;
    Image paperBg;
    Image bottomEdge, leftEdge, topEdge, rightEdge;
    Image cornerTopLeft, cornerRot90, cornerRot180, cornerRot270;
    Image outsideClickArea;
    FramedButton sealButton;
    FramedButton denyButton;
    Image hitArea;

    @SuppressWarnings({"unused", "UnusedAssignment"})
    PaperDialog() {
        final PaperDialog self = this;
        /* clicking away to dismiss */
        backdrop = new Image();
        backdrop.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        // The shadow spans the virtual width and is 1024 units high; update sets its alpha to
        // shadowColor's alpha times progress.
        backdrop.setSize(SlasherGame.virtualWidth, 1024);
        backdrop.setColor(SlasherGame.shadowColor);
        // pressed is raised by entering or pressing and cleared on exit, so a release after the
        // pointer has left the backdrop does not dismiss.
        @SuppressWarnings("Convert2anonymous") ClickListener darkener =
                new ClickListener() {
                    boolean pressed = false;
                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                        pressed = true;
                    }
                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor actor) {
                        pressed = false;
                        super.exit(event, x, y, pointer, actor);
                    }
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        pressed = true;
                        // Returning true claims the touch so the backdrop also receives the
                        // matching touchUp.
                        return true;
                    }
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (pressed) {
                            if (canDismiss && !dismissLocked) {
                                self.dismiss();
                            }
                        }
                    }
                };
        backdrop.addListener(darkener);
        backdropGroup.addActor(backdrop);

        paperBg = new Image();
        TextureRegion region1 = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperbgr"));
        // Each TiledDrawable repeats its region, so these images can be stretched to any paper
        // size without scaling the texture; the edges start at their region's own size.
        TiledDrawable dr1 = new TiledDrawable(region1);
        paperBg.setDrawable(dr1);
        paperGroup.addActor(paperBg);

        bottomEdge = new Image();
        TextureRegion region2 = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_bottom"));
        TiledDrawable dr2 = new TiledDrawable(region2);
        bottomEdge.setDrawable(dr2);
        bottomEdge.setSize(region2.getRegionWidth(), region2.getRegionHeight());
        paperGroup.addActor(bottomEdge);
        leftEdge = new Image();
        TextureRegion region3 = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_left"));
        TiledDrawable dr3 = new TiledDrawable(region3);
        leftEdge.setDrawable(dr3);
        leftEdge.setSize(region3.getRegionWidth(), region3.getRegionHeight());
        paperGroup.addActor(leftEdge);
        rightEdge = new Image();
        TextureRegion region4 = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_right"));
        TiledDrawable dr4 = new TiledDrawable(region4);
        rightEdge.setDrawable(dr4);
        rightEdge.setSize(region4.getRegionWidth(), region4.getRegionHeight());
        paperGroup.addActor(rightEdge);
        topEdge = new Image();
        TextureRegion region5 = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_top"));
        TiledDrawable dr5 = new TiledDrawable(region5);
        topEdge.setDrawable(dr5);
        topEdge.setSize(region5.getRegionWidth(), region5.getRegionHeight());
        paperGroup.addActor(topEdge);

        /* this is the rounded corner */
        Sprite paperCorner = SlasherGame.uiAtlas.createSprite("paperedge_corner");
        // One corner sprite is shared by four images rotated 0, −90, −180 and −270 degrees, so
        // each paper corner is the same art turned clockwise.
        cornerTopLeft = new Image();
        cornerTopLeft.setDrawable(new SpriteDrawable(paperCorner));
        cornerTopLeft.setSize(paperCorner.getWidth(), paperCorner.getHeight());
        cornerTopLeft.setColor(whiteColor);
        paperGroup.addActor(cornerTopLeft);
        cornerRot90 = new Image();
        cornerRot90.setDrawable(new SpriteDrawable(paperCorner));
        cornerRot90.setSize(paperCorner.getWidth(), paperCorner.getHeight());
        cornerRot90.setRotation(-90);
        cornerRot90.setColor(whiteColor);
        paperGroup.addActor(cornerRot90);
        cornerRot180 = new Image();
        cornerRot180.setDrawable(new SpriteDrawable(paperCorner));
        cornerRot180.setSize(paperCorner.getWidth(), paperCorner.getHeight());
        cornerRot180.setRotation(-180);
        cornerRot180.setColor(whiteColor);
        paperGroup.addActor(cornerRot180);
        cornerRot270 = new Image();
        cornerRot270.setDrawable(new SpriteDrawable(paperCorner));
        cornerRot270.setSize(paperCorner.getWidth(), paperCorner.getHeight());
        cornerRot270.setRotation(-270);
        cornerRot270.setColor(whiteColor);
        paperGroup.addActor(cornerRot270);

        /* invisible element for clicking anywhere outside the paper. */
        outsideClickArea = new Image();
        outsideClickArea.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        outsideClickArea.setColor(1, 0, 0, 0);
        @SuppressWarnings("Convert2anonymous") ClickListener insideGobbler = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (canDismiss && !dismissLocked) {
                    self.dismiss();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        };
        outsideClickArea.addListener(insideGobbler);
        outsideClickArea.setTouchable(Touchable.disabled);
        outsideClickArea.setVisible(false);

        //Confirm button is always created
        sealButton = new FramedButton("waxseal",
                SlasherGame.whiteColor,
                SlasherGame.translucentWhite,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Seal acts only in modes 1 and 7, or in mode 6 when the dialog is an
                        // EndScreenPanel with panelType 3. Any other mode ignores the click.
                        if (mode == 1
                            || mode == 7
                            || (mode == 6 && self instanceof EndScreenPanel && ((EndScreenPanel) self).panelType == 3)) {
                            // Disabling the seal first keeps a second click from applying the perk
                            // or closing twice.
                            sealButton.setTouchable(Touchable.disabled);
                            if (mode == 7) {
                                // Mode 7 assumes this dialog is a PerkSelectScreen, and the cast
                                // fails otherwise. A selectedPerk of 0 or less closes without
                                // granting anything.
                                PerkSelectScreen perkSelect = (PerkSelectScreen)self;
                                if (perkSelect.selectedPerk > 0) {
                                    // A perk already held is thrown as an error rather than added
                                    // twice; contains with false compares by equals.
                                    if (SlasherGame.gameState.playerCharacter.perks.contains(perkSelect.selectedPerk, false)) {
                                        throw new RuntimeException("Player already had perk " + perkSelect.selectedPerk);
                                    }
                                    SlasherGame.gameState.playerCharacter.perks.add(((PerkSelectScreen) self).selectedPerk);
                                    SlasherGame.gameState.playerCharacter.levelUp();
                                }

                            }
                            // Confirming uses the same close path as a dismissal, so confirmed is
                            // set once the close animation ends.
                            PaperDialog.this.beginClose(true);
                        }
                    }
                });
        paperGroup.addActor(sealButton.content);

        //Deny button, hidden unless the mode is 1
        denyButton = new FramedButton("deny","deny",
                SlasherGame.whiteColor,
                SlasherGame.translucentWhite,
                85+1f/3,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        // Mode 4 clears the shared character selection before closing.
                        if (mode == 4) {
                            CharacterSheet.selectedCharacter = null;

                            SlasherGame.playPickupSound();

                        } else if (mode == 5) {

                            if (self instanceof InventoryBrowser) {
                                InventoryBrowser browser = (InventoryBrowser) self;
                                // findParentSheet may return null. Then only the browserMode == 2
                                // cleanup below runs.
                                CharacterSheet sheet = browser.findParentSheet();
                                if (sheet != null) {

                                    if ( browser.browserMode == 0) {
                                        SlasherGame.playCoinSound();
                                    }

                                    GameUtils.noOp("deselecting all slots!");

                                    sheet.deselectSlots();
                                }

                                // browserMode 2 also clears the InputHandler menu and both slot
                                // selections, each guarded against null.
                                if (browser.browserMode == 2) {
                                    if ((InputHandler.instance != null)) {
                                        InputHandler.instance.menu = null;
                                        if ((InputHandler.instance.secondarySlot != null)) {
                                            InputHandler.instance.secondarySlot.deselectAll();
                                        }
                                        if ((InputHandler.instance.primarySlot != null)) {
                                            InputHandler.instance.primarySlot.deselectAll();
                                        }
                                    }
                                }

                            }

                        }

                        // Every mode reaches this close, including modes with no cleanup above.
                        beginClose(false);
                    }
                });
        paperGroup.addActor(denyButton.content);
        if (mode != 1) {
            denyButton.setVisible(false);
        }

        @SuppressWarnings("Convert2anonymous") ClickListener outsideClickDismiss = new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // super.touchUp runs first so ClickListener updates its pressed state and fires
                // clicked before the dialog may close.
                super.touchUp(event, x, y, pointer, button);
                if (canDismiss && !dismissLocked) {
                    self.dismiss();
                }
            }
        };

        hitArea = new Image();
        hitArea.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        hitArea.setColor(1, 1, 0, 0);
        hitArea.addListener(outsideClickDismiss);
        backdropGroup.addActor(outsideClickArea);
    }

    void dismiss() {
        // Closes without confirming.
        beginClose(false);
    }

    /**
     * Each animated type gets a target back at its start: scrollStart for the vertical slide,
     * slideEnd for the horizontal slide, alpha 0 for fades. update then moves there and sets
     * dismissed or confirmed from the pending flag. animType 4 is not listed, so it closes at once
     * like types without animation.
     */
    void beginClose(boolean didConfirm) {
        if (animType == 2) {
            // For the vertical slide, update first scrolls the content back to 0, then lowers the
            // pane to scrollStart.
            scrollPos = scrollStart;
            if (didConfirm) {
                pendingConfirm = true;
            } else {
                pendingDismiss = true;
            }
        } else if (animType == 3) {
            slideTarget = slideEnd;
            if (didConfirm) {
                pendingConfirm = true;
            } else {
                pendingDismiss = true;
            }
        } else if (animType == 1
                || (animType == 5)) {
            fadeTarget = 0;
            if (didConfirm) {
                pendingConfirm = true;
            } else {
                pendingDismiss = true;
            }
        } else {
            //other animation types: set the closing flag right away
            if (didConfirm) {
                confirmed = true;
            } else {
                dismissed = true;
            }
        }

        if (!closeHandled) {
            if (mode == 8) {
                SlasherGame.playPickupSound();
            }
            closeHandled = true;
        }
    }

    //things that need to be done for the dialog to be open before any updates happen:
    //start/end positions must be calculated before any progress can be made, so that progress can be scaled in relation to them

    void prepareOpen() {
        // Each slide reads the pane's current laid-out position as the open position, then moves
        // the pane to the closed position so update can slide it back.
        if (this.animType == 4) {
            this.slideStart = this.scrollPane.getX();
            // The pane starts off to the left with its right edge at bodyFontSize.
            this.slideEnd = (SlasherGame.bodyFontSize) - this.scrollPane.getWidth();
            this.scrollPane.setX(this.slideEnd);
            this.slideTarget = this.slideStart;
            this.progress = 0;
        } else if (this.animType == 3) {
            this.slideStart = this.scrollPane.getX();
            // animType 3 starts the pane at captionFontSize plus one unit and slides it to its
            // laid-out X.
            this.slideEnd = SlasherGame.captionFontSize + this.unit;
            this.scrollPane.setX(this.slideEnd);
            this.slideTarget = this.slideStart;
            this.progress = 0;
        } else if (this.animType == 2) {
            this.scrollEnd = this.scrollPane.getY();
            // The pane starts with its top at headerFontSize: a 500-high pane with headerFontSize
            // 40 starts at Y −460.
            this.scrollStart = (SlasherGame.headerFontSize)
                    - this.scrollPane.getHeight() + (this.paperGroup.getHeight() - this.paperBg.getHeight()) * 0 / 2;
            // This overwrites the scrollEnd read just above. Example: zoomFactor 800,
            // headerFontSize 40 and a pane height of 500 give 40 + max(0, 260 / 2) = 170. A pane height
            // above 760 gives just 40.
            this.scrollEnd = SlasherGame.headerFontSize + Math.max(0, (SlasherGame.zoomFactor - SlasherGame.headerFontSize - this.scrollPane.getHeight()) / 2);
            this.scrollPane.setY(this.scrollStart);
            // scrollPos is the target; update moves the pane from scrollStart toward it.
            this.scrollPos = this.scrollEnd;
            this.progress = 0;
        } else if (this.animType == 1
                || (this.animType == 5)) {
            // Paper and target start transparent and fade up to full alpha.
            this.fadeValue = 0;
            this.paperGroup.setColor(1, 1, 1, 0);
            if (this.target != null) {
                this.target.setColor(this.paperGroup.getColor());
            }

            this.fadeTarget = 1.0f;
            this.progress = 0;
        }
        // Set for every animType, including ones with no branch here.
        this.initialized = true;
    }

    void update() {
        // update reads scrollPane.getX for every animType, so scrollPane must be assigned before
        // the first call, and prepareOpen should run first so start and end positions exist.
        float dt = Gdx.graphics.getDeltaTime();

        //////////////////////////
        //fade animation (type 5 fades at half speed)

        if (animType == 1
                || animType == 5) {
            if (fadeTarget != fadeValue) {
                if (fadeValue > fadeTarget) {
                    // Fades move 6 alpha per second, about 0.17 s for a full fade, or 3 per second
                    // for type 5. Clamping to [0, 1] lands exactly on the target, so the
                    // inequality test stops.
                    fadeValue = Math.max(0, fadeValue - (animType == 5 ? 3.0f : 6.0f) * dt);
                } else {
                    fadeValue = Math.min(1, fadeValue + (animType == 5 ? 3.0f : 6.0f) * dt);
                }

                paperGroup.setColor(1, 1, 1, fadeValue);
                if (target != null) {
                    target.setColor(paperGroup.getColor());
                }
                progress = fadeValue;
                backdrop.setColor(SlasherGame.shadowColor.r, SlasherGame.shadowColor.g, SlasherGame.shadowColor.b, SlasherGame.shadowColor.a * progress);
            } else if ((fadeValue == 0) && (pendingDismiss)) {
                dismissed = true;
            } else if ((fadeValue == 0) && (pendingConfirm)) {
                confirmed = true;
            }
        }

        ///////////////////////////
        //horizontal slide

        if ((animType == 3 || animType == 4) && scrollPane != null) {
            if (!(slideTarget == scrollPane.getX())) {
                if (slideTarget > scrollPane.getX()) {
                    // Slides move about 4596 units per second and are clamped to slideTarget, so
                    // the equality test above ends the motion.
                    scrollPane.setX(scrollPane.getX() + (4595.7124f * dt));
                    if (scrollPane.getX() > slideTarget) {
                        scrollPane.setX(slideTarget);
                    }
                } else {
                    scrollPane.setX(scrollPane.getX() - (4595.7124f * dt));
                    if (scrollPane.getX() < slideTarget) {
                        scrollPane.setX(slideTarget);
                    }
                }
                // progress is 0 at slideEnd and 1 at slideStart: with slideEnd 100, slideStart 500
                // and X 300, (100 − 300) / (100 − 500) = 0.5.
                progress = ((slideEnd - scrollPane.getX()) / (slideEnd - slideStart));
                backdrop.setColor(SlasherGame.shadowColor.r, SlasherGame.shadowColor.g, SlasherGame.shadowColor.b, SlasherGame.shadowColor.a * progress);

            } else if ((scrollPane.getX() == slideEnd) && (pendingDismiss)) {
                dismissed = true;
            } else if ((scrollPane.getX() == slideEnd) && (pendingConfirm)) {
                confirmed = true;
            }
        }

        // This test runs for every animType, and an atEnd set here also gates the vertical content
        // scroll below.
        if (slideTarget == scrollPane.getX()) {
            atEnd = true;
        }

        //////////////////////////////
        //vertical slide

        if (animType == 2) {
            if (scrollPane != null) {
                if (!(scrollPos == scrollPane.getY())) {
                    //first scroll the pane's content back to 0, then move the pane itself
                    if ((this.scrollPane.getScrollY() > 0) && (!scrollSettled)) {
                        // Content scrolls back at 2703.36 units per second. If a step would pass
                        // 0, the leftover moves the pane down: scrollY 10 with a step of about
                        // 43.25 (dt 0.016) gives x −33.25, so the pane drops 33.25 and scrollY
                        // becomes 0.
                        float x = scrollPane.getScrollY() - (dt * 2703.36f);
                        if (x <= 0) {
                            scrollSettled = true;
                            scrollPane.setY(scrollPane.getY() - (-x));
                            x = 0;
                        }
                        scrollPane.setScrollY(Math.max(0, x));
                        scrollPane.updateVisualScroll();
                        // Passes a message to GameUtils.noOp when the pane's scroll differs from
                        // the requested value by more than 0.05.
                        if (Math.abs(scrollPane.getScrollY() - x) > 0.05f) {
                            GameUtils.noOp("scrollPane should be at " + x + " but it's at " + scrollPane.getScrollY());
                        }
                    } else {
                        if (scrollPos > scrollPane.getY()) {
                            scrollPane.setY(scrollPane.getY() + (dt * 2703.36f));
                            if (scrollPane.getY() > scrollPos) {
                                // Overshoot past scrollPos becomes content scroll, limited to
                                // scrollFraction × maxY and clamped to [0, maxY], unless atEnd is
                                // already set.
                                float remainder = (scrollPane.getY() - scrollPos);
                                scrollPane.setY(scrollPos);
                                if (!atEnd) {
                                    ScrollPane pane = scrollPane;
                                    pane.setScrollY(MathUtils.clamp(Math.min(scrollFraction * pane.getMaxY(), remainder), 0, scrollPane.getMaxY()));
                                }
                            }
                        } else {
                            scrollPane.setY(scrollPane.getY() - (dt * 2703.36f));
                            if (scrollPane.getY() < scrollPos) {
                                scrollPane.setY(scrollPos);
                            }
                            scrollPane.updateVisualScroll();
                        }
                    }
                    // progress is 0 at scrollStart and 1 at scrollEnd: with start −460, end 170
                    // and Y −145, 315 / 630 = 0.5.
                    progress = ((scrollPane.getY() - scrollStart) / (scrollEnd - scrollStart));
                    backdrop.setColor(SlasherGame.shadowColor.r, SlasherGame.shadowColor.g, SlasherGame.shadowColor.b, SlasherGame.shadowColor.a * progress);
                } else if (!(atEnd) && (scrollPane.getY() == scrollEnd)) {
                    // Content advances until scrollY / maxY reaches scrollFraction / 100, then atEnd
                    // stops it. If maxY is 0 the ratio is NaN, the comparison fails, and atEnd is
                    // set at once.
                    if (scrollPane.getScrollY() / scrollPane.getMaxY() < (scrollFraction / 100.0f)) {
                        scrollPane.setScrollY(MathUtils.clamp(scrollPane.getScrollY() + (dt * 2703.36f), 0, scrollPane.getMaxY()));
                        scrollPane.updateVisualScroll();
                    } else {
                        atEnd = true;
                    }
                } else if ((scrollPane.getY() == scrollStart) && (pendingDismiss)) {
                    dismissed = true;
                } else if ((scrollPane.getY() == scrollStart) && (pendingConfirm)) {
                    confirmed = true;
                }
            }
        }

        // Mode 8 keeps the backdrop fully transparent. This must stay after the animations, which
        // set its alpha each frame.
        if (mode == 8) {
            backdrop.setColor(0, 0, 0, 0);
        }


    }
}
