package com.akamai.android.sdk.net.webkit;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Any subclass inherits this interception behaviour unchanged, because the override below is
 * final.
 */
public class AkaWebViewL15Client extends WebViewClient {
    /**
     * Overriding this method allows to Intercept the requests for web elements
     */
    @Override
    final public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only delegates, so interception here never changes what WebView loads.
        return super.shouldInterceptRequest(view, url);
    }
}
