/*
 * Builds a paper-style dialog that lists item slots for one character slot, or for a plain
 * inventory or shop when no character is given, and shows details and buy or sell controls for a
 * chosen item. The constructor finds the equipped item and fills itemsGroup, with spells for slot
 * type 906 and filtered inventory ids for other types. It then removes whichever groups the
 * browserMode does not use, wraps paperGroup in a scroll pane and calls layoutItems. layoutItems
 * sizes the paper from the flowed item rows and the stacked details and action groups, then places
 * the frame, buttons and scroll pane. In modes 0 and 2, selectItem adds an ItemDetailPanel, which
 * update removes once it is dismissed; in mode 2 it also builds the quantity and price controls.
 * equipItem writes the choice back into the character state and the character sheet.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

class InventoryBrowser extends PaperDialog {
	/**
	 * A quarter of halfSize. It is the vertical gap between wrapped rows when spacing is zero, and
	 * the gap between slots in the constructor's width estimate.
	 */
	static final float			gap = PaperDialog.halfSize / 4;
	/**
	 * selectedItemId, itemPrice and isSelling are set by selectItem and buildPurchaseControls. The
	 * confirm button's listener reads them.
	 */
	int 						selectedItemId;
	int 						itemPrice;
	boolean 					isSelling;
	/**
	 * Rebuilt in each populateItems call. It holds the ids that already have a widget, so each id
	 * is shown once however often it appears in itemIds.
	 */
	Array<Integer> 				handledItemIds;
	FramedButton 				plusButton;
	FramedButton 				minusButton;
	FramedButton 				inventoryButton;
	Label 						quantityLabel;
	Label 						priceLabel;
	Label 						descriptionLabel;
	/**
	 * The upper bound for quantity. It is the owned count when selling, and the smaller of the
	 * affordable count and the owned count when buying.
	 */
	int							maxQuantity;
	
	/**
	 * Reset to zero at the start of each layoutItems and summed from there. It becomes paperBg's
	 * height and also feeds the hitArea height.
	 */
	private float 				totalHeight = 0;
	CharacterState 				characterState = null;
	/**
	 * Kept in step with itemGroups by addItem: each slot goes into itemWidgets and its idLabel
	 * into itemGroups, and layout works only on itemGroups.
	 */
	Array<ItemSlot> 			itemWidgets = new Array<>();
	Array<Group>				itemGroups = new Array<>();
	/**
	 * rowGroups is only appended to, in selectItem. rows is pruned by update once a panel has been
	 * dismissed and its backdrop detached.
	 */
	Array<Group>				rowGroups = new Array<>();
	Array<ItemDetailPanel> 		rows = new Array<>();
	Group 						itemsGroup = new Group();
	Group 						detailsGroup = new Group();
	Group						actionGroup = new Group();
	boolean 					isInitialized = false;
	/**
	 * detailsWidth becomes the height of detailsGroup in layoutItems and is passed to each
	 * ItemDetailPanel. Mode 2 recomputes both values in the constructor.
	 */
	private float 				detailsWidth = 614.4f;
	private float 				detailsHeight = 409.6f;
	
	/**
	 * Starts at 1 and is reset to 1 in selectItem. The minus and plus buttons keep it between 1
	 * and maxQuantity.
	 */
	int 						quantity = 1;
	/**
	 * The horizontal band the dialog is centred in, and its width before the frame edges are taken
	 * off. Modes 1 and 3 replace it when numItems is positive.
	 */
	private float				leftX;
	private float				rightX;
	int 						slotType;
	int 						slotIndex;
	int 						browserMode;
	Array<Integer> 				itemIds;

	private Label 				titleLabel;
	
	/**
	 * The constructor receives endX before startX and stores them as rightX and leftX. mode and
	 * phase are set first, before the title, slot selection and layout steps run.
	 */
	InventoryBrowser(int browserMode, Array<Integer> itemIds, final CharacterState characterState, final int slotType, final int slotIndex, float endX, float startX, int numItems) {
		this.mode = 5;
		this.phase = 0;
		this.leftX = startX;
		this.rightX = endX;
		this.characterState = characterState;
		this.slotType = slotType;
		this.slotIndex = slotIndex;
		this.browserMode = browserMode;
		this.itemIds = GameUtils.uniqueWithCopies(itemIds);

		// The title has the form "<first name>'s " followed by "weapon" for 901, "armor" for 902,
		// or the spell name at slotIndex + 1 plus " focused spell" for 906. Any other slot type
		// keeps only the name prefix.
		if (this.characterState != null) {
			String titleText = "";
			titleText = this.characterState.getFirstName() + "'s ";

			if (this.slotType == 901) {
				titleText += "weapon";
			}

			if (this.slotType == 902) {
				titleText += "armor";
			}

			if (this.slotType == 906) {
				titleText += LevelGenerator.spellNames[this.slotIndex + 1];
				titleText += " focused spell";
			}

			// The result of identityText is not used; the label shows the text returned by
			// shiftMarkedText.
			GameUtils.identityText(titleText);

			titleText = GameUtils.shiftMarkedText(titleText);

			this.titleLabel = new Label(titleText, SlasherGame.titleStyle);
		}

		if (this.titleLabel != null) {
			titleLabel.setFontScale(1.0f);
			titleLabel.setWrap(true);
			titleLabel.setAlignment(12);
			titleLabel.setTouchable(Touchable.disabled);
			paperGroup.addActor(titleLabel);
		}

		ShopItem equippedItem = null;
		ShopItem equippedSpell = null;
		// A character browser needs its sheet, and opening one with no matching sheet throws. For
		// spells, the sheet's slots are deselected, and the spell slot is highlighted only when
		// slotIndex is within equippedSpells. Otherwise no spell counts as equipped.
		if (this.characterState != null) {
			CharacterSheet sheet = findParentSheet();
			if (sheet == null) {
				throw new RuntimeException("Couldn't find the active character sheet for the just opened inventory browser.");
			}
			else if (this.slotType == 906) {
				sheet.deselectSlots();

				if (this.slotIndex >= this.characterState.equippedSpells.size) {
					equippedSpell = null;
				}
				else {
					equippedSpell = ShopItem.findPower(this.characterState.equippedSpells.get(this.slotIndex));
					ItemSlot itemSlot = sheet.findSpellSlot(this.slotIndex);
					if (itemSlot != null) {
						itemSlot.setSelected(true);
					}
				}
			}
			else {
				equippedItem = this.characterState.resolveSlotItem(this.slotType);
			}

			// Only the sheet slot that matches this browser's slot type stays highlighted: armor
			// for 902 and weapon for 901. The other one is cleared.
			if (this.slotType == 902) {
				sheet.itemSlot.setSelected(true);
			}
			else {
				if (sheet.itemSlot != null) {
					sheet.itemSlot.setSelected(false);
				}
			}

			if (this.slotType == 901) {
				sheet.weaponSlot.setSelected(true);
			}
			else {
				if (sheet.weaponSlot != null) {
					sheet.weaponSlot.setSelected(false);
				}
			}
		}

		// When browserMode is 2 no list is built here, because the purchase view removes itemsGroup
		// below.
		if (this.browserMode != 2) {
			// The spell list puts the equipped spell first and marks it selected. Every buyable
			// power except the equipped one follows, and each is blocked in debug mode.
			if (this.slotType == 906) {
				if (equippedSpell != null) {
					ItemSlot spellSlot = addItemWidget(equippedSpell.typeId, 1);
					spellSlot.setSelected(true);
				}

				if (this.characterState != null) {
					for (int i = 0; i < ShopItem.powers.size; i++) {
						if (ShopItem.powers.get(i).buyable == false) {
							continue;
						}

						if (equippedSpell != null && equippedSpell.typeId == ShopItem.powers.get(i).typeId) {
							continue;
						}

						for (int j = 0; j < this.characterState.equippedSpells.size; j++) {
						}

						ItemSlot spellSlot = addItemWidget(ShopItem.powers.get(i).typeId, 1);
						if (GameScreen.debugMode) {
							spellSlot.setBlocked(true);
						}
					}
				}
			}
			else {
				// populateItems does its own layout only once scrollPane exists. The constructor
				// calls layoutItems itself after it creates the scroll pane.
				populateItems(this.itemIds);
			}
		}
		// Both groups are attached here so that the mode checks below only have to detach the ones
		// they don't use.
		paperGroup.addActor(itemsGroup);
		paperGroup.addActor(detailsGroup);
		animType = 3;
		// animType stays 3 unless browserMode is 1, 2 or 3. Modes 1 and 3 show only the item list,
		// without detailsGroup.
		if (this.browserMode == 1 || this.browserMode == 3 || this.browserMode == 2) {
			if (this.browserMode == 1) {
				animType = 1;
			}
			if (this.browserMode == 3) {
				animType = 1;
			}
			if (this.browserMode == 2) {
				animType = 2;
			}

			if (this.browserMode == 1 || this.browserMode == 3) {
				detailsGroup.remove();
			}

			if (this.browserMode == 2) {
				// The purchase view hides the item list.
				itemsGroup.remove();
				
				// In mode 2 both details dimensions become 40% of 1024 minus the edge heights and
				// 4 × halfSize. For example, with edges of 64 and halfSize 32, the result is (1024
				// − 128 − 128) × 0.4 = 307.2.
				detailsWidth = ((1024.0f - bottomEdge.getHeight() - topEdge.getHeight()) - halfSize * 2 - halfSize * 2) * 0.4f;

				paperGroup.addActor(actionGroup);
				detailsHeight = ((1024.0f - bottomEdge.getHeight() - topEdge.getHeight()) - halfSize * 2 - halfSize * 2) * 0.4f;
			}
		}
		// Only vertical scrolling is allowed, with no overscroll and scroll bars that don't fade.
		scrollPane = new StyledScrollPane(paperGroup, SlasherGame.invisibleScrollStyle);
		scrollPane.setVariableSizeKnobs(true);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setOverscroll(false, false);
		scrollPane.setFadeScrollBars(false);
		backdropGroup.addActor(scrollPane);
		// The backdrop is kept only when browserMode is 1.
		if (this.browserMode != 1) {
			backdrop.remove();
		}

		// The seal button's content is shrunk and detached, so this dialog does not show it.
		sealButton.content.setSize(0, 0);
		sealButton.content.remove();


		// This sample slot is created only to measure one slot's width. The estimate is n × w + (n
		// − 1) × gap + 2 × halfSize + both edge widths. For example, with n = 3, w = 100 and gap =
		// 8, it is 316 plus padding and edges. Mode 1 anchors the band one pixelsPerMeter from the
		// left, and mode 3 anchors it one pixelsPerMeter from the right edge.
		if (numItems > 0) {
			ItemSlot itemSlot = new ItemSlot(this, 2, 1, 100, 0, 902, 1, 0, 0L);
			float itemSlotWidth = itemSlot.idLabel.getWidth();

			float totalWidth = (itemSlotWidth * (numItems)) + (gap * (numItems - 1));
			totalWidth += halfSize * 2;

			totalWidth += leftEdge.getWidth();
			totalWidth += rightEdge.getWidth();

			if (this.browserMode == 1) {
				this.leftX = SlasherGame.getZero() + SlasherGame.pixelsPerMeter;
				this.rightX = this.leftX + totalWidth;
			}

			if (this.browserMode == 3) {
				this.rightX = SlasherGame.getVirtualWidth() - SlasherGame.pixelsPerMeter;
				this.leftX = this.rightX - totalWidth;
			}
		}

		if (this.browserMode == 0) {
			SlasherGame.playCoinSound();
		}
		
		// Layout must run before selectItem, because selectItem and buildPurchaseControls read
		// paperBg's width, which layoutItems sets.
		layoutItems();

		// Select the slot of the item currently equipped in this category.
		if (equippedItem != null) {
			// Each widget with the equipped type id is selected with withPrice true, so isSelling
			// becomes true.
			for (ItemSlot slot : itemWidgets) {
				if (slot.itemId == equippedItem.typeId) {
					// selectItem does nothing unless browserMode is 0 or 2.
					selectItem(slot, true);
				}
			}
		}
	}
	
	
	/**
	 * Creates a slot and appends it to the list straight away. The order of these calls is the
	 * display order.
	 */
	private ItemSlot addItemWidget(final int itemId, final int numInInventory) {
		ItemSlot slot = createItemWidget(itemId, numInInventory);
		addItem(slot);
		
		return slot;
	}
	
	
	/**
	 * Only the slot's idLabel is placed in itemsGroup. The ItemSlot itself is tracked in
	 * itemWidgets for selection.
	 */
	private void addItem(ItemSlot slot) {
		itemWidgets.add(slot);
		itemGroups.add(slot.idLabel);
		itemsGroup.addActor(slot.idLabel);
	}
	
	
	/**
	 * Empties both lists and the group's children. handledItemIds is reset separately by
	 * populateItems.
	 */
	private void clearItems() {
		itemGroups.clear();
		itemsGroup.clearChildren();
		itemWidgets.clear();
	}
	
	
	/**
	 * The slot receives the category's sortOrder and the character's uniqueID, or -1 when no
	 * character is set.
	 */
	private ItemSlot createItemWidget(final int itemId, final int numInInventory) {
		ShopItem item = ShopItem.findItem(itemId);
		ItemCategory group = ItemCategory.findGroup(item.category);

		ItemSlot slot = new ItemSlot(this, 2, 1, item.typeId, characterState != null ? characterState.uniqueID : -1, group.sortOrder, numInInventory, 0, 0L);
		
		return slot;
	}
	
	
	/**
	 * Culls item widgets against the stage band from 0 to 1024. A widget is hidden when its bottom
	 * corner is above 1024 or its top corner is below 0. For example, a widget whose bottom maps
	 * to y = 1100 is hidden.
	 */
	@Override
	void update() {
		float bottomLimit = 0;
		float topLimit = 1024.0f;

		// Hide item widgets that lie outside the visible area.
		if (itemGroups.size > 0) {
			for (Group widget : itemGroups) {
				Vector2 top = new Vector2(0, widget.getHeight());
				widget.localToStageCoordinates(top);

				Vector2 bottom = new Vector2(widget.getWidth(), 0);
				widget.localToStageCoordinates(bottom);

				if (bottom.y > topLimit || top.y < bottomLimit) {
					widget.setVisible(false);
				}
				else {
					widget.setVisible(true);
				}
			}
		}

		// A dismissed panel is dropped from rows only after its backdropGroup has been found among
		// detailsGroup's children and detached. A dismissed panel whose backdrop is not there
		// stays in rows.
		Iterator<ItemDetailPanel> iter = rows.iterator();
		while (iter.hasNext()) {
			ItemDetailPanel panel = iter.next();
			panel.update();

			boolean remove = false;
			
			if (panel.dismissed) {
				for (Actor actor : detailsGroup.getChildren()) {
					if (actor instanceof Group) {
						if (actor == panel.backdropGroup) {
							panel.backdropGroup.remove();

							remove = true;
						}
					}
				}
			}
			
			if (remove) {
				iter.remove();
			}
		}

		super.update();

		// The remaining panels are updated a second time after the dialog's own update, so each
		// panel kept in rows gets two update calls per call of this method.
		iter = rows.iterator();
		while (iter.hasNext()) {
			ItemDetailPanel panel = iter.next();
			panel.update();
		}
	}

	
	/**
	 * Clears selection only on this browser's widgets, not on the character sheet's slots.
	 */
	void deselectAll() {
		Iterator<ItemSlot> iter = itemWidgets.iterator();
		while (iter.hasNext()) {
			ItemSlot slot = iter.next();
			slot.setSelected(false);
		}
	}

	
	/**
	 * Returns the first sheet whose character has the same uniqueID. It returns null when
	 * characterState is null or when no sheet matches.
	 */
	CharacterSheet findParentSheet() {
		for (CharacterSheet sheet : CharacterSheet.sheets) {
			if (this.characterState == null) {
				continue;
			}

			if (sheet.character.uniqueID == this.characterState.uniqueID) {
				return sheet;
			}
		}

		return null;
	}


	/**
	 * The equipped item is listed first and selected, whatever its category and whether canEquip
	 * allows it, unless its iconName is "transparent". Its count is the one countOccurrences gives
	 * over itemIds.
	 */
	void populateItems(Array<Integer> theItems) {
		this.itemIds = GameUtils.uniqueWithCopies(theItems);
		
		this.handledItemIds = new Array<>();

		clearItems();

		ShopItem equippedItem = null;

		if (this.characterState != null) {
			equippedItem = this.characterState.resolveSlotItem(this.slotType);
		}

		if (equippedItem != null && equippedItem.iconName.equals("transparent") == false && this.handledItemIds.contains(equippedItem.typeId, false) == false) {
			ItemSlot slot = addItemWidget(equippedItem.typeId, GameUtils.countOccurrences(this.itemIds, equippedItem.typeId));
			
			if (this.handledItemIds.contains(equippedItem.typeId, false) == false) {
				this.handledItemIds.add(equippedItem.typeId);
			}

			if (GameScreen.debugMode) {
				slot.setBlocked(true);
			}
			
			slot.setSelected(true);
		}

		Array<ItemSlot> invisibleWidgets = new Array<>();

		// Each remaining id is listed once. For example, itemIds [5, 5, 7] with 7 equipped in slot
		// 902 gives widget 7, then a single widget for 5 with its count. Slot type 900 accepts
		// every category; any other slot type accepts only categories whose sortOrder equals it.
		// Ids whose item has no icon name are skipped.
		for (int i = 0; i < this.itemIds.size; i++) {
			if (equippedItem != null && equippedItem.typeId == this.itemIds.get(i)) {
				continue;
			}

			if (this.handledItemIds.contains(this.itemIds.get(i), false)) {
				continue;
			}

			boolean canBeEquipped = (this.characterState != null) && this.characterState.canEquip(this.slotType, this.itemIds.get(i));

			ShopItem item = ShopItem.findItem(this.itemIds.get(i));
			ItemCategory group = ItemCategory.findGroup(item.category);
			
			if ((this.slotType == 900) || (group.sortOrder == this.slotType)) {
				if (item.iconName != null && item.iconName.isEmpty() == false) {
					ItemSlot slot = createItemWidget(this.itemIds.get(i), GameUtils.countOccurrences(this.itemIds, this.itemIds.get(i)));
					this.handledItemIds.add(this.itemIds.get(i));

					if (GameScreen.debugMode == true) {
						slot.setBlocked(true);
					}
					else if (canBeEquipped == false) {
						slot.setBlocked(true);
					}

					if (this.characterState == null) {
						slot.setBlocked(false);
					}

					if (canBeEquipped) {
						addItem(slot);
					}
					else {
						invisibleWidgets.add(slot);
					}
				}
			}
		}

		// List items the character can't equip after the others
		if (invisibleWidgets.size > 0) {
			for (int i = 0; i < invisibleWidgets.size; i++) {
				addItem(invisibleWidgets.get(i));
			}
		}

		if (this.scrollPane != null) {
			layoutItems();
		}
	}
	
	
	/**
	 * Widths come from the leftX..rightX band minus both frame edges, and rows use that width
	 * minus 2 × halfSize. Every widget is assumed to be as wide as the first. For example, with
	 * maxRowWidth 530 and a widget width of 100, 5 widgets fit and spacing is 30 / 4 = 7.5.
	 */
	void layoutItems() {
		totalHeight = 0;

		float paperWidth = ((rightX - this.leftX) * 1);

		paperBg.setWidth(paperWidth - leftEdge.getWidth() - rightEdge.getWidth());
		paperBg.setX(leftEdge.getWidth());

		float maxRowWidth = paperBg.getWidth() - (halfSize * 2);

		if (itemGroups.size > 0) {
			int floor = (int)Math.floor(maxRowWidth / itemGroups.get(0).getWidth());
			// The divisor is clamped to at least 1, so when only 0 or 1 widgets fit there is no
			// division by zero, and spacing takes the leftover width.
			float spacing = (maxRowWidth - (floor * itemGroups.get(0).getWidth())) / (float)Math.max(1, (floor - 1));

			float itemAreaX = 0;
			float itemAreaY = 0;
			itemsGroup.setX(paperBg.getX() + halfSize);

			// Flow the item widgets into rows, wrapping downwards when a row is full.
			for (int i = 0; i < itemGroups.size; i++) {
				Group actor = itemGroups.get(i);

				if (actor.getWidth() + itemAreaX > maxRowWidth) {
					actor.setPosition(0, itemAreaY - actor.getHeight() - (spacing > 0 ? spacing : gap));
				}
				else {
					actor.setPosition(itemAreaX + (i > 0 ? spacing : 0), itemAreaY);
				}

				itemAreaX = actor.getX() + actor.getWidth();
				itemAreaY = actor.getY();
			}
		
			// The bounding box of all rows gives the item area height.
			float maxY = -1000000;
			float minY = 1000000;
			for (Group actor : itemGroups) {
				if (actor.getY() + actor.getHeight() > maxY) {
					maxY = actor.getY() + actor.getHeight();
				}

				if (actor.getY() < minY) {
					minY = actor.getY();
				}
			}
			float itemAreaHeight = Math.abs(maxY - minY);
			itemsGroup.setSize(maxRowWidth, itemAreaHeight);

			// Modes 1 and 3 show no details below the list, so they drop the extra unit of height.
			totalHeight += unit + itemAreaHeight;
			if (this.browserMode == 1 || this.browserMode == 3) {
				totalHeight -= unit;
			}

			// Each widget is shifted up by the area height so that the first row's top sits at
			// itemAreaHeight and the last row's bottom sits at 0.
			for (Group actor : itemGroups) {
				actor.setY((actor.getY() + itemAreaHeight) - actor.getHeight());
			}
		}

		// The title's preferred height is added. When there are no item widgets, a further
		// halfSize of space is added.
		if (this.titleLabel != null) {
			totalHeight += titleLabel.getPrefHeight();
			if (this.itemGroups.size == 0) {
				totalHeight += PaperDialog.halfSize;
			}
		}

		detailsGroup.setSize(maxRowWidth, detailsWidth);

		// Details height counts only in modes 0 and 2, because the other modes have removed
		// detailsGroup. Mode 0 takes back halfSize of that.
		if (this.browserMode == 0 || this.browserMode == 2) {
			totalHeight += detailsGroup.getHeight();

			if (this.browserMode == 0) {
				totalHeight -= PaperDialog.halfSize;
			}
		}
		
		if (this.browserMode == 2) {
			actionGroup.setSize(maxRowWidth, detailsHeight);
			totalHeight += actionGroup.getHeight();

			if (this.descriptionLabel != null) {
				this.descriptionLabel.setWidth(paperBg.getWidth() - PaperDialog.halfSize * 2);
				totalHeight += this.descriptionLabel.getPrefHeight();
				totalHeight += PaperDialog.halfSize;
			}
		}

		totalHeight += PaperDialog.halfSize * 2;

		paperBg.setHeight(totalHeight);

		// Content is stacked upward from the bottom edge: itemsGroup first, then detailsGroup
		// above it. When there is no item area, detailsGroup sits at the same spot as itemsGroup.
		paperBg.setY(bottomEdge.getHeight() + PaperDialog.halfSize);
		itemsGroup.setPosition(paperBg.getX() + PaperDialog.halfSize, paperBg.getY() + PaperDialog.halfSize);
		if (itemsGroup.getHeight() > 0) {
			detailsGroup.setPosition(itemsGroup.getX(), itemsGroup.getY() + itemsGroup.getHeight() + PaperDialog.halfSize);
		}
		else {
			detailsGroup.setPosition(itemsGroup.getX(), itemsGroup.getY());
		}

		// In mode 2, actionGroup takes the bottom position, detailsGroup sits on top of it, and
		// the description goes just below detailsGroup.
		if (this.browserMode == 2) {
			actionGroup.setPosition(itemsGroup.getX(), itemsGroup.getY());
			detailsGroup.setPosition(itemsGroup.getX(), actionGroup.getY() + actionGroup.getHeight());

			if (this.descriptionLabel != null) {
				this.descriptionLabel.setPosition(itemsGroup.getX(), detailsGroup.getY() - this.descriptionLabel.getPrefHeight() - PaperDialog.halfSize);
			}
		}

		// The four edges and the corner pieces are fitted around paperBg, so the frame follows any
		// change in its size.
		topEdge.setWidth(paperBg.getWidth());
		topEdge.setPosition(paperBg.getX(), paperBg.getY() + paperBg.getHeight());
		bottomEdge.setWidth(topEdge.getWidth());
		bottomEdge.setPosition(topEdge.getX(), paperBg.getY() - bottomEdge.getHeight());
		rightEdge.setHeight(paperBg.getHeight());
		rightEdge.setPosition(paperBg.getX() + paperBg.getWidth(), paperBg.getY());
		leftEdge.setHeight(rightEdge.getHeight());
		leftEdge.setPosition(paperBg.getX() - leftEdge.getWidth(), paperBg.getY());

		cornerTopLeft.setPosition(paperBg.getX() - cornerTopLeft.getWidth(), paperBg.getY() + paperBg.getHeight());
		cornerRot90.setPosition(paperBg.getX() + paperBg.getWidth(), (paperBg.getY() + paperBg.getHeight()) + cornerRot90.getHeight());
		cornerRot180.setPosition((paperBg.getX() + paperBg.getWidth()) + cornerRot180.getWidth(), paperBg.getY());
		cornerRot270.setPosition(paperBg.getX(), paperBg.getY() - cornerRot180.getHeight());

		if (this.browserMode == 1) {
			this.canDismiss = true;
		}

		// In phase 3 the seal is hidden and outsideClickArea is enabled over the paper plus its
		// corner pieces.
		if (phase == 3) {
			sealButton.setVisible(false);
			outsideClickArea.setSize(paperBg.getWidth() + cornerRot90.getWidth() + cornerRot270.getWidth(), paperBg.getHeight() + cornerTopLeft.getHeight() + cornerRot180.getHeight());
			outsideClickArea.setTouchable(Touchable.enabled);
			outsideClickArea.setPosition(paperBg.getX() - cornerRot270.getWidth(), paperBg.getY() - cornerRot180.getHeight());
			outsideClickArea.setVisible(true);
		}

		sealButton.setPosition(paperBg.getX() + (paperBg.getWidth() / 2) - (sealButton.getWidth() / 2), paperBg.getY());

		paperGroup.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), paperBg.getHeight() + topEdge.getHeight() + (bottomEdge.getHeight() * 1) + (halfSize * 2));
		denyButton.setVisible(true);
		denyButton.setPosition(paperBg.getX() + paperBg.getWidth() + rightEdge.getWidth() - (denyButton.getWidth() * 0.9f), paperBg.getY() + paperBg.getHeight() + topEdge.getHeight() - (denyButton.getHeight() * 0.9f));

		// Detaching before re-adding keeps the deny button content from ending up under another
		// parent when layout runs again.
		denyButton.content.remove();
		paperGroup.addActor(denyButton.content);

		if (this.titleLabel != null) {
			this.titleLabel.setPosition(paperBg.getX() + (PaperDialog.halfSize), paperBg.getY() + paperBg.getHeight() - this.titleLabel.getPrefHeight() - (PaperDialog.halfSize * 0.5f));
			if (this.browserMode == 2) {
				GameUtils.noOp("title is at " + titleLabel.getY() + " because background.getY()=" + paperBg.getY() + " / background.getHeight=" + paperBg.getHeight() + " / title.getPrefHeight=" + titleLabel.getPrefHeight());
			}
		}

		if (scrollPane == null) {
			GameUtils.noOp("Why is scrollpane null?");
		}
		if (paperBg == null) {
			GameUtils.noOp("Why is background null?");
		}
		if (leftEdge == null) {
			GameUtils.noOp("Why is edge_left null?");
		}
		if (paperGroup == null) {
			GameUtils.noOp("Why is scrollPaneContent null?");
		}
		// The visible height is capped at the band between headerFontSize and zoomFactor. Taller
		// content scrolls.
		scrollPane.setSize(paperBg.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(), Math.min(paperGroup.getHeight(), SlasherGame.zoomFactor - SlasherGame.headerFontSize));
		hitArea.setPosition(0, 0);
		// The hit area is at least as tall as the band, or twice totalHeight when that is larger.
		hitArea.setSize(scrollPane.getWidth(), Math.max(totalHeight * 2, SlasherGame.zoomFactor - SlasherGame.headerFontSize));
		// The dialog is centered horizontally between leftX and rightX and vertically in the band,
		// but never placed below headerFontSize.
		scrollPane.setPosition((this.leftX + ((rightX - this.leftX) / 2)) - scrollPane.getWidth()/2, Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize + ((SlasherGame.zoomFactor - SlasherGame.headerFontSize) / 2) - paperGroup.getHeight() / 2));
		scrollPane.setY(Math.max(SlasherGame.headerFontSize, SlasherGame.headerFontSize + ((SlasherGame.zoomFactor - SlasherGame.headerFontSize) / 2) - paperGroup.getHeight() / 2));
		scrollPane.layout();

		// prepareOpen runs only while the inherited initialized flag is still false.
		if (this.initialized == false) {
			super.prepareOpen();
		}
	}

	
	/**
	 * Does nothing in debug mode. For spells, index is looked up as a power and equipped only when
	 * the character knows it or its typeId is 300. A slotIndex outside numSpellSlots throws.
	 */
	void equipItem(int index) {
		if (GameScreen.debugMode) {
			return;
		}
		
		if (this.characterState != null) {
			if (this.slotType == 906) {
				ShopItem spell = ShopItem.findPower(index);
					
				if (this.slotIndex >= this.characterState.numSpellSlots()) {
					throw new RuntimeException("slotIndex (" + this.slotIndex + ") >= characterState.numSpellSlots() (" + this.characterState.numSpellSlots() + ")");
				}
				
				if (this.characterState.knownSpells.contains(spell.typeId, false) || spell.typeId == 300) {
					this.characterState.equipPower(this.slotIndex, spell);
				}
			}
			else {
				// An item that canEquip rejects throws, because the list should have blocked it.
				// An item that isn't owned returns without any change.
				ShopItem item = ShopItem.findItem(index);
				if (this.characterState.canEquip(this.slotType, item.typeId) == false) {
					throw new RuntimeException("Character couldn't equip item " + item.typeId + " (group " + item.category + ") but player was allowed to try.");
				}

				if (item.isOwned() == false) {
					return;
				}

				if (this.slotType == 901) {
					this.characterState.equipItem(item);
				}

				// Armor is swapped. Unless equippedArmor is 200, the current armor's id goes back
				// into both itemIds and the player's inventory. The new armor is then set and one
				// copy is removed from the inventory.
				if (this.slotType == 902) {
					if (this.characterState.equippedArmor != 200) {
						// Put the currently worn armor back into the inventory
						this.itemIds.add(this.characterState.resolveSlotItem(this.slotType).typeId);
						SlasherGame.gameState.playerCharacter.inventory.add(this.characterState.resolveSlotItem(this.slotType).typeId);
					}

					this.characterState.equippedArmor = item.typeId;
					SlasherGame.gameState.playerCharacter.removeFromInventory(item.typeId, 1);
				}

				CharacterSheet sheet = findParentSheet();

				if (sheet == null) {
					throw new RuntimeException("Inventory browser could not get parent character sheet");
				}

				// While lockObject is a GameScreen, the sheet's own character receives the armor,
				// weapon and offhand ids from characterState.
				if (SlasherGame.lockObject instanceof GameScreen) {
					sheet.character.equippedArmor = this.characterState.equippedArmor;
					sheet.character.equippedWeapon = this.characterState.equippedWeapon;
					sheet.character.equippedOffhand = this.characterState.equippedOffhand;
				}


				sheet.updateWeaponSlot();
			}
		}
	}

	
	/**
	 * Works only in modes 0 and 2. itemIds is refreshed from the player's inventory when selling,
	 * or from InputHandler.instance.ids when buying and an instance exists. Every earlier panel is
	 * dismissed, and update later removes it from rows.
	 */
	void selectItem(ItemSlot slot, boolean withPrice) {
		if (browserMode != 0 && browserMode != 2) {
			return;
		}
		
		selectedItemId = slot.itemId;
		quantity = 1;
		isSelling = withPrice;

		if (isSelling) {
			this.itemIds = GameUtils.uniqueWithCopies(SlasherGame.gameState.playerCharacter.inventory);
		}
		else if (InputHandler.instance != null) {
			this.itemIds = GameUtils.uniqueWithCopies(InputHandler.instance.ids);
		}

		// The panel spans from leftX to leftX plus the paper width minus 2 × halfSize, so paperBg
		// must already be laid out.
		ItemDetailPanel row = new ItemDetailPanel(slot, this.slotIndex, this.characterState, selectedItemId, this.leftX, this.paperBg.getWidth() + this.leftX - (halfSize * 2), this.detailsWidth);

		for (ItemDetailPanel oldRow : rows) {
			oldRow.dismiss();
		}

		rows.add(row);
		rowGroups.add(row.backdropGroup);

		detailsGroup.addActor(row.backdropGroup);

		if (this.browserMode == 2) {
			buildPurchaseControls();
		}
	}
	

	/**
	 * The width works out to paperBg's width minus 2 × halfSize. The buy limit uses integer
	 * division: money 250 at price 60 gives 4, and with 3 owned maxQuantity becomes 3.
	 */
	void buildPurchaseControls() {
		actionGroup.clearChildren();
		actionGroup.setSize((leftX + this.paperBg.getWidth() - (halfSize * 2)) - leftX, detailsHeight);

		int amountOwned = GameUtils.countOccurrences(this.itemIds, this.selectedItemId);

		int price = ShopItem.getPriceById(this.selectedItemId);
		itemPrice = price;
		int maxCountPlayerCanBuy = SlasherGame.gameState.money / itemPrice;

		if (isSelling) {
			maxQuantity = amountOwned;
		}
		else {
			maxQuantity = Math.min(maxCountPlayerCanBuy, amountOwned);
		}

		// -1 and +1 buttons
		minusButton = new FramedButton(2, "button_minus", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if (quantity > 1) {
					quantity += -1;
				}

				updatePriceLabels();
			}
		});

		plusButton = new FramedButton(2, "button_plus", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if (quantity < maxQuantity) {
					quantity += 1;
				}

				updatePriceLabels();
			}
		});

		inventoryButton = new FramedButton(1, "icon_inventory", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				// Passes the id, the current quantity, true when buying rather than selling, and
				// the unit price.
				InputHandler.instance.onInput(selectedItemId, quantity, isSelling == false, itemPrice);
			}
		});

		// The confirm button sits at the bottom right. Minus sits at the left, centred on it
		// vertically, and plus sits 3 pixelsPerMeter to the right of minus.
		inventoryButton.setPosition(actionGroup.getWidth() - inventoryButton.getWidth(), 0);
		minusButton.setPosition(0, inventoryButton.getY() + (inventoryButton.getHeight() / 2) - (minusButton.getHeight() / 2));
		plusButton.setPosition((minusButton.getX() + minusButton.getWidth()) + (3 * SlasherGame.pixelsPerMeter), inventoryButton.getY() + (inventoryButton.getHeight() / 2) - (minusButton.getHeight() / 2));

		actionGroup.addActor(inventoryButton.content);
		// The quantity buttons are attached only when more than one unit can change hands.
		if (maxQuantity > 1) {
			actionGroup.addActor(plusButton.content);
			actionGroup.addActor(minusButton.content);
		}

		updatePriceLabels();
	}

    /**
     * Labels are created on the first call and updated on later calls. The quantity label is
     * centred in the space between the minus and plus buttons.
     */
    void updatePriceLabels() {
		int itemCount = quantity;
		
		if (quantityLabel == null) {
			String text = "*" + itemCount + "*";
			GameUtils.identityText(text);
			text = GameUtils.shiftMarkedText(text);
			quantityLabel = new Label(text, SlasherGame.titleStyle);
			quantityLabel.setAlignment(4);
		}
		else {
			String text = "*" + itemCount + "*";
			GameUtils.identityText(text);
			text = GameUtils.shiftMarkedText(text);
			quantityLabel.setText(text);
		}

		if (maxQuantity > 1) {
			actionGroup.addActor(quantityLabel);
		}
		quantityLabel.setPosition((minusButton.getX() + minusButton.getWidth()) + (((plusButton.getX()) - (minusButton.getX() + minusButton.getWidth())) / 2) - (quantityLabel.getWidth() / 2), minusButton.getY() + (minusButton.getHeight() / 2) - quantityLabel.getHeight() / 2);

		String totalPriceText = "";
		totalPriceText += isSelling ? "Sale price" : "Purchase price";
		// The total is the unit price times the quantity. For example, 60 × 3 gives "*180$*".
		totalPriceText += ": *" + itemPrice * itemCount + "$*";
		
		ShopItem item = ShopItem.findItem(selectedItemId);
		ItemCategory group = ItemCategory.findGroup(item.category);
		// Category sortOrder 901 reads as an attack bonus; any other category reads as a defense
		// bonus. The percentage is hitboxSize × 100, rounded, so 0.25 shows as 25%.
		String effectBonusText = (group.sortOrder == 901 ? "Attack bonus: " : "Defense bonus: ") + "*" + Math.round(item.hitboxSize * 100) + "%*";
		effectBonusText += "\nSpecial traits: *immunity to critical hits*";

		// Usage description
		Array<CharacterState> validTargets = new Array<>();

		validTargets.add(SlasherGame.gameState.playerCharacter);

		String itemText = "";
		if (validTargets.size > 0) {
			itemText = "Can be used by *" + validTargets.first().getFirstName() + "*";
		}
		else {
			itemText = "/No party member can use this/";
		}

		if (descriptionLabel == null) {
			itemText += "\n" + effectBonusText;
			GameUtils.identityText(itemText);
			itemText = GameUtils.shiftMarkedText(itemText);
			descriptionLabel = new Label(itemText, SlasherGame.titleStyle);
			descriptionLabel.setFontScale(1.0f);
			descriptionLabel.setWrap(true);
			descriptionLabel.setAlignment(12);
			descriptionLabel.setTouchable(Touchable.disabled);
		}
		else {
			itemText += "\n" + effectBonusText;
			GameUtils.identityText(itemText);
			itemText = GameUtils.shiftMarkedText(itemText);
			descriptionLabel.setText(itemText);
		}

		descriptionLabel.setWidth(paperBg.getWidth() - PaperDialog.halfSize * 2);
		// The description is detached and re-attached so that it ends up as a child of
		// actionGroup, placed at the group's top.
		descriptionLabel.remove();

		actionGroup.addActor(descriptionLabel);
		descriptionLabel.setPosition(0, actionGroup.getHeight() - descriptionLabel.getPrefHeight() - PaperDialog.halfSize);

		if (priceLabel == null) {
			GameUtils.identityText(totalPriceText);
			totalPriceText = GameUtils.shiftMarkedText(totalPriceText);
			priceLabel = new Label(totalPriceText, SlasherGame.titleStyle);
			priceLabel.setFontScale(1.0f);
			priceLabel.setAlignment(12);
			priceLabel.setTouchable(Touchable.disabled);
		}
		else {
			GameUtils.identityText(totalPriceText);
			totalPriceText = GameUtils.shiftMarkedText(totalPriceText);
			priceLabel.setText(totalPriceText);
		}

		actionGroup.addActor(priceLabel);
		// The price sits right of the plus button when the quantity controls are shown, and at x =
		// 0 otherwise. It is centred vertically on the plus button.
		priceLabel.setPosition(maxQuantity > 1 ? (plusButton.getX() + plusButton.getWidth() + (2 * SlasherGame.pixelsPerMeter)) : 0, (plusButton.getY() + (plusButton.getHeight() / 2)) - (priceLabel.getHeight() * priceLabel.getFontScaleX() * 0.5f));

		// The button states mirror the limits the click handlers enforce. The confirm button is
		// disabled when maxQuantity is 0, for example when nothing is owned or the money is short.
		if (quantity < maxQuantity) {
			plusButton.enable();
		}
		else {
			plusButton.disable();
		}

		if (quantity > 1) {
			minusButton.enable();
		}
		else {
			minusButton.disable();
		}

		if (maxQuantity == 0) {
			inventoryButton.disable();
		}
		else {
			inventoryButton.enable();
		}
	}
}
