/*
 * WebView client that holds the start screen fragment and inherits all WebViewClient behavior
 * unchanged.
 */
package com.ixtadex.aicn.order;

import android.webkit.WebViewClient;

class WebLinkClient extends WebViewClient {
    final OrderStartScreen fragment;

    WebLinkClient(OrderStartScreen fragment) {
        this.fragment = fragment;
    }


}
