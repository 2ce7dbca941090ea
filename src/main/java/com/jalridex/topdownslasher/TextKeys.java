package com.jalridex.topdownslasher;

/**
 * Keys for Texts.get.
 */
public class TextKeys {
    static final String loadingHint = "loadingHint";
}
