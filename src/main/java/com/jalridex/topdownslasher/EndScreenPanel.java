package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;

/**
 * Mode picks the content: 1 lists relics to retrieve, 2 shows death or retirement, 3 reports the
 * last level, 4 shows the tier, 5 shows victory.
 */
public class EndScreenPanel extends PaperDialog {
    /**
     * Rounded to a whole number, 1126.
     */
    private final float panelWidth = Math.round(1126.4f);
    /**
     * Always 0 because of the *0f factor, so the terms using it add nothing.
     */
    private final float headerHeight = 16*unit*0f;
    private final float padding = unit*2;
    private final float contentWidth = panelWidth-unit*2-padding*2;
 
    Label titleLabel;
    Label subtitleLabel;
    private Image iconImage;
    Label bodyLabel;
    Image bannerImage;
    private final Image dimmer = new Image();
    Array<Group> relicViews = new Array<Group>();
    int mode2;
    private FooterPanel extraPanel;
    Image flashOverlay;
 
    EndScreenPanel(int mode) { this(mode, null); }
    @Override void update() {
        super.update();
        if (hidden) {
            // While hidden, dimmer follows the combined scrollPane and paperGroup offsets.
            dimmer.c1(scrollPane.t0()+paperGroup.t0(), scrollPane.v0()+paperGroup.v0());
            dimmer.h1(paperGroup.s0(), paperGroup.f0());
        }
        Gdx.graphics.getDeltaTime();
    }
    
    /**
     * Stacks elements from curY 0, and each block advances curY, so reordering blocks changes the
     * stacking. Ends by resetting the fade, so every call restarts the animation.
     */
    void layout() {
        paperBg.l1(panelWidth-unit*2);
        float curY = 0;
        if (mode2 == 3) {
            sealButton.setY(curY+unit);
            curY += sealButton.getHeight()+unit*2;
            if (iconImage != null) {
                curY -= unit;
                iconImage.n1(unit*2+curY);
                bodyLabel.B1(4);
                curY += iconImage.f0()+unit*2+unit*2;
            }
        }
        for (int i = 0; i < relicViews.c; i++) {
            Group relicView = relicViews.get(i);
            relicView.N0();
            paperGroup.t1(relicView);
            relicView.c1(unit, curY);
            curY += relicView.f0()+unit;
        }
        titleLabel.l1(contentWidth);
        if (mode2 == 2) {
            // Mode 2 relies on extraPanel having been supplied.
            extraPanel.setY(curY+unit);
            curY += extraPanel.getHeight()+unit*2;
        }
        if (bodyLabel != null) {
            bodyLabel.l1(contentWidth-unit);
            bodyLabel.c1(unit, curY);
            if (iconImage != null && mode2 == 3) {
                bodyLabel.l1(paperBg.s0());
                bodyLabel.m1(unit);
                curY -= padding*0;
            }
            curY += bodyLabel.q();
        }
        if (mode2 == 2) {
            // The constructor always creates iconImage in mode 2.
            iconImage.n1(curY+unit*2);
            curY += iconImage.f0();
        }
        curY += padding*2;
        float labelW = titleLabel.s0();
        float labelX = unit;
        float labelY = curY;
        paperBg.c1(labelX, headerHeight/2+padding);
        // Centres on paperBg as paperBg.t0() plus half its s0() minus half labelW. For example, 10
        // + 1000/2 − 200/2 = 410.
        titleLabel.c1(paperBg.t0()+paperBg.s0()/2-labelW/2, labelY);
        curY += titleLabel.q()+GameContext.pixelsPerMeter;
        labelW = subtitleLabel.s0();
        labelY = curY;
        subtitleLabel.c1(paperBg.t0()+paperBg.s0()/2-labelW/2, labelY);
        labelY += subtitleLabel.q();
        paperBg.Y0(labelY);
        sealButton.setX(paperBg.t0()+paperBg.s0()/2-sealButton.getWidth()/2);
         if (extraPanel != null) {
            extraPanel.setX(paperBg.t0()+paperBg.s0()/2-sealButton.getWidth()/2);
        }
        if (iconImage != null) {
            iconImage.m1(paperBg.t0()+paperBg.s0()/2-iconImage.s0()/2);
        }
        topEdge.l1(paperBg.s0());
        topEdge.c1(paperBg.t0(), paperBg.v0()+paperBg.f0());
        bottomEdge.l1(topEdge.s0());
        bottomEdge.c1(topEdge.t0(), paperBg.v0()-bottomEdge.f0());
        rightEdge.Y0(paperBg.f0());
        rightEdge.c1(paperBg.t0()+paperBg.s0(), paperBg.v0());
        leftEdge.Y0(rightEdge.f0());
        leftEdge.c1(paperBg.t0()-leftEdge.s0(), paperBg.v0());
        corner.c1(paperBg.t0()-corner.s0(), paperBg.v0()+paperBg.f0());
        cornerRot90.c1(paperBg.t0()+paperBg.s0(), paperBg.v0()+paperBg.f0()+cornerRot90.f0());
        cornerRot180.c1(paperBg.t0()+paperBg.s0()+cornerRot180.s0(), paperBg.v0());
        cornerRot270.c1(paperBg.t0(),paperBg.v0()-cornerRot180.f0());
        flashOverlay.c1(paperBg.t0()-leftEdge.s0(), paperBg.v0()-bottomEdge.f0());
        flashOverlay.h1(paperBg.s0()+leftEdge.s0()+rightEdge.s0(), paperBg.f0()+bottomEdge.f0()+topEdge.f0());
        paperGroup.h1(paperBg.s0()+unit*2, paperBg.f0()+headerHeight+padding*0*2);
        if (bannerImage != null) bannerImage.h1(paperGroup.s0(), paperGroup.f0());
        // Capped at zoomFactor minus headerFontSize, so a tall paperGroup scrolls instead of
        // growing.
        scrollPane.h1(panelWidth, Math.min(paperGroup.f0(), GameContext.zoomFactor-GameContext.headerFontSize-GameContext.pixelsPerMeter*0*2));
        scrollPane.c1(GameContext.bodyFontSize+(GameContext.captionFontSize-GameContext.bodyFontSize)/2-scrollPane.s0()/2,
            Math.max(GameContext.headerFontSize, GameContext.headerFontSize+(GameContext.zoomFactor-GameContext.headerFontSize)/2-paperGroup.f0()/2));
        hitArea.c1(0,0);
        // hitArea is at least twice labelY.
        hitArea.h1(scrollPane.s0(), Math.max(labelY*2, GameContext.zoomFactor-GameContext.headerFontSize));
        scrollPane.P1();
        scrollPane.q2(0);
        fadeValue = 0f;
        progress = 0f;
        fadeTarget = 1f;
    }
   
