package com.jalridex.topdownslasher;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

/**
 * The desktop start: opens the real game in an LWJGL3 window, doing the host's part that AndroidLauncher does on a
 * device. A desktop host has no ads, analytics or store: DesktopHost and the billing stand-in take their place.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(createGame(), configuration());
    }

    static SlasherGame createGame() {
        SlasherGame.purchaseManager = new PurchaseManagerGoogleBilling(null);
        return new SlasherGame(new DesktopHost());
    }

    static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Top-Down Slasher");
        config.setWindowedMode(1280, 640);
        return config;
    }

    /** Stand-in for the platform bridge on a desktop host: no ads or analytics to start; a toast is printed. */
    static class DesktopHost implements Lifecycle {
        @Override public void show() { }
        @Override public void hide() { }
        @Override public void refresh() { }
        @Override public void render() { }
        @Override public void onSelect() { }
        @Override public String getLabel() { return "desktop"; }
        @Override public void setLabel(String text) { System.out.println(text); }
    }
}
