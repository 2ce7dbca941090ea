/*
 * Builds the perk dialog. The constructor finds the perks the player lacks. When levelFromXP
 * reports a level above the character's stored level, it offers up to two of them as selectable
 * rows, and it also lists the perks already owned. Choice rows, the header message and the level
 * message are stacked upward inside paperGroup, which sits in a vertical-only scroll pane. Owned
 * perks and the title go into a separate target group centred vertically. highlightSelected ties
 * the seal button's enabled state to selectedPerk, and layout() needs every row and label to
 * exist, so the constructor calls it last.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

/*
 * Paper dialog listing the player's perks and, after a level-up, the new perks to choose from
 */
public class PerkSelectScreen extends PaperDialog {

	/**
	 * topPadding is multiplied by zero, so it is 0 and only keeps its terms in layout(). With
	 * padding at 2 units, contentWidth is 1126 minus 6 units.
	 */
	private final float panelWidth, topPadding, padding, contentWidth;

	private final Image background;

	/**
	 * perkButtons hold the level-up choices placed in paperGroup; extraPerkButtons hold owned
	 * perks placed in target.
	 */
	Array<StatRow> perkButtons, extraPerkButtons;

	Label titleLabel, seedLabel, messageLabel;
	Image overlay;
	/**
	 * Holds a perk uid matched against StatRow.index, with 0 meaning nothing is chosen.
	 */
	int selectedPerk;
	Image extraImage;

