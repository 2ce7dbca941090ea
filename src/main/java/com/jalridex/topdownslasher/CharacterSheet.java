/*
 * Shows a character's weapon slot as a paper-style dialog, with that character's spell slots
 * placed in an arc around it, plus a shared dark overlay behind it. The static side is a registry
 * driven by updateSheets. Each call dismisses sheets and inventory effects that don't belong to
 * selectedCharacter, drops those that have finished dismissing, and opens a new sheet when the
 * selected character has none. Each sheet is built in a fixed order: updateWeaponSlot, then
 * layoutSheet (which creates the spell slots via layoutSpells), then layoutSpellRing, which needs
 * both the weapon slot and the spell slots. refreshSpellSlots later replaces single slots in place
 * when the equipped spells change.
 */
package com.jalridex.topdownslasher;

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
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

class CharacterSheet extends PaperDialog
{
	/**
	 * Set to null by tapping the overlay; updateSheets then treats every open sheet as not
	 * selected and dismisses it.
	 */
	static CharacterState selectedCharacter;
	
	static Array<CharacterSheet> sheets = new Array<CharacterSheet>();
	static Array<InventoryBrowser> effects = new Array<InventoryBrowser>();
	static Group sheetGroup = new Group();
	static Group effectGroup = new Group();
	static Image overlay = new Image();
	static float overlayAlpha = 0;
	static float lastSheetX = 0;
	
	private float sheetLeft, sheetRight, contentHeight = 0;
	
	CharacterState character = null;
	
	ItemSlot	itemSlot,
				weaponSlot;
	
	Array<ItemSlot> spellSlots = new Array<ItemSlot>();
	private Group spellGroup = new Group();
	
	private Label hintLabel;
	
	/**
	 * Scans the open sheets for the first one whose character has the player character's uniqueID,
	 * and throws a RuntimeException when there is none.
	 */
	static CharacterSheet forPlayer()
	{
		Iterator<CharacterSheet> it = sheets.iterator();
		while (it.hasNext())
		{
			CharacterSheet existingSheet = it.next();
			if (existingSheet.character.uniqueID == SlasherGame.gameState.playerCharacter.uniqueID)
				return existingSheet;
		}
		throw new RuntimeException("There was no character sheet to return!");
	}

	// Returns how many sheets belong to the selected character.
	static int updateSheets()
	{
		// Stays -1 when nothing is selected; no character is expected to have that uniqueID, so
		// every sheet is dismissed.
		int node = -1;
		boolean nodeVisible = false;
		int shownCount = 0;
		
		if (selectedCharacter != null)
		{
			node = selectedCharacter.uniqueID;
			// The overlay takes touches only while a selection exists, so tapping outside the
			// sheet clears it.
			overlay.setTouchable(Touchable.enabled);
		}
		else
			overlay.setTouchable(Touchable.disabled);
		
		//Destroy retired effects
		Iterator<InventoryBrowser> eff_it = effects.iterator();
		while (eff_it.hasNext())
		{
			InventoryBrowser example = eff_it.next();
			example.update();
			
			boolean acted = false;
			// An effect leaves the list only after it has finished dismissing and its backdrop was
			// found and removed from effectGroup.
			if (example.dismissed)
			{
				Iterator<Actor> act_it = effectGroup.getChildren().iterator();
				while (act_it.hasNext())
				{
					Actor act = act_it.next();
					if (act instanceof Group &&
						act == example.backdropGroup)
					{
						example.backdropGroup.remove();
						acted = true;
					}
				}
			}
			
			if (acted)
				eff_it.remove();
		}
		if (effects.size > 0)
			for (InventoryBrowser ib : effects)
				if ( ((!(selectedCharacter != null && selectedCharacter.uniqueID == ib.characterState.uniqueID)) &&
					   !ib.dismissLocked)
					 && !ib.closeHandled)
				{
					SlasherGame.playCoinSound();
					ib.closeHandled = true;
					ib.dismiss();
				}
		
		//Update & destroy retired character sheets
		Iterator<CharacterSheet> it = sheets.iterator();
		float highestAlpha = 0;
		while (it.hasNext())
		{
			CharacterSheet example = it.next();
			example.update();
			// The brightest sheet's progress drives the overlay alpha below.
			if (example.progress > highestAlpha)
				highestAlpha = example.progress;
			
			boolean acted = false;
			// A sheet for the selected character counts as shown even if it finishes dismissing
			// and is removed on this same pass, in which case a fresh one is opened on a later
			// call.
			if (example.character.uniqueID != node)
				example.dismiss();
			else
			{
				shownCount++;
				nodeVisible = true;
			}
			
			if (example.dismissed)
			{
				Iterator<Actor> act_it = sheetGroup.getChildren().iterator();
				while (act_it.hasNext())
				{
					Actor act = act_it.next();
					if (act instanceof Group &&
						act == example.backdropGroup)
					{
						example.backdropGroup.remove();
						acted = true;
					}
				}
			}
			
			if (acted)
				it.remove();
		}
		
		// Opens a sheet only when something is selected, no existing sheet matched it, and a
		// player character exists.
		if (!nodeVisible &&
			node >= 0 &&
			SlasherGame.gameState.playerCharacter != null)
		{
			float sheetLeft = SlasherGame.getVirtualWidth() / 2 - (0 * SlasherGame.pixelsPerMeter),
				  sheetRight = SlasherGame.bodyFontSize + SlasherGame.getZero() +
								 (1 * SlasherGame.pixelsPerMeter);
			CharacterSheet newSheet = new CharacterSheet(selectedCharacter,
										  sheetLeft, sheetRight);			
			sheets.add(newSheet);
			sheetGroup.addActor(newSheet.backdropGroup);
			SlasherGame.playCoinSound();
		}
		
		// The overlay darkens at once to the brightest sheet. It only fades back when node < 0,
		// so it stays dark while a selection exists.
		if (highestAlpha > overlayAlpha)
			overlayAlpha = highestAlpha;
		else if (node < 0)
			overlayAlpha = highestAlpha;
		overlay.setColor(overlay.getColor().r, overlay.getColor().g,
				  overlay.getColor().b, overlayAlpha * SlasherGame.shadowColor.a);

		return shownCount;
	}
	
