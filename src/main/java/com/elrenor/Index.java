/*
 * Runs the app's main screen: one WebView that switches between bundled asset pages and remote
 * gallery, inquiry and directions pages, plus a slide-out menu, a decorations popup and a row of
 * contact buttons. onCreate registers this activity as the click listener on those views, so
 * onClick is the one dispatcher that decides what each tap loads or shows. Remote pages go through
 * MyWebViewClient, which shares the pd field with onClick. Each case that installs that client
 * first creates and shows a fresh progress dialog, and the client dismisses it when a page
 * finishes. Location and call permissions are requested at startup and again before locating.
 */
package com.elrenor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.slidemenunew.SlideHolder;

import java.io.File;
import java.util.ArrayList;

public class Index extends Activity implements View.OnClickListener {
    final Context context = this;
    GPSTracker gps;
    /**
     * Static, so the last fix taken by the locate button is visible class-wide. Both stay 0.0
     * until the first successful locate and are overwritten on each later one.
     */
    public static double latitude, longitude;
    WebView webView1;
    LinearLayout view_visible;
    /**
     * Shared between onClick and MyWebViewClient. Every remote-page case replaces it with a new
     * dialog, so the client always works on the most recently created one.
     */
    ProgressDialog pd;
    /**
     * The five contact-row buttons. They start INVISIBLE, which keeps their layout space, and are
     * shown together by the top contact button. They are hidden together by the close button or
     * after a successful locate.
     */
    Button bno, bemil, bcontct, blocate, bcancel;
    Button btnsaath;
    ImageButton btncontact;
    ImageView slideButton;
    ImageView imgbtnfooter1;
    private SlideHolder slideHolder;
    String msgbody = "Simple message";
    String msgno = "5550100100";
    String mailto = "info@venue.example";
    String mailsub = "test sub email message ";
    String mailmsg = "test body email message";
    /**
     * Request code passed with the permission request in checkpermission.
     */
    int ALL_PERMISSIONS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // The decorations popup. It is toggled by showHideView and collapsed when the slide button
        // opens or closes the menu.
        view_visible = (LinearLayout) findViewById(R.id.webServicesPopUp);
        slideHolder = (SlideHolder) findViewById(R.id.slideHolder);
        slideButton = (ImageView) findViewById(R.id.slideButton);
        slideButton.setOnClickListener(this);

        webView1 = (WebView) findViewById(R.id.webView);
        // The cache is cleared every time the activity is created, so pages are fetched afresh
        // when the screen is rebuilt.
        webView1.clearCache(true);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView1.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app, and it shows no progress dialog, which fits the bundled asset pages.
        webView1.setWebViewClient(new WebViewClient());
        webView1.loadUrl("file:///android_asset/home.html");

        btncontact = (ImageButton) findViewById(R.id.btncontact_top);
        bno = (Button) findViewById(R.id.btnnum);
        bno.setVisibility(View.INVISIBLE);
        bemil = (Button) findViewById(R.id.btnemail);
        bemil.setVisibility(View.INVISIBLE);
        bcontct = (Button) findViewById(R.id.btncont);
        bcontct.setVisibility(View.INVISIBLE);
        blocate = (Button) findViewById(R.id.btnlocate);
        blocate.setVisibility(View.INVISIBLE);
        bcancel = (Button) findViewById(R.id.btncls);
        bcancel.setVisibility(View.INVISIBLE);