	PerkSelectScreen() {
		panelWidth = Math.round(1126.4f);
		topPadding = unit*16*0;
		padding = unit*2;
		contentWidth = panelWidth-unit*2-padding*2;
		background = new Image();
		perkButtons = new Array<StatRow>();
		extraPerkButtons = new Array<StatRow>();
		selectedPerk = 0;
		mode = 7;
		animType = 5;
		canDismiss = false;

		target = new Group();

		sealButton.setVisible(!canDismiss);

		paperBg.setColor(bgColor);
		bottomEdge.setColor(highlightColor);
		topEdge.setColor(highlightColor);
		leftEdge.setColor(highlightColor);
		rightEdge.setColor(highlightColor);
		cornerRot270.setColor(highlightColor);
		cornerTopLeft.setColor(highlightColor);
		cornerRot90.setColor(highlightColor);
		cornerRot180.setColor(highlightColor);

		final String location = GameUtils.capitalizeFirst(LevelGenerator.getLocationName(SlasherGame.gameState.levelState.seed));
		titleLabel = new Label(SlasherGame.gameState.playerCharacter.getFirstName()+"'s perks", SlasherGame.bradleyShadowLabelStyle);
		titleLabel.setWrap(true);
		titleLabel.setAlignment(1);
		titleLabel.setTouchable(Touchable.disabled);
		seedLabel = new Label(location, SlasherGame.bradleyShadowLabelStyle);
		seedLabel.setWrap(true);
		seedLabel.setAlignment(1);
		seedLabel.setTouchable(Touchable.disabled);
		paperGroup.addActor(seedLabel);
		// True when the owned count equals the slot count, which drops by two under limitedPerks;
		// at the cap no choices are offered even if XP would reach a new level.
		final boolean isMax = SlasherGame.gameState.playerCharacter.perks.size == AbilityInfo.SLOT_IDS.length-(BuildConfig.limitedPerks?2:0);
		
		String levelDidNotUpMessage = isMax?"You are at the maximum level of experience":"You don't have enough experience to level up";
		String headerMessage = "";

		// Collect the perks the player doesn't have yet, one per name
		final Array<String> seenAbilityName = new Array<String>();
		final Array<Integer> seenAbility = new Array<Integer>();
		for (int i=0; i<AbilityInfo.SLOT_IDS.length; i++) {
			final int thisUid = AbilityInfo.SLOT_IDS[i];
			// Under limitedPerks, uids 6 and 7 are never offered.
			if (!((thisUid==6 || thisUid==7) && BuildConfig.limitedPerks)) {
				if (!SlasherGame.gameState.playerCharacter.perks.contains(AbilityInfo.SLOT_IDS[i], false)) {
					// Several slot ids may share a name, and only the first id per name in
					// SLOT_IDS order is kept, so one perk is never offered twice.
					if (!seenAbilityName.contains(AbilityInfo.NAMES[thisUid], false)) {
						seenAbility.add(AbilityInfo.SLOT_IDS[i]);
						seenAbilityName.add(AbilityInfo.NAMES[thisUid]);
					}
				}
			}
		}
		// Shuffling before the pick below makes the offered pair random.
		seenAbility.shuffle();

		// Element 0 is the level the current XP reaches; choices are offered only when it exceeds
		// the stored level.
		final int[] levelInfo = SlasherGame.gameState.playerCharacter.levelFromXP();
		if (levelInfo[0]>SlasherGame.gameState.playerCharacter.level && !isMax) {
			// Player just leveled up
			levelDidNotUpMessage = "You have ascended to level "+levelInfo[0];
			
			int availableCount = seenAbility.size;
			if (availableCount==0) {
				headerMessage = "There are no available perks you can earn.";
			} else if (availableCount==1) {
				headerMessage = "You have earned the following perk:";
			} else if (availableCount==2) {
				headerMessage = "Choose either of the following perks:";
			} else {
				headerMessage = "Choose one of the following perks:";
			}

			int k=0;
			// k counts rows added, and the break after the second caps the offer at two rows even
			// when more perks are available.
			for (int val: seenAbility) {
				k++;
				StatRow ab = new StatRow(this, val, false);
				perkButtons.add(ab);
				if (k>1) {
					break;
				}
			}
			// With any choice on screen the seal button starts disabled, so the dialog cannot be
			// sealed until a perk is picked.
			if (k>0) {
				sealButton.disable();
			}
			// A single offer is selected automatically, and highlightSelected re-enables the seal
			// button if its uid is above 0.
			if (k==1) {
				selectedPerk = seenAbility.first();
				highlightSelected();
			}
		} else {
			// Player didn't level up
			seenAbility.clear();
		}
		
		// Show the perks the player already has
		Iterator<Integer> ait = SlasherGame.gameState.playerCharacter.perks.iterator();
		// Set once a merged row for uids 6 and 7 exists, so the second of the pair is skipped.
		boolean addedExtraLegs = false;
		while (ait.hasNext()) {
			int uid = ait.next();
			StatRow ab = new StatRow(this, uid, true);

			boolean canAddPerk = true;

			if (uid==7 || uid==6) {
				if (addedExtraLegs) {
					canAddPerk = false;
				} else {
					// Example: perks [7, 3, 6] give a row for 7 labelled with 6's name plus " X2",
					// a row for 3, and none for 6; owning only one of the pair adds it unchanged.
					if (SlasherGame.gameState.playerCharacter.perks.contains(6, false) && SlasherGame.gameState.playerCharacter.perks.contains(7, false)) {
						// Has both, append this to the label and set the flag 
						ab.setName(AbilityInfo.getName(6)+" X2");
						addedExtraLegs = true;
					}
				}
			}

			if (canAddPerk) {
				extraPerkButtons.add(ab);
			}
		}

		// Replaces the location name the label was created with by the level message.
		seedLabel.setText(GameUtils.shiftMarkedText(levelDidNotUpMessage));

		messageLabel = new Label(GameUtils.shiftMarkedText(headerMessage), SlasherGame.whiteLabelStyle);
		messageLabel.setWrap(true);
		// Align value 12 is bottom plus left in libGDX's Align bits, as 1 above is centre.
		messageLabel.setAlignment(12);
		messageLabel.setTouchable(Touchable.disabled);
		paperGroup.addActor(messageLabel);

		scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
		scrollPane.setVariableSizeKnobs(true);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setOverscroll(false, false);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setFadeScrollBars(false);

		backdropGroup.addActor(scrollPane);

		background.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
		background.setColor(1f,0f,0f,0.25f);
		background.setTouchable(Touchable.disabled);
		
		// Index 0 puts hitArea beneath every other child, and scene2d hit testing checks later
		// children first, so the rows receive touches before it.
		paperGroup.addActorAt(0, hitArea);

		if (animType==2 || animType == 3) {
			backdrop.setColor(SlasherGame.shadowColor.r, SlasherGame.shadowColor.g, SlasherGame.shadowColor.b, 0f);
		}
		overlay = new Image(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
		overlay.setColor(0f,0f,0f,0f);
		overlay.setTouchable(Touchable.disabled);
		paperGroup.addActor(overlay);

		// The frame pieces are detached from their parent after being tinted. layout() still sizes
		// and places them, and paperBg's bounds stay the reference for the seal button, overlay
		// and paperGroup size.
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

	@Override
	void update() {
		super.update();

		// While hidden, background follows paperGroup by adding the scroll pane's and paperGroup's
		// offsets.
		if (hidden) {
			background.setPosition(scrollPane.getX()+paperGroup.getX(), scrollPane.getY()+paperGroup.getY());
			background.setSize(paperGroup.getWidth(), paperGroup.getHeight());
		}
	}

	/**
	 * The button is disabled first and re-enabled only when selectedPerk is above 0 and matches a
	 * row's index, so a selection with no matching row leaves it disabled.
	 */
	void highlightSelected() {
		sealButton.disable();
		for (int i=0; i<perkButtons.size; i++) {
			perkButtons.get(i).setSelected(perkButtons.get(i).index==selectedPerk);
			if (selectedPerk>0 && perkButtons.get(i).index==selectedPerk) {
				sealButton.enable();
			}
		}
	}

	void layout() {
		paperBg.setWidth(panelWidth-unit*2);

		target.remove();
		backdropGroup.addActor(target);

		sealButton.setY(unit+topPadding);
		final float horizontalPadding = unit;

		float currentY = 0;
		// Y grows upward, so with topPadding 0 the first choice row sits at the seal button's
		// height plus two units.
		currentY += topPadding+sealButton.getHeight()+unit*2;

		// Render the options
		for (int i=0; i<perkButtons.size; i++) {
			final StatRow ab = perkButtons.get(i);
			ab.root.remove();
			paperGroup.addActor(ab.root);
			ab.root.setPosition(horizontalPadding, currentY);
			// Rows are one unit apart: two rows of height h end at seal height + 2u + 2h + 2u.
			currentY += ab.root.getHeight()+unit;
		}

		float currentY2 = 0;

		// Render what the player has

		if (SlasherGame.gameState.playerCharacter.perks.size>0) {
			// Owned perks stack from 0 inside target, apart from currentY, and are placed only
			// when the player owns at least one perk.
			for (int i=0; i<extraPerkButtons.size; i++) {
				final StatRow ab = extraPerkButtons.get(i);
				ab.root.remove();
				target.addActor(ab.root);
				ab.root.setPosition(horizontalPadding, currentY2);
				currentY2 += ab.root.getHeight()+unit;
			}
			titleLabel.remove();
			target.addActor(titleLabel);

			titleLabel.setPosition(horizontalPadding*2f, currentY2);
			// currentY2 ends as the owned list plus title height, and target is then centred in a
			// band of height zoomFactor minus headerFontSize.
			currentY2 += titleLabel.getHeight();
			// Centre the entire section
			target.setY((SlasherGame.zoomFactor-SlasherGame.headerFontSize-currentY2)/2f);
		}

		seedLabel.setWidth(contentWidth);

		// Lay out message label
		if (messageLabel!=null) {
			messageLabel.setWidth(contentWidth-horizontalPadding);
			// The message sits above the choice rows; prefHeight is used because the wrapped
			// label's height follows the width just set.
			messageLabel.setPosition(horizontalPadding, currentY);
			currentY += messageLabel.getPrefHeight()+padding;
		}

		currentY += padding*0;

		// The level message goes on top, centred on paperBg's width.
		seedLabel.setPosition(horizontalPadding+paperBg.getWidth()/2f-seedLabel.getWidth()/2f, currentY);
		currentY += seedLabel.getPrefHeight();



		// Set the paper's size
		paperBg.setHeight(currentY);
		// paperBg takes the whole stacked height in currentY, including the space under the seal
		// button.
		paperBg.setPosition(horizontalPadding, topPadding/2f+padding);


		sealButton.setX(paperBg.getX()+paperBg.getWidth()/2f-sealButton.getWidth()/2f);

		// Lay out border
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
		cornerRot270.setPosition(paperBg.getX(), paperBg.getY()-cornerRot180.getHeight());

		// overlay spans paperBg plus all four edges.
		overlay.setPosition(paperBg.getX()-leftEdge.getWidth(), paperBg.getY()-bottomEdge.getHeight());
		overlay.setSize(paperBg.getWidth()+leftEdge.getWidth()+rightEdge.getWidth(), paperBg.getHeight()+bottomEdge.getHeight()+topEdge.getHeight());

		paperGroup.setSize(paperBg.getWidth()+unit*2, paperBg.getHeight()+topPadding+padding*0*2);
		if(extraImage!=null)extraImage.setSize(paperGroup.getWidth(), paperGroup.getHeight());

		// Height is capped at zoomFactor minus headerFontSize, so taller content scrolls instead
		// of growing.
		scrollPane.setSize(panelWidth, Math.min(paperGroup.getHeight(), SlasherGame.zoomFactor-SlasherGame.headerFontSize- SlasherGame.pixelsPerMeter*0*2));

		// Leave room for the owned perks list when centring the scroll pane
		float basePadding = StatRow.ITEM_WIDTH+SlasherGame.pixelsPerMeter*4;
		// basePadding reserves one row width plus four meters for the owned list; with nothing
		// owned the pane centres over the full span.
		if (SlasherGame.gameState.playerCharacter.perks.size==0) {
			basePadding = 0;
		}
		// X is the midpoint of bodyFontSize+basePadding and captionFontSize, less half the pane
		// width; Y centres the paper above headerFontSize and never drops below it.
		scrollPane.setPosition(SlasherGame.bodyFontSize+basePadding + (SlasherGame.captionFontSize-SlasherGame.bodyFontSize-basePadding)/2f-scrollPane.getWidth()/2f, Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize+(SlasherGame.zoomFactor-SlasherGame.headerFontSize)/2f-paperGroup.getHeight()/2f));

		hitArea.setPosition(0f, 0f);
		// hitArea covers the pane width and at least the visible height, or twice the content
		// height if that is larger.
		hitArea.setSize(scrollPane.getWidth(), Math.max(currentY*2f, SlasherGame.zoomFactor-SlasherGame.headerFontSize));
				
		// Validating first gives the pane its new content size before scrolling to the top; the
		// fade fields then restart from 0 toward 1.
		scrollPane.validate();
		scrollPane.setScrollPercentY(0f);
		fadeValue = 0f;
		progress = 0f;
		fadeTarget = 1f;
	}	
}
