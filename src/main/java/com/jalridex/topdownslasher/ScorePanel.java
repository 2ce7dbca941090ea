package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * A clickable entry for one PreviousGame. A completed click records the game in the static
 * clickedGame and does nothing else.
 */
public class ScorePanel {
	Group root = new Group();
	
	PreviousGame game;
	private Image statusIcon; 
	private Image skull; 
	private Image background; 
	/**
	 * Shared by every ScorePanel, so a new click overwrites the previous one. Nothing in this
	 * class clears it.
	 */
	static PreviousGame clickedGame;
	/**
	 * update() does nothing while timer is negative, so the background pulse only starts once
	 * timer is set to 0 or more.
	 */
	float timer = -1;

	private Label scoreLabel;
	private Label nameLabel;
	private Label timeLabel;
	private Label dateLabel;
	private Image topRightCorner;
	private Image bottomRightCorner;
	private Image bottomLeftCorner;
	private Image topLeftCorner;
	private Image topEdge;
	private Image bottomEdge;
	private Image rightEdge;
	private Image leftEdge;
	
	ScorePanel(PreviousGame g) {
		// Constructor
		statusIcon = new Image();
		skull = new Image();
		background = new Image();
		game = g;
		
		// Same lazy score computation and save as in SummaryPanel, so whichever panel is built
		// first does it.
		if (game.totalScore < 0) {
			game.setTotalScore();
			GameContext.saveBookOfHeroes2(GameContext.bookOfHeroes);
		}
		
		skull.v1(new SpriteDrawable(GameContext.uiAtlas.e("skull_death")));
		skull.h1(64, 64);
		skull.j1(Touchable.disabled);
		
		scoreLabel = new Label(Math.round(game.totalScore * 100) + "%", GameContext.labelStyle72);
		scoreLabel.B1(12);
		scoreLabel.D1(1f);
		scoreLabel.j1(Touchable.disabled);
		scoreLabel.H1(false);
		
		nameLabel = new Label(game.playerCharacter.getName(), GameContext.boldLabelStyle);
		nameLabel.B1(12);
		nameLabel.D1(1f);
		nameLabel.j1(Touchable.disabled);
		nameLabel.H1(true);
		
		float totalTime = 0;
		if (game.levelPerformances != null) {
			for (LevelPerformance lp : game.levelPerformances) {
				totalTime += lp.getTime();
			}
		}
		
		timeLabel = new Label(GameUtils.formatDuration(totalTime), GameContext.headerLabelStyle);
		timeLabel.H1(true);
		timeLabel.j1(Touchable.disabled);
		timeLabel.B1(12);

		dateLabel = new Label(GameUtils.dateFormat.format(game.dateTime), GameContext.headerLabelStyle);
		dateLabel.H1(true);
		dateLabel.j1(Touchable.disabled);
		dateLabel.B1(12);
		
		background.v1(new SpriteDrawable(GameContext.uiAtlas.e("white")));
		background.C(0,1,1,0);
		
		// pressing and inside are per panel. Only a release while inside is still true counts as a
		// click.
		background.S(new ClickListener() {
			boolean pressing = false;
			boolean inside = false;
			Vector2 downPosition = new Vector2();
			
			@Override
			public void b(InputEvent event, float x, float y,
					int pointer, Actor fromActor) {
				inside = true;
				super.b(event, x, y, pointer, fromActor);
			}
			
			@Override
			public void c(InputEvent event, float x, float y,
					int pointer, Actor toActor) {
				inside = false;
				super.c(event, x, y, pointer, toActor);
			}
			
			@Override
			public boolean i(InputEvent event, float x, float y, int pointer,
					int button) {
				// The press position is stored so later movement can be measured against it.
				downPosition = new Vector2(x, y);
				pressing = true;
				inside = true;
				return true;
			}
			
			
			@Override
			public void j(InputEvent event, float x, float y, int pointer) {
				// Moving more than 10 units from the press position clears inside, so the release
				// that follows does not set clickedGame.
				if (new Vector2(x, y).cpy_2().sub(downPosition).len() > 10) {
					pressing = false;
					inside = false;
				}
				super.j(event, x, y, pointer);
			}
			
			@Override
			public void k(InputEvent event, float x, float y,
					int pointer, int button) {
				// downPosition is reset after the release, so a move event without a new press
				// measures from (0,0).
				downPosition = new Vector2();
				pressing = false;
				if (inside) {
					ScorePanel.clickedGame = game;
				}
			}
		});
		
		// Status 101 shows the skull in place of the score, as in SummaryPanel.
		if (game.playerCharacter.status == 101)
			root.t1(skull);
		else
			root.t1(scoreLabel);
		root.t1(nameLabel);
		root.t1(dateLabel);
		root.t1(timeLabel);
		
		Sprite st = new Sprite(GameContext.uiAtlas.e(
				game.playerCharacter.status == 101 ? "tombstone_small" : "fireplace_small"));
		float statusRatio = st.q() / st.v();
		statusIcon.v1(new SpriteDrawable(st));
		statusIcon.j1(Touchable.disabled);
		statusIcon.Z0("statusIcon");
		// The height is 64 × 1.6 = 102.4, and the width is that height divided by statusRatio.
		statusIcon.h1(64.00f * 1.60f / statusRatio, 64.00f * 1.60f);
		statusIcon.C(1,1,1,1);
		root.t1(statusIcon);
		
		Sprite cornerSprite = GameContext.uiAtlas.e("frame_corner");
		// All four corners and both side edges use width raptor × 33.792. The top and bottom edges
		// use height 33.792, so the frame has the same thickness all round.
		float raptor = cornerSprite.v() / cornerSprite.q();
		topRightCorner = new Image(cornerSprite);
		topRightCorner.h1(raptor * 33.792f, 33.792f);
		topRightCorner.g1(-1, 1);
		topRightCorner.j1(Touchable.disabled);
		root.t1(topRightCorner);
		
		bottomRightCorner = new Image(cornerSprite);
		bottomRightCorner.h1(raptor * 33.792f, 33.792f);
		bottomRightCorner.g1(-1, -1);
		bottomRightCorner.j1(Touchable.disabled);
		root.t1(bottomRightCorner);
		
		topLeftCorner = new Image(cornerSprite);
		topLeftCorner.h1(raptor * 33.792f, 33.792f);
		topLeftCorner.g1(1, 1);
		topLeftCorner.j1(Touchable.disabled);
		root.t1(topLeftCorner);
		
		bottomLeftCorner = new Image(cornerSprite);
		bottomLeftCorner.h1(raptor * 33.792f, 33.792f);
		bottomLeftCorner.g1(1, -1);
		bottomLeftCorner.j1(Touchable.disabled);
		root.t1(bottomLeftCorner);	
		
		Sprite t = GameContext.uiAtlas.e("frame_top");
		topEdge = new Image(t);
		topEdge.e1(0);
		topEdge.Y0(33.792f);
		topEdge.j1(Touchable.disabled);
		root.t1(topEdge);
		
		bottomEdge = new Image(t);
		bottomEdge.e1(180);
		bottomEdge.Y0(33.792f);
		bottomEdge.j1(Touchable.disabled);
		root.t1(bottomEdge);
		
		Sprite s = GameContext.uiAtlas.e("frame_side");
		rightEdge = new Image(s);
		rightEdge.e1(180);
		rightEdge.l1(raptor * 33.792f);
		rightEdge.j1(Touchable.disabled);
		root.t1(rightEdge);

		leftEdge = new Image(s);
		leftEdge.e1(0);
		leftEdge.l1(raptor * 33.792f);
		leftEdge.j1(Touchable.disabled);
		root.t1(leftEdge);
		
		root.u1(0, background);
	}
	
