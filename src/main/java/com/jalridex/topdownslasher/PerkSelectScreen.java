package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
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

	private final float panelWidth, topPadding, padding, contentWidth;

	private final Image background;

	Array<StatRow> perkButtons, extraPerkButtons;

	Label titleLabel, seedLabel, messageLabel;
	Image overlay;
	int selectedPerk;
	Image extraImage;

	PerkSelectScreen() {
		// Rounds to 1126.
		panelWidth = Math.round(1126.4f);
		// Always zero because of the trailing *0, so every offset built on it adds nothing.
		topPadding = unit*16*0;
		padding = unit*2;
		// Width less six units: unit*2 plus padding*2, where padding is already two units.
		contentWidth = panelWidth-unit*2-padding*2;
		background = new Image();
		perkButtons = new Array<StatRow>();
		extraPerkButtons = new Array<StatRow>();
		selectedPerk = 0;
		new Vector2();
		new Vector2();
		mode = 7;
		animType = 5;
		canDismiss = false;

		target = new Group();

		// canDismiss is false here, so the seal button is shown.
		sealButton.setShown(!canDismiss);

		paperBg.setColor(bgColor);
		bottomEdge.setColor(highlightColor);
		topEdge.setColor(highlightColor);
		leftEdge.setColor(highlightColor);
		rightEdge.setColor(highlightColor);
		cornerRot270.setColor(highlightColor);
		corner.setColor(highlightColor);
		cornerRot90.setColor(highlightColor);
		cornerRot180.setColor(highlightColor);

		final String location = GameUtils.capitalizeFirst(NameGenerator.getLocationName(SlasherGame.gameState.levelState.seed));
		titleLabel = new Label(SlasherGame.gameState.playerCharacter.getFirstName()+"'s perks", SlasherGame.shadowLabelStyle2);
		titleLabel.H1(true);
		titleLabel.B1(1);
		titleLabel.setTouchable(Touchable.disabled);
		seedLabel = new Label(location, SlasherGame.shadowLabelStyle2);
		seedLabel.H1(true);
		seedLabel.B1(1);
		seedLabel.setTouchable(Touchable.disabled);
		paperGroup.t1(seedLabel);
		// Max when the perk count equals the number of slots. Limited builds drop two slots
		// because they leave out ids 6 and 7.
		final boolean isMax = SlasherGame.gameState.playerCharacter.perks.c == AbilityInfo.SLOT_IDS.length-(BuildConfig.limitedPerks?2:0);
		
		String levelDidNotUpMessage = isMax?"You are at the maximum level of experience":"You don't have enough experience to level up";
		String headerMessage = "";

		// Collect the perks the player doesn't have yet, one per name
		final Array<String> seenAbilityName = new Array<String>();
		final Array<Integer> seenAbility = new Array<Integer>();
		for (int i=0; i<AbilityInfo.SLOT_IDS.length; i++) {
			final int thisUid = AbilityInfo.SLOT_IDS[i];
			// Leaves out ids 6 and 7 in limited builds, matching the -2 in isMax.
			if (!((thisUid==6 || thisUid==7) && BuildConfig.limitedPerks)) {
				if (!SlasherGame.gameState.playerCharacter.perks.l(AbilityInfo.SLOT_IDS[i], false)) {
					// Perks that share a name are offered once. The first id in SLOT_IDS order
					// wins.
					if (!seenAbilityName.l(AbilityInfo.NAMES[thisUid], false)) {
						seenAbility.a(AbilityInfo.SLOT_IDS[i]);
						seenAbilityName.a(AbilityInfo.NAMES[thisUid]);
					}
				}
			}
		}
		seenAbility.D();

		final int[] levelInfo = SlasherGame.gameState.playerCharacter.levelFromXP();
		// Offers perks only when the level computed from XP is above the stored level and the
		// player is not at max.
		if (levelInfo[0]>SlasherGame.gameState.playerCharacter.level && !isMax) {
			// Player just leveled up
			levelDidNotUpMessage = "You have ascended to level "+levelInfo[0];
			
			int availableCount = seenAbility.c;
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
			// Adds at most two buttons, even when the header says to choose among more.
			for (int val: seenAbility) {
				k++;
				StatRow ab = new StatRow(this, val, false);
				perkButtons.a(ab);
				if (k>1) {
					break;
				}
			}
			// Any offered perk disables the seal button until one is selected.
			if (k>0) {
				sealButton.disable();
			}
			// A single offer is preselected, and highlightSelected re-enables the seal button.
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
		boolean addedExtraLegs = false;
		while (ait.hasNext()) {
			int uid = ait.next();
			StatRow ab = new StatRow(this, uid, true);

			boolean canAddPerk = true;

			// When both 6 and 7 are owned, the first one found gets one row named "X2" and the
			// other is skipped. Owning just one gives a normal row.
			if (uid==7 || uid==6) {
				if (addedExtraLegs) {
					canAddPerk = false;
				} else {
					if (SlasherGame.gameState.playerCharacter.perks.l(6, false) && SlasherGame.gameState.playerCharacter.perks.l(7, false)) {
						// Has both, append this to the label and set the flag 
						ab.setName(AbilityInfo.getName(6)+" X2");
						addedExtraLegs = true;
					}
				}
			}

			if (canAddPerk) {
				extraPerkButtons.a(ab);
			}
		}

		seedLabel.G1(GameUtils.shiftMarkedText(levelDidNotUpMessage));

		messageLabel = new Label(GameUtils.shiftMarkedText(headerMessage), SlasherGame.whiteLabelStyle);
		messageLabel.H1(true);
		messageLabel.B1(12);
		messageLabel.setTouchable(Touchable.disabled);
		paperGroup.t1(messageLabel);

		scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
		scrollPane.x2(true);
		scrollPane.t2(true);
		scrollPane.v2(true, false);
		scrollPane.n2(false, false);
		scrollPane.w2(true);
		scrollPane.m2(false);

		backdropGroup.t1(scrollPane);

		background.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.e("white")));
		background.C(1f,0f,0f,0.25f);
		background.setTouchable(Touchable.disabled);
		
		paperGroup.addActorAt(0, hitArea);

		if (animType==2 || animType == 3) {
			backdrop.C(SlasherGame.shadowColor.a, SlasherGame.shadowColor.b, SlasherGame.shadowColor.c, 0f);
		}
		overlay = new Image(new SpriteDrawable(SlasherGame.uiAtlas.e("white")));
		overlay.C(0f,0f,0f,0f);
		overlay.setTouchable(Touchable.disabled);
		paperGroup.t1(overlay);

		paperBg.N0();
		bottomEdge.N0();
		topEdge.N0();
		leftEdge.N0();
		rightEdge.N0();
		cornerRot270.N0();
		cornerRot180.N0();
		corner.N0();
		cornerRot90.N0();

		layout();
	}

	@Override
	void update() {
		super.update();

		if (hidden) {
			background.c1(scrollPane.t0()+paperGroup.t0(), scrollPane.v0()+paperGroup.v0());
			background.h1(paperGroup.s0(), paperGroup.f0());
		}
		
		Gdx.graphics.getDeltaTime();
	}

	/**
	 * The seal button is enabled only when a shown option matches selectedPerk. Because of the >0
	 * test, a perk id of 0 can never be confirmed.
	 */
	void highlightSelected() {
		sealButton.disable();
		for (int i=0; i<perkButtons.c; i++) {
			perkButtons.get(i).setSelected(perkButtons.get(i).index==selectedPerk);
			if (selectedPerk>0 && perkButtons.get(i).index==selectedPerk) {
				sealButton.enable();
			}
		}
	}

	/**
	 * Offered perks stack up from just past the seal button. Owned perks go into the separate
	 * target group with their own Y.
	 */
	void layout() {
		paperBg.l1(panelWidth-unit*2);

		target.N0();
		backdropGroup.t1(target);

		sealButton.setButtonY(unit+topPadding);
		final float horizontalPadding = unit;

		float currentY = 0;
		// Starts the options above the seal button plus two units of gap.
		currentY += topPadding+sealButton.getButtonHeight()+unit*2;

		// Render the options
		for (int i=0; i<perkButtons.c; i++) {
			final StatRow ab = perkButtons.get(i);
			ab.root.N0();
			paperGroup.t1(ab.root);
			ab.root.c1(horizontalPadding, currentY);
			currentY += ab.root.f0()+unit;
		}

		float currentY2 = 0;

		// Render what the player has

		if (SlasherGame.gameState.playerCharacter.perks.c>0) {
			for (int i=0; i<extraPerkButtons.c; i++) {
				final StatRow ab = extraPerkButtons.get(i);
				ab.root.N0();
				target.t1(ab.root);
				ab.root.c1(horizontalPadding, currentY2);
				currentY2 += ab.root.f0()+unit;
			}
			titleLabel.N0();
			target.t1(titleLabel);

			titleLabel.c1(horizontalPadding*2f, currentY2);
			currentY2 += titleLabel.f0();
			// Centre the entire section
			target.n1((SlasherGame.zoomFactor-SlasherGame.headerFontSize-currentY2)/2f);
		}

		seedLabel.l1(contentWidth);

		// Lay out message label
		if (messageLabel!=null) {
			messageLabel.l1(contentWidth-horizontalPadding);
			messageLabel.c1(horizontalPadding, currentY);
			currentY += messageLabel.q()+padding;
		}

		currentY += padding*0;

		// Centres the seed label horizontally on the paper, above the message.
		seedLabel.c1(paperBg.t0()+paperBg.s0()/2f-seedLabel.s0()/2f, currentY);
		currentY += seedLabel.q();



		// Set the paper's size
		paperBg.Y0(currentY);
		paperBg.c1(horizontalPadding, topPadding/2f+padding);


		sealButton.setButtonX(paperBg.t0()+paperBg.s0()/2f-sealButton.getButtonWidth()/2f);

		// Lay out border
		topEdge.l1(paperBg.s0());
		// Borders are placed after the paper is sized. The bottom edge reads the top edge's width
		// and the left edge reads the right edge's height, so that order must stay.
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
		cornerRot270.c1(paperBg.t0(), paperBg.v0()-cornerRot180.f0());

		overlay.c1(paperBg.t0()-leftEdge.s0(), paperBg.v0()-bottomEdge.f0());
		overlay.h1(paperBg.s0()+leftEdge.s0()+rightEdge.s0(), paperBg.f0()+bottomEdge.f0()+topEdge.f0());

		paperGroup.h1(paperBg.s0()+unit*2, paperBg.f0()+topPadding+padding*0*2);
		if(extraImage!=null)extraImage.h1(paperGroup.s0(), paperGroup.f0());

		// The scroll pane never grows past the visible height below the header. Taller content
		// scrolls.
		scrollPane.h1(panelWidth, Math.min(paperGroup.f0(), SlasherGame.zoomFactor-SlasherGame.headerFontSize- SlasherGame.pixelsPerMeter*0*2));

		// Leave room for the owned perks list when centring the scroll pane
		float basePadding = StatRow.ITEM_WIDTH+SlasherGame.pixelsPerMeter*4;
		// With no owned perks there is no side list, so the pane centres with no offset.
		if (SlasherGame.gameState.playerCharacter.perks.c==0) {
			basePadding = 0;
		}
		scrollPane.c1(SlasherGame.bodyFontSize+basePadding + (SlasherGame.captionFontSize-SlasherGame.bodyFontSize-basePadding)/2f-scrollPane.s0()/2f, Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize+(SlasherGame.zoomFactor-SlasherGame.headerFontSize)/2f-paperGroup.f0()/2f));

		hitArea.c1(0f, 0f);
		// Hit area is at least the visible height, and twice the content height when that is
		// larger.
		hitArea.h1(scrollPane.s0(), Math.max(currentY*2f, SlasherGame.zoomFactor-SlasherGame.headerFontSize));
				
		scrollPane.P1();
		scrollPane.q2(0f);
		// Resets the fade, so each layout animates the dialog in from zero.
		fadeValue = 0f;
		progress = 0f;
		fadeTarget = 1f;
	}	
}
