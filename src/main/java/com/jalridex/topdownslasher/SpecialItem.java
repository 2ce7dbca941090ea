/*
 * Keeps a static registry of special items, each with a key and an icon name. The rings also carry
 * sale details (name, value and dialogue lines), while props carry only a category and type id.
 * registerAll rebuilds the registry and then appends every key to ItemCatalog.presetTags.
 * findByKey looks items up by key afterward, so registerAll must run before any lookup succeeds.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class SpecialItem {

	static Array<SpecialItem> registry = new Array<SpecialItem>();

	/**
	 * Linear search that returns the first item with a matching key; an unknown key, or any lookup
	 * before registerAll, throws instead of returning null.
	 */
	static SpecialItem findByKey(long key) {
		for (int i = 0; i < registry.size; i++) {
			if (registry.get(i).key == key) {
				return registry.get(i);
			}
		}
		throw new RuntimeException("Couldn't find special item "+key);
	}

	long key;
	int value;
	String name;
	int category; //broad type
	int typeId; //id within the category
	String iconName;
	/**
	 * acceptLines and refuseLines hold alternative lines of dialogue; only the three rings set
	 * them.
	 */
	String[] acceptLines;
	String[] refuseLines;

	static void registerAll() {
		// Clearing first means a repeat call rebuilds the registry rather than adding a second
		// copy of each item.
		registry.clear();
		SpecialItem sparkle = new SpecialItem();
		sparkle.key = 1116970;
		sparkle.name = "gold engagement ring";
		sparkle.value = 100;
		sparkle.category = 699;
		sparkle.typeId = 701;
		sparkle.iconName = "ring2";
		sparkle.acceptLines = new String[] {"Sure, I wasn't planning on getting hitched.", "Okay. It's too small for me to wear anyway."};
		sparkle.refuseLines = new String[] {"No way. I'm planning to propose to my beloved.", "No, I'm getting married!"};
		registry.add(sparkle);
		SpecialItem sparkle1 = new SpecialItem();
		sparkle1.key = 1116969;
		sparkle1.name = "platinum engagement ring";
		sparkle1.value = 200;
		sparkle1.category = 699;
		sparkle1.typeId = 702;
		sparkle1.iconName = "ring1";
		sparkle1.acceptLines = new String[] {"Sure, I wasn't planning on getting hitched.", "Okay. It's too small for me to wear anyway."};
		sparkle1.refuseLines = new String[] {"No way. I'm planning to propose to my beloved.", "I don't want to sell it. I'm getting married!"};
		registry.add(sparkle1);
		SpecialItem sparkle2 = new SpecialItem();
		sparkle2.key = 1116971;
		sparkle2.name = "palladium engagement ring";
		sparkle2.value = 300;
		sparkle2.category = 699;
		sparkle2.typeId = 703;
		sparkle2.iconName = "ring2";
		sparkle2.acceptLines = new String[] {"Sure, I wasn't planning on getting hitched.", "Okay. It's too small for me to wear anyway."};
		sparkle2.refuseLines = new String[] {"I will not sell it. I'm planning to propose to my beloved.", "I don't want to sell it. I'm getting married!"};
		registry.add(sparkle2);




		// props
		SpecialItem irongate = new SpecialItem();
		irongate.category = 697;
		irongate.typeId = 305;
		irongate.key = irongate.typeId+30000;
		irongate.iconName = "poweritem" + irongate.typeId;
		registry.add(irongate);

		SpecialItem cogs = new SpecialItem();
		cogs.category = 697;
		cogs.typeId = 303;
		cogs.key = cogs.typeId+30000;
		cogs.iconName = "poweritem" + cogs.typeId;
		registry.add(cogs);

		SpecialItem lump = new SpecialItem();
		lump.category = 697;
		lump.typeId = 304;
		lump.key = lump.typeId+30000;
		lump.iconName = "poweritem" + lump.typeId;
		registry.add(lump);

		SpecialItem key = new SpecialItem();
		key.category = 697;
		key.typeId = 309;
		key.key = key.typeId+30000;
		key.iconName = "poweritem" + key.typeId;
		registry.add(key);

		SpecialItem cup = new SpecialItem();
		cup.category = 697;
		cup.typeId = 306;
		cup.key = cup.typeId+30000;
		cup.iconName = "poweritem" + cup.typeId;
		registry.add(cup);

		SpecialItem pool = new SpecialItem();
		pool.category = 697;
		pool.typeId = 310;
		pool.key = pool.typeId+30000;
		pool.iconName = "poweritem" + pool.typeId;
		registry.add(pool);

		SpecialItem voice = new SpecialItem();
		voice.category = 697;
		voice.typeId = 307;
		voice.key = voice.typeId+30000;
		voice.iconName = "poweritem" + voice.typeId;
		registry.add(voice);


		// presetTags is created when null but not cleared here, so each call appends all ten keys
		// again, in registry order.
		if (ItemCatalog.presetTags == null) {
            ItemCatalog.presetTags = new Array<Long>();
        }
		for (int i = 0; i < registry.size; i++) {
			ItemCatalog.presetTags.add(registry.get(i).key);
		}

	}



}
