/*
 * Buys an item the player does not yet own from the quartermaster's inventory browser, using a
 * career funded with 5000. The browser opened from the character sheet's weapon slot is taken from
 * CharacterSheet.effects. The expected charge comes from the game state's computePrice applied to
 * the item's listed price.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuartermasterShopTest {
    @Test
    public void buyingAWeaponFromTheQuartermasterPaysForItAndEquipsIt() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        GameWindow.onGl(() -> SlasherGame.gameState.money = 5000);
        HubConversationTest.talkTo(screen, 102);
        assertEquals(1, CharacterSheet.sheets.size);

        GameWindow.tap(CharacterSheet.sheets.first().weaponSlot.content);
        GameWindow.frames(30);
        InventoryBrowser browser = CharacterSheet.effects.first();
        // The widgets are scanned on the GL thread, and the first one whose item
        // ShopItem.playerHas reports as not owned is chosen.
        ItemSlot weapon = GameWindow.onGl(() -> {
            for (ItemSlot slot : browser.itemWidgets) if (!ShopItem.playerHas(slot.itemId)) return slot;
            return null;
        });
        assertFalse(SlasherGame.gameState.playerCharacter.inventory.contains(weapon.itemId, false));
        GameWindow.tap(weapon.content);
        GameWindow.frames(30);
        int price = SlasherGame.gameState.computePrice(ShopItem.findItem(weapon.itemId).price);
        // The action button sits on the last row of the browser, reached by reflection.
        GameWindow.tap(((FramedButton) GameWindow.field(browser.rows.peek(), "actionButton")).content);
        GameWindow.frames(10);

        assertEquals(5000 - price, SlasherGame.gameState.money);
        assertTrue(SlasherGame.gameState.playerCharacter.inventory.contains(weapon.itemId, false));
        // The item resolved for slot 901 must now be the one just bought.
        assertEquals(weapon.itemId, SlasherGame.gameState.playerCharacter.resolveSlotItem(901).typeId);
    }
}
