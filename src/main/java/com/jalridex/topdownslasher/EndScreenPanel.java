/*
 * Builds and lays out a framed paper dialog shown around a level, whose content depends on the
 * integer kept in panelType: 2 for death or retirement, 3 for a finished level's results, 4 for a
 * tier heading, 5 for victory, and 1 or any other value for a level's relic objectives. The
 * constructor reads SlasherGame.gameState, creates labels, icons and item rows inside paperGroup,
 * wraps that group in a scroll pane and then calls layout(). layout() stacks the actors upward
 * from y 0 and sizes the frame, scroll pane and hit area around them. It dereferences titleLabel
 * and subtitleLabel unconditionally, so it must run only after the constructor has created them.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;

public class EndScreenPanel extends PaperDialog {
    /**
     * Math.round gives 1126, and the scroll pane takes this full width while paperBg is two units
     * narrower.
     */
    private final float panelWidth = Math.round(1126.4f);
    /**
     * The factor 0f makes this always 0, so paperBg sits at y = padding and paperGroup gets no
     * extra header height.
     */
    private final float headerHeight = 16*unit*0f;
    private final float padding = unit*2;
    /**
     * Width left for text and item rows: panelWidth minus the two-unit frame and padding on both
     * sides, i.e. 1126 − 6·unit.
     */
    private final float contentWidth = panelWidth-unit*2-padding*2;
 
    Label titleLabel;
    Label subtitleLabel;
    private Image iconImage;
    Label bodyLabel;
    Image bannerImage;
    private final Image dimmer = new Image();
    /**
     * Item rows built in the constructor, which layout() stacks upward in list order.
     */
    Array<Group> relicViews = new Array<Group>();
    int panelType;
    /**
     * Optional footer from the caller; when present, the seal button stays hidden.
     */
    private FramedButton extraPanel;
    Image flashOverlay;
 
    EndScreenPanel(int mode) { this(mode, null); }
    /**
     * While hidden, keeps the dimmer over the paper group's on-screen rectangle by adding the
     * scroll pane's offset to the group's own position.
     */
    @Override void update() {
        super.update();
        if (hidden) {
            dimmer.setPosition(scrollPane.getX()+paperGroup.getX(), scrollPane.getY()+paperGroup.getY());
            dimmer.setSize(paperGroup.getWidth(), paperGroup.getHeight());
        }
    }
    
    /**
     * Positions everything bottom-up: curY starts at 0 and grows by each actor's height plus gaps,
     * so the order of the blocks below is the on-screen order from bottom to top. It ends by
     * resetting the scroll and fade state, so calling it again restarts the fade-in.
     */
    void layout() {
        paperBg.setWidth(panelWidth-unit*2);
        float curY = 0;
        // The results panel puts the seal button at the very bottom, then the trophy icon if one
        // was created.
        if (panelType == 3) {
            sealButton.setY(curY+unit);
            curY += sealButton.getHeight()+unit*2;
            if (iconImage != null) {
                // Pulls the icon one unit down toward the button, then reserves its height plus
                // four units.
                curY -= unit;
                iconImage.setY(unit*2+curY);
                // Align value 4 is bottom with horizontal centring, replacing the bottom-left
                // value 12 set in the constructor.
                bodyLabel.setAlignment(4);
                curY += iconImage.getHeight()+unit*2+unit*2;
            }
        }
        for (int i = 0; i < relicViews.size; i++) {
            Group relicView = relicViews.get(i);
            // Removing and re-adding moves each row to the end of paperGroup's children, so it
            // draws above actors added earlier.
            relicView.remove();
            paperGroup.addActor(relicView);
            relicView.setPosition(unit, curY);
            curY += relicView.getHeight()+unit;
        }
        titleLabel.setWidth(contentWidth);
        // The death/retirement panel puts the caller's footer below the body text.
        if (panelType == 2) {
            extraPanel.setY(curY+unit);
            curY += extraPanel.getHeight()+unit*2;
        }
        if (bodyLabel != null) {
            bodyLabel.setWidth(contentWidth-unit);
            bodyLabel.setPosition(unit, curY);
            // With a trophy, the text spans the full paper width, so its centred alignment lines
            // up with the centred icon.
            if (iconImage != null && panelType == 3) {
                bodyLabel.setWidth(paperBg.getWidth());
                bodyLabel.setX(unit);
                curY -= padding*0;
            }
            // Width is set first because a wrapped label's preferred height depends on it.
            curY += bodyLabel.getPrefHeight();
        }
        if (panelType == 2) {
            iconImage.setY(curY+unit*2);
            curY += iconImage.getHeight();
        }
        curY += padding*2;
        float labelW = titleLabel.getWidth();
        float labelX = unit;
        float labelY = curY;
        paperBg.setPosition(labelX, headerHeight/2+padding);
        // Centres on paperBg as paperBg.getX() plus half its getWidth() minus half labelW. For example, 10
        // + 1000/2 − 200/2 = 410.
        titleLabel.setPosition(paperBg.getX()+paperBg.getWidth()/2-labelW/2, labelY);
        // The subtitle sits above the title, one pixelsPerMeter higher. The trailing newlines in
        // the tier and victory titles enlarge this preferred height and so the paper.
        curY += titleLabel.getPrefHeight()+SlasherGame.pixelsPerMeter;
        labelW = subtitleLabel.getWidth();
        labelY = curY;
        subtitleLabel.setPosition(paperBg.getX()+paperBg.getWidth()/2-labelW/2, labelY);
        labelY += subtitleLabel.getPrefHeight();
        // Paper height is the subtitle's top edge, whether or not the subtitle was added to
        // paperGroup.
        paperBg.setHeight(labelY);
        sealButton.setX(paperBg.getX()+paperBg.getWidth()/2-sealButton.getWidth()/2);
         if (extraPanel != null) {
            extraPanel.setX(paperBg.getX()+paperBg.getWidth()/2-extraPanel.getWidth()/2);
        }
        if (iconImage != null) {
            iconImage.setX(paperBg.getX()+paperBg.getWidth()/2-iconImage.getWidth()/2);
        }
        // Frame pieces hug paperBg: the top and bottom edges span its width and the side edges its
        // height, each placed just outside its side.
        topEdge.setWidth(paperBg.getWidth());
        topEdge.setPosition(paperBg.getX(), paperBg.getY()+paperBg.getHeight());
        bottomEdge.setWidth(topEdge.getWidth());
        bottomEdge.setPosition(topEdge.getX(), paperBg.getY()-bottomEdge.getHeight());
        rightEdge.setHeight(paperBg.getHeight());
        rightEdge.setPosition(paperBg.getX()+paperBg.getWidth(), paperBg.getY());
        leftEdge.setHeight(rightEdge.getHeight());
        leftEdge.setPosition(paperBg.getX()-leftEdge.getWidth(), paperBg.getY());
        cornerTopLeft.setPosition(paperBg.getX()-cornerTopLeft.getWidth(), paperBg.getY()+paperBg.getHeight());
        cornerRot90.setPosition(paperBg.getX()+paperBg.getWidth(), paperBg.getY()+paperBg.getHeight()+cornerRot90.getHeight());
        cornerRot180.setPosition(paperBg.getX()+paperBg.getWidth()+cornerRot180.getWidth(), paperBg.getY());
        cornerRot270.setPosition(paperBg.getX(),paperBg.getY()-cornerRot180.getHeight());
        flashOverlay.setPosition(paperBg.getX()-leftEdge.getWidth(), paperBg.getY()-bottomEdge.getHeight());
        flashOverlay.setSize(paperBg.getWidth()+leftEdge.getWidth()+rightEdge.getWidth(), paperBg.getHeight()+bottomEdge.getHeight()+topEdge.getHeight());
        paperGroup.setSize(paperBg.getWidth()+unit*2, paperBg.getHeight()+headerHeight+padding*0*2);
        if (bannerImage != null) bannerImage.setSize(paperGroup.getWidth(), paperGroup.getHeight());
        // Height is capped at zoomFactor minus headerFontSize; taller content scrolls vertically,
        // since only horizontal scrolling is disabled.
        scrollPane.setSize(panelWidth, Math.min(paperGroup.getHeight(), SlasherGame.zoomFactor-SlasherGame.headerFontSize-SlasherGame.pixelsPerMeter*0*2));
        // Centres horizontally on the midpoint of bodyFontSize and captionFontSize, and vertically
        // above headerFontSize, never below it. For example, header 100, zoomFactor 1100 and group
        // height 600 give 100 + 500 − 300 = 300.
        scrollPane.setPosition(SlasherGame.bodyFontSize+(SlasherGame.captionFontSize-SlasherGame.bodyFontSize)/2-scrollPane.getWidth()/2,
            Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize+(SlasherGame.zoomFactor-SlasherGame.headerFontSize)/2-paperGroup.getHeight()/2));
        hitArea.setPosition(0,0);
        hitArea.setSize(scrollPane.getWidth(), Math.max(labelY*2, SlasherGame.zoomFactor-SlasherGame.headerFontSize));
        // validate() lays out the scroll pane first so its scroll range reflects the new sizes.
        // Scroll percent 0 then starts at the top.
        scrollPane.validate();
        scrollPane.setScrollPercentY(0);
        fadeValue = 0f;
        progress = 0f;
        fadeTarget = 1f;
    }
   
    EndScreenPanel(int mode, FramedButton extraPanel) {
        super();
        // The base mode is fixed at 6. The caller's mode lives in panelType.
        this.mode = 6;
        animType = 5;
        panelType = mode;
        this.extraPanel = extraPanel;
        // Panels 1, 4 and 5 are dismissable. The seal button shows only for other panels without a
        // footer.
        canDismiss = panelType == 1 || panelType == 4 || panelType == 5;
        if (!canDismiss && this.extraPanel == null) sealButton.setVisible(true);
        else sealButton.setVisible(false);
        if (panelType == 4 || panelType == 5) backdrop.remove();
        paperBg.setColor(bgColor);
        bottomEdge.setColor(highlightColor);
        topEdge.setColor(highlightColor);
        leftEdge.setColor(highlightColor);
        rightEdge.setColor(highlightColor);
        cornerRot270.setColor(highlightColor);
        cornerTopLeft.setColor(highlightColor);
        cornerRot90.setColor(highlightColor);
        cornerRot180.setColor(highlightColor);
        String title;
        if (panelType == 2) {
            String[] deathMsgs = new String[]{
                "YOU GOT YOURSELF KILLED", "YOU DON'T EXIST ANYMORE", "YOU ARE NOW A PILE OF ROTTING MEAT",
                "WELCOME TO NOTHINGNESS", "YOU ARE NOW AN INANIMATE OBJECT", "AND JUST LIKE THAT YOU ARE GONE"
            };
            String[] retireMsgs = new String[]{ "YOU RETIRED FROM ADVENTURING" };
            // Picks a random death line when the player's status is STATUS_DEAD, otherwise the
            // single retirement line.
            title = GameUtils.randomString(SlasherGame.gameState.playerCharacter.status == CharacterState.STATUS_DEAD ? deathMsgs : retireMsgs);
        } else if (panelType == 4) {
            title = "Tier "+SlasherGame.gameState.levelState.currentTier+"\n\n\n\n\n\n\n\n";
        } else if (panelType == 5) {
            title = " VICTORY!\n\n\n\n\n\n\n";
        } else title = GameUtils.capitalizeFirst(LevelGenerator.getLocationName(SlasherGame.gameState.levelState.seed));
        titleLabel = new Label(title, panelType == 5 ? SlasherGame.shadowLabelStyle72 : SlasherGame.bradleyShadowLabelStyle);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(1);
        titleLabel.setTouchable(Touchable.disabled);
        paperGroup.addActor(titleLabel);
        subtitleLabel = new Label("", SlasherGame.whiteLabelStyle);
        subtitleLabel.setAlignment(1);
        subtitleLabel.setTouchable(Touchable.disabled);
        // Counts recorded performances. Panels other than 3 add one, so with two recorded levels
        // panel 1 names job three and panel 3 names job two.
        int levelNum = SlasherGame.gameState.levelPerformances.size;
        if (panelType != 3) levelNum += 1;
        subtitleLabel.setText("THE " + GameUtils.getNumberName(levelNum).toUpperCase(Locale.US) + " JOB");
        LevelPerformance lp = null;
        String body = "";
        if (panelType == 2) {
            titleLabel.setFontScale(1.25f);
            String iconId = SlasherGame.gameState.playerCharacter.status == CharacterState.STATUS_DEAD ? "tombstone" : "fireplace";
            Sprite icon = SlasherGame.uiAtlas.createSprite(iconId);
            iconImage = new Image(icon);
            // Scales to height 256 while keeping the aspect ratio, e.g. a 64×128 sprite becomes
            // 128×256.
            iconImage.setSize(icon.getWidth()/icon.getHeight()*256, 256);
            paperGroup.addActor(iconImage);
            FramedButton footer = extraPanel;
            if (extraPanel != null) paperGroup.addActor(footer.content);
            PreviousGame previous = new PreviousGame(SlasherGame.gameState);
            previous.setTotalScore();
            body = previous.getRetirementText();
        } else if (panelType == 4) {
            titleLabel.setFontScale(1.25f);
        } else if (panelType == 1) {
            for (int i = 0; i < SlasherGame.gameState.levelState.objectivesCollect.size; i++) {
                // Preset items are left out, and the wording turns plural when more than one row
                // remains.
                if (!ItemCatalog.isPreset(SlasherGame.gameState.levelState.objectivesCollect.get(i))) {
                    Group itemView = ItemCatalog.buildItemRow(SlasherGame.gameState.levelState.objectivesCollect.get(i), contentWidth, 0);
                    relicViews.add(itemView);
                }
            }
            if (relicViews.size > 1) body = "Retrieve as many as you can of the following relics:";
            else body = "Retrieve the relic:";
            // The subtitle is shown only when the seed is not in LevelState.definedLevels; the
            // same test gates the body label below.
            if (!GameUtils.containsLong(LevelState.definedLevels, SlasherGame.gameState.levelState.seed))
                paperGroup.addActor(subtitleLabel);
            
        } else if (panelType == 3) {
            // Requires either a stored lastLevelPerformance or at least one recorded performance,
            // since current is dereferenced directly.
            if (SlasherGame.gameState.levelPerformances.size > 0) lp = (LevelPerformance)SlasherGame.gameState.levelPerformances.get(SlasherGame.gameState.levelPerformances.size-1);
            if (SlasherGame.gameState.lastLevelPerformance == null) SlasherGame.gameState.lastLevelPerformance = lp;
            LevelPerformance current = SlasherGame.gameState.lastLevelPerformance;
            titleLabel.setText(GameUtils.capitalizeFirst(LevelGenerator.getLocationName(current.seed)));
            paperGroup.addActor(subtitleLabel);
            if (current.getMode() == 1) {
                subtitleLabel.setText("YOU HAVE RETURNED FROM");
                body = "You have reached the "+GameUtils.getNumberName(current.getTournamentTier())+" tier.";
                // A tier at or above the count of registered tiers counts as champion and adds a
                // trophy 128·1.2 = 153.6 high.
                if (current.getTournamentTier() >= TierDefinition.definitions.size) {
                    Sprite icon = SlasherGame.uiAtlas.createSprite("trophy");
                    iconImage = new Image(icon);
                    iconImage.setSize(icon.getWidth()/icon.getHeight()*128*1.2f, 128*1.2f);
                    paperGroup.addActor(iconImage);
                    body = "You have won champion standing!";
                }
            } else {
                body = "Recovered relic"+(current.mgf.size > 1 ? "s" : "");
                if (current.mgf.size <= 0) body = "No relics were recovered";
            }
            if (current.mgf.size > 0) for (int i = 0; i < current.mgf.size; i++) {
                Group itemView = ItemCatalog.buildItemRow(current.mgf.get(i), contentWidth, ItemCatalog.isPreset(current.mgf.get(i)) ? 0 : 150);
                relicViews.add(itemView);
            }
        }
        // The body label always exists for panels 2 and 3, otherwise only for undefined levels, so
        // layout() null-checks it.
        if (!GameUtils.containsLong(LevelState.definedLevels, SlasherGame.gameState.levelState.seed) || panelType == 3 || panelType == 2) {
            bodyLabel = new Label(body, SlasherGame.whiteLabelStyle);
            bodyLabel.setWrap(true);
            bodyLabel.setAlignment(12);
            bodyLabel.setTouchable(Touchable.disabled);
            paperGroup.addActor(bodyLabel);
        }
        scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
        scrollPane.setVariableSizeKnobs(true);
        scrollPane.setScrollbarsOnTop(true);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFadeScrollBars(false);
        backdropGroup.addActor(scrollPane);
        dimmer.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        dimmer.setColor(1, 0, 0, 0.25f);
        dimmer.setTouchable(Touchable.disabled);
        // Index 0 puts hitArea beneath every other child in draw order.
        paperGroup.addActorAt(0, hitArea);
        if (animType == 2 || animType == 3) backdrop.setColor(SlasherGame.shadowColor.r,SlasherGame.shadowColor.g,SlasherGame.shadowColor.b,0);
        flashOverlay = new Image(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
        flashOverlay.setColor(0, 0, 0, 0);
        flashOverlay.setTouchable(Touchable.disabled);
        paperGroup.addActor(flashOverlay);
        // The paper background and frame pieces are detached from their parent, though layout()
        // still sizes and positions them.
        paperBg.remove();
        bottomEdge.remove();
        topEdge.remove();
        leftEdge.remove();
        rightEdge.remove();
        cornerRot270.remove();
        cornerRot180.remove();
        cornerTopLeft.remove();
        cornerRot90.remove();
        layout();
    }
}