	void update(float dt) {
		if (timer < 0) return;
		timer += dt;
		// The last argument is 0.15 + 0.15 × (u(timer × 6) + 1) / 2. For example, a u value of 0
		// gives 0.225.
		background.C(background.J().a, background.J().b, background.J().c,
				0.15f + (MathUtils.u(timer * 6) + 1)/2 * 0.15f);
	}

	void layout(float w) {
		float m = GameContext.pixelsPerMeter;
		root.l1(w);
		m = GameContext.pixelsPerMeter * 2;
		
		statusIcon.c1(m + (statusIcon.f0() - statusIcon.s0())/2, m);
		
		timeLabel.c1(w - timeLabel.s0() * timeLabel.v1() - m, m);
		
		dateLabel.l1(w);
		dateLabel.c1(m + statusIcon.f0() + GameContext.pixelsPerMeter, m);
		
		float y = timeLabel.q() + m;
		nameLabel.l1(w - m * 2);
		nameLabel.c1(dateLabel.t0(), y);
		
		scoreLabel.c1(w - scoreLabel.s0() * scoreLabel.v1() - m, y);
		skull.c1(w - skull.s0() - m, timeLabel.v0() + timeLabel.f0() * timeLabel.w1());
		
		float h = y + nameLabel.q();	
		// The panel is never shorter than the status icon plus 4 × pixelsPerMeter, even when the
		// labels need less. For example, with pixelsPerMeter 32 that is 102.4 + 128 = 230.4.
		float he = h < statusIcon.f0() + GameContext.pixelsPerMeter * 4 ? statusIcon.f0() + GameContext.pixelsPerMeter * 4 : h;
		// The background is inset 24 on every side, giving a size of w − 48 by he − 48.
		background.h1(w - 2 * 24, he - 2 * 24);
		background.c1(24, 24);
		
		topRightCorner.c1(w, he - topRightCorner.f0());
		bottomRightCorner.c1(w, bottomRightCorner.f0());
		topLeftCorner.c1(0, he - topLeftCorner.f0());
		bottomLeftCorner.c1(0, bottomLeftCorner.f0());
		topEdge.l1(topRightCorner.t0() - topRightCorner.s0() - (topLeftCorner.t0() + topLeftCorner.s0()));
		topEdge.c1(topLeftCorner.t0() + topLeftCorner.s0(), topLeftCorner.v0() + topLeftCorner.f0() - topEdge.f0());
		bottomEdge.l1(bottomRightCorner.t0() - bottomRightCorner.s0() - (bottomLeftCorner.t0() + bottomLeftCorner.s0()));
		// bottomEdge and rightEdge get an extra offset of their own size that topEdge and leftEdge
		// do not. This pairs with their e1(180) against e1(0), so the two must change together.
		bottomEdge.c1(bottomLeftCorner.t0() + bottomLeftCorner.s0() + bottomEdge.s0(), bottomLeftCorner.v0() + bottomLeftCorner.f0() - bottomEdge.f0());
		rightEdge.Y0(topRightCorner.v0() - bottomRightCorner.v0());
		rightEdge.c1(bottomRightCorner.t0(), bottomRightCorner.v0() + rightEdge.f0());
		leftEdge.Y0(topLeftCorner.v0() - bottomLeftCorner.v0());
		leftEdge.c1(bottomLeftCorner.t0(), bottomLeftCorner.v0());
		
		root.Y0(he);

	}

}
