/*
 * Walks the first-launch privacy prompt through its customize path and checks what reaches the
 * preferences file on disk. It then resets the choices from settings and checks the file again.
 * The saved helper parses that file as XML properties and is called afresh for each check, so
 * every assertion sees the file's current contents; StatsReportTest reuses it.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.Properties;
import org.junit.Test;

public class PrivacyChoicesTest {
    /**
     * Opens a new stream on each call and returns a fresh Properties snapshot of the file as
     * written so far.
     */
    static Properties saved(FileHandle file) throws Exception {
        Properties properties = new Properties();
        properties.loadFromXML(file.read());
        return properties;
    }

    @Test
    public void customizedChoicesAreSavedAndResettingThemSavesAndExits() throws Exception {
        GameWindow.start();
        GameWindow.waitFor(() -> GameWindow.shows("CUSTOMIZE PRIVACY SETTINGS"), 30);
        GameWindow.tap("CUSTOMIZE PRIVACY SETTINGS");
        GameWindow.waitFor(() -> GameWindow.shows("SEE NON-PERSONALIZED ADS"), 10);
        GameWindow.tap("SEE NON-PERSONALIZED ADS");
        GameWindow.waitFor(() -> GameWindow.shows("DISABLE ANALYTICS & CRASH REPORTING"), 10);
        // Before the last choice is tapped, the policy still reads as unaccepted, 0.
        assertEquals(0, SlasherGame.acceptedPrivacyPolicy);
        GameWindow.tap("DISABLE ANALYTICS & CRASH REPORTING");
        GameWindow.waitFor(() -> GameWindow.shows("NEW CAREER"), 10);
        // The file handle is a private field of the preferences object, reached by reflection.
        FileHandle file = (FileHandle) GameWindow.field(SlasherGame.preferences, "file");
        assertEquals("1", saved(file).getProperty("acceptedPrivacyPolicy"));
        assertEquals("false", saved(file).getProperty("PAinternal"));
        assertEquals("false", saved(file).getProperty("sig"));

        GameWindow.tap("SETTINGS");
        GameWindow.waitFor(() -> GameWindow.shows("RESET PRIVACY PREFERENCES"), 10);
        Label reset = GameWindow.onGl(() -> GameWindow.label(GameWindow.stage().getRoot(), "RESET PRIVACY PREFERENCES"));
        // The reset label is tapped with tapToExit; the checks that follow read what it left on
        // disk.
        GameWindow.tapToExit(reset);
        assertEquals("0", saved(file).getProperty("acceptedPrivacyPolicy"));
        assertEquals("false", saved(file).getProperty("PAinternal"));
        assertEquals("false", saved(file).getProperty("sig"));
        assertTrue(file.exists());
    }
}
