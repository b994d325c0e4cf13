// Stand-in for React Native's bridge: makes the maps that Java hands to JavaScript.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
