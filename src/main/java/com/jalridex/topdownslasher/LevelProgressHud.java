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
	Group root = new Group();

	Image barImage;
	Image arrowImage;
	Image arrowGlowImage;
	Label levelLabel;

	float progress = 0f;

	LevelProgressHud(Prop prop)
	{
		buildUi();
	}

	void buildUi()
	{
		root.U();

		barImage = new Image(SlasherGame.uiAtlas.e("white"));
		barImage.C(0f, 1f, 1f, 0f);
		root.t1(barImage);

		Sprite arrowSprite = SlasherGame.uiAtlas.e("xp_arrow");
		arrowImage = new Image(arrowSprite);
		arrowImage.h1(arrowSprite.q() / arrowSprite.v() * 46.08f, 46.08f);
		arrowImage.c1(0f, 0f);
		arrowImage.j1(Touchable.disabled);
		root.t1(arrowImage);

		Sprite arrowGlowSprite = SlasherGame.uiAtlas.e("xp_arrow_glow");
		arrowGlowImage = new Image(arrowGlowSprite);
		arrowGlowImage.h1(arrowGlowSprite.q() / arrowGlowSprite.v() * 46.08f, 46.08f);
		arrowGlowImage.c1(0f, 0f);
		arrowGlowImage.j1(Touchable.disabled);
		root.t1(arrowGlowImage);

		levelLabel = new Label("-", SlasherGame.defaultLabelStyle);
		levelLabel.c1(arrowImage.t0() + arrowImage.s0() + SlasherGame.pixelsPerMeter / 2f,
		              arrowImage.v0() + arrowImage.f0() / 2f - levelLabel.f0() / 2f);
		levelLabel.j1(Touchable.disabled);
		root.t1(levelLabel);

		barImage.h1(SlasherGame.virtualWidth * 0.3f, arrowImage.f0());
		root.h1(barImage.s0(), barImage.f0());
		barImage.S(new ClickListener() {
			boolean pressed;
			boolean armed;

			// armed is set in b and i and cleared in c. k calls levelFromXP only while armed is
			// still true.
			@Override
			public void b(InputEvent event, float x, float y, int pointer, Actor fromActor)
			{
				armed = true;
			}

			@Override
			public void c(InputEvent event, float x, float y, int pointer, Actor fromActor)
			{
				armed = false;
				super.c(event, x, y, pointer, fromActor);
			}

			@Override
			public boolean i(InputEvent event, float x, float y, int pointer, int button)
			{
				pressed = true;
				armed = true;
				return true;
			}

			@Override
			public void k(InputEvent event, float x, float y, int pointer, int button)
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
		// progress is read before levelFromXP runs, so the percentage and glow below show the
		// state from before any level-up made in this call.
		progress = SlasherGame.gameState.playerCharacter.getLevelProgress();
		SlasherGame.gameState.playerCharacter.levelFromXP();

		// With scaling enabled the cap is two below the slot count: with 10 slot ids, max level is
		// reached at 8 perks instead of 10.
		boolean maxLevel = (SlasherGame.gameState.playerCharacter.perks.c == AbilityInfo.SLOT_IDS.length - (Difficulty.scalingEnabled ? 2 : 0));

		float arrowGlow = 0f;
		// Glow appears only once progress reaches 1 and the cap is not hit. (sin + 1) / 2 keeps it
		// within 0..1, e.g. sin = 0 gives 0.5.
		if (progress >= 1f && !maxLevel) {
			arrowGlow += (float)((Math.sin(GameScreen.dragX * 4f) - -1f) / 2f * 1f);
		}
		barImage.c1(-SlasherGame.pixelsPerMeter, -SlasherGame.pixelsPerMeter);
		arrowGlowImage.C(1f, 1f, 1f, arrowGlow);
		// Half the arrow glow is used here, so this value stays within 0..0.5.
		barImage.C(barImage.J().a, barImage.J().b, barImage.J().c, arrowGlow / 2f);

		// Level 5 with progress 0.425 gives "*5* (+42%)", because floor drops the fraction.
		// Progress above 1 can show more than 100%.
		String newText = "*" + SlasherGame.gameState.playerCharacter.level + "* (" + (maxLevel ? "MAX" : "+" + (int) Math.floor(progress * 100f) + "%") + ")";
		newText = GameUtils.shiftMarkedText(newText);
		// The label is only set when the text actually changes.
		if (!levelLabel.z1().toString().equals(newText)) {
			levelLabel.G1(newText);
		}

		barImage.h1((levelLabel.t0() + levelLabel.j()) - (arrowImage.t0()) + 2f * SlasherGame.pixelsPerMeter,
		            root.f0() + 2f * SlasherGame.pixelsPerMeter);
	}
}
