package com.elrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.slidemenunew.SlideHolder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    private static final String GALLERY = "http://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=";
    private Index index;
    private WebView webView;
    private View menu;
    private View decorations;

    @Before
    public void setUp() {
        index = Robolectric.buildActivity(Index.class).setup().get();
        webView = (WebView) index.findViewById(R.id.webView);
        SlideHolder holder = (SlideHolder) index.findViewById(R.id.slideHolder);
        menu = holder.getChildAt(holder.getChildCount() - 1);
        decorations = index.findViewById(R.id.webServicesPopUp);
    }

    private void click(int id) {
        index.findViewById(id).performClick();
    }

    private String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void assertExitDialogNoKeepsRunning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit!", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(index.isFinishing());
    }

    @Test
    public void slideButtonTogglesMenuAndHidesDecorations() {
        assertEquals(View.GONE, menu.getVisibility());
        click(R.id.slideButton);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(R.id.btndecorations);
        click(R.id.slideButton);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, decorations.getVisibility());
    }

    @Test
    public void menuOpensLocalPagesAndCloses() {
        int[] buttons = {R.id.btnaboutus, R.id.btnfacilites, R.id.btnevent, R.id.btncontactus, R.id.btnhome};
        String[] pages = {"aboutus", "facality", "event", "contact", "home"};
        for (int i = 0; i < buttons.length; i++) {
            click(R.id.slideButton);
            click(buttons[i]);
            assertEquals("file:///android_asset/" + pages[i] + ".html", url());
            assertEquals(View.GONE, menu.getVisibility());
        }
    }

    @Test
    public void everyLocalPageIndexNamesIsInAssets() throws Exception {
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/elrenor/Index.java")), "UTF-8");
        Matcher page = Pattern.compile("file:///android_asset/([\\w.]+)").matcher(source);
        int pages = 0;
        while (page.find()) {
            index.getAssets().open(page.group(1)).close();
            pages++;
        }
        assertTrue(pages > 0);
    }

    @Test
    public void decorationsListTogglesAndItemsLoadTheirGallery() {
        click(R.id.slideButton);
        click(R.id.btndecorations);
        assertEquals(View.VISIBLE, decorations.getVisibility());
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
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url());
        assertFalse(progress.isShowing());
        assertTrue(client.shouldOverrideUrlLoading(webView, GALLERY + "Hall"));
        assertEquals(GALLERY + "Hall", url());
        assertTrue(progress.isShowing());
    }

    @Test
    public void backGoesBackThenAsksToExit() {
        shadowOf(webView).pushEntryToHistory("file:///android_asset/home.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/aboutus.html");
        index.onBackPressed();
        assertEquals("file:///android_asset/home.html", webView.getUrl());
        index.onBackPressed();
        assertExitDialogNoKeepsRunning();
    }
}
