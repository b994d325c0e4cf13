// Stand-in for React Native's bridge: calls on JavaScript modules are logged under tag ReactNativeJS.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Unlike React Native, every call only logs and returns null, reaching no JavaScript.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    Log.i("ReactNativeJS", method.getName() + " " + Arrays.toString(args));
                    return null;
                }));
    }
}
