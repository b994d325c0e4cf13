// Stand-in for React Native's bridge: a map passed between Java and JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A HashMap class here; React Native's WritableMap is an interface.
 */
public class WritableMap extends HashMap<String, Object> implements ReadableMap {
    public String getString(String name) {
        return (String) get(name);
    }

    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        put(key, value);
    }
}
