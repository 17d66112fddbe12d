/*
 * Robolectric tests for WebActivity started with a url extra. They check that the URL loads with
 * its WebView settings and that the client's callbacks drive the progress bar. They also check
 * that the SSL error dialog cancels whatever button is pressed, and how back and stop use the
 * history. The WebViewClient is taken from the shadow WebView so its callbacks can be called
 * directly.
 */
package com.pelreto.tatkalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String URL = "https://www.irctc.co.in/nget/train-search";

    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity,
     * already taken through setup's lifecycle calls.
     */
    private final ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
            new Intent(Intent.ACTION_VIEW).putExtra("url", URL)).setup();
    private final WebActivity activity = controller.get();
    private final WebView webView = activity.findViewById(R.id.web_view);
    private final WebViewClient client = shadowOf(webView).getWebViewClient();

    @Test
    public void loadsGivenUrlWithSettingsAndProgressBar() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertTrue(settings.getBuiltInZoomControls());

        View progressBar = activity.findViewById(R.id.progress_bar);
        // The null favicon is enough, since only the progress bar's visibility is checked.
        client.onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, progressBar.getVisibility());
        // Returning true means the client handles the URL itself; the next assert shows it loads
        // it into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sslErrorDialogNamesTheKindAndNeverProceeds() {
        // Paired arrays: messages[i] is the text expected for kinds[i], with SSL_INVALID getting
        // the generic wording.
        int[] kinds = {SslError.SSL_UNTRUSTED, SslError.SSL_EXPIRED, SslError.SSL_IDMISMATCH,
                SslError.SSL_NOTYETVALID, SslError.SSL_INVALID};
        String[] messages = {"The certification authority is not trusted.", "The certificate has expired.",
                "The certificate Hostname mismatch.", "The certificate is not yet valid.", "SSL certificate error"};
        StringBuilder calls = new StringBuilder();
        // The handler records each call in order, so the final string shows exactly what each
        // dialog button did.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.append("proceed ");
            }

            @Override
            public void cancel() {
                calls.append("cancel ");
            }
        };
        // SslError needs a certificate, and its contents don't matter for the dialog text.
        SslCertificate certificate = new SslCertificate("a", "b", new Date(), new Date());
        for (int i = 0; i < kinds.length; i++) {
            client.onReceivedSslError(webView, handler, new SslError(kinds[i], certificate, URL));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("SSL Certificate Error", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
            assertEquals(messages[i] + " The page can't be opened safely.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Even i presses the positive button and odd i the negative, so i=0,2,4 use positive
            // and i=1,3 negative. The expected five cancels show that neither button proceeds.
            dialog.getButton(i % 2 == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cancel cancel cancel cancel cancel ", calls.toString());
    }

    @Test
    public void backGoesBackThenClosesAndStopClearsHistory() {
        // Two history entries make canGoBack true for the first back press.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory("https://example.org/next");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After one goBack only the first entry remains, so this back press has nowhere to go and
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        shadowOf(webView).pushEntryToHistory("https://example.org/other");
        assertTrue(webView.canGoBack());
        // Stopping the activity clears the WebView history, so the entry pushed just above is gone
        // afterward.
        controller.pause().stop();
        assertFalse(webView.canGoBack());
    }
}
