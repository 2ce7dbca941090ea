package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * Summary view of one PreviousGame, built as a single Group. It shows the name, either the score
 * or a skull, the retirement text and a status icon.
 */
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
		
		// A negative totalScore means the score has not been computed yet. It is computed once and
		// the book of heroes is saved, so later panels skip this step.
		if (game.totalScore < 0) {
			game.setTotalScore();
			GameContext.saveBookOfHeroes2(GameContext.bookOfHeroes);
		}
		
		skull.v1(new SpriteDrawable(GameContext.uiAtlas.e("skull_death")));
		skull.h1(64 * 1.3333334f, 64 * 1.3333334f);
		
		// totalScore is a fraction, so 0.873 displays as "87%".
		scoreLabel = new Label(Math.round(game.totalScore * 100) + "%", GameContext.shadowLabelStyle72);
		scoreLabel.B1(12);
		scoreLabel.D1(1.2f);
		scoreLabel.H1(false);
		
		nameLabel = new Label(game.playerCharacter.getName(), GameContext.shadowLabelStyle2);
		nameLabel.B1(12);
		nameLabel.D1(1.5f);
		nameLabel.H1(true);
		
		float totalTime = 0;
		if (game.levelPerformances != null) {
			for (LevelPerformance lp : game.levelPerformances) {
				totalTime += lp.getTime();
			}
		}
		
		retirementLabel = new Label(game.getRetirementText(), GameContext.whiteLabelStyle);
		retirementLabel.H1(true);
		retirementLabel.B1(12);
		
		root.t1(nameLabel);
		// Status 101 replaces the score with the skull and picks the tombstone icon. Any other
		// status gets the score and the fireplace icon.
		if (game.playerCharacter.status == 101)
			root.t1(skull);
		else
			root.t1(scoreLabel);
		root.t1(retirementLabel);
		
		Sprite st = new Sprite(GameContext.uiAtlas.e(
				game.playerCharacter.status == 101 ? "tombstone_small" : "fireplace_small"));
		float statusRatio = st.q() / st.v();
		statusIcon.v1(new SpriteDrawable(st));
		statusIcon.Z0("statusIcon");
		// The height is fixed at 96 × 1.6 = 153.6, and the width is that height divided by
		// statusRatio.
		statusIcon.h1(96.00f * 1.60f / statusRatio, 96.00f * 1.60f);
		statusIcon.C(1,1,1,1);
		root.t1(statusIcon);
	}
	
	private Image skull;
	
	/**
	 * Items are stacked with a running offset. The retirement text sits at 2 × pixelsPerMeter and
	 * the name follows one pixelsPerMeter after the retirement label. The final h, including the
	 * icon and a 2 × pixelsPerMeter margin, is passed to root.Y0.
	 */
	void layout(float w) {
		root.l1(w);
		float m = GameContext.pixelsPerMeter * 2;
		
		retirementLabel.l1(w);
		retirementLabel.c1(0, m);
		m += retirementLabel.q() + GameContext.pixelsPerMeter;
		
		nameLabel.l1(w);
		nameLabel.c1(0, m);
		
		scoreLabel.c1(w - scoreLabel.s0() * scoreLabel.v1(), m);
		
		skull.c1(scoreLabel.t0() + scoreLabel.s0() / 2 - skull.s0()/2,
				nameLabel.v0() + nameLabel.f0() * nameLabel.w1() * 0.5f - skull.f0() * 0.4f);

		SummaryPanel mainPanel = this;
		float h = m + nameLabel.q();
		
		mainPanel.statusIcon.c1(w / 2 - mainPanel.statusIcon.s0() / 2, h);
		h += statusIcon.f0() + GameContext.pixelsPerMeter * 2;
		mainPanel.root.Y0(h);
	}
	
}
