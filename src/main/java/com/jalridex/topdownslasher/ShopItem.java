/*
 * Keeps static registries of purchasable items by kind, and handles lookup, pricing, ownership and
 * purchase for the player. registerItems rebuilds the category, weapon and power lists, adds one
 * matching Power to Power.powers for every power item, and finally copies each nonzero power
 * cooldown into ItemCatalog.presetTags. Lookups scan the lists linearly by typeId; findItem tries
 * powers, then weapons, then shopItems and throws when none match. buy relies on isBuyable, which
 * checks the flag, ownership through the player's knownSpells and inventory, and whether money
 * covers the computed price.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public class ShopItem
{
	/**
	 * Filled by registerItems; each lookup method walks one of these arrays.
	 */
	static Array<ShopItem> weapons = new Array<>();
	static Array<ShopItem> shopItems = new Array<>();
	static Array<ShopItem> powers = new Array<>();
	static Array<ItemCategory> itemCategories = new Array<>();

	/**
	 * Defaults that items keep unless registerItems overrides them, as the unnamed powers 301, 302
	 * and 308 do.
	 */
	String displayName = "<item name>";
	String description = "This slot will be empty";
	int slotCount = 0;
	String iconName = "unknown_item";
	String assetName = null;

	int[] bonusIds;
	int spriteIndex;
	/**
	 * Drives the rounding step in computeItemPrice; the constructor sets it to 1 and no registered
	 * item changes it.
	 */
	float level;
	int price;
	int typeId;
	int category;
	boolean buyable;

	float damage;
	float speed;
	float reach;
	float hitboxSize;
	long cooldown;

	float critChance;
	float knockback;
	float weight;
	float attackSpeed;
	float swingArc;
	float swingRange;

	float swingRadius;

	float[] uvsFront;
	float[] uvsHilt;
	float[] uvsExtra;
	float[] uvsGlow;
	int[] requiredPerks;

	/**
	 * Starts every item at level 1, unit damage, speed and reach, zero price and cooldown, and not
	 * buyable; category 1 is used for weapons and 3 for powers.
	 */
	ShopItem(int category)
	{
		new Array<>();
		level = 1f;
		price = 0;
		buyable = false;
		damage = 1f;
		speed = 1f;
		reach = 1f;
		cooldown = 0;

		ItemCategory.findGroup(category);

		this.category = category;
	}

	static ShopItem findShopItem(int typeId)
	{
		for (int i = 0; i < shopItems.size; i++) {
			if (shopItems.get(i).typeId == typeId) {
				return shopItems.get(i);
			}
		}
		return null;
	}

	/**
	 * Powers are searched first, so if a typeId appeared in more than one list the power entry
	 * would win.
	 */
	static ShopItem findItem(int typeId)
	{
		ShopItem item = ShopItem.findPower(typeId);
		if (item == null) {
			item = ShopItem.findWeapon(typeId);
		}
		if (item == null) {
			item = ShopItem.findShopItem(typeId);
		}
		if (item == null) {
			throw new RuntimeException("Couldn't find type_id " + typeId);
		}
		return item;
	}

	static ShopItem findPower(int typeId)
	{
		for (int i = 0; i < powers.size; i++) {
			if (powers.get(i).typeId == typeId) {
				return powers.get(i);
			}
		}
		return null;
	}

	static int getPriceById(int typeId)
	{
		return ShopItem.computeItemPrice(ShopItem.findItem(typeId));
	}

	/**
	 * The step passed to snapToMultiple is 10 above level 150, 5 above 50, otherwise 1; at the
	 * default level 1 a price of 500 goes through with step 1.
	 */
	static int computeItemPrice(ShopItem item)
	{
		ItemCategory.findGroup(item.category);
		return GameUtils.snapToMultiple(item.price, item.level > 150 ? 10 : (item.level > 50  ? 5 : 1));
	}

	static ShopItem findWeapon(int typeId)
	{
		for (int i = 0; i < weapons.size; i++) {
			if (weapons.get(i).typeId == typeId) {
				return weapons.get(i);
			}
		}
		return null;
	}

	/**
	 * Same ownership check as isOwned but for any typeId and without the special case for the
	 * empty power slot 300.
	 */
	static boolean playerHas(int typeId)
	{
		CharacterState character = SlasherGame.gameState.playerCharacter;

		for (int i = 0; i < character.knownSpells.size; i++) {
			if (typeId == (int)character.knownSpells.get(i)) {
				return true;
			}
		}

		for (int i = 0; i < character.inventory.size; i++) {
			if (typeId == (int)character.inventory.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Power.powers and ItemCatalog.presetTags are appended to without being cleared, so each call
	 * adds another set of entries to them, while weapons, powers and itemCategories are rebuilt.
	 */
	static void registerItems()
	{
		itemCategories = new Array<>();
		ItemCategory group;

		{
			// The code expression 90 * 10 + 1 evaluates to 901, the value noted beside it; the
			// power category below gets 906.
			group = // (901)
				new ItemCategory(1, "Player weapon",
				
				90 * 10 + 1);
			itemCategories.add(group);
		}
		{
			group = // (906)
				new ItemCategory(3, "Player power",
				
				90 * 10 + 6);
			itemCategories.add(group);
		}
		{
			// Weapons use typeIds 101 to 106 and all go into category 1.
			if (weapons != null) {
				weapons.clear();
			}
			ShopItem item;
			{
				 item =
				// (105)
				new ShopItem(1);
				item.typeId = 105;
				item.price = 500;
				item.assetName = "rusty_sword";
				item.iconName = "icon_rusty_sword";

				item.spriteIndex = 82;
				item.displayName = "Rusty longsword";
				item.description =
					"It belonged to a famous hero. Or " +
					"someone found it in a scrap heap. " +
					"Either way, it cuts deep and probably causes sepsis.";
				item.buyable = true;

				item.damage = 2f;
				item.reach = 0.9f;
				item.attackSpeed = 0.4f;
				item.swingArc = 0.96f;
				item.speed = 1f;

				item.swingRange = 0.65f;
				item.swingRadius = 0.65f;
				item.critChance = 0.1016f;
				item.knockback = 0.74f;
				item.weight = 0.095f;

				item.uvsFront = new float[] { 0.98f, 0.02f, 0.94f, 0.1f, 0.47f, 0.57f, 0.46f, 0.53f };
				item.requiredPerks = new int[] { 2, 4 };

				item.uvsHilt = new float[] { 0.455f, 0.532f, 0.465f, 0.572f, 0.33f, 0.7f, 0.32f, 0.665f };

				weapons.add(item);
			}
			{
				 item =
				new ShopItem(1);
				item.typeId = 104;
				item.price = 500;
				item.buyable = true;
				item.spriteIndex = 83;
				item.assetName = "waraxe";
				item.iconName = "icon_waraxe";
				
				item.displayName = "Wood axe";
				item.description =
					"Wood, flesh or bone, this large axe doesn't " +
					"care as long as you hit with the sharp bit.";
				item.critChance = 0.09f;

				item.attackSpeed = 0.54f;
				item.swingArc = 0.93f;
				item.damage = 0.75f;
				item.reach = 2.75f;
				item.swingRange = 1.1f;
				item.swingRadius = 1.1f;
				item.speed = 1.05f;
				item.knockback = 0.75f;
				item.weight = 0.04f;

				item.uvsFront = new float[] { 0.73f, 0.58f, 0.969f, 0.365f, 0.96f, 0.33f, 0.72f, 0.54f };
				item.requiredPerks = new int[] { 0, 2 };

				item.uvsHilt = new float[] { 0.72f, 0.15f, 0.74f, 0.22f, 0.3f, 0.69f, 0.28f, 0.62f };
				
				weapons.add(item);
			}
			{
				 item =
				new ShopItem(1);
				item.typeId = 106;
				item.price = 500;
				item.buyable = true;
				item.spriteIndex = 84;
				item.displayName = "Daggers";
				item.description =
					"The weapons of choice for those who prefer to " +
					"get up close and personal. Being surrounded " +
					"has never been so much fun!";
				item.assetName = "daggers";
				item.iconName = "icon_daggers";
				
				item.critChance = 0.12305263f;
				item.damage = 2f;
				item.reach = 0.9f;
				item.attackSpeed = 0.36f;
				item.swingArc = 0.55f;
				item.swingRange = 0.6f;
				item.swingRadius = 0.5f;
				item.speed = 0.7f;
				item.knockback = 0.19f;
				item.weight = -0.23f;
				item.uvsFront = new float[] { 0.78f, 0.26f, 0.94f, 0.1f, 0.96f, 0.05f, 0.77f, 0.23f };
				item.requiredPerks = new int[] { 0, 4 };
				item.uvsExtra = new float[] { .08f, .96f, .25f, .785f, .23f, .765f, .04f, .97f };
				item.bonusIds = new int[] { 2, 6 };

				item.uvsHilt = new float[] { 0.77f, 0.23f, 0.78f, 0.26f, 0.67f, 0.37f, 0.66f, 0.34f };
				item.uvsGlow = new float[] { 0.33f, 0.67f, 0.34f, 0.695f, 0.25f, 0.785f, 0.23f, 0.765f };

				weapons.add(item);
			}
			{
				 item =
				new ShopItem(1);
				item.typeId = 101;
				item.spriteIndex = 85;
				item.price = 1500;
				item.reach = 0.9f;
				item.assetName = "sword";
				item.iconName = "icon_sword";
				
				item.displayName = "Two handed sword";
				item.description =
					"The meat and potatoes of the generic warrior, and " +
					"for a good reason. There are no compromises needed " +
					"with this magnificent weapon.";
				item.buyable = true;
				item.damage = 2f;
				item.attackSpeed = 0.4f;
				item.swingArc = 0.9f;
				item.speed = 0.85f;
				item.swingRange = 0.75f;
				item.swingRadius = 0.7f;
				item.critChance = 0.12f;
				item.knockback = 0.89f;
				item.weight = 0.18f;
				item.uvsFront = new float[] { 0.94f, 0.06f, 0.89f, 0.17f, 0.43f, 0.62f, 0.41f, 0.57f };
				item.requiredPerks = new int[] { 2, 4 };

				item.uvsHilt = new float[] { 0.405f, 0.57f, 0.425f, 0.62f, 0.3f, 0.74f, 0.28f, 0.69f };
				weapons.add(item);
			}
			{
				 item =
				new ShopItem(1);
				item.typeId = 102;
				item.price = 1500;
				item.spriteIndex = 86;
				item.buyable = true;
				item.assetName = "doubleaxe";
				item.iconName = "icon_doubleaxe";
				
				item.displayName = "Double axe";
				item.description =
					"Irresistibly powerful, the perfect weapon " +
					"for barbarians with a penchant for theatrics.";
				item.critChance = 0.12f;
				item.damage = 0.75f;
				item.reach = 2.75f;
				item.attackSpeed = 0.6f;
				item.swingArc = 0.95f;
				item.swingRange = 1.2f;
				item.swingRadius = 1.1f;
				item.speed = 1.05f;
				item.knockback = 0.81f;
				item.weight = 0.195f;

				item.uvsFront = new float[] { 0.78f, 0.575f, 0.94f, 0.435f, 0.96f, 0.37f, 0.73f, 0.569f };
				item.requiredPerks = new int[] { 4, 6 };

				item.uvsHilt = new float[] { 0.6f, 0.42f, 0.62f, 0.47f, 0.30f, 0.74f, 0.28f, 0.69f };
				weapons.add(item);
			}
			{
				 item =
				new ShopItem(1);
				item.typeId = 103;
				item.price = 1500;
				item.spriteIndex = 87;
				item.buyable = true;
				item.displayName = "Double blade";
				item.description =
					"This double bladed staff will let you cut " +
					"enemies in twice the directions like " +
					"a whirlwind of carnage.";
				item.assetName = "doubleblade";
				item.iconName = "icon_doubleblade";
				
				item.critChance = 0.167f;
				item.damage = 2f;
				item.attackSpeed = 0.3f;
				item.swingArc = 0.58f;
				item.reach = 0.95f;
				item.swingRange = 0.65f;
				item.swingRadius = 0.55f;
				item.speed = 0.7f;
				item.knockback = 0.15f;
				item.weight = -0.26f;

				item.uvsFront = new float[] { 0.78f, 0.27f, 0.97f, 0.09f, 0.99f, 0.02f, 0.77f, 0.24f };
				item.requiredPerks = new int[] { 0, 4 };
				item.uvsExtra = new float[] { .01f, .98f, .23f, .765f, .21f, .745f, .03f, .91f };
				item.bonusIds = new int[] { 0, 4 };

				item.uvsHilt = new float[] { 0.77f, 0.24f, 0.78f, 0.27f, 0.61f, 0.43f, 0.60f, 0.39f };
				item.uvsGlow = new float[] { 0.41f, 0.56f, 0.44f, 0.58f, 0.23f, 0.765f, 0.21f, 0.745f };

				weapons.add(item);
			}
		}
		{
			// Powers use typeIds 300 to 310; each block adds one ShopItem and one Power with the
			// same typeId and icon, so both lists gain entries in the same order.
			if (powers != null) {
				powers.clear();
			}
			ShopItem item;
			{
				 item =
				new ShopItem(3);
				item.typeId = 300;
				// Slot 300 is the empty power slot: marked buyable, but isBuyable rejects typeId
				// 300 and isOwned always treats it as owned.
				item.iconName = "transparent";
				item.displayName = "empty power slot";
				item.buyable = true;

				powers.add(item);
				Power power = new Power();
				power.type = item.typeId;
				power.iconName = item.iconName;
				Power.powers.add(power);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 301;
				item.iconName = "icon_attack";
				powers.add(item);
				Power power = new Power();
				power.type = item.typeId;
				power.iconName = item.iconName;
				Power.powers.add(power);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 305;
				// Cooldown is 30000 plus the typeId, 30305 here, so each power's cooldown value
				// differs from the others.
				item.cooldown = 30000 + item.typeId;
				item.price = 800;
				item.buyable = true;
				item.iconName = "icon_firebow";
				item.displayName = "Firebow";
				Power power = new Power();
				power.type = item.typeId;
				power.timeout = 10f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				// The description is built after power.timeout is set, since it reads it:
				// Math.round(10f) makes "Timeout: 10s".
				item.description =
					"A bow shock of extreme heat that " +
					"will incinerate enemies in " +
					"front of you and cause them " +
					"to run away. Combine with push " +
					"or pull to spread the joy even " +
					"more. The fire cannot harm you.\n" +
					"\n" +
					"Timeout: " + Math.round(power.timeout) + "s";

				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 303;
				item.cooldown = 30000 + item.typeId;
				item.price = 700;
				item.buyable = true;
				item.iconName = "icon_forcepush";
				item.displayName = "Forceful push";
				Power power = new Power();
				power.type = item.typeId;
				power.timeout = 10f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				item.description =
					"When those around you refuse " +
					"to respect your personal space, " +
					"this power will push them away " +
					"along with any movable objects. " +
					"The affected enemies will be " +
					"dazed for a brief time.\n" +
					"\n" +
					"Timeout: " + Math.round(power.timeout) + "s";
				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 304;
				item.cooldown = 30000 + item.typeId;
				item.price = 700;
				item.buyable = true;
				item.iconName = "icon_forcepull";
				item.displayName = "Forceful pull";
				Power power = new Power();
				power.type = item.typeId;
				power.timeout = 10f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				item.description =
					"When you are jut too lazy or too busy " +
					"to walk into touching distance, this power " +
					"will pull enemies and movable objects toward you, " +
					"or at least toward where you " +
					"were when you invoked it. The affected enemies will " +
					"be dazed for a brief time.\n" +
					"\n" +
					"Timeout: " + Math.round(power.timeout) + "s";
				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 309;
				item.cooldown = 30000 + item.typeId;
				item.price = 1200;
				item.buyable = true;
				item.iconName = "icon_dash";
				item.displayName = "Sudden dash";
				Power power = new Power();
				power.type = item.typeId;
				power.timeout = 10f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				item.description =
					"You will jump forward in the " +
					"direction you are facing. Works " +
					"especially well while swinging " +
					"your weapon around like a maniac.\n" +
					"\n" +
					"Timeout: " + Math.round(power.timeout) + "s";
				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 307;
				item.cooldown = 30000 + item.typeId;
				item.price = 600;
				item.buyable = true;
				item.iconName = "icon_sense";
				item.displayName = "Sense";
				Power power = new Power();
				power.type = item.typeId;
				power.timeout = 10f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				item.description =
					"This power will reveal " +
					"the direction to any relics " +
					"you might find interesting. Also " +
					"handy when you can't remember where " +
					"the exit is.\n" +
					"\n" +
					"Timeout: " + Math.round(power.timeout) + "s";
				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 306;
				item.cooldown = 30000 + item.typeId;
				item.price = 700;
				item.buyable = true;
				item.iconName = "icon_map";
				item.displayName = "Magic map";
				Power power = new Power();
				power.type = item.typeId;
				// The map and skeleton key use a timeout of 0.1 and their descriptions say "none"
				// rather than a rounded number.
				power.timeout = 0.1f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				item.description =
					"This enchanted map will show you " +
					"your location, as well as the " +
					"locations of any relics or chests. " +
					"Be careful not to get distracted, though.\n" +
					"\n" +
					"Timeout: none";
				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 310;
				item.cooldown = 30000 + item.typeId;
				item.price = 1200;
				item.buyable = true;
				item.iconName = "icon_skeleton_key";
				item.displayName = "Skeleton key";
				Power power = new Power();
				power.type = item.typeId;
				power.timeout = 0.1f;
				power.iconName = item.iconName;
				Power.powers.add(power);
				item.description =
					"This unimaginatively designed skeleton key " +
					"will unlock locks instantly.\n" +
					"\n" +
					"Timeout: none";
				powers.add(item);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 302;
				item.iconName = "icon_talk";
				powers.add(item);
				Power power = new Power();
				power.type = item.typeId;
				// Only the talk and equip powers set iconSize; the others keep Power's default.
				power.iconSize = 1;
				power.iconName = item.iconName;
				Power.powers.add(power);
			}
			{
				 item =
				new ShopItem(3);
				item.typeId = 308;
				item.iconName = "icon_equip";
				powers.add(item);
				Power power = new Power();
				power.type = item.typeId;
				power.iconSize = 1;
				power.iconName = item.iconName;
				Power.powers.add(power);
			}

			// Runs after every power is registered; the seven powers with a nonzero cooldown (303
			// to 307, 309 and 310) each add their cooldown, and the list is created on first use.
			for (ShopItem power: powers) {
				if (ItemCatalog.presetTags == null) {
					ItemCatalog.presetTags = new Array<Long>();
				}
				if (power.cooldown != 0) {
					ItemCatalog.presetTags.add(power.cooldown);
				}
			}
		}
	}

	/**
	 * Callers may only call this when isBuyable is true; otherwise it throws rather than charging
	 * the player.
	 */
	void buy()
	{
		if(!isBuyable()) {
			throw new RuntimeException("Player tried to buy a thing they can't buy.");
		}
		else {
			// category 3 holds powers, which are learned as spells
			if (this.category == 3) {
				SlasherGame.gameState.playerCharacter.knownSpells.add(this.typeId);
			}
			else {
				SlasherGame.gameState.playerCharacter.inventory.add(this.typeId);
			}
			SlasherGame.gameState.playerCharacter.boughtItems.add(this.typeId);
			// Deducts gameState.computePrice of the raw price, the same amount isBuyable checked
			// against money, not the snapped value from computeItemPrice.
			SlasherGame.gameState.addMoney(-SlasherGame.gameState.computePrice(this.price));
		}
	}

	boolean isOwned()
	{
		CharacterState playerCharacter = SlasherGame.gameState.playerCharacter;
		for (int i = 0; i<  playerCharacter.knownSpells.size; i++) {
			if (this.typeId == ((int) playerCharacter.knownSpells.get(i))) {
				return true;
			}
		}
		for (int i = 0; i < playerCharacter.inventory.size; i++) {
			if (this.typeId == ((int) playerCharacter.inventory.get(i))) {
				return true;
			}
		}

		if (this.typeId == 300) // the empty power slot always counts as owned
			return true;

		return false;
	}

	/**
	 * All four conditions must hold; short-circuit order means ownership and money are only
	 * checked for buyable items other than slot 300.
	 */
	boolean isBuyable()
	{
		return this.buyable && this.typeId != 300 &&
			   !this.isOwned() &&
		               SlasherGame.gameState.money >= SlasherGame.gameState.computePrice(this.price);
	}
}
