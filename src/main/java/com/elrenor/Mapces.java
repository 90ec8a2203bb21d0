/*
 * Shows one web page, passed in the launching intent under the key mapurl, in a WebView with
 * JavaScript and DOM storage on and file access off. A non-cancelable progress dialog appears
 * before the first load. MyWebViewClient keeps followed links in the same WebView, reshows the
 * dialog for each one, and dismisses it when a page finishes.
 */
package com.elrenor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Mapces extends Activity {
    WebView webView ;
    ProgressDialog pd;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        String mapUrl = getIntent().getStringExtra("mapurl");

        webView = (WebView) findViewById(R.id.mapwebView);
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // Created before the client is installed, so MyWebViewClient never finds pd null.
        pd = new ProgressDialog(Mapces.this);
        pd.setTitle("Please wait..");
        pd.setMessage("Loading....");
        pd.setCancelable(false);
        pd.show();
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(mapUrl);

    }
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if(!pd.isShowing())
            {
                pd.show();
            }
            return true;

        }
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if(pd.isShowing())
            {
                pd.dismiss();
            }
        }
    }

}