	private CharacterSheet(CharacterState c, float l, float r)
	{
		this.character = c;
		
		// Fixed settings for the PaperDialog base; lastSheetX keeps the left bound of the most
		// recently built sheet.
		this.mode = 4;
		this.phase = 0;
		this.sheetLeft = l;
		this.sheetRight = r;
		
		lastSheetX = l;
		this.animType = 1;
		
		scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
		scrollPane.setVariableSizeKnobs(true);
		scrollPane.setScrollbarsOnTop(true);
		// Scrolls vertically only, with no overscroll and with scroll bars that don't fade.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setOverscroll(false, false);
		scrollPane.setFadeScrollBars(false);
		
		backdropGroup.addActor(scrollPane);
		
		// This dialog draws without the plain backdrop or a seal button; the seal content is
		// shrunk to zero as well as removed.
		backdrop.remove();
		sealButton.content.setSize(0, 0);
		sealButton.content.remove();
		
		// Shared overlay; tapping it deselects the character
		if (overlay.getDrawable() == null)
		{
			SpriteDrawable imgDr = new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white"));
			overlay.setDrawable(imgDr);
			overlay.setPosition(0, 0);
			overlay.setColor(0, 0, 0, overlayAlpha);
			overlay.setSize(SlasherGame.virtualWidth, 1024.0f);
			overlay.setTouchable(Touchable.disabled);
			overlay.addListener(new ClickListener() {
				boolean pressedDown = false,
						pointerOver = false;
				
				@Override
				public void enter(InputEvent ev, float x, float y, int ptr, Actor act)
				{
					pointerOver = true;
					super.enter(ev, x, y, ptr, act);
				}
				
				@Override
				public void exit(InputEvent ev, float x, float y, int ptr, Actor act)
				{
					pointerOver = false;
					super.exit(ev, x, y, ptr, act);
				}
				
				@Override
				public boolean touchDown(InputEvent ev, float x,
						float y, int pointer, int button)
				{
					// Clearing the selection here takes effect on the next updateSheets call;
					// returning true keeps touchUp coming to this listener.
					pressedDown = true;
					pointerOver = true;
					
					selectedCharacter = null;
					SlasherGame.playPickupSound();
					
					return true;
				}
				
				@Override
				public void touchUp(InputEvent ev, float x,
							   float y, int pointer, int button)
				{
					pressedDown = false;
					// The click is passed to ClickListener only if the pointer is still over the
					// overlay when released.
					if (pointerOver)
						super.touchUp(ev, x, y, pointer, button);
				}
			});
		}
		
		// Hint
		hintLabel = new Label("Select a slot to upgrade", SlasherGame.titleStyle);
		hintLabel.setWrap(true);
		hintLabel.setAlignment(12);
		
		// updateWeaponSlot calls layoutSpellRing before any spell slots exist, so layoutSpellRing
		// has to run again after layoutSheet has built them.
		updateWeaponSlot();
		layoutSheet();
		layoutSpellRing();
	}
	
