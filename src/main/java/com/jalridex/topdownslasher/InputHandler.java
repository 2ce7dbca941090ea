/*
 * Abstract touch-input receiver with one shared static instance; subclasses implement onInput for
 * pointer events and setActive per id.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

public abstract class InputHandler {
    static InputHandler instance; Array<Integer> ids;
    ItemSlot menu; InventoryBrowser primarySlot; InventoryBrowser secondarySlot;
    abstract void onInput(int touchX, int touchY, boolean down, int pointer);
    abstract void setActive(int id, boolean active);
}
