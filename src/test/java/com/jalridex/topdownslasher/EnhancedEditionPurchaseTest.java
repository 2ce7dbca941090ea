/*
 * Runs the in-app purchase section against the desktop billing manager. Restoring and buying
 * report failures until the product is marked owned, and then a purchase succeeds. The result code
 * is read from SlasherGame.currentLevelIndex.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

import org.junit.Test;

public class EnhancedEditionPurchaseTest {
    private static void openPurchaseSection() throws Exception {
        GameWindow.waitFor(() -> GameWindow.shows("NEW CAREER"), 30);
        // Sets the pending section directly, so the menu opens the purchase section without any
        // navigation.
        GameWindow.onGl(() -> ((MainMenuScreen) GameWindow.game.getScreen()).pendingSection = MainMenuScreen.SECTION_IAP_TEST);
        GameWindow.waitFor(() -> GameWindow.shows("BUY ENHANCED EDITION"), 30);
    }

    private static void expectResult(int code, String text) throws Exception {
        // Each outcome leaves its own code there; for example, 4 means that no purchase was found.
        GameWindow.waitFor(() -> SlasherGame.currentLevelIndex == code, 10);
        GameWindow.waitFor(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), text), 10);
        assertFalse(GameWindow.shows("BUY ENHANCED EDITION"));
    }

    private static void back() throws Exception {
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE));
    }

    @Test
    public void buyAndRestoreAnswerUnpaidUntilTheStoreAnswersPaid() throws Exception {
        // Set before mainMenu starts the game.
        SlasherGame.testMode = 3;
        GameWindow.mainMenu();

        openPurchaseSection();
        GameWindow.tap("RESTORE AN EXISTING PURCHASE");
        expectResult(4, "No existing in-app purchases were found.");
        // ESCAPE leaves the result screen, so the section is opened again before the next tap.
        back();
        openPurchaseSection();
        GameWindow.tap("BUY ENHANCED EDITION");
        expectResult(8, "Got an error when trying to make the purchase.");
        assertFalse(SlasherGame.ownsEnhanced);

        ((PurchaseManagerGoogleBilling) SlasherGame.purchaseManager).setOwnedForTest("enhanced_edition");
        back();
        openPurchaseSection();
        GameWindow.tap("BUY ENHANCED EDITION");
        expectResult(2, "You have successfully purchased the Enhanced Edition.");
        assertTrue(SlasherGame.ownsEnhanced);
        assertEquals(2, SlasherGame.currentLevelIndex);
    }
}
