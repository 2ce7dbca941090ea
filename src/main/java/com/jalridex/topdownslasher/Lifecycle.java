package com.jalridex.topdownslasher;

/**
 * Bridge to the platform for ads, analytics, version text and toasts (SlasherGame.adHandler).
 */
public interface Lifecycle {
    void show();
    void hide();
    void refresh();
    void render();
    String getLabel();
    void setLabel(String newLabel);
    void onSelect();
}
