/*
 * An empty package-private class with no fields or methods.
 */
package com.tx.shnetgame.sample;

class PlaceholderStub {}
