/*
 * Opened through startActivity with a URL and an optional title, the screen sets up a WebView in
 * onCreate with JavaScript and DOM storage enabled. Its WebViewClient loads every clicked link in
 * the same view. The title bar's back button goes through onBackPressed, so it too steps back
 * through the page history before closing. onDestroy releases the WebView.
 */
package com.ixnevel.corelib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * 网页页面 for agreements and policies: a title bar with back and a WebView that keeps links
 * inside it. With an empty title the page's own title is shown; back goes back in the page
 * history first.
 */
public class WebViewActivity extends FragmentActivity {

    private static final String EXTRA_URL = "web_url";
    private static final String EXTRA_TITLE = "web_title";

    private WebView webView;
    private TextView titleView;

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_web_view);
        titleView = (TextView) findViewById(R.id.id_web_title);
        webView = (WebView) findViewById(R.id.id_web_view);
        findViewById(R.id.id_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Final so that the WebViewClient below can check it after each page load.
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A non-empty title from the intent always wins; the page's title is used only
                // when none was given and the page has one.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no URL the view stays blank, and back closes the screen because there is no
        // history.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the activity itself is destroyed.
            webView.destroy();
        }
        super.onDestroy();
    }
}
