/*
 * Checks the launch hand-off. The package's launcher intent opens Splash, which finishes by itself
 * after a delay and starts Index, and Index then loads the local home page. A second test checks
 * that recreating Splash starts Index only once, and that a back press on Splash starts nothing.
 */
package com.elrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherShowsSplashThenIndexWithHomePage() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.elrenor");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // The loop waits in real time, up to 10000 ms, for Splash to finish. Idling the main
        // looper afterwards runs any work it posted there before the next intent is read.
        long deadline = System.currentTimeMillis() + 10000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Index.class.getName(), next.getComponent().getClassName());
        // Building Index from the intent that Splash produced checks the whole hand-off, ending
        // with the home page in its web view.
        Index index = Robolectric.buildActivity(Index.class, next).setup().get();
        WebView webView = (WebView) index.findViewById(R.id.webView);
        assertEquals("file:///android_asset/home.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void rotationOpensIndexOnceAndBackOpensNone() throws Exception {
        ActivityController<Splash> rotated = Robolectric.buildActivity(Splash.class).setup();
        Splash backed = Robolectric.buildActivity(Splash.class).setup().get();
        backed.onBackPressed();
        // Recreating after the back press lets both splashes' delays run during the same wait.
        rotated.recreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!rotated.get().isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Both splashes report into one started-activity queue, so reading it through backed also
        // sees the recreated splash's start. Exactly one Index intent must be queued in total.
        assertEquals(Index.class.getName(), shadowOf(backed).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(backed).getNextStartedActivity());
    }
}
