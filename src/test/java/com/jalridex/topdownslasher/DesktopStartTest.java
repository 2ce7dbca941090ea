/*
 * Checks a first run. The privacy prompt must come before the main menu, and accepting it stores
 * the acceptance and reveals the career menu.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DesktopStartTest {
    @Test
    public void reachesTheMainMenuThroughThePrivacyPromptOnAFirstRun() throws Exception {
        // start() returns at once when a game already runs in this JVM, so the prompt is expected
        // only if this test launched it.
        GameWindow.start();
        assertTrue(GameWindow.screen() instanceof MainMenuScreen);
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "ACCEPT & CONTINUE") != null, 30);
        assertEquals(0, SlasherGame.acceptedPrivacyPolicy);

        GameWindow.tap("ACCEPT & CONTINUE");
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 30);
        assertEquals(1, SlasherGame.acceptedPrivacyPolicy);
        assertTrue(SlasherGame.signatureValid);
    }
}
