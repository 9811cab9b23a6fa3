/*
 * A WebView meant to be inflated from a layout: it turns on JavaScript and installs its own
 * WebViewClient, so links load inside the view. That client forwards each page start and finish to
 * the listener set through setLoadListener.
 */
package cn.net.elvitor.doctor.pdu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that keeps navigation inside itself and reports page starts and finishes.
 */
public class URLActionWebView extends WebView {
    /**
     * Null until setLoadListener is called; both callbacks check it, so events before then are
     * dropped.
     */
    private LoadListener loadListener;

    public URLActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The default client handling runs first, then the listener sees the event.
                super.onPageStarted(view, url, favicon);
                if (loadListener != null) {
                    loadListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface LoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }
}
