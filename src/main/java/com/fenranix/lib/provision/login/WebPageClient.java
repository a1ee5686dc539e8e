/*
 * WebView client used by WebPageView. Each link the page follows is loaded into the same WebView,
 * with true returned so the view does not hand the URL elsewhere. An SSL certificate error cancels
 * that load.
 */
package com.fenranix.lib.provision.login;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebPageView page;

    WebPageClient(WebPageView webPageView) {
        this.page = webPageView;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        // Returning true marks the URL as handled here, after loadUrl has already started it in
        // the same view.
        return true;
    }
}