        webView1.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.btnhome).setOnClickListener(this);
        findViewById(R.id.btncontact_top).setOnClickListener(this);
        findViewById(R.id.btnaboutus).setOnClickListener(this);
        findViewById(R.id.btnpartyplot).setOnClickListener(this);
        findViewById(R.id.btnbanquet).setOnClickListener(this);
        findViewById(R.id.btnfacilites).setOnClickListener(this);
        findViewById(R.id.btnevent).setOnClickListener(this);
        findViewById(R.id.btndecorations).setOnClickListener(this);
        findViewById(R.id.btninquiry).setOnClickListener(this);
        findViewById(R.id.btncontactus).setOnClickListener(this);

        findViewById(R.id.btncls).setOnClickListener(this);

        // Starts automatic cycling of the flipper's child views as soon as the screen is built.
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.sliderfliper);
        flipper.startFlipping();
        findViewById(R.id.btnshare).setOnClickListener(this);
        findViewById(R.id.btnnum).setOnClickListener(this);

        findViewById(R.id.btnclose_top).setOnClickListener(this);
        findViewById(R.id.btnemail).setOnClickListener(this);
        findViewById(R.id.btnlocate).setOnClickListener(this);

        findViewById(R.id.imgbtnfacebook).setOnClickListener(this);

        findViewById(R.id.btncont).setOnClickListener(this);

        findViewById(R.id.btnchori).setOnClickListener(this);
        findViewById(R.id.btnstage).setOnClickListener(this);
        findViewById(R.id.btnentrance).setOnClickListener(this);
        findViewById(R.id.btncounter).setOnClickListener(this);
        findViewById(R.id.btndoli).setOnClickListener(this);
        findViewById(R.id.btnhut).setOnClickListener(this);
        findViewById(R.id.btnother).setOnClickListener(this);

        findViewById(R.id.btnsaath).setOnClickListener(this);
        // Asks for location and call permissions up front, because the call button only checks the
        // permission and never asks for it.
        checkpermission();

    }

    /**
     * Requests fine location and phone-call permissions together under ALL_PERMISSIONS.
     * Permissions already granted are not prompted again.
     */
    public void checkpermission() {

        ActivityCompat.requestPermissions( this,new String[] {  Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE}, ALL_PERMISSIONS
        );
    }


    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and asks to exit only when there is no earlier
        // page to return to.
        if (webView1.canGoBack()) {
            webView1.goBack();
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Exit!")
                    .setMessage("Are you sure you want to Exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Index.this.finish();
                            // finish() closes this activity, and System.exit(0) then ends the
                            // whole process.
                            System.exit(0);
                        }
                    }).setNegativeButton("No", null).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view registered in onCreate. An id matched by no case
        // does nothing.
        switch (v.getId()) {
            case R.id.btnhome:
                // Restores a plain client, so leaving a remote page also drops MyWebViewClient and
                // its progress-dialog handling.
                webView1.setWebViewClient(new WebViewClient());
                webView1.loadUrl("file:///android_asset/home.html");
                slideHolder.toggle();
                break;
            case R.id.slideButton:
                slideHolder.toggle();
                // Opening or closing the menu also collapses the decorations popup when it is
                // showing. A hidden popup stays hidden.
                if (view_visible.getVisibility() == View.VISIBLE) {
                    showHideView(findViewById(R.id.webServicesPopUp));
                }
                break;
            case R.id.btnaboutus:
                webView1.setWebViewClient(new WebViewClient());
                webView1.loadUrl("file:///android_asset/aboutus.html");
                slideHolder.toggle();
                break;
            case R.id.btnpartyplot:
                // Creates a fresh non-cancelable dialog for each load. It is built before the
                // client is swapped in, so MyWebViewClient finds pd non-null, and only
                // onPageFinished dismisses it.
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                // Same page as the other decoration cases below; only the Photo_Type query value
                // differs.
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Party Plot");
                slideHolder.toggle();
                break;
            case R.id.btnbanquet:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Banquet");
                slideHolder.toggle();
                break;
            case R.id.btnfacilites:
                webView1.setWebViewClient(new WebViewClient());
                webView1.loadUrl("file:///android_asset/facality.html");
                slideHolder.toggle();
                break;
            case R.id.btnevent:
                webView1.loadUrl("file:///android_asset/event.html");
                slideHolder.toggle();
                break;
            case R.id.btndecorations:
                // Only toggles the decorations popup and leaves the slide menu as it is, unlike
                // the page-loading cases.
                showHideView(findViewById(R.id.webServicesPopUp));
                break;
            case R.id.btninquiry:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/inquiry.aspx");
                slideHolder.toggle();
                break;
            case R.id.btncontactus:
                webView1.setWebViewClient(new WebViewClient());
                webView1.loadUrl("file:///android_asset/contact.html");
                slideHolder.toggle();
                break;
            case R.id.btncls:
                // Hides the whole contact row, including this close button itself.
                bcancel.setVisibility(View.INVISIBLE);
                bno.setVisibility(View.INVISIBLE);
                bemil.setVisibility(View.INVISIBLE);
                blocate.setVisibility(View.INVISIBLE);
                bcontct.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnshare:
                shareapk();
                break;
            // Loads the contact page like btncontactus, but leaves the slide menu and the contact
            // row as they are.
            case R.id.btncont:
                webView1.setWebViewClient(new WebViewClient());
                webView1.loadUrl("file:///android_asset/contact.html");
                break;

            case R.id.btnnum:
                // ACTION_CALL places the call directly and needs CALL_PHONE at runtime. Without
                // that permission the tap returns before startActivity, so nothing happens.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5550100200"));
                if (ActivityCompat.checkSelfPermission( this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
                break;
            case R.id.btnemail:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL must be a String array even for a single address, and the
                // message/rfc822 type limits the chooser to apps that accept email.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailsub);
                emailIntent.putExtra(Intent.EXTRA_TEXT, mailmsg);
                emailIntent.setType("message/rfc822");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Sent E-Mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnlocate:
                // Re-requests permissions on every tap before reading the position.
                checkpermission();
                gps = new GPSTracker(Index.this);
                // When canGetLocation is false, showSettingsAlert is called and the case breaks
                // early. The page and the contact row stay unchanged.
                if (gps.canGetLocation()) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                } else {
                    gps.showSettingsAlert();
                    break;
                }
                webView1.setWebViewClient(new WebViewClient());
                // Builds a directions query from the current fix to fixed destination coordinates.
                // The doubles concatenate via Double.toString, so latitude 23.03 and longitude
                // 72.58 give saddr=23.03,72.58.
                webView1.loadUrl("https://maps.google.com/maps?f=d&saddr=" + latitude + "," + longitude + "&daddr=12.345678,67.891234");
                // The contact row is hidden only after the directions page has started loading.
                bcancel.setVisibility(View.INVISIBLE);
                bno.setVisibility(View.INVISIBLE);
                bemil.setVisibility(View.INVISIBLE);
                blocate.setVisibility(View.INVISIBLE);
                bcontct.setVisibility(View.INVISIBLE);
                break;
            case R.id.btncontact_top:
                // Reveals the contact row. It is hidden again by btncls or after a successful
                // locate.
                bcancel.setVisibility(View.VISIBLE);
                bno.setVisibility(View.VISIBLE);
                bemil.setVisibility(View.VISIBLE);
                blocate.setVisibility(View.VISIBLE);
                bcontct.setVisibility(View.VISIBLE);
                break;
            case R.id.btnclose_top:
                // Same exit confirmation as onBackPressed, but shown regardless of WebView
                // history.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Exit!")
                        .setMessage("Are you sure you want to Exit?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Index.this.finish();
                                System.exit(0);
                            }
                        }).setNegativeButton("No", null).show();
                break;

            case R.id.imgbtnfacebook:
                Intent facebook = new Intent(Intent.ACTION_VIEW);
                facebook.setData(Uri.parse("https://www.facebook.com"));
                // Opens the page in an external app rather than in webView1.
                startActivity(facebook);
                break;

            case R.id.btncounter:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Counter");
                slideHolder.toggle();

                break;
            case R.id.btndoli:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Doli");
                slideHolder.toggle();
                break;
            case R.id.btnchori:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Chori");
                slideHolder.toggle();
                break;
            case R.id.btnentrance:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Entrance");
                slideHolder.toggle();
                break;
            case R.id.btnhut:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Hut");
                slideHolder.toggle();
                break;

            case R.id.btnstage:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Stage");
                slideHolder.toggle();
                break;

            case R.id.btnother:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                webView1.loadUrl("https://venue-gallery.example/apk/DisplayDecoration.aspx?Photo_Type=Other");
                slideHolder.toggle();
                break;
            case R.id.btnsaath:
                pd = new ProgressDialog(Index.this);
                pd.setTitle("Please wait..");
                pd.setMessage("Loading....");
                pd.setCancelable(false);
                pd.show();
                webView1.setWebViewClient(new MyWebViewClient());
                // Loads a standalone page rather than a gallery category, still through
                // MyWebViewClient so its dialog is dismissed when the page finishes.
                webView1.loadUrl("https://venue-gallery.example/saath_apk.html");
                slideHolder.toggle();
                break;

        }
    }

    /**
     * Called only with the popup itself. When visible it is set to GONE. Otherwise the popup is
     * first set GONE and the given view is then made VISIBLE, which for the popup simply shows it.
     */
    private void showHideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            findViewById(R.id.webServicesPopUp).setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installed only by cases that created pd just before, so pd is non-null whenever its
     * callbacks run.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the followed link in this same WebView and returns true so the URL is not
            // handled a second time. The dialog is reshown for the new load if it was dismissed.
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;

        }

        /**
         * Dismisses the dialog only while it is showing, so repeated finish callbacks are
         * harmless.
         */
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Shares the installed package. publicSourceDir is the path of this app's APK, wrapped as a
     * file Uri in a one-element list for ACTION_SEND_MULTIPLE and offered through a chooser with
     * no title.
     */
    public void shareapk() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        Intent shareApk = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareApk.setType("application/vnd.android.package-archive");
        String pathofApp = getApplicationInfo().publicSourceDir;

        uris.add(Uri.fromFile(new File(pathofApp)));
        shareApk.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        startActivity(Intent.createChooser(shareApk, null));
    }

}
