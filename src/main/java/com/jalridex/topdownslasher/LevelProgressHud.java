/*
 * Shows the player's level and the percent of progress toward the next one as a label beside an
 * arrow icon, laid over a cyan backing bar that can be clicked. buildUi creates the bar, arrow,
 * arrow glow and label under root, sizes them and attaches the click listener, then calls
 * refreshDisplay. refreshDisplay reads progress, level and perk count from the player character,
 * pulses the glow and bar alpha while a level is ready, rewrites the label and stretches the bar
 * around arrow and text. Releasing a click on the bar asks the player character to level up.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LevelProgressHud
{
	/**
	 * Parent of every actor built here; buildUi clears it first so a rebuild does not stack a
	 * second copy of each actor.
	 */
	Group root = new Group();

	Image barImage;
	Image arrowImage;
	Image arrowGlowImage;
	Label levelLabel;

	/**
	 * Last value read from getLevelProgress; 1 or more means enough progress for a level.
	 */
	float progress = 0f;

	LevelProgressHud(Prop prop)
	{
		buildUi();
	}

	void buildUi()
	{
		root.clear();

		barImage = new Image(SlasherGame.uiAtlas.createSprite("white"));
		// Cyan at zero alpha, so the bar is invisible until refreshDisplay gives it alpha from the
		// glow.
		barImage.setColor(0f, 1f, 1f, 0f);
		root.addActor(barImage);

		Sprite arrowSprite = SlasherGame.uiAtlas.createSprite("xp_arrow");
		arrowImage = new Image(arrowSprite);
		// Keeps the sprite's aspect ratio at a fixed height of 46.08 units, so a sprite twice as
		// wide as tall becomes 92.16 by 46.08.
		arrowImage.setSize(arrowSprite.getWidth() / arrowSprite.getHeight() * 46.08f, 46.08f);
		arrowImage.setPosition(0f, 0f);
		arrowImage.setTouchable(Touchable.disabled);
		root.addActor(arrowImage);

		Sprite arrowGlowSprite = SlasherGame.uiAtlas.createSprite("xp_arrow_glow");
		arrowGlowImage = new Image(arrowGlowSprite);
		arrowGlowImage.setSize(arrowGlowSprite.getWidth() / arrowGlowSprite.getHeight() * 46.08f, 46.08f);
		arrowGlowImage.setPosition(0f, 0f);
		arrowGlowImage.setTouchable(Touchable.disabled);
		root.addActor(arrowGlowImage);

		levelLabel = new Label("-", SlasherGame.defaultLabelStyle);
		// Half a world meter to the right of the arrow and vertically centred on it, which relies
		// on the arrow being sized and placed first.
		levelLabel.setPosition(arrowImage.getX() + arrowImage.getWidth() + SlasherGame.pixelsPerMeter / 2f,
		              arrowImage.getY() + arrowImage.getHeight() / 2f - levelLabel.getHeight() / 2f);
		levelLabel.setTouchable(Touchable.disabled);
		root.addActor(levelLabel);

		// This 30% width fixes root's size; refreshDisplay later resizes the bar itself but leaves
		// root at this size.
		barImage.setSize(SlasherGame.virtualWidth * 0.3f, arrowImage.getHeight());
		root.setSize(barImage.getWidth(), barImage.getHeight());
		barImage.addListener(new ClickListener() {
			boolean pressed;
			boolean armed;

			// armed is set in enter and touchDown and cleared in exit. touchUp calls levelFromXP
			// only while armed is still true.
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
			{
				armed = true;
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor)
			{
				armed = false;
				super.exit(event, x, y, pointer, fromActor);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				pressed = true;
				armed = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				pressed = false;
				if (armed) {
					SlasherGame.gameState.playerCharacter.levelFromXP();
				}
			}
		});

		refreshDisplay();
	}

	void refreshDisplay()
	{
		progress = SlasherGame.gameState.playerCharacter.getLevelProgress();
		SlasherGame.gameState.playerCharacter.levelFromXP();

		// Maximum level means the perk count equals the slot id count, less two when difficulty
		// scaling is on; with ten slot ids and scaling on, that is eight perks.
		boolean maxLevel = (SlasherGame.gameState.playerCharacter.perks.size == AbilityInfo.SLOT_IDS.length - (Difficulty.scalingEnabled ? 2 : 0));

		float arrowGlow = 0f;
		// (sin + 1) / 2 maps the sine into 0..1, so the glow pulses as dragX changes; at sin 0 the
		// glow alpha is 0.5 and the bar alpha 0.25, and with no level ready both stay 0.
		if (progress >= 1f && !maxLevel) {
			arrowGlow += (float)((Math.sin(GameScreen.dragX * 4f) - -1f) / 2f * 1f);
		}
		barImage.setPosition(-SlasherGame.pixelsPerMeter, -SlasherGame.pixelsPerMeter);
		arrowGlowImage.setColor(1f, 1f, 1f, arrowGlow);
		barImage.setColor(barImage.getColor().r, barImage.getColor().g, barImage.getColor().b, arrowGlow / 2f);

		// Level 5 with progress 0.427 gives "*5* (+42%)" since floor drops the fraction; at
		// maximum level it gives "*5* (MAX)".
		String newText = "*" + SlasherGame.gameState.playerCharacter.level + "* (" + (maxLevel ? "MAX" : "+" + (int) Math.floor(progress * 100f) + "%") + ")";
		newText = GameUtils.shiftMarkedText(newText);
		// Compares with the current text so the label is only reset when the shown value actually
		// changes.
		if (!levelLabel.getText().toString().equals(newText)) {
			levelLabel.setText(newText);
		}

		// The bar sits one meter left of and below the origin, so adding two meters to width and
		// height leaves one meter of padding on every side of the arrow and label.
		barImage.setSize((levelLabel.getX() + levelLabel.getPrefWidth()) - (arrowImage.getX()) + 2f * SlasherGame.pixelsPerMeter,
		            root.getHeight() + 2f * SlasherGame.pixelsPerMeter);
	}
}
