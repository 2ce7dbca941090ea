/*
 * Shows a level's collect objectives as one horizontal row of item slots, with the preset items
 * first and the others after them, each group in list order. rebuild creates the slots and sizes
 * the row. refreshStates then marks each slot by whether its id is in the prop's macGuffins,
 * showing or hiding preset slots and selecting or blocking the rest.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class MacGuffinBar
{
	Group root = new Group();
	Array<ItemSlot> items = new Array<ItemSlot>();
	LevelState level;
	Prop prop;
	
	MacGuffinBar(LevelState level, Prop prop)
	{
		this.level = level;
		this.prop = prop;
		this.rebuild();
	}
	
	/**
	 * Returns the centre of the last slot whose ownerId matches, or (0, 0) if none does.
	 */
	float[] positionOf(long itemId)
	{
		float x = 0, y = 0;
		for (int i = 0; i < items.size; ++i)
		{
			if (items.get(i).ownerId == itemId)
			{
				x = items.get(i).idLabel.getX() + items.get(i).idLabel.getWidth() / 2.0f;
				y = items.get(i).idLabel.getY() + items.get(i).idLabel.getHeight() / 2.0f;
			}
		}
		return new float[] {x, y};
	}
	
	void rebuild()
	{
		root.clear();
		items.clear();
		
		if (level.objectivesCollect == null)
			return;
		
		Array<Long> slotRefr = new Array<Long>();
		for(int i = 0; i < level.objectivesCollect.size; ++i)
		{
			if (ItemCatalog.isPreset(level.objectivesCollect.get(i)))
				slotRefr.add(level.objectivesCollect.get(i));
		}
		for(int i = 0; i < level.objectivesCollect.size; ++i)
			if (!ItemCatalog.isPreset(level.objectivesCollect.get(i)))
				slotRefr.add(level.objectivesCollect.get(i));
		
		float x = 0, h = 0;
		for (int i = 0; i < slotRefr.size; ++i)
		{
			// ownerId is the objective id that refreshStates and positionOf match against.
			ItemSlot slot = new ItemSlot(null, 0, 0, 0x191, 20, 0x387, 1, i, slotRefr.get(i));
			if (ItemCatalog.isPreset(slotRefr.get(i)))
			{
				slot.pending = true;
				slot.setSelected(true);
				slot.setBlocked(false);
			}
			items.add(slot);
			root.addActor(slot.idLabel);
			
			slot.idLabel.setPosition(x, 0);
			// Each slot is followed by a gap of half a metre, so two slots 64 wide with
			// pixelsPerMeter 32 sit at x 0 and 80, and the row is 160 wide, trailing gap included.
			x += slot.idLabel.getWidth() + SlasherGame.pixelsPerMeter / 2.0f;
			if (slot.idLabel.getHeight() > h)
				h = slot.idLabel.getHeight();
		}
		
		root.setSize(x, h);
	}
	
	void refreshStates()
	{
		for (int i = 0; i < items.size; ++i)
		{
			if (prop.macGuffins != null &&
				prop.macGuffins.contains(items.get(i).ownerId, false))
			{
				// Pending slots only change visibility; the others switch between selected and
				// unblocked, and deselected and blocked. A null macGuffins list counts as holding
				// nothing.
				if (items.get(i).pending)
					items.get(i).setIdLabelVisible(true);
				else
				{
					items.get(i).setSelected(true);
					items.get(i).setBlocked(false);
				}
			}
			else
			{
				if (items.get(i).pending)
					items.get(i).setIdLabelVisible(false);
				else
				{
					items.get(i).setSelected(false);
					items.get(i).setBlocked(true);
				}
			}
		}
	}
}
