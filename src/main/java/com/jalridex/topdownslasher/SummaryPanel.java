/*
 * Builds a larger scene2d summary of one PreviousGame with no click handling. It shows the name,
 * the score percentage (or a skull when the character is dead), the retirement text and a centred
 * status icon. Like ScorePanel, the constructor creates the actors and computes and saves a
 * missing score; layout(w) then stacks them from the bottom up and sets the group's height.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class SummaryPanel {
	Group root = new Group();
	
	PreviousGame game;
	private Image statusIcon;  
	private Label scoreLabel;
	private Label nameLabel;
	private Label retirementLabel;
	
	SummaryPanel(PreviousGame g) {
		// Constructor
		statusIcon = new Image();
		skull = new Image();
		game = g;
		
		if (game.totalScore < 0) {
			game.setTotalScore();
			SlasherGame.saveBookOfHeroes(SlasherGame.bookOfHeroes);
		}
		
		skull.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("skull_death")));
		// About 85.3 units square, a third larger than the skull on ScorePanel.
		skull.setSize(64 * 1.3333334f, 64 * 1.3333334f);
		
		scoreLabel = new Label(Math.round(game.totalScore * 100) + "%", SlasherGame.shadowLabelStyle72);
		scoreLabel.setAlignment(12);
		scoreLabel.setFontScale(1.2f);
		scoreLabel.setWrap(false);
		
		nameLabel = new Label(game.playerCharacter.getName(), SlasherGame.bradleyShadowLabelStyle);
		nameLabel.setAlignment(12);
		nameLabel.setFontScale(1.5f);
		nameLabel.setWrap(true);
		
		float totalTime = 0;
		if (game.levelPerformances != null) {
			for (LevelPerformance lp : game.levelPerformances) {
				totalTime += lp.getTime();
			}
		}
		
		retirementLabel = new Label(game.getRetirementText(), SlasherGame.whiteLabelStyle);
		retirementLabel.setWrap(true);
		retirementLabel.setAlignment(12);
		
		root.addActor(nameLabel);
		if (game.playerCharacter.status == CharacterState.STATUS_DEAD)
			root.addActor(skull);
		else
			root.addActor(scoreLabel);
		root.addActor(retirementLabel);
		
		Sprite st = new Sprite(SlasherGame.uiAtlas.createSprite(
				game.playerCharacter.status == CharacterState.STATUS_DEAD ? "tombstone_small" : "fireplace_small"));
		float statusRatio = st.getHeight() / st.getWidth();
		statusIcon.setDrawable(new SpriteDrawable(st));
		statusIcon.setName("statusIcon");
		// Height is fixed at 153.6, and width follows the sprite's aspect as it does in
		// ScorePanel.
		statusIcon.setSize(96.00f * 1.60f / statusRatio, 96.00f * 1.60f);
		statusIcon.setColor(1,1,1,1);
		root.addActor(statusIcon);
	}
	
	private Image skull;
	
	/**
	 * Items are stacked with a running offset. The retirement text sits at 2 × pixelsPerMeter and
	 * the name follows one pixelsPerMeter after the retirement label. The final h, including the
	 * icon and a 2 × pixelsPerMeter margin, is passed to root.setHeight.
	 */
	void layout(float w) {
		root.setWidth(w);
		float m = SlasherGame.pixelsPerMeter * 2;
		
		retirementLabel.setWidth(w);
		retirementLabel.setPosition(0, m);
		m += retirementLabel.getPrefHeight() + SlasherGame.pixelsPerMeter;
		
		nameLabel.setWidth(w);
		nameLabel.setPosition(0, m);
		
		scoreLabel.setPosition(w - scoreLabel.getWidth() * scoreLabel.getFontScaleX(), m);
		
		// Centres the skull horizontally on where the score label sits. Its 40% height point lands
		// on the middle of the name line's scaled height, so more of the skull rises above that
		// middle than hangs below it.
		skull.setPosition(scoreLabel.getX() + scoreLabel.getWidth() / 2 - skull.getWidth()/2,
				nameLabel.getY() + nameLabel.getHeight() * nameLabel.getFontScaleY() * 0.5f - skull.getHeight() * 0.4f);

		SummaryPanel mainPanel = this;
		float h = m + nameLabel.getPrefHeight();
		
		// Centred horizontally: a 100-wide icon on a 600-wide panel starts at x 250.
		mainPanel.statusIcon.setPosition(w / 2 - mainPanel.statusIcon.getWidth() / 2, h);
		h += statusIcon.getHeight() + SlasherGame.pixelsPerMeter * 2;
		mainPanel.root.setHeight(h);
	}
	
}
