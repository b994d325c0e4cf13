// Stand-in for React Native's bridge: a map that JavaScript hands to Java.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);

    int getInt(String name);
}
