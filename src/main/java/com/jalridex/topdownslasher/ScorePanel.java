/*
 * Builds a clickable scene2d card for one PreviousGame. The card shows the score as a percentage
 * (or a skull when the character is dead), the character's name, the date, the summed play time
 * and a status icon, inside a frame made of four corner and four edge images. The constructor
 * creates and adds every actor; layout(w) must then run to size and place them for a given width.
 * update(dt) pulses the background once timer has been set to zero or more. A completed click on
 * the background stores this panel's game in the static clickedGame, which every panel shares.
 */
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

public class ScorePanel {
	Group root = new Group();
	
	PreviousGame game;
	private Image statusIcon; 
	private Image skull; 
	private Image background; 
	/**
	 * Shared by every ScorePanel. The most recently clicked panel overwrites it, and nothing in
	 * this class clears it.
	 */
	static PreviousGame clickedGame;
	/**
	 * A negative value makes update do nothing. Setting it to 0 or more from outside starts the
	 * pulse.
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
		
		// A negative totalScore means the score has not been computed yet. It is computed here and
		// the whole book of heroes is saved, so later panels for the same game skip this step.
		if (game.totalScore < 0) {
			game.setTotalScore();
			SlasherGame.saveBookOfHeroes(SlasherGame.bookOfHeroes);
		}
		
		skull.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("skull_death")));
		skull.setSize(64, 64);
		skull.setTouchable(Touchable.disabled);
		
		// Rounded to a whole percent: a totalScore of 0.456 becomes 45.6, rounds to 46 and shows
		// as 46%.
		scoreLabel = new Label(Math.round(game.totalScore * 100) + "%", SlasherGame.labelStyle72);
		scoreLabel.setAlignment(12);
		scoreLabel.setFontScale(1f);
		scoreLabel.setTouchable(Touchable.disabled);
		scoreLabel.setWrap(false);
		
		nameLabel = new Label(game.playerCharacter.getName(), SlasherGame.boldLabelStyle);
		nameLabel.setAlignment(12);
		nameLabel.setFontScale(1f);
		nameLabel.setTouchable(Touchable.disabled);
		nameLabel.setWrap(true);
		
		// Adds up the time of every level played. With no levelPerformances the label shows a
		// duration of 0.
		float totalTime = 0;
		if (game.levelPerformances != null) {
			for (LevelPerformance lp : game.levelPerformances) {
				totalTime += lp.getTime();
			}
		}
		
		timeLabel = new Label(GameUtils.formatDuration(totalTime), SlasherGame.headerLabelStyle);
		timeLabel.setWrap(true);
		timeLabel.setTouchable(Touchable.disabled);
		timeLabel.setAlignment(12);

		dateLabel = new Label(GameUtils.dateFormat.format(game.dateTime), SlasherGame.headerLabelStyle);
		dateLabel.setWrap(true);
		dateLabel.setTouchable(Touchable.disabled);
		dateLabel.setAlignment(12);
		
		background.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
		// An alpha of 0 keeps the background invisible until update raises it.
		background.setColor(0,1,1,0);
		
		// Only the background listens for input. Every other child is set to Touchable.disabled,
		// so clicks on the labels and icons fall through to it.
		background.addListener(new ClickListener() {
			boolean pressing = false;
			boolean inside = false;
			Vector2 downPosition = new Vector2();
			
			@Override
			public void enter(InputEvent event, float x, float y,
					int pointer, Actor fromActor) {
				inside = true;
				super.enter(event, x, y, pointer, fromActor);
			}
			
			@Override
			public void exit(InputEvent event, float x, float y,
					int pointer, Actor toActor) {
				inside = false;
				super.exit(event, x, y, pointer, toActor);
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				downPosition = new Vector2(x, y);
				pressing = true;
				inside = true;
				return true;
			}
			
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Moving more than 10 units from the press point cancels the click. A move from
				// (0,0) to (6,8) is exactly 10 and still counts, while (6,9) is about 10.8 and
				// cancels.
				if (new Vector2(x, y).cpy().sub(downPosition).len() > 10) {
					pressing = false;
					inside = false;
				}
				super.touchDragged(event, x, y, pointer);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				downPosition = new Vector2();
				pressing = false;
				// inside is false after an exit or a cancelled drag, so releasing outside the
				// background, or after a long drag, selects nothing.
				if (inside) {
					ScorePanel.clickedGame = game;
				}
			}
		});
		
		// Only one of skull and scoreLabel is added to root, although layout positions both.
		if (game.playerCharacter.status == CharacterState.STATUS_DEAD)
			root.addActor(skull);
		else
			root.addActor(scoreLabel);
		root.addActor(nameLabel);
		root.addActor(dateLabel);
		root.addActor(timeLabel);
		
		Sprite st = new Sprite(SlasherGame.uiAtlas.createSprite(
				game.playerCharacter.status == CharacterState.STATUS_DEAD ? "tombstone_small" : "fireplace_small"));
		float statusRatio = st.getHeight() / st.getWidth();
		statusIcon.setDrawable(new SpriteDrawable(st));
		statusIcon.setTouchable(Touchable.disabled);
		statusIcon.setName("statusIcon");
		// Height is fixed at 102.4 and width follows the sprite's aspect. A 50×100 sprite has a
		// statusRatio of 2 and gets a width of 51.2.
		statusIcon.setSize(64.00f * 1.60f / statusRatio, 64.00f * 1.60f);
		statusIcon.setColor(1,1,1,1);
		root.addActor(statusIcon);
		
		Sprite cornerSprite = SlasherGame.uiAtlas.createSprite("frame_corner");
		// Width-to-height ratio of the corner art. Every corner and side edge uses it to keep that
		// aspect at a height or width based on 33.792.
		float raptor = cornerSprite.getWidth() / cornerSprite.getHeight();
		topRightCorner = new Image(cornerSprite);
		topRightCorner.setSize(raptor * 33.792f, 33.792f);
		// A negative scale mirrors the image about its origin. The right corners therefore extend
		// leftwards from their x, so layout puts them at x = w; the bottom corners extend
		// downwards, so they are placed at their own height.
		topRightCorner.setScale(-1, 1);
		topRightCorner.setTouchable(Touchable.disabled);
		root.addActor(topRightCorner);
		
		bottomRightCorner = new Image(cornerSprite);
		bottomRightCorner.setSize(raptor * 33.792f, 33.792f);
		bottomRightCorner.setScale(-1, -1);
		bottomRightCorner.setTouchable(Touchable.disabled);
		root.addActor(bottomRightCorner);
		
		topLeftCorner = new Image(cornerSprite);
		topLeftCorner.setSize(raptor * 33.792f, 33.792f);
		topLeftCorner.setScale(1, 1);
		topLeftCorner.setTouchable(Touchable.disabled);
		root.addActor(topLeftCorner);
		
		bottomLeftCorner = new Image(cornerSprite);
		bottomLeftCorner.setSize(raptor * 33.792f, 33.792f);
		bottomLeftCorner.setScale(1, -1);
		bottomLeftCorner.setTouchable(Touchable.disabled);
		root.addActor(bottomLeftCorner);	
		
		Sprite t = SlasherGame.uiAtlas.createSprite("frame_top");
		topEdge = new Image(t);
		topEdge.setRotation(0);
		topEdge.setHeight(33.792f);
		topEdge.setTouchable(Touchable.disabled);
		root.addActor(topEdge);
		
		bottomEdge = new Image(t);
		bottomEdge.setRotation(180);
		bottomEdge.setHeight(33.792f);
		bottomEdge.setTouchable(Touchable.disabled);
		root.addActor(bottomEdge);
		
		Sprite s = SlasherGame.uiAtlas.createSprite("frame_side");
		rightEdge = new Image(s);
		rightEdge.setRotation(180);
		rightEdge.setWidth(raptor * 33.792f);
		rightEdge.setTouchable(Touchable.disabled);
		root.addActor(rightEdge);

		leftEdge = new Image(s);
		leftEdge.setRotation(0);
		leftEdge.setWidth(raptor * 33.792f);
		leftEdge.setTouchable(Touchable.disabled);
		root.addActor(leftEdge);
		
		// Inserting at index 0 draws the background beneath every other child.
		root.addActorAt(0, background);
	}
	
	void update(float dt) {
		if (timer < 0) return;
		timer += dt;
		// The last argument is 0.15 + 0.15 × (sin(timer × 6) + 1) / 2. For example, a sin value of 0
		// gives 0.225.
		background.setColor(background.getColor().r, background.getColor().g, background.getColor().b,
				0.15f + (MathUtils.sin(timer * 6) + 1)/2 * 0.15f);
	}

	void layout(float w) {
		float m = SlasherGame.pixelsPerMeter;
		root.setWidth(w);
		m = SlasherGame.pixelsPerMeter * 2;
		
		// m is a margin of two pixelsPerMeter. Shifting by (height - width)/2 centres the icon
		// inside a square whose side equals its height, so a 51.2-wide icon moves right by 25.6.
		statusIcon.setPosition(m + (statusIcon.getHeight() - statusIcon.getWidth())/2, m);
		
		timeLabel.setPosition(w - timeLabel.getWidth() * timeLabel.getFontScaleX() - m, m);
		
		dateLabel.setWidth(w);
		// Starts one pixelsPerMeter to the right of that square.
		dateLabel.setPosition(m + statusIcon.getHeight() + SlasherGame.pixelsPerMeter, m);
		
		// The name row starts just above the time label, and the score sits at the right end of
		// that same row.
		float y = timeLabel.getPrefHeight() + m;
		nameLabel.setWidth(w - m * 2);
		nameLabel.setPosition(dateLabel.getX(), y);
		
		scoreLabel.setPosition(w - scoreLabel.getWidth() * scoreLabel.getFontScaleX() - m, y);
		// Puts the skull at the right, directly above the time label's scaled height.
		skull.setPosition(w - skull.getWidth() - m, timeLabel.getY() + timeLabel.getHeight() * timeLabel.getFontScaleY());
		
		float h = y + nameLabel.getPrefHeight();	
		// The panel is at least the icon height plus four pixelsPerMeter tall. With a
		// pixelsPerMeter of 10 and a 102.4 icon, that floor is 142.4, so an h of 120 is raised to
		// 142.4.
		float he = h < statusIcon.getHeight() + SlasherGame.pixelsPerMeter * 4 ? statusIcon.getHeight() + SlasherGame.pixelsPerMeter * 4 : h;
		// Inset by 24 on every side so the background sits inside the frame. This also leaves that
		// 24-unit border unclickable.
		background.setSize(w - 2 * 24, he - 2 * 24);
		background.setPosition(24, 24);
		
		topRightCorner.setPosition(w, he - topRightCorner.getHeight());
		bottomRightCorner.setPosition(w, bottomRightCorner.getHeight());
		topLeftCorner.setPosition(0, he - topLeftCorner.getHeight());
		bottomLeftCorner.setPosition(0, bottomLeftCorner.getHeight());
		// For a corner width c this gives w - 2c, which is the span between the two top corners.
		topEdge.setWidth(topRightCorner.getX() - topRightCorner.getWidth() - (topLeftCorner.getX() + topLeftCorner.getWidth()));
		topEdge.setPosition(topLeftCorner.getX() + topLeftCorner.getWidth(), topLeftCorner.getY() + topLeftCorner.getHeight() - topEdge.getHeight());
		bottomEdge.setWidth(bottomRightCorner.getX() - bottomRightCorner.getWidth() - (bottomLeftCorner.getX() + bottomLeftCorner.getWidth()));
		// bottomEdge and rightEdge get an extra offset of their own size that topEdge and leftEdge
		// do not. This pairs with their setRotation(180) against setRotation(0), so the two must change together.
		bottomEdge.setPosition(bottomLeftCorner.getX() + bottomLeftCorner.getWidth() + bottomEdge.getWidth(), bottomLeftCorner.getY() + bottomLeftCorner.getHeight() - bottomEdge.getHeight());
		// The two right corners' y values differ by he minus twice the corner height, and that gap
		// is what the side edge fills.
		rightEdge.setHeight(topRightCorner.getY() - bottomRightCorner.getY());
		rightEdge.setPosition(bottomRightCorner.getX(), bottomRightCorner.getY() + rightEdge.getHeight());
		leftEdge.setHeight(topLeftCorner.getY() - bottomLeftCorner.getY());
		leftEdge.setPosition(bottomLeftCorner.getX(), bottomLeftCorner.getY());
		
		// Set last, so any caller that reads the height after layout gets he.
		root.setHeight(he);

	}

}