	/**
	 * Builds one slot per spell slot of the character, reusing indexes in spellSlots; entries past
	 * numSpellSlots are left in the array. It then sizes spellGroup from the slots' label bounds.
	 * The labels themselves are added to spellGroup later, in layoutSpellRing.
	 */
	private void layoutSpells(float w)
	{
		spellGroup.remove();
		spellGroup.clearChildren();
		
		if (character.numSpellSlots() > 0)
		{
			for (int i = 0; i < character.numSpellSlots(); ++i)
			{
				// Slots with no equipped spell at their index get id 300, the same default that
				// refreshSpellSlots uses.
				int id = 300;
				if (character.equippedSpells.size > i)
					id = character.equippedSpells.get(i);
				
				ItemSlot nItem =
					new ItemSlot(this, 1, 3, id, 0, 906, 1, i, 0);
				if (spellSlots.size > i)
					spellSlots.set(i, nItem);
				else
					spellSlots.add(nItem);
			}
				
			Actor div = GameUtils.createDivider();
			div.setWidth(w);
			
			if (spellSlots.size > 0)
			{
				// The minimums start at 0, so the box always includes the origin. For example,
				// labels spanning x -5..25 and 10..40 give minX -5, maxX 40 and a width of 45, and
				// each label is then shifted right by 5.
				float minX = 0,	minY = 0,
					  maxX = -1000000000, maxY = -1000000000;
				for (int i = 0; i < spellSlots.size; ++i)
				{
					if (spellSlots.get(i) != null)
					{
						if (spellSlots.get(i).idLabel.getX() +
							spellSlots.get(i).idLabel.getWidth() > maxX)
							maxX = spellSlots.get(i).idLabel.getX() +
								   spellSlots.get(i).idLabel.getWidth();
						if (spellSlots.get(i).idLabel.getX() < minX)
							minX = spellSlots.get(i).idLabel.getX();
						
						if (spellSlots.get(i).idLabel.getY() < minY)
							minY = spellSlots.get(i).idLabel.getY();
						if (spellSlots.get(i).idLabel.getY() +
							spellSlots.get(i).idLabel.getHeight() > maxY)
							maxY = spellSlots.get(i).idLabel.getY() +
								   spellSlots.get(i).idLabel.getHeight();
					}
				}
				float w_w = maxX - minX,
					  w_h = maxY - minY;
				
				// Move the slots so the group starts at their lower-left corner
				for (int i = 0; i < spellSlots.size; ++i)
				{
					spellSlots.get(i).idLabel.setY(spellSlots.get(i).idLabel.getY() - minY);
					spellSlots.get(i).idLabel.setX(spellSlots.get(i).idLabel.getX() - minX);
				}
				
				spellGroup.setSize(w_w, w_h);
				
				paperGroup.addActor(spellGroup);
			}
		}
	}
	
	// Ring of spells around a weapon slot.
	private void layoutSpellRing()
	{
		if (weaponSlot != null)
		{
			weaponSlot.idLabel.setPosition(paperBg.getX() + paperBg.getWidth() -
									weaponSlot.idLabel.getWidth() - unit, 
								  paperBg.getY() + (unit * 5));
			
			float initialOffset = 80,
				  anArc			= 38;
							
			for (int i = 0; i < spellSlots.size; ++i)
			{
				ItemSlot w = spellSlots.get(i);
				float separate = SlasherGame.pixelsPerMeter;
				
				spellGroup.addActor(w.idLabel);
				float n = weaponSlot.idLabel.getX() + weaponSlot.idLabel.getWidth() / 2.0f +
						   (weaponSlot.idLabel.getWidth() / 2.0f + w.idLabel.getWidth() / 2.0f + separate) *
						   MathUtils.cosDeg(initialOffset);
				float y = weaponSlot.idLabel.getY() + weaponSlot.idLabel.getHeight() / 2.0f +
						   (weaponSlot.idLabel.getHeight() / 2.0f + w.idLabel.getHeight() / 2.0f + separate) *
						   MathUtils.sinDeg(initialOffset);
				w.idLabel.setPosition(n - w.idLabel.getWidth() / 2.0f,
							 y - w.idLabel.getHeight() / 2.0f);

				initialOffset += anArc;
			}
		}
	}
	
