/*
 * Drives the Index activity under Robolectric and checks each control by what it produces: the web
 * view's last loaded URL, the next started intent, dialogs, toasts and view visibility. setUp
 * builds a fully set-up activity before each test and empties the started-activity queue, so
 * started() sees only intents from that test's own clicks. Small helpers wrap clicking by id,
 * reading the last URL, taking the next intent and checking the contact panel's five buttons
 * together. Tests that need permissions, location providers or activity resolution change them
 * through Robolectric shadows.
 */
package com.elrenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.slidemenunew.SlideHolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * This is the base of the remote gallery URL, and the photo type is appended to it. For
     * example, the stage item is expected to load GALLERY plus "Stage".
     */
    private static final String GALLERY = "https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=";
    private Index index;
    private WebView webView;
    private View menu;
    private View decorations;

    @Before
    public void setUp() {
        index = Robolectric.buildActivity(Index.class).setup().get();
        webView = (WebView) index.findViewById(R.id.webView);
        SlideHolder holder = (SlideHolder) index.findViewById(R.id.slideHolder);
        // The menu is taken as the slide holder's last child, which is the same child SlideHolder
        // toggles. A view added after the menu in the layout would make this point at the wrong
        // view.
        menu = holder.getChildAt(holder.getChildCount() - 1);
        decorations = index.findViewById(R.id.webServicesPopUp);
        // Intents started during activity setup are dropped here, so assertNull(started())
        // reflects only the current test's clicks.
        shadowOf(index).clearNextStartedActivities();
    }

    private void click(int id) {
        index.findViewById(id).performClick();
    }

    private String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Intent started() {
        // Each call consumes the oldest queued intent, and it returns null once nothing is left.
        return shadowOf(index).getNextStartedActivity();
    }

    private void assertPanel(int visibility) {
        // These five ids are the contact panel's buttons, and all of them must share the given
        // visibility.
        for (int id : new int[]{R.id.btnnum, R.id.btnemail, R.id.btncont, R.id.btnlocate, R.id.btncls}) {
            assertEquals(visibility, index.findViewById(id).getVisibility());
        }
    }

    private void assertExitDialogNoKeepsRunning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit!", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal that the click posted, before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(index.isFinishing());
    }

    @Test
    public void slideButtonTogglesMenuAndHidesDecorations() {
        assertEquals(View.GONE, menu.getVisibility());
        click(R.id.slideButton);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The decoration list is opened while the menu is shown, so the next toggle is expected to
        // hide both the menu and the list.
        click(R.id.btndecorations);
        click(R.id.slideButton);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, decorations.getVisibility());
    }

    @Test
    public void menuOpensLocalPagesAndCloses() {
        int[] buttons = {R.id.btnaboutus, R.id.btnfacilites, R.id.btnevent, R.id.btncontactus, R.id.btnhome};
        // Page names line up with buttons by position. The facilities button maps to an asset
        // spelled differently, so the two arrays must always be edited together.
        String[] pages = {"aboutus", "facality", "event", "contact", "home"};
        for (int i = 0; i < buttons.length; i++) {
            // The menu is reopened on every pass because each page click is expected to close it.
            click(R.id.slideButton);
            click(buttons[i]);
            assertEquals("file:///android_asset/" + pages[i] + ".html", url());
            assertEquals(View.GONE, menu.getVisibility());
        }
    }

    @Test
    public void everyLocalPageIndexNamesIsInAssets() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/elrenor/Index.java")), "UTF-8");
        Matcher page = Pattern.compile("file:///android_asset/([\\w.]+)").matcher(source);
        int pages = 0;
        while (page.find()) {
            index.getAssets().open(page.group(1)).close();
            pages++;
        }
        // This guards against the pattern matching nothing, which would otherwise pass without
        // checking a single page.
        assertTrue(pages > 0);
    }

    @Test
    public void decorationsListTogglesAndItemsLoadTheirGallery() {
        click(R.id.slideButton);
        click(R.id.btndecorations);
        assertEquals(View.VISIBLE, decorations.getVisibility());
        // A second click on the same button hides the list. The third click reopens it so its
        // stage item can be clicked.
        click(R.id.btndecorations);
        assertEquals(View.GONE, decorations.getVisibility());
        click(R.id.btndecorations);
        click(R.id.btnstage);
        assertEquals(GALLERY + "Stage", url());
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void remoteGalleryShowsProgressUntilEachPageFinishes() {
        click(R.id.slideButton);
        click(R.id.btnbanquet);
        assertEquals(GALLERY + "Banquet", url());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Please wait..", shadowOf((AlertDialog) progress).getTitle());
        assertTrue(progress.isShowing());
        // The client's callbacks are called directly to simulate a page finishing and a link being
        // followed.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url());
        assertFalse(progress.isShowing());
        // Returning true means the activity handles the link itself. It is expected to load the
        // link in the same web view and show the same progress dialog again.
        assertTrue(client.shouldOverrideUrlLoading(webView, GALLERY + "Hall"));
        assertEquals(GALLERY + "Hall", url());
        assertTrue(progress.isShowing());
        click(R.id.slideButton);
        click(R.id.btninquiry);
        assertEquals("https://venue-gallery.example/apk/inquiry.aspx", url());
    }

    @Test
    public void backGoesBackThenAsksToExit() {
        // With two history entries, the first back press goes back one page. At the first entry,
        // the next back press is expected to ask to exit.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/home.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/aboutus.html");
        index.onBackPressed();
        assertEquals("file:///android_asset/home.html", webView.getUrl());
        index.onBackPressed();
        assertExitDialogNoKeepsRunning();
    }

    @Test
    public void contactPanelShowsAndCloses() {
        assertPanel(View.INVISIBLE);
        click(R.id.btncontact_top);
        assertPanel(View.VISIBLE);
        click(R.id.btncls);
        assertPanel(View.INVISIBLE);
    }

    @Test
    public void callNeedsCallPermission() {
        // Without CALL_PHONE granted, the call button must start nothing.
        click(R.id.btnnum);
        assertNull(started());
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.btnnum);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100200", call.getDataString());
    }

    @Test
    public void emailOpensChooserOrToastsWithoutClient() {
        click(R.id.btnemail);
        // The started intent is a chooser, and the mail intent itself sits in its EXTRA_INTENT
        // extra. mailsub and mailmsg are read straight from Index, so they must stay visible to
        // this package.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"info@venue.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(index.mailsub, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(index.mailmsg, mail.getStringExtra(Intent.EXTRA_TEXT));
        // checkActivities(true) makes startActivity fail when nothing resolves the intent. The
        // second click is therefore expected to show a toast and queue no intent.
        shadowOf(index.getApplication()).checkActivities(true);
        click(R.id.btnemail);
        assertNull(started());
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactButtonLoadsContactPage() {
        click(R.id.btncont);
        assertEquals("file:///android_asset/contact.html", url());
    }

    @Test
    public void directionsFromKnownPositionOrLocationSettings() {
        // Location permission, an enabled GPS provider and a known fix of 23.5, 72.25 make the
        // tracker return those values as the start address. The destination is expected exactly as
        // written.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) index.getSystemService(Context.LOCATION_SERVICE);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(23.5);
        position.setLongitude(72.25);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        click(R.id.btncontact_top);
        click(R.id.btnlocate);
        assertEquals("https://maps.google.com/maps?f=d&saddr=23.5,72.25&daddr=12.345678,67.891234", url());
        assertPanel(View.INVISIBLE);

        // This relies on the position being read again on this click. With both providers off, the
        // settings alert is expected instead of a new URL.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(R.id.btnlocate);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Queued intents are cleared so that started() afterwards returns the one from the
        // Settings button.
        shadowOf(index).clearNextStartedActivities();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    @Test
    public void shareSendsOwnPackageFile() {
        click(R.id.btnshare);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("application/vnd.android.package-archive", share.getType());
        // The expected stream is the app's own installed package file, as a file URI built from
        // publicSourceDir.
        Uri apk = Uri.fromFile(new File(index.getApplicationInfo().publicSourceDir));
        assertEquals(Collections.singletonList(apk), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookOpensPage() {
        // This button is expected to start a view intent for the page URL rather than load the
        // page in the web view.
        click(R.id.imgbtnfacebook);
        Intent facebook = started();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com", facebook.getDataString());
    }

    @Test
    public void exitAsksAndNoKeepsRunning() {
        click(R.id.btnclose_top);
        assertExitDialogNoKeepsRunning();
    }
}
