/*
 * Builds one on-screen button for a player power: a square button image with the power's icon
 * centred on it, inside a group. Pressing the button asks the level state to use the power.
 * refresh reads whether the power is ready and swaps between the available and unavailable tints.
 * The button starts fully transparent, so it stays invisible until the first refresh.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PowerButton
{
	/**
	 * Power that button belongs to.
	 */
	final Power power;

	/**
	 * Power type that power corresponds to.
	 */
	final int powerType;

	/**
	 * Root element for the power.
	 */
	Group root;

	/**
	 * Button image.
	 */
	Image button;

	/**
	 * Icon.
	 */
	Image icon;

	/**
	 * Get power height.
	 */
	float getHeight()
	{
		return root.getHeight();
	}

	/**
	 * Get power width.
	 */
	float getWidth()
	{
		return root.getWidth();
	}

	/**
	 * Get power x position.
	 */
	float getX()
	{
		return root.getX();
	}

	/**
	 * Get power y position.
	 */
	float getY()
	{
		return root.getY();
	}

	PowerButton(int type)
	{
		power     = Power.getPowerByType(type);
		powerType = type;
		// Powers whose iconSize is 1 get the larger square.
		float powerSize = power.iconSize == 1 ? 272.384F : 204.8F;

		root = new Group();

		button = new Image(SlasherGame.uiAtlas.createSprite("firebutton"));
		button.setSize(powerSize, powerSize);
		button.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// The press fires on touch down, with no release or drag check.
				SlasherGame.gameState.levelState.playerUsePower(power.type);
				return true;
			}
		});
		root.addActor(button);

		TextureRegion iconRegion = SlasherGame.uiAtlas.createSprite(power.iconName);
		icon = new Image(iconRegion);
		float aspectRatio = (float)iconRegion.getRegionWidth() / iconRegion.getRegionHeight();
		// The icon is 60% of the button's height and keeps its aspect ratio. For example, a 204.8
		// button with a 64x32 region gives an icon of 245.76 by 122.88, centred on the button.
		icon.setSize(0.6F * button.getHeight() * aspectRatio, 0.6F * button.getHeight());
		icon.setPosition(button.getX() + (button.getWidth() / 2.0F) - (icon.getWidth() / 2.0F),
				button.getY() + (button.getHeight() / 2.0F) - (icon.getHeight() / 2.0F));
		icon.setTouchable(Touchable.disabled);
		root.addActor(icon);

		// Type 300 gets a button that is built but hidden and ignores touches.
		if (power.type == 300)
		{
			// Make element disabled and hidden

			button.setTouchable(Touchable.disabled);
			root.setVisible(false);
		}

		icon.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		button.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		// The group takes the button's size, because the icon is centred inside the button.
		root.setSize(button.getWidth(), button.getHeight());
	}
	void showUnavailable()
	{
		// A power with zero timeout is hidden entirely while unavailable. Other powers stay
		// visible with a faint red tint.
		if (power.timeout == 0.0F)
		{
			button.setColor(0.75F, 0.75F, 0.75F, 0.2F);
			button.setVisible(false);
			icon.setVisible(false);
		}
		else {
			button.setColor(1.0F, 0.0F, 0.0F, 0.2F);
		}

		icon.setColor(button.getColor());
	}
	void showAvailable()
	{
		// A power with zero timeout reappears in gold when ready, and other powers return to a
		// faint white. The icon always copies the button's tint.
		if (power.timeout == 0.0F)
		{
			button.setColor(1.0F, 0.85F, 0.0F, 0.4F);
			button.setVisible(true);
			icon.setVisible(true);
		}
		else {
			button.setColor(1.0F, 1.0F, 1.0F, 0.2F);
		}

		icon.setColor(button.getColor());
	}

	/**
	 * Refresh power button visual state from its associated state.
	 */
	void refresh()
	{
		if (SlasherGame.gameState.levelState.playerPowerReady(powerType))
		{
			showAvailable();
		}
		else
		{
			showUnavailable();
		}
	}

	/**
	 * Set the position of the power button.
	 */
	void setPosition(float x, float y)
	{
		root.setPosition(x, y);
	}
}