    EndScreenPanel(int mode, FooterPanel extraPanel) {
        super();
        new Vector2();
        new Vector2();
        // The base mode is fixed at 6. The caller's mode lives in mode2.
        this.mode = 6;
        animType = 5;
        mode2 = mode;
        this.extraPanel = extraPanel;
        // Only modes 1, 4 and 5 can be dismissed. The seal button shows only when the panel can't
        // be dismissed and no footer is given.
        canDismiss = mode2 == 1 || mode2 == 4 || mode2 == 5;
        if (!canDismiss && this.extraPanel == null) sealButton.setVisible(true);
        else sealButton.setVisible(false);
        if (mode2 == 4 || mode2 == 5) backdrop.N0();
        paperBg.p(bgColor);
        bottomEdge.p(highlightColor);
        topEdge.p(highlightColor);
        leftEdge.p(highlightColor);
        rightEdge.p(highlightColor);
        cornerRot270.p(highlightColor);
        corner.p(highlightColor);
        cornerRot90.p(highlightColor);
        cornerRot180.p(highlightColor);
        String title;
        if (mode2 == 2) {
            String[] deathMsgs = new String[]{
                "YOU GOT YOURSELF KILLED", "YOU DON'T EXIST ANYMORE", "YOU ARE NOW A PILE OF ROTTING MEAT",
                "WELCOME TO NOTHINGNESS", "YOU ARE NOW AN INANIMATE OBJECT", "AND JUST LIKE THAT YOU ARE GONE"
            };
            String[] retireMsgs = new String[]{ "YOU RETIRED FROM ADVENTURING" };
            // Status 101 picks a random death message. Any other status gets the retirement text.
            title = GameUtils.randomString(GameContext.gameState.playerCharacter.status == 101 ? deathMsgs : retireMsgs);
        } else if (mode2 == 4) {
            title = "Tier "+GameContext.gameState.levelState.currentTier+"\n\n\n\n\n\n\n\n";
        } else if (mode2 == 5) {
            title = " VICTORY!\n\n\n\n\n\n\n";
        } else title = GameUtils.capitalizeFirst(NameGenerator.generateName(GameContext.gameState.levelState.seed));
        titleLabel = new Label(title, mode2 == 5 ? GameContext.shadowLabelStyle72 : GameContext.shadowLabelStyle2);
        titleLabel.H1(true);
        titleLabel.B1(1);
        titleLabel.j1(Touchable.disabled);
        paperGroup.t1(titleLabel);
        subtitleLabel = new Label("", GameContext.whiteLabelStyle);
        subtitleLabel.B1(1);
        subtitleLabel.j1(Touchable.disabled);
        // Mode 3 reports a level already counted in levelPerformances. Other modes name the next
        // one. For example, 2 performances gives getNumberName(2) in mode 3 and getNumberName(3)
        // otherwise.
        int levelNum = GameContext.gameState.levelPerformances.c;
        if (mode2 != 3) levelNum += 1;
        subtitleLabel.G1("THE " + GameUtils.getNumberName(levelNum).toUpperCase(Locale.US) + " JOB");
        LevelPerformance lp = null;
        String body = "";
        if (mode2 == 2) {
            titleLabel.D1(1.25f);
            String iconId = GameContext.gameState.playerCharacter.status == 101 ? "tombstone" : "fireplace";
            Sprite icon = GameContext.uiAtlas.e(iconId);
            iconImage = new Image(icon);
            iconImage.h1(icon.v()/icon.q()*256, 256);
            paperGroup.t1(iconImage);
            FooterPanel footer = extraPanel;
            if (extraPanel != null) paperGroup.t1(footer.content);
            PreviousGame previous = new PreviousGame(GameContext.gameState);
            previous.setTotalScore();
            body = previous.getRetirementText();
        } else if (mode2 == 4) {
            titleLabel.D1(1.25f);
        } else if (mode2 == 1) {
            for (int i = 0; i < GameContext.gameState.levelState.objectivesCollect.c; i++) {
                // Preset objectives are left out of the list.
                if (!ItemCatalog.isPreset(GameContext.gameState.levelState.objectivesCollect.get(i))) {
                    Group itemView = ItemCatalog.buildItemRow(GameContext.gameState.levelState.objectivesCollect.get(i), contentWidth, 0);
                    relicViews.a(itemView);
                }
            }
            // Any count other than more than one, including zero, gets the singular wording.
            if (relicViews.c > 1) body = "Retrieve as many as you can of the following relics:";
            else body = "Retrieve the relic:";
            // Subtitle only for seeds not in definedLevels.
            if (!GameUtils.containsLong(LevelState.definedLevels, GameContext.gameState.levelState.seed))
                paperGroup.t1(subtitleLabel);
            
        } else if (mode2 == 3) {
            // Needs either a stored lastLevelPerformance or at least one performance, otherwise
            // current is null below.
            if (GameContext.gameState.levelPerformances.c > 0) lp = (LevelPerformance)GameContext.gameState.levelPerformances.get(GameContext.gameState.levelPerformances.c-1);
            if (GameContext.gameState.lastLevelPerformance == null) GameContext.gameState.lastLevelPerformance = lp;
            LevelPerformance current = GameContext.gameState.lastLevelPerformance;
            titleLabel.G1(GameUtils.capitalizeFirst(NameGenerator.generateName(current.seed)));
            paperGroup.t1(subtitleLabel);
            if (current.getMode() == 1) {
                subtitleLabel.G1("YOU HAVE RETURNED FROM");
                body = "You have reached the "+GameUtils.getNumberName(current.getTournamentTier())+" tier.";
                // A tier at or beyond the definitions count earns the trophy and champion text.
                if (current.getTournamentTier() >= TierDefinition.definitions.c) {
                    Sprite icon = GameContext.uiAtlas.e("trophy");
                    iconImage = new Image(icon);
                    iconImage.h1(icon.v()/icon.q()*128*1.2f, 128*1.2f);
                    paperGroup.t1(iconImage);
                    body = "You have won champion standing!";
                }
            } else {
                // Plural only above one. Zero relics is overridden by the next line.
                body = "Recovered relic"+(current.mgf.c > 1 ? "s" : "");
                if (current.mgf.c <= 0) body = "No relics were recovered";
            }
            if (current.mgf.c > 0) for (int i = 0; i < current.mgf.c; i++) {
                // Preset items pass 0 and others pass 150 as the third argument.
                Group itemView = ItemCatalog.buildItemRow(current.mgf.get(i), contentWidth, ItemCatalog.isPreset(current.mgf.get(i)) ? 0 : 150);
                relicViews.a(itemView);
            }
        }
        // Modes 2 and 3 always get a body. Other modes get one only on seeds not in definedLevels,
        // otherwise bodyLabel stays null and layout skips it.
        if (!GameUtils.containsLong(LevelState.definedLevels, GameContext.gameState.levelState.seed) || mode2 == 3 || mode2 == 2) {
            bodyLabel = new Label(body, GameContext.whiteLabelStyle);
            bodyLabel.H1(true);
            bodyLabel.B1(12);
            bodyLabel.j1(Touchable.disabled);
            paperGroup.t1(bodyLabel);
        }
        scrollPane = new StyledScrollPane(paperGroup, GameContext.invisibleScrollStyle);
        scrollPane.x2(true);
        scrollPane.t2(true);
        scrollPane.v2(true, false);
        scrollPane.n2(false, false);
        scrollPane.w2(true);
        scrollPane.m2(false);
        backdropGroup.t1(scrollPane);
        dimmer.v1(new SpriteDrawable(GameContext.uiAtlas.e("white")));
        dimmer.C(1, 0, 0, 0.25f);
        dimmer.j1(Touchable.disabled);
        paperGroup.u1(0, hitArea);
        if (animType == 2 || animType == 3) backdrop.C(GameContext.shadowColor.a,GameContext.shadowColor.b,GameContext.shadowColor.c,0);
        flashOverlay = new Image(new SpriteDrawable(GameContext.uiAtlas.e("white")));
        flashOverlay.C(0, 0, 0, 0);
        flashOverlay.j1(Touchable.disabled);
        paperGroup.t1(flashOverlay);
        paperBg.N0();
        bottomEdge.N0();
        topEdge.N0();
        leftEdge.N0();
        rightEdge.N0();
        cornerRot270.N0();
        cornerRot180.N0();
        corner.N0();
        cornerRot90.N0();
        // Runs last because layout uses scrollPane, flashOverlay and bodyLabel, which are created
        // above.
        layout();
    }
}
