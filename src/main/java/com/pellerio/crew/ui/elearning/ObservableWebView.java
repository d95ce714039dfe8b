/*
 * Forwards each scroll change of a WebView to at most one callback, after the WebView has handled
 * it; only the new offsets are passed on, the old ones are dropped.
 */
package com.pellerio.crew.ui.elearning;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes to one callback.
 */
public class ObservableWebView extends WebView {

    /**
     * Null until set; a later set replaces it, and setting null stops the reports.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(final Context context) {
        super(context);
    }

    public ObservableWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // Super runs first, so the WebView's own scroll handling is done before the callback sees
        // the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * l and t are the new horizontal and vertical scroll positions.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
