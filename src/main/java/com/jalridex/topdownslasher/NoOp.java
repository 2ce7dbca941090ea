/*
 * Holds one static method with an empty body, so calling it has no effect.
 */
package com.jalridex.topdownslasher;

/**
 * Does nothing.
 */
public class NoOp {
    static void doNothing() {
    }
}
