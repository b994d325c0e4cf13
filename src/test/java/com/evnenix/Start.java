/*
 * Sends every log line to standard output so each step can be watched. The final idle runs queued
 * main-looper work, such as JPushInterface's broadcasts, before the test ends.
 */
package com.evnenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start (`mvn -B test -Dtest=Start`): MainActivity, then JavaScript's first calls.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactNativeModule.reactNativeModule.agreeApp();
        ReactNativeModule.reactNativeModule.getLocation(args -> System.out.println("getLocation: " + args[0]));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