	@Override
	void update()
	{
		super.update();
	}
	
	void deselectSlots()
	{
		if (itemSlot != null)
			itemSlot.setSelected(false);
		if (weaponSlot != null)
			weaponSlot.setSelected(false);
		if (spellSlots.size > 0)
		{
			Iterator<ItemSlot> it2 = spellSlots.iterator();
			while (it2.hasNext())
			{
				ItemSlot w = it2.next();
				w.setSelected(false);
			}
		}
	}
	
	/**
	 * Returns the first slot whose variant equals ord, or null when none matches or the list is
	 * empty.
	 */
	ItemSlot findSpellSlot(int ord)
	{
		if (spellSlots.size > 0)
		{
			Iterator<ItemSlot> it2 = spellSlots.iterator();
			while (it2.hasNext())
			{
				ItemSlot slot = it2.next();
				if (slot.variant == ord)
					return slot;
			}	
		}
		return null;
	}
	
	/**
	 * Sizes the paper to fit between sheetRight and sheetLeft, frames it with edges and corners,
	 * and centres the scroll pane. It must run after the weapon slot exists, because layoutSpells
	 * reads the character's slots.
	 */
	void layoutSheet()
	{		
		contentHeight = 0;
		
		paperBg.setWidth(sheetLeft - sheetRight -
			 leftEdge.getWidth() -
			 rightEdge.getWidth() -
			 PaperDialog.halfSize * 2);
		
		float divInset = paperBg.getWidth() - (PaperDialog.halfSize * 4),
			  spellBase = 0;
		
		paperBg.setX(leftEdge.getWidth() +
			 (PaperDialog.halfSize * 2));
		
		layoutSpells(divInset);
		contentHeight += spellGroup.getHeight();
		
		spellBase += spellGroup.getHeight();
		paperBg.setHeight(spellBase + PaperDialog.halfSize * 2);
		// Short sheets are stretched to a minimum height. With halfSize 8, each edge 16 and a
		// spell group 100 high, the paper is 116; 116+16+16+16 = 164 is under 1024, so the paper
		// becomes 1024-32-96 = 896.
		if (paperBg.getHeight() + bottomEdge.getHeight() + topEdge.getHeight() + (PaperDialog.halfSize * 2) < 1024.0f)
			paperBg.setHeight(1024.0f - bottomEdge.getHeight() - topEdge.getHeight() -
				 (PaperDialog.halfSize * 12));
		paperBg.setY(bottomEdge.getHeight() + PaperDialog.halfSize);
		hintLabel.setPosition(paperBg.getX() + PaperDialog.halfSize * 4,
					 paperBg.getY() + paperBg.getHeight() - (PaperDialog.halfSize * 8) - hintLabel.getPrefHeight());
		
		topEdge.setWidth(paperBg.getWidth());
		topEdge.setPosition(paperBg.getX(), paperBg.getY() + paperBg.getHeight());
		
		bottomEdge.setWidth(topEdge.getWidth());
		bottomEdge.setPosition(topEdge.getX(), paperBg.getY() - bottomEdge.getHeight());
		
		rightEdge.setHeight(paperBg.getHeight());
		rightEdge.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY());
		
		leftEdge.setHeight(rightEdge.getHeight());
		leftEdge.setPosition(paperBg.getX() - leftEdge.getWidth(), paperBg.getY());
		
		cornerTopLeft.setPosition(paperBg.getX() - cornerTopLeft.getWidth(),
			         paperBg.getY() + paperBg.getHeight());
		
