/*
 * Turns a long tag into a repeatable item: its name, its icon sprite and its physics density. For
 * a tag that is not a preset, each of spriteNameFor, densityFor and describeItem starts a new
 * RandomXS128 from the tag and first draws an index from 0 to 9. That shared first draw ties the
 * sprite, the density and the name template to the same category row. Tags listed in presetTags
 * skip this and take their name and icon from SpecialItem. expandTemplate fills the bracketed
 * placeholders from the word tables, the build methods lay out scene2d groups, and makeMacGuffin
 * applies the sprite, size and density to a Prop. presetTags must be assigned before any of these
 * lookups run.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

public class ItemCatalog {
	static final Color greenColor = new Color(0, 1, 0, 1);
	/**
	 * Only its length of 10 is read, in describeItem, where it bounds the category draw. Row i of
	 * spriteNames, densities and itemTemplates all describe the same category.
	 */
	static final int[] categoryWeights = new int[] {0, 1, 2, 3, 4, 4, 4, 5, 6, 7};
	/**
	 * Rows 4 to 6 repeat the scroll sprites, so the uniform ten-way draw lands on scrolls three
	 * times in ten.
	 */
	static final String[][] spriteNames = new String[][] { 
		new String[] {"crown1", "crown2"}, 
		new String[] {"sceptre1", "sceptre2"}, 
		new String[] {"flask1", "flask2"}, 
		new String[] {"book1", "book2", "book3"}, 
		new String[] {"scroll1", "scroll2"}, 
		new String[] {"scroll1", "scroll2"}, 
		new String[] {"scroll1", "scroll2"}, 
		new String[] {"goblet1", "goblet2"}, 
		new String[] {"flag1", "flag2"}, 
		new String[] {"skull1", "skull2"}
	};
	/**
	 * Row i pairs with spriteNames row i. For two-entry rows the second draw also matches, because
	 * both methods call nextInt(2) on identical generator state: scroll1 gets 3.2 and scroll2 gets
	 * 1.0.
	 */
	static final float[][] densities = new float[][] {
		new float[] {0.8f, 0.8f},
		new float[] {1.0f, 1.0f},
		new float[] {1.0f, 1.0f},
		new float[] {0.8f, 0.8f},
		new float[] {3.2f, 1.0f},
		new float[] {3.2f, 1.0f},
		new float[] {3.2f, 1.0f},
		new float[] {3.0f, 3.0f},
		new float[] {0.25f, 0.25f},
		new float[] {2.0f, 2.0f}
	};
	
	/**
	 * Searched by value in isPreset and never assigned here, so it must be set before isPreset,
	 * describeItem, spriteNameFor or buildIcon is called.
	 */
	static Array<Long> presetTags;
	
	/**
	 * The bracketed parts are placeholders themselves, so a pick from this table or nobleTitles
	 * adds new placeholders that later checks in expandTemplate must fill.
	 */
	static final String[] rulerTitles = new String[]{
		"Emperor [male name] [the great]",
		"Empress [female name] [the great]",
		"King [male name] [the great]",
		"Queen [female name] [the great]",
		"Pope [male name] [the great]"
	};
	static final String[] nobleTitles = new String[]{
		"King [male name] [the great]",
		"Queen [female name] [the great]",
		"Archduke [male name]",
		"Archduchess [female name]",
		"Prince [male name]",
		"Princess [female name]",
		"Prince [male name]",
		"Princess [female name]",
		"Duke [male name]",
		"Duchess [female name]",
		"Duke [male name]",
		"Duchess [female name]",
		"Baron [male name]",
		"Baroness [female name]",
		"Baron [male name]",
		"Baroness [female name]",
		"Baron [male name]",
		"Baroness [female name]",
		"Count [male name]",
		"Countess [female name]",
		"Count [male name]",
		"Countess [female name]",
		"Count [male name]",
		"Countess [female name]",
		"Count [male name]",
		"Countess [female name]"
	};
	static String[] maleNames = new String[]{"Corthus", "Gilus", "Canbras", "Manric", "Holris", "Orddas", "Crowris", "Garwine", "Liam", "Cygnus", "Brimark", "Kimmac",
		"Casmac", "Menloc", "Phiedas", "Gandar", "Trias", "Wilmark", "Cuthmas", "Trithas", "Cassly", "Gemond", "Therrod", "Orros",
		"Dunris", "Ormet", "Danther", "Garis", "Mandek", "Harbin", "Auhert", "Basso", "Redd", "Crespin", "Lucan", "Morven",
		"Ewart", "Devyn", "Hasperio", "Clauyn", "Caleb", "Nison", "Wurgit", "Navon", "Oweyn", "Otto", "Karl", "Jorrach",
		"Joleemuel", "Fumnald", "Grimanric", "Thasacar", "Everdic", "Bandorion", "Nimolien", "Holfemar",
		"Fedliam", "Bersean", "Wiseven", "Theohildi", "Brasbando", "Forthson", "Hoffrio", "Nesault", "Broliphe",
		"Gainni", "Marathori", "Perissem", "Etine", "Triormi", "Tremane", "Ballaron", "Igmanner", "Angatorri",
		"Sagasti", "Pavullis", "Geferri", "Borhouli", "Mawritt", "Corrugon"};
	static String[] femaleNames = new String[]{"Orlana", "Cintie", "Ortura", "Olvira", "Annah", "Bayta", "Lamia", "Dantha", "Terza", "Egona", "Inazza", "Kari", "Lorca", 
		"Irgot", "Soesse", "Aralin", "Iberra", "Nefie", "Abella", "Victrine", "Carlotta", "Animona", "Mischea", "Bienne", "Deima", 
		"Jessa", "Vivia", "Loarr", "Cathia", "Xaya", "Anemone", "Alesca", "Intona", "Cygna", "Tiree", "Frissi", "Shanri", "Glynis", 
		"Polina", "Rhona", "Arina", "Solin", "Balveda", "Carvilla", "Doremai", "Chardanne", "Finrey", "Opulla", "Anthea", "Yeina"};
	/**
	 * Duplicate entries weight the uniform draw, so the repeated "I", "II" and "III" come up far
	 * more often than any single epithet.
	 */
	static final String[] epithets = new String[]{"the Great", "the Wise", "I", "II", "III", "the Brave", "the Beautiful", "I", "II", "III", "the Steadfast", "the Merciful", 
		"I", "II", "III", "the Merciless", "I", "II", "III", "the Learned", "the Victorious", "the Blind", 
		"I", "II", "III", "the Righteous", "the Glorious", 
		"I", "II", "III", "the Usurper", "the Lucky", "the Strong", "I", "II", "III", "the Peaceful", "the Tall", "the Valiant", "the Decadent", 
		"the Pious", "the Vengeful", "the Bastard", "the Fair", "the Weak", "the Fornicator", "the Unifier", "the Liberator", "the Wicked", "the Lustful", 
		"the Kind", "the Mad", "the Mighty", "the Insatiable", "the Terrible", "the Unlucky", "the Fat", "the Bloody", "the Crosseyed", 
		"the Fearless", "the Generous", "the Miserly", "the Grim", "the Hairy", "the Holy", "the Hunchback", "the Devious", "the Oath-breaker", 
		"the Cursed", "the Faithful", "the Pale", "the Proud", "the Red"};
	static final String[] estateWords = new String[]{"castle", "manor", "estate", "farm", "mine", "keep"};
	static final String[] sceptreWords = new String[]{"sceptre", "staff", "rod", "baton"};
	/**
	 * Four of the fourteen entries are empty, giving a 4 in 14 chance of no adjective. The doubled
	 * space this leaves is collapsed at the end of expandTemplate.
	 */
	static final String[] goldenWords = new String[]{"forgotten", "sanctified", "favorite", "infamous", "stolen", "blessed", "cursed", "keening", "long lost", "legendary", "", "", "", ""};
	static final String[] bookWords = new String[]{"book", "tome", "grimoire", "compendium"};
	static final String[] necklaceWords = new String[]{"necklace", "amulet", "pendant", "locket"};
	static final String[] tatteredWords = new String[]{"tattered", "torn", "bloodied", "frayed"};
	static final String[] flagWords = new String[]{"flag", "banner", "standard", "colors", "battle flag"};
	static final String[] ringWords = new String[]{"ring", "wedding band"};
	static final String[] gobletWords = new String[]{"goblet", "cup", "chalice"};
	static final String[] potionWords = new String[]{"potion", "philter", "elixir", "draught"};
	static final String[] qualityWords = new String[]{"irresistibility", "vitality", "clairvoyance", "clarity", "courage", "vigor"};
	static final String[] magnitudeWords = new String[]{"potent", "strong", "powerful", "concentrated", "refined", "undiluted", "distilled", "purified"};
	static final String[] mysteryWords = new String[]{"mysteries", "folk tales", "legends", "histories", "accounts", "myths", "lore", "customs", "traditions", "mating rituals"};
	static final String[] izarianWords = new String[]{"Azonian", "holy", "celestial", "infernal", "vampiric", "undead", "demonic", "angelic", "diabolical"};
	static final String[] inscrutableWords = new String[]{"inscrutable", "strange", "humorous", "whimsical", "terrifying", "shocking", "tantalizing", "profane", "lewd"};
	static final String[] proscribedWords = new String[]{"forgotten", "forbidden", "proscribed", "long lost", "", "", "", ""};
	static final String[] professorWords = new String[]{"professor", "doctor", "master"};
	static final String[] annotatedWords = new String[]{"annotated", "draft", "rejected", "signed", "", "", "", ""};
	static final String[] skullWords = new String[]{"skull", "bones", "remains"};
	static final String[] obsceneWords = new String[]{"rambling", "deranged", "insulting", "obscene", "romantic", "bawdy", "lewd", "salacious", "whimsical", "", "", ""};
	static final String[] desecratedWords = new String[]{"desecrated", "blessed", "gnawed", "long lost", "defiled", "sanctified", "consecrated", "", "", ""};
	static final String[] poemWords = new String[]{"poem", "limerick", "verse", "declaration of love", "letter", "note", "missive", "list of demands", "ultimatum"};
	/**
	 * Each entry inserts [baron], [placename], [male name] or [king]. expandTemplate checks all of
	 * these after [regiment], so they are normally filled in the same pass.
	 */
	static final String[] regimentWords = new String[]{
		"[baron]'s regiment", 
		"[baron]'s legion", 
		"[placename] regiment", 
		"[placename] legion", 
		"[placename] company", 
		"[baron]'s company", 
		"[male name]'s company", 
		"knights of [placename]", 
		"[placename] cavalry", 
		"[placename] lancers", 
		"order of [king]"};
	static final String[] placenameWords = new String[]{"Trientier", "Halingport", "Anacrea", "Varvaduz", "Empelona", "Winderley", "Ascanetta", "Brunngarten", 
		"Flyesdale", "Pyrne", "Swanmarket", "Diaducca", "Gerzala", "Siye", "Poertis"};
	/**
	 * Duplicate templates within a row raise their odds; in each document row the poem template is
	 * picked 2 times in 6.
	 */
	static final String[][] itemTemplates = new String[][]{
		new String[] { "the [golden] crown of [king]" }, 
		new String[] { "the [golden] [sceptre] of [king]" }, 
		new String[] { "[professor] [male name]'s [magnitude] [potion] of [quality]", "the [magnitude] [potion] of [quality]" }, 
		new String[] { "the [proscribed] [book] of [inscrutable] [izarian] [mysteries]" }, 
		new String[] { "the deed to [placename] [castle]", "the deed to [baron]'s [castle]", "the [annotated] Treaty of [placename]", "[baron]'s [obscene] [poem] to [baron]", "[baron]'s [obscene] [poem] to [baron]", "[baron]'s enemies list" }, 
		new String[] { "the deed to [placename] [castle]", "the deed to [baron]'s [castle]", "the [annotated] Treaty of [placename]", "[baron]'s [obscene] [poem] to [baron]", "[baron]'s [obscene] [poem] to [baron]", "[baron]'s enemies list" }, 
		new String[] { "the deed to [placename] [castle]", "the deed to [baron]'s [castle]", "the [annotated] Treaty of [placename]", "[baron]'s [obscene] [poem] to [baron]", "[baron]'s [obscene] [poem] to [baron]", "[baron]'s enemies list" }, 
		new String[] { "the [golden] [goblet] of [baron]", "[baron]'s [golden] [goblet]" }, 
		new String[] { "the [tattered] [flag] of [regiment]" }, 
		new String[] { "the [desecrated] [skull] of [baron]", "the [desecrated] [skull] of [baron]", "the [desecrated] [skull] of [king]" }
	};
	
	/**
	 * Falls back to the "transparent" sprite when the atlas has no region of that name, so a
	 * missing icon draws nothing instead of failing. Height is fixed at 128 and the width follows
	 * the height/width ratio.
	 */
	static Group buildIcon(long macGuffinTag) {
		Group out = new Group();
		
		String spriteName = spriteNameFor(macGuffinTag);
		
		Sprite s = SlasherGame.uiAtlas.createSprite(spriteName);
		if(s == null) {
			s = SlasherGame.uiAtlas.createSprite("transparent");
		}
		Actor a = new Image(new SpriteDrawable(s));
		a.setSize((s.getWidth() / s.getHeight()) * 128, 128);
		out.addActor(a);
		
		out.setSize(128, 128);
		return out;
	}
	
	static float densityFor(long tag) {
		// These three fixed tags take density 24 before any other rule is checked.
		if(tag == 1116969 || tag == 1116970 || tag == 1116971) {
			return 24;
		}
		// A tag equal to a power's typeId plus 30000 returns 0.5 and skips the table lookup.
		for(int i=0;i<ShopItem.powers.size;i++) {
			if(tag == ShopItem.powers.get(i).typeId + 30000L) {
				return 0.5f;
			}
		}
		
		// Uses the same seed and draw order as spriteNameFor, so the density comes from the same
		// category row as the item's sprite.
		RandomXS128 rng = new RandomXS128(tag);
		int d1 = rng.nextInt(densities.length);
		int d2 = rng.nextInt(densities[d1].length);
		return densities[d1][d2];
	}
	
	static Group buildItemRow(long macGuffinTag, float width, int coins) {
		// Builds a throwaway slot only to take its idLabel actor, which becomes the left part of
		// the row.
		ItemSlot dummy = new ItemSlot(null, 0, 0, 401, 20, 903, 1, 0, macGuffinTag);
		Actor idLabel = dummy.idLabel;
		
		Group out = new Group();
		// Stays an empty group of width zero when coins is 0 or less, so the width calculation
		// below still works and the label takes that space.
		Actor coinIcon = new Group();
		if(coins > 0) {
			coinIcon = buildCoinIcon(coins);
		}
		String description = describeItem(macGuffinTag);
		Label itemLabel = new Label(GameUtils.capitalizeFirst(description == null ? "" : description), SlasherGame.shadowLabelStyle);
		itemLabel.setWrap(true);
		// 12 is libGDX Align.left (8) plus Align.bottom (4).
		itemLabel.setAlignment(12);
		// Subtracts two pixelsPerMeter gaps: one between the id label and the text, and one
		// between the text and the coin icon.
		itemLabel.setWidth(width - idLabel.getWidth() - coinIcon.getWidth() - SlasherGame.pixelsPerMeter * 2);
		out.addActor(idLabel);
		out.addActor(itemLabel);
		if(coins > 0) {
			out.addActor(coinIcon);
		}
		// The row height is the taller of the wrapped text and the id label. The text and the coin
		// icon are then centred on the id label's vertical midline.
		out.setSize(width, Math.max(itemLabel.getPrefHeight(), idLabel.getHeight()));
		idLabel.setY((out.getHeight() / 2) - (idLabel.getHeight() / 2));
		itemLabel.setPosition(idLabel.getX() + idLabel.getWidth() + SlasherGame.pixelsPerMeter, idLabel.getY() + (idLabel.getHeight() / 2) - itemLabel.getPrefHeight() / 2);
		coinIcon.setPosition(itemLabel.getX() + itemLabel.getWidth() + SlasherGame.pixelsPerMeter, idLabel.getY() + (idLabel.getHeight() / 2) - coinIcon.getHeight() / 2);
		// Touch is disabled for the whole row, so it receives no input events.
		out.setTouchable(Touchable.disabled);
		return out;
	}
	
	static String spriteNameFor(long macGuffinTag) {
		String spriteName;
		// A preset uses its SpecialItem icon. Any other tag draws a row, then an entry within that
		// row, from a generator seeded with the tag, so the same tag always gives the same sprite.
		if(isPreset(macGuffinTag)) {
			SpecialItem sspi = SpecialItem.findByKey(macGuffinTag);
			spriteName = sspi.iconName;
		} else {
			RandomXS128 rng = new RandomXS128(macGuffinTag);
			int d1 = rng.nextInt(spriteNames.length);
			int d2 = rng.nextInt(spriteNames[d1].length);
			spriteName = spriteNames[d1][d2];
		}
		return spriteName;
	}
	
	static String expandTemplate(String template, long seedBase, boolean toTitleCase) {
		// A fixed seed makes the result repeatable: the same template and seedBase always give the
		// same text while the word tables stay unchanged.
		RandomXS128 rng = new RandomXS128(seedBase);
		String out = template;
		// Each pass replaces at most the first occurrence of each placeholder, so repeated or
		// nested placeholders need more passes. The loop is capped at 20 passes.
		int safeguard = 0;
		while(out.contains("[")) {
			safeguard++;
			if(safeguard > 20) {
				break;
			}
			// Check order matters. A placeholder inserted by an earlier check, such as [regiment]
			// adding [baron], is filled by a later check in the same pass, and any that remain
			// carry over to the next pass.
			if(out.contains("[proscribed]")) {
				out = out.replaceFirst("\\[proscribed\\]", proscribedWords[rng.nextInt(proscribedWords.length)]);
			}
			if(out.contains("[desecrated]")) {
				out = out.replaceFirst("\\[desecrated\\]", desecratedWords[rng.nextInt(desecratedWords.length)]);
			}
			if(out.contains("[poem]")) {
				out = out.replaceFirst("\\[poem\\]", poemWords[rng.nextInt(poemWords.length)]);
			}
			if(out.contains("[obscene]")) {
				out = out.replaceFirst("\\[obscene\\]", obsceneWords[rng.nextInt(obsceneWords.length)]);
			}
			if(out.contains("[annotated]")) {
				out = out.replaceFirst("\\[annotated\\]", annotatedWords[rng.nextInt(annotatedWords.length)]);
			}
			if(out.contains("[skull]")) {
				out = out.replaceFirst("\\[skull\\]", skullWords[rng.nextInt(skullWords.length)]);
			}
			if(out.contains("[inscrutable]")) {
				out = out.replaceFirst("\\[inscrutable\\]", inscrutableWords[rng.nextInt(inscrutableWords.length)]);
			}
			if(out.contains("[izarian]")) {
				out = out.replaceFirst("\\[izarian\\]", izarianWords[rng.nextInt(izarianWords.length)]);
			}
			if(out.contains("[mysteries]")) {
				out = out.replaceFirst("\\[mysteries\\]", mysteryWords[rng.nextInt(mysteryWords.length)]);
			}
			if(out.contains("[professor]")) {
				out = out.replaceFirst("\\[professor\\]", professorWords[rng.nextInt(professorWords.length)]);
			}
			if(out.contains("[magnitude]")) {
				out = out.replaceFirst("\\[magnitude\\]", magnitudeWords[rng.nextInt(magnitudeWords.length)]);
			}
			if(out.contains("[potion]")) {
				out = out.replaceFirst("\\[potion\\]", potionWords[rng.nextInt(potionWords.length)]);
			}
			if(out.contains("[quality]")) {
				out = out.replaceFirst("\\[quality\\]", qualityWords[rng.nextInt(qualityWords.length)]);
			}
			if(out.contains("[regiment]")) {
				out = out.replaceFirst("\\[regiment\\]", regimentWords[rng.nextInt(regimentWords.length)]);
			}
			if(out.contains("[goblet]")) {
				out = out.replaceFirst("\\[goblet\\]", gobletWords[rng.nextInt(gobletWords.length)]);
			}
			if(out.contains("[ring]")) {
				out = out.replaceFirst("\\[ring\\]", ringWords[rng.nextInt(ringWords.length)]);
			}
			if(out.contains("[flag]")) {
				out = out.replaceFirst("\\[flag\\]", flagWords[rng.nextInt(flagWords.length)]);
			}
			if(out.contains("[tattered]")) {
				out = out.replaceFirst("\\[tattered\\]", tatteredWords[rng.nextInt(tatteredWords.length)]);
			}
			if(out.contains("[necklace]")) {
				out = out.replaceFirst("\\[necklace\\]", necklaceWords[rng.nextInt(necklaceWords.length)]);
			}
			if(out.contains("[placename]")) {
				out = out.replaceFirst("\\[placename\\]", placenameWords[rng.nextInt(placenameWords.length)]);
			}
			if(out.contains("[book]")) {
				out = out.replaceFirst("\\[book\\]", bookWords[rng.nextInt(bookWords.length)]);
			}
			if(out.contains("[golden]")) {
				out = out.replaceFirst("\\[golden\\]", goldenWords[rng.nextInt(goldenWords.length)]);
			}
			if(out.contains("[sceptre]")) {
				out = out.replaceFirst("\\[sceptre\\]", sceptreWords[rng.nextInt(sceptreWords.length)]);
			}
			if(out.contains("[castle]")) {
				out = out.replaceFirst("\\[castle\\]", estateWords[rng.nextInt(estateWords.length)]);
			}
			if(out.contains("[king]")) {
				out = out.replaceFirst("\\[king\\]", rulerTitles[rng.nextInt(rulerTitles.length)]);
			}
			// Because of replaceFirst, "[baron]'s [obscene] [poem] to [baron]" takes two passes.
			// Pass one fills the adjective, the poem, the first baron and that baron's name, and
			// pass two fills the second baron.
			if(out.contains("[baron]")) {
				out = out.replaceFirst("\\[baron\\]", nobleTitles[rng.nextInt(nobleTitles.length)]);
			}
			if(out.contains("[the great]")) {
				out = out.replaceFirst("\\[the great\\]", epithets[rng.nextInt(epithets.length)]);
			}
			if(out.contains("[female name]")) {
				out = out.replaceFirst("\\[female name\\]", femaleNames[rng.nextInt(femaleNames.length)]);
			}
			if(out.contains("[male name]")) {
				out = out.replaceFirst("\\[male name\\]", maleNames[rng.nextInt(maleNames.length)]);
			}
			
		}
		// A placeholder with no matching check is never replaced, so it runs all 20 passes and is
		// then reported here as an exception.
		if(out.contains("[")) {
			throw new RuntimeException("Could not parse "+out);
		}
		
		// Runs of spaces left by empty picks are collapsed before the optional title casing.
		if(toTitleCase) {
			return GameUtils.toTitleCase(GameUtils.collapseSpaces(out));
		} else {
			return GameUtils.collapseSpaces(out);
		}
	}
	
	static boolean isPreset(long tag) {
		// Passing false makes Array.contains compare with equals, so a boxed Long tag matches by
		// value, not by reference.
		return presetTags.contains(tag, false);
	}
	
	static String describeItem(long macGuffinTag) {
		long seedBase;
		if(isPreset(macGuffinTag)) {
			SpecialItem sspi = SpecialItem.findByKey(macGuffinTag);
			// A preset returns its stored name at once, and no random draws are made.
			return sspi.name;
		}
		
		boolean isSign = false;
		RandomXS128 rng = new RandomXS128(macGuffinTag);
		
		// This is the same first draw as in spriteNameFor, so a crown sprite gets a crown
		// template. Row 3 (books) is the only row that asks for title case.
		int templateId1 = rng.nextInt(categoryWeights.length);
		int templateId2 = rng.nextInt(itemTemplates[templateId1].length);
		if(templateId1 == 3) {
			isSign = true;
		}
		// Offsets the seed by a further draw from 0 to 864000, so the word picks come from a
		// different generator than the one that chose the template.
		seedBase = macGuffinTag + rng.nextInt(864001);
		return expandTemplate(itemTemplates[templateId1][templateId2], seedBase, isSign);
	}

	static Group buildCoinIcon(int coinCredit) {
		Group out = new Group();
		Sprite s = SlasherGame.uiAtlas.createSprite("coin");
		Actor coinIcon = new Image(s);
		// The icon is 46.08 high, and its width keeps the sprite's aspect ratio; a 64x32 sprite
		// becomes 92.16 wide.
		coinIcon.setSize((s.getWidth() / s.getHeight()) * 46.08f, 46.08f);
		coinIcon.setPosition(0, 0);
		out.addActor(coinIcon);
		Actor coinLabel = new Label(""+coinCredit, SlasherGame.defaultLabelStyle);
		// The amount is placed half a meter to the right of the icon and roughly centred on it
		// vertically.
		coinLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() + SlasherGame.pixelsPerMeter / 2, coinIcon.getY() + (coinIcon.getHeight() / 1.975f) - coinLabel.getHeight() / 2);
		out.addActor(coinLabel);
		
		// The group width runs from the icon's left edge to the label's right edge, and
		// buildItemRow reads this width to reserve space.
		out.setSize(coinLabel.getX() + coinLabel.getWidth(), coinIcon.getHeight());
		return out;
	}

	static void makeMacGuffin(Prop p) {
		// Only props of type 20 with a non-zero tag are accepted. Any other prop throws after the
		// message is passed to GameUtils.noOp.
		if(p.propType != 20 || p.tag == 0) {
			String errorMessage = "Tried to macGuffinize prop t="+p.propType+" / tag="+p.tag+" / uid="+p.uid;
			GameUtils.noOp(errorMessage);
			throw new RuntimeException(errorMessage);
		}
		
		String spriteName = spriteNameFor(p.tag);
		p.walkTorsoSpriteName = spriteName;
		// The outline sprite uses the base name with an "_outline" suffix. Tags 30001 to 30399 use
		// the shared power-item outline instead.
		p.walkLegsSpriteName = spriteName + "_outline";
		if(p.tag > 30000L && p.tag < 30400L) {
			p.walkLegsSpriteName = "poweritem_outline";
		}
		Sprite sprite = SlasherGame.gameAtlas.createSprite(p.walkTorsoSpriteName);
		// The scales are in units of 64 pixels, so the width and height set below equal the
		// sprite's size in pixels.
		float pixScaleW = sprite.getWidth() / 64f;
		float pixScaleH = sprite.getHeight() / 64f;
		
		p.width = pixScaleW * 64;
		p.height = pixScaleH * 64;
		p.bodyDef.angularDamping = 6;
		if(p.fixtureDef.shape == null) {
			p.fixtureDef.shape = new PolygonShape();
		}
		
		((PolygonShape)p.fixtureDef.shape).setAsBox(p.width / 2 / 50f, p.height / 2 / 50f);
		// Density scales with the sprite's area in 64-pixel units; a 128x64 sprite with a table
		// density of 1.0 multiplies the fixture density by 2.
		float density = pixScaleW * pixScaleH * densityFor(p.tag); 
		p.fixtureDef.density *= density;
		// makeBody runs only when the prop has no body yet, so an existing body is kept.
		if(p.fixtureDef.shape != null && p.body == null) {
			p.makeBody();
		}
	}
	
	static boolean isPowerItemTag(long tag) {
		// The bounds are exclusive, covering 30001 to 30399, the same range makeMacGuffin checks.
		return (tag > 30000L && tag < 30400L);
	}
}
