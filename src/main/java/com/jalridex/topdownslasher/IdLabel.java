/*
 * Pairs an integer id with a text label; both start unset.
 */
package com.jalridex.topdownslasher;

class IdLabel {
    int id;
    String label;
}
