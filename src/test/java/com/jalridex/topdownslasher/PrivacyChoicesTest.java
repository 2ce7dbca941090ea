package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.Properties;
import org.junit.Test;

public class PrivacyChoicesTest {
    private static Properties saved(FileHandle file) throws Exception {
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
        assertEquals(0, SlasherGame.acceptedPrivacyPolicy);
        GameWindow.tap("DISABLE ANALYTICS & CRASH REPORTING");
        GameWindow.waitFor(() -> GameWindow.shows("NEW CAREER"), 10);
        FileHandle file = (FileHandle) GameWindow.field(SlasherGame.preferences, "file");
        assertEquals("1", saved(file).getProperty("acceptedPrivacyPolicy"));
        assertEquals("false", saved(file).getProperty("PAinternal"));
        assertEquals("false", saved(file).getProperty("sig"));

        GameWindow.tap("SETTINGS");
        GameWindow.waitFor(() -> GameWindow.shows("RESET PRIVACY PREFERENCES"), 10);
        Label reset = GameWindow.onGl(() -> GameWindow.label(GameWindow.stage().getRoot(), "RESET PRIVACY PREFERENCES"));
        Vector2 at = GameWindow.onGl(() -> GameWindow.stage().stageToScreenCoordinates(reset.localToStageCoordinates(new Vector2(reset.getWidth() / 2, reset.getHeight() / 2))));
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0));
        GameWindow.frames(2);
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0));
        for (int i = 0; i < 100 && glThreadRuns(); i++) Thread.sleep(100);
        assertFalse(glThreadRuns());
        assertNull(GameWindow.failure);
        assertEquals("0", saved(file).getProperty("acceptedPrivacyPolicy"));
        assertEquals("false", saved(file).getProperty("PAinternal"));
        assertEquals("false", saved(file).getProperty("sig"));
        assertTrue(file.exists());
    }

    private static boolean glThreadRuns() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("gl") && thread.isAlive()) return true;
        return false;
    }
}
