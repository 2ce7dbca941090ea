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

/**
 * A paper-styled dialog with a dimmed backdrop group and a paper group. For animTypes 1, 2, 3 and
 * 5, closing first sets pendingConfirm or pendingDismiss. update() then sets confirmed or
 * dismissed only once the closing animation reaches its closed state.
 */
class PaperDialog {
    static final float halfSize = SlasherGame.pixelsPerMeter / 2;
    private static final Color paperColor = new Color(0.95f, 0.95f, 0.95f, 1);
    private static final Color whiteColor = new Color(1, 1, 1, 1);
    private static final Color borderColor = new Color(0.1f, 0.1f, 0.1f, 1);
    final float slideOffset = SlasherGame.pixelsPerMeter;
    int phase;
    long startTime;
    float scrollFraction = 0;
    float scrollPos, scrollEnd, scrollStart;
    float slideTarget;
    float slideStart, slideEnd;
    float fadeTarget, fadeValue;
    boolean confirmed = false;
    boolean dismissed;
    boolean canDismiss = false;
    boolean closeHandled = false;
    boolean dismissLocked = false;
    boolean hidden = false;
    int animType = 0;
    float progress;
    Group target;
    Color bgColor = paperColor;
    Color highlightColor = whiteColor;
    int mode;
    boolean pendingDismiss = false;
    boolean pendingConfirm = false;
    boolean pendingRefresh = false;
    boolean scrollSettled = false;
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
        // Inside the anonymous listeners "this" is the listener, so self is what reaches the
        // dialog and its instanceof checks.
        final PaperDialog self = this;
        /* clicking away to dismiss */
        backdrop = new Image();
        backdrop.v1(new SpriteDrawable(SlasherGame.uiAtlas.e("white")));
        backdrop.h1(SlasherGame.virtualWidth, 1024);
        backdrop.p(SlasherGame.shadowColor);
        @SuppressWarnings("Convert2anonymous") ClickListener darkener =
                new ClickListener() {
                    boolean pressed = false;
                    @Override
                    public void b(InputEvent event, float x, float y, int pointer, Actor actor) {
                        pressed = true;
                    }
                    @Override
                    public void c(InputEvent event, float x, float y, int pointer, Actor actor) {
                        pressed = false;
                        super.c(event, x, y, pointer, actor);
                    }
                    @Override
                    public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                        pressed = true;
                        return true;
                    }
                    @Override
                    public void k(InputEvent event, float x, float y, int pointer, int button) {
                        // Dismissal happens on release, and only while pressed is set, canDismiss
                        // is true and dismissLocked is false.
                        if (pressed) {
                            if (canDismiss && !dismissLocked) {
                                self.dismiss();
                            }
                        }
                    }
                };
        backdrop.S(darkener);
        backdropGroup.t1(backdrop);

        paperBg = new Image();
        TextureRegion region1 = new TextureRegion(SlasherGame.uiAtlas.f("paperbgr"));
        TiledDrawable dr1 = new TiledDrawable(region1);
        paperBg.v1(dr1);
        paperGroup.t1(paperBg);

        bottomEdge = new Image();
        TextureRegion region2 = new TextureRegion(SlasherGame.uiAtlas.f("paperedge_bottom"));
        TiledDrawable dr2 = new TiledDrawable(region2);
        bottomEdge.v1(dr2);
        bottomEdge.h1(region2.c(), region2.b());
        paperGroup.t1(bottomEdge);
        leftEdge = new Image();
        TextureRegion region3 = new TextureRegion(SlasherGame.uiAtlas.f("paperedge_left"));
        TiledDrawable dr3 = new TiledDrawable(region3);
        leftEdge.v1(dr3);
        leftEdge.h1(region3.c(), region3.b());
        paperGroup.t1(leftEdge);
        rightEdge = new Image();
        TextureRegion region4 = new TextureRegion(SlasherGame.uiAtlas.f("paperedge_right"));
        TiledDrawable dr4 = new TiledDrawable(region4);
        rightEdge.v1(dr4);
        rightEdge.h1(region4.c(), region4.b());
        paperGroup.t1(rightEdge);
        topEdge = new Image();
        TextureRegion region5 = new TextureRegion(SlasherGame.uiAtlas.f("paperedge_top"));
        TiledDrawable dr5 = new TiledDrawable(region5);
        topEdge.v1(dr5);
        topEdge.h1(region5.c(), region5.b());
        paperGroup.t1(topEdge);

        /* this is the rounded corner */
        Sprite paperCorner = SlasherGame.uiAtlas.e("paperedge_corner");
        cornerTopLeft = new Image();
        cornerTopLeft.v1(new SpriteDrawable(paperCorner));
        cornerTopLeft.h1(paperCorner.v(), paperCorner.q());
        cornerTopLeft.p(whiteColor);
        paperGroup.t1(cornerTopLeft);
        cornerRot90 = new Image();
        cornerRot90.v1(new SpriteDrawable(paperCorner));
        cornerRot90.h1(paperCorner.v(), paperCorner.q());
        cornerRot90.e1(-90);
        cornerRot90.p(whiteColor);
        paperGroup.t1(cornerRot90);
        cornerRot180 = new Image();
        cornerRot180.v1(new SpriteDrawable(paperCorner));
        cornerRot180.h1(paperCorner.v(), paperCorner.q());
        cornerRot180.e1(-180);
        cornerRot180.p(whiteColor);
        paperGroup.t1(cornerRot180);
        cornerRot270 = new Image();
        cornerRot270.v1(new SpriteDrawable(paperCorner));
        cornerRot270.h1(paperCorner.v(), paperCorner.q());
        cornerRot270.e1(-270);
        cornerRot270.p(whiteColor);
        paperGroup.t1(cornerRot270);

        /* invisible element for clicking anywhere outside the paper. */
        outsideClickArea = new Image();
        outsideClickArea.v1(new SpriteDrawable(SlasherGame.uiAtlas.e("white")));
        outsideClickArea.C(1, 0, 0, 0);
        @SuppressWarnings("Convert2anonymous") ClickListener insideGobbler = new ClickListener() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                // Unlike the backdrop, this dismisses on press, then still hands the event to
                // super.
                if (canDismiss && !dismissLocked) {
                    self.dismiss();
                }
                return super.i(event, x, y, pointer, button);
            }
        };
        outsideClickArea.S(insideGobbler);
        // Created with Touchable.disabled, so this listener only fires once the area is made
        // touchable.
        outsideClickArea.j1(Touchable.disabled);
        outsideClickArea.k1(false);

        //Confirm button is always created
        sealButton = new FramedButton("waxseal",
                SlasherGame.whiteColor,
                SlasherGame.translucentWhite,
                new ClickListener() {
                    @Override
                    public void l(InputEvent event, float x, float y) {
                        // Seal acts only in modes 1 and 7, or in mode 6 when the dialog is an
                        // EndScreenPanel with mode2 3. Any other mode ignores the click.
                        if (mode == 1
                            || mode == 7
                            || (mode == 6 && self instanceof EndScreenPanel && ((EndScreenPanel) self).mode2 == 3)) {
                            // Disabled before closing so a second click during the close animation
                            // cannot grant the perk or call beginClose again.
                            sealButton.setTouchable(Touchable.disabled);
                            if (mode == 7) {
                                // Mode 7 requires the dialog to be a PerkSelectScreen, otherwise
                                // the cast throws ClassCastException.
                                PerkSelectScreen perkSelect = (PerkSelectScreen)self;
                                // A selectedPerk of 0 or less grants nothing, but the dialog still
                                // closes as confirmed.
                                if (perkSelect.selectedPerk > 0) {
                                    if (SlasherGame.gameState.playerCharacter.perks.l(perkSelect.selectedPerk, false)) {
                                        // Throwing here also skips the level-up and the close for
                                        // this click.
                                        throw new RuntimeException("Player already had perk " + perkSelect.selectedPerk);
                                    }
                                    SlasherGame.gameState.playerCharacter.perks.a(((PerkSelectScreen) self).selectedPerk);
                                    // levelUp runs only after the perk has been added.
                                    SlasherGame.gameState.playerCharacter.levelUp();
                                }

                            }
                            PaperDialog.this.beginClose(true);
                        }
                    }
                });
        paperGroup.t1(sealButton.content);

        //Deny button, hidden unless the mode is 1
        denyButton = new FramedButton("deny","deny",
                SlasherGame.whiteColor,
                SlasherGame.translucentWhite,
                85+1f/3,
                new ClickListener() {
                    @Override
                    public void l(InputEvent event, float x, float y) {

                        if (mode == 4) {
                            CharacterSheet.selectedCharacter = null;

                            SlasherGame.playPickupSound();

                        } else if (mode == 5) {

                            if (self instanceof InventoryBrowser) {
                                InventoryBrowser browser = (InventoryBrowser) self;
                                // findParentSheet may return null. Then only the mode3 == 2
                                // cleanup below runs.
                                CharacterSheet sheet = browser.findParentSheet();
                                if (sheet != null) {

                                    if ( browser.mode3 == 0) {
                                        SlasherGame.playCoinSound();
                                    }

                                    GameUtils.noOp("deselecting all slots!");

                                    sheet.deselectSlots();
                                }

                                // mode3 2 also clears the InputHandler menu and both slot
                                // selections, each guarded against null.
                                if (browser.mode3 == 2) {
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

                        // Deny always closes unconfirmed, in every mode, including modes with no
                        // cleanup above.
                        beginClose(false);
                    }
                });
        paperGroup.t1(denyButton.content);
        // mode is still 0 while this constructor runs, so the deny button always starts hidden
        // here. It has to be made visible after mode is set to 1.
        if (mode != 1) {
            denyButton.setVisible(false);
        }

        @SuppressWarnings("Convert2anonymous") ClickListener outsideClickDismiss = new ClickListener() {
            @Override
            public void k(InputEvent event, float x, float y, int pointer, int button) {
                super.k(event, x, y, pointer, button);
                if (canDismiss && !dismissLocked) {
                    self.dismiss();
                }
            }
        };

        hitArea = new Image();
        hitArea.v1(new SpriteDrawable(SlasherGame.uiAtlas.e("white")));
        hitArea.C(1, 1, 0, 0);
        hitArea.S(outsideClickDismiss);
        // Added after the backdrop, so in scene2d it is drawn above it and is hit-tested before
        // it.
        backdropGroup.t1(outsideClickArea);
    }

    void dismiss() {
        beginClose(false);
    }

    /**
     * Only animTypes 1, 2, 3 and 5 defer the result until update() reaches the closed state. Every
     * other type, including 4, sets confirmed or dismissed immediately. Calling this again only
     * adds a second pending flag.
     */
    void beginClose(boolean didConfirm) {
        if (animType == 2) {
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

        // closeHandled is never reset here, so the mode 8 sound plays once per dialog even if
        // close is requested repeatedly.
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
        if (this.animType == 4) {
            this.slideStart = this.scrollPane.t0();
            this.slideEnd = (SlasherGame.bodyFontSize) - this.scrollPane.s0();
            this.scrollPane.m1(this.slideEnd);
            this.slideTarget = this.slideStart;
            this.progress = 0;
        } else if (this.animType == 3) {
            this.slideStart = this.scrollPane.t0();
            // slideStart is the open value and slideEnd the closed one. If they are equal, the
            // progress division in update() is by zero.
            this.slideEnd = SlasherGame.captionFontSize + this.slideOffset;
            this.scrollPane.m1(this.slideEnd);
            this.slideTarget = this.slideStart;
            this.progress = 0;
        } else if (this.animType == 2) {
            this.scrollEnd = this.scrollPane.v0();
            this.scrollStart = (SlasherGame.headerFontSize)
                    - this.scrollPane.f0() + (this.paperGroup.f0() - this.paperBg.f0()) * 0 / 2;
            // This overwrites the scrollEnd read just above. Example: zoomFactor 800,
            // headerFontSize 40 and a pane f0 of 500 give 40 + max(0, 260 / 2) = 170. A pane f0
            // above 760 gives just 40.
            this.scrollEnd = SlasherGame.headerFontSize + Math.max(0, (SlasherGame.zoomFactor - SlasherGame.headerFontSize - this.scrollPane.f0()) / 2);
            this.scrollPane.n1(this.scrollStart);
            this.scrollPos = this.scrollEnd;
            this.progress = 0;
        } else if (this.animType == 1
                || (this.animType == 5)) {
            this.fadeValue = 0;
            this.paperGroup.C(1, 1, 1, 0);
            if (this.target != null) {
                this.target.p(this.paperGroup.J());
            }

            this.fadeTarget = 1.0f;
            this.progress = 0;
        }
        this.initialized = true;
    }

    void update() {
        float dt = Gdx.graphics.getDeltaTime();

        //////////////////////////
        //fade animation (type 5 fades at half speed)

        if (animType == 1
                || animType == 5) {
            // fadeTarget is only ever 0 or 1 and the clamps land exactly on those values, so this
            // exact float comparison does settle.
            if (fadeTarget != fadeValue) {
                if (fadeValue > fadeTarget) {
                    // At 6 per second a full fade takes about 1/6 s. Type 5 uses 3 per second,
                    // about 1/3 s.
                    fadeValue = Math.max(0, fadeValue - (animType == 5 ? 3.0f : 6.0f) * dt);
                } else {
                    fadeValue = Math.min(1, fadeValue + (animType == 5 ? 3.0f : 6.0f) * dt);
                }

                paperGroup.C(1, 1, 1, fadeValue);
                if (target != null) {
                    target.p(paperGroup.J());
                }
                progress = fadeValue;
                backdrop.C(SlasherGame.shadowColor.a, SlasherGame.shadowColor.b, SlasherGame.shadowColor.c, SlasherGame.shadowColor.d * progress);
            } else if ((fadeValue == 0) && (pendingDismiss)) {
                dismissed = true;
            } else if ((fadeValue == 0) && (pendingConfirm)) {
                confirmed = true;
            }
        }

        ///////////////////////////
        //vertical slide

        if (animType == 3 && scrollPane != null) {
            if (!(slideTarget == scrollPane.t0())) {
                if (slideTarget > scrollPane.t0()) {
                    // Moves by 4595.7124 × dt. At 60 fps that is about 76.6 per frame, and
                    // overshoot is clamped to slideTarget.
                    scrollPane.m1(scrollPane.t0() + (4595.7124f * dt));
                    if (scrollPane.t0() > slideTarget) {
                        scrollPane.m1(slideTarget);
                    }
                } else {
                    scrollPane.m1(scrollPane.t0() - (4595.7124f * dt));
                    if (scrollPane.t0() < slideTarget) {
                        scrollPane.m1(slideTarget);
                    }
                }
                // progress is 1 at slideStart (open) and 0 at slideEnd (closed). Halfway between
                // them gives 0.5.
                progress = ((slideEnd - scrollPane.t0()) / (slideEnd - slideStart));
                backdrop.C(SlasherGame.shadowColor.a, SlasherGame.shadowColor.b, SlasherGame.shadowColor.c, SlasherGame.shadowColor.d * progress);

            } else if ((scrollPane.t0() == slideEnd) && (pendingDismiss)) {
                dismissed = true;
            } else if ((scrollPane.t0() == slideEnd) && (pendingConfirm)) {
                confirmed = true;
            }
        }

        // This runs for every animType and dereferences scrollPane without the null check above,
        // so scrollPane must be set before update() is called. atEnd is never cleared here and
        // also gates the animType 2 branch.
        if (slideTarget == scrollPane.t0()) {
            atEnd = true;
        }

        //////////////////////////////
        //horizontal slide

        if (animType == 2) {
            if (scrollPane != null) {
                if (!(scrollPos == scrollPane.v0())) {
                    //first scroll the pane's content back to 0, then move the pane itself
                    if ((this.scrollPane.e2() > 0) && (!scrollSettled)) {
                        // Content moves at 2703.36 × dt. Any amount past zero (-x) is carried into
                        // moving the pane, so that frame's movement is not lost.
                        float x = scrollPane.e2() - (dt * 2703.36f);
                        if (x <= 0) {
                            // scrollSettled is never reset, so this content rewind happens at most
                            // once per dialog.
                            scrollSettled = true;
                            scrollPane.n1(scrollPane.v0() - (-x));
                            x = 0;
                        }
                        scrollPane.s2(Math.max(0, x));
                        scrollPane.y2();
                        if (Math.abs(scrollPane.e2() - x) > 0.05f) {
                            // Diagnostic only. It does not change state.
                            GameUtils.noOp("scrollPane should be at " + x + " but it's at " + scrollPane.e2());
                        }
                    } else {
                        if (scrollPos > scrollPane.v0()) {
                            scrollPane.n1(scrollPane.v0() + (dt * 2703.36f));
                            if (scrollPane.v0() > scrollPos) {
                                // Overshoot past scrollPos becomes content scroll, limited to
                                // scrollFraction × Y1 and clamped to [0, Y1], unless atEnd is
                                // already set.
                                float remainder = (scrollPane.v0() - scrollPos);
                                scrollPane.n1(scrollPos);
                                if (!atEnd) {
                                    ScrollPane pane = scrollPane;
                                    pane.s2(MathUtils.c(Math.min(scrollFraction * pane.Y1(), remainder), 0, scrollPane.Y1()));
                                }
                            }
                        } else {
                            scrollPane.n1(scrollPane.v0() - (dt * 2703.36f));
                            if (scrollPane.v0() < scrollPos) {
                                scrollPane.n1(scrollPos);
                            }
                            scrollPane.y2();
                        }
                    }
                    // progress is 0 at scrollStart (closed) and 1 at scrollEnd (open).
                    progress = ((scrollPane.v0() - scrollStart) / (scrollEnd - scrollStart));
                    backdrop.C(SlasherGame.shadowColor.a, SlasherGame.shadowColor.b, SlasherGame.shadowColor.c, SlasherGame.shadowColor.d * progress);
                } else if (!(atEnd) && (scrollPane.v0() == scrollEnd)) {
                    // Content advances until e2 / Y1 reaches scrollFraction / 100, then atEnd
                    // stops it. If Y1 is 0 the ratio is NaN, the comparison fails, and atEnd is
                    // set at once.
                    if (scrollPane.e2() / scrollPane.Y1() < (scrollFraction / 100.0f)) {
                        scrollPane.s2(MathUtils.c(scrollPane.e2() + (dt * 2703.36f), 0, scrollPane.Y1()));
                        scrollPane.y2();
                    } else {
                        atEnd = true;
                    }
                } else if ((scrollPane.v0() == scrollStart) && (pendingDismiss)) {
                    dismissed = true;
                } else if ((scrollPane.v0() == scrollStart) && (pendingConfirm)) {
                    confirmed = true;
                }
            }
        }

        // This must stay after the animation branches so it overrides their backdrop shading every
        // frame in mode 8.
        if (mode == 8) {
            backdrop.C(0, 0, 0, 0);
        }


    }
}
