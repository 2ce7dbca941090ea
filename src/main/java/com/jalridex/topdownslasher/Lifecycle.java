package com.jalridex.topdownslasher;

/**
 * Contract for shown, hidden, rendered elements that carry a label.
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