		cornerRot90.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY() +
				  paperBg.getHeight() + cornerRot90.getHeight());
		
		cornerRot180.setPosition(paperBg.getX() + paperBg.getWidth() + cornerRot180.getWidth(), paperBg.getY());
		
		cornerRot270.setPosition(paperBg.getX(), paperBg.getY() - cornerRot180.getHeight());
	
		// Only in phase 3 does the sheet hide the seal and turn on a touchable area covering the
		// paper and its corners.
		if (phase == 3)
		{
			sealButton.setVisible(false);
			
			outsideClickArea.setSize(paperBg.getWidth() + cornerRot90.getWidth() + cornerRot270.getWidth(),
				   paperBg.getHeight() + cornerTopLeft.getHeight() + cornerRot180.getHeight());
			outsideClickArea.setTouchable(Touchable.enabled);
			outsideClickArea.setPosition(paperBg.getX() - cornerRot270.getWidth(),
						paperBg.getY() - cornerRot180.getHeight());
			outsideClickArea.setVisible(true);
		}
		
		sealButton.setPosition(paperBg.getX() + (paperBg.getWidth() / 2.0f) -
					sealButton.getWidth() / 2.0f,
				  paperBg.getY());
		
		paperGroup.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(),
					 paperBg.getHeight() + topEdge.getHeight() + bottomEdge.getHeight() * 1 +
					 PaperDialog.halfSize * 2);
		
		denyButton.setVisible(true);
		
		denyButton.setPosition(paperBg.getX() + paperBg.getWidth() + rightEdge.getWidth() - denyButton.getWidth() * 0.9f,
			paperBg.getY() + paperBg.getHeight() + topEdge.getHeight() - denyButton.getHeight() * 0.9f);
		
		// The pane's height is capped at the space between headerFontSize and zoomFactor; taller
		// content scrolls.
		scrollPane.setSize(paperGroup.getWidth() +
							 (PaperDialog.halfSize * 2),
							 Math.min(paperGroup.getHeight(),
									  SlasherGame.zoomFactor -
									  SlasherGame.headerFontSize));
		
		hitArea.setPosition(0, 0);
		hitArea.setSize(scrollPane.getWidth(),
						 Math.max(contentHeight * 2,
								  SlasherGame.zoomFactor - SlasherGame.headerFontSize));

		// Centred horizontally between sheetRight and sheetLeft, and vertically in the area above
		// headerFontSize, but never placed lower than headerFontSize.
		scrollPane.setPosition(sheetRight + ((sheetLeft - sheetRight) / 2.0f) -
											scrollPane.getWidth() / 2.0f,
										 Math.max(SlasherGame.headerFontSize,
												  (SlasherGame.zoomFactor - SlasherGame.headerFontSize) / 2.0f +
												  SlasherGame.headerFontSize -
												  paperGroup.getHeight() / 2.0f));
		
		// Runs last so the base dialog sees the finished sizes and positions.
		super.prepareOpen();
	}
	
	void updateWeaponSlot()
	{
		// A new weapon slot is built only when the resolved type id isn't 100 and differs from the
		// current slot's itemId; the old label is removed and its selection carried over.
		int node = character.resolveSlotItem(901).typeId;
		if (node != 100)
		{
			if (weaponSlot == null ||
				node != weaponSlot.itemId)
			{
				boolean oldSelect = false;
				if (weaponSlot != null &&
					weaponSlot.idLabel != null)
				{
					oldSelect = weaponSlot.isSelected();
					weaponSlot.idLabel.remove();
				}
				weaponSlot = new ItemSlot(this, 1, 2,
										  SlasherGame.gameState.playerCharacter.equippedWeapon,
										  0, 901, 1, 0, 0);
				weaponSlot.setSelected(oldSelect);
			}
			paperGroup.addActor(weaponSlot.idLabel);
		}
		
		// Re-running the ring keeps the spell slots around the weapon slot's new position.
		layoutSpellRing();
		
		paperGroup.addActor(hintLabel);
	}
	
	/**
	 * For each slot, the inner loop finds the spell index equal to its variant. The slot is
	 * replaced when that index is past the equipped spells or holds a different id. For example,
	 * variant 2 with only two equipped spells becomes a slot with id 300. The replacement keeps
	 * the old label's position and selection.
	 */
	void refreshSpellSlots()
	{
		if (character.numSpellSlots() == 0)
			return;
		
		for (int i = 0; i < spellSlots.size; ++i)
		{
			ItemSlot w = spellSlots.get(i);
			for (int y = 0; y < character.numSpellSlots(); ++y)
			{
				if (w.variant == y &&
					(w.variant >= character.equippedSpells.size ||
					 w.itemId != character.equippedSpells.get(y)))
				{
					Vector2 pos = new Vector2(w.idLabel.getX(),
							                  w.idLabel.getY());
					w.idLabel.remove();
					boolean oldSelect = w.isSelected();
					w = new ItemSlot(this, 1, 3,
							character.equippedSpells.size > y?
							character.equippedSpells.get(y): 300,
							0, 906, 1, y, 0);
					w.setSelected(oldSelect);
					
					spellGroup.addActor(w.idLabel);
					w.idLabel.setPosition(pos.x, pos.y);
					
					spellSlots.set(i, w);
				}
			}
		}
	}
}
