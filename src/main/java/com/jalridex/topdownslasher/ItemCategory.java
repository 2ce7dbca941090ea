/*
 * Describes a shop item category by group id and sort order. findGroup looks a category up by id
 * in ShopItem.itemCategories and throws when none matches.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

class ItemCategory {

    int groupId;

    int sortOrder;

    /**
     * The categoryName argument is not stored.
     */
    ItemCategory(int groupId, String categoryName, int order) {
        this.groupId = groupId;
        this.sortOrder = order;
    }

    static ItemCategory findGroup(int id) {
        // This is a linear scan that returns the first category with the matching id.
        for (int i1 = 0; i1 < ShopItem.itemCategories.size; i1++) {
            if (ShopItem.itemCategories.get(i1).groupId == id) {
                return ShopItem.itemCategories.get(i1);
            }
        }
        throw new RuntimeException("Couldn't find itemGroup for group id " + id);
    }
}
