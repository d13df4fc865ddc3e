/*
 * Runnable entry that asserts nothing. It starts the config server and ActivityFirst through
 * TestSupport's static helpers, then prints the server address and the menu labels. It does not
 * extend TestSupport, so it starts and stops its own server.
 */
package com.daldenix.fbvideodownloader;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ConfigServer;

/** Starts the app under Robolectric against the server stand-in and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer server = TestSupport.startServer();
        ActivityFirst activity = TestSupport.startApp().get();
        System.out.println("Config server stand-in: " + server.url());
        System.out.println("ActivityFirst menu:");
        for (String label : TestSupport.gridLabels(activity)) {
            System.out.println("  " + label);
        }
        // Stops the server so its loopback port is freed.
        server.stop();
    }
}
