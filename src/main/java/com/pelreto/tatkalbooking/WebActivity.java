/*
 * Shows the page whose address arrives in the "url" extra inside a WebView with JavaScript and DOM
 * storage on. A WebViewClient keeps every link inside the same view, shows the progress bar from
 * page start to page finish, and raises a dialog on certificate errors. The back key walks the
 * WebView history before it closes the activity, and that history is cleared each time the
 * activity stops.
 */
package com.pelreto.tatkalbooking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");


        webView.loadUrl(url);
        initWebView();
    }



    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, and pages may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // DOM storage is needed by pages that use localStorage or sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // LOAD_DEFAULT uses a cached copy while it is valid and otherwise fetches from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        MyWebChromeClient chromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown on every page start and hidden again in onPageFinished, so it
                // spans each navigation, including redirects and in-view links.
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this WebView and returning true keeps navigation inside the
                // app instead of handing it to an external browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                String msg = "SSL certificate error";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        msg = "The certification authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        msg = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        msg = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        msg = "The certificate is not yet valid.";
                        break;
                }
                msg += " The page can't be opened safely.";
                builder.setTitle("SSL Certificate Error");
                builder.setMessage(msg);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        MyWebChromeClient(Context con) {
            context = con;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the key is consumed if there is an earlier page to return to; otherwise the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing history on stop means that after returning, back closes the activity instead of
        // walking pages visited earlier.
        webView.clearHistory();
    }

}
