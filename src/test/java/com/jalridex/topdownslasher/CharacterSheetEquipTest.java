/*
 * Checks that a weapon and a power the hero already owns can be equipped from the character sheet
 * opened at the quartermaster. The items are added on the GL thread, then the test taps the
 * sheet's slots and the InventoryBrowser each opens, and checks that the hero, the player prop and
 * the sheet slot all take the new id. The deny buttons close first the browser and then the sheet,
 * leaving no selected character.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import org.junit.Test;

public class CharacterSheetEquipTest {
    /**
     * Searched on the GL thread; an item that is not listed fails the test at once rather than
     * yielding null.
     */
    static ItemSlot slotOf(InventoryBrowser browser, int itemId) throws Exception {
        return GameWindow.onGl(() -> {
            for (ItemSlot slot : browser.itemWidgets) if (slot.itemId == itemId) return slot;
            throw new AssertionError("not listed: " + itemId);
        });
    }

    @Test
    public void ownedWeaponAndPowerAreEquippedFromTheSheetsInventory() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        CharacterState hero = SlasherGame.gameState.playerCharacter;
        ShopItem weapon = GameWindow.onGl(() -> {
            // The weapon must differ from the equipped one, or equipping it would change nothing
            // the test can see.
            for (ShopItem w : ShopItem.weapons) if (w.buyable && w.typeId != hero.equippedWeapon) return w;
            return null;
        });
        ShopItem power = GameWindow.onGl(() -> {
            for (ShopItem p : ShopItem.powers) if (p.buyable) return p;
            return null;
        });
        GameWindow.onGl(() -> {
            hero.inventory.add(weapon.typeId);
            hero.knownSpells.add(power.typeId);
            return null;
        });

        // Variant 102 is the NPC placed in the hub's quartermaster room.
        HubConversationTest.talkTo(screen, 102);
        assertTrue(GameWindow.shows("Select a slot to upgrade"));
        CharacterSheet sheet = CharacterSheet.sheets.first();
        GameWindow.tap(sheet.weaponSlot.content);
        GameWindow.frames(30);
        InventoryBrowser weapons = CharacterSheet.effects.first();
        assertTrue(GameWindow.shows(hero.getFirstName() + "'s weapon"));
        assertTrue(slotOf(weapons, hero.equippedWeapon).isSelected());
        GameWindow.tap(slotOf(weapons, weapon.typeId).content);
        GameWindow.frames(30);
        assertTrue(GameWindow.shows(weapon.displayName));
        Image bottomDivider = (Image) GameWindow.field(weapons.rows.peek(), "bottomDivider");
        // The divider's top edge must meet the bottom of the last row's scroll pane, within 0.01.
        assertEquals(weapons.rows.peek().scrollPane.getY(), bottomDivider.getY() + bottomDivider.getHeight(), 0.01f);
        // An owned item offers no action button, so the button is on no stage.
        assertFalse(GameWindow.onGl(() -> ((FramedButton) GameWindow.field(weapons.rows.peek(), "actionButton")).content.getStage() != null));
        assertEquals(weapon.typeId, hero.equippedWeapon);
        assertEquals(weapon.typeId, SlasherGame.gameState.levelState.playerProp.weaponType);
        assertEquals(weapon.typeId, sheet.weaponSlot.itemId);
        GameWindow.tap(weapons.denyButton.content);
        GameWindow.waitFor(() -> !CharacterSheet.effects.contains(weapons, true), 5);

        GameWindow.tap(sheet.spellSlots.first().content);
        GameWindow.frames(30);
        // The power browser opens last, so it is the last of the open effects.
        InventoryBrowser powers = CharacterSheet.effects.peek();
        GameWindow.tap(slotOf(powers, power.typeId).content);
        GameWindow.frames(30);
        assertEquals(power.typeId, (int) hero.equippedSpells.first());
        assertEquals(power.typeId, sheet.spellSlots.first().itemId);

        GameWindow.tap(sheet.denyButton.content);
        GameWindow.waitFor(() -> CharacterSheet.sheets.size == 0 && CharacterSheet.effects.size == 0, 10);
        assertEquals(null, CharacterSheet.selectedCharacter);
    }
}
