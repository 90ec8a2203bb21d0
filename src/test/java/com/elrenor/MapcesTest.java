/*
 * Starts Mapces with a map URL in the "mapurl" extra. It checks that the web view loads exactly
 * that URL while a progress dialog shows, and that the dialog closes once the web view client
 * reports the page finished.
 */
package com.elrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapcesTest {
    @Test
    public void showsMapUrlWithProgressUntilPageFinishes() {
        String mapUrl = "https://maps.google.com/maps?q=12.345678,67.891234";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mapces.class).putExtra("mapurl", mapUrl);
        Mapces mapces = Robolectric.buildActivity(Mapces.class, intent).setup().get();
        WebView webView = (WebView) mapces.findViewById(R.id.mapwebView);
        assertEquals(mapUrl, shadowOf(webView).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The finish callback is called directly with the same URL to simulate the page load
        // ending, since the dialog is expected to stay up until then.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, mapUrl);
        assertFalse(progress.isShowing());
    }
}
