/*
 * Loads the order's pay page in a WebView and checks every finished page load against the success
 * and failure URLs. show() runs onInitData before initViews, so the URLs are read before the
 * WebView client that checks them exists. The page itself loads only in onShowAfter, once the view
 * is built. Success reports the order number, amount and currency from the params, failure reports
 * code -2 with a string resource, and back reports -1.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsatec.global.R;
import com.ralsatec.global.display.layout.LayoutUtils;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

/**
 * Shows the web pay page of the order ("url", the MyCard family) inside the SDK. Reaching the
 * callback URL ("url_guard") means the order is paid, reaching "url_failed" that it failed; back
 * cancels. The layout closes on every result.
 */
public class PayWebLayout extends BaseLayout {

    public WebView webView;
    public String url;
    public String callbackUrl;
    public String failedUrl;
    /**
     * Set by the first matching page, so later page loads are ignored.
     */
    public boolean finished = false;

    public PayWebLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        return R.layout.hg_sdk_x_pay_web;
    }

    @Override
    public void onInitData(Map<String, Object> param) {
        super.onInitData(param);
        url = (String) getParam("url");
        callbackUrl = (String) getParam("url_guard");
        failedUrl = (String) getParam("url_failed");
    }

    @Override
    public void initViews() {
        setTitle(LayoutUtils.getTitle(activity));
        webView = (WebView) findView(R.id.web_pay);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                checkPageResult(pageUrl);
            }
        });
    }

    @Override
    public void onShowAfter() {
        super.onShowAfter();
        webView.loadUrl(url);
    }

    /**
     * A page is checked once it has loaded, so the server has seen the visit of its callback URL.
     * The server may leave out either URL (null). Only the first result counts, because a page can
     * report its end more than once.
     */
    public final void checkPageResult(String pageUrl) {
        Logger.d("PayWebLayout page:" + pageUrl);
        if (finished) {
            return;
        }
        // This is a prefix match: the callback URL followed by a query string still counts as
        // success.
        if (callbackUrl != null && pageUrl.startsWith(callbackUrl)) {
            finished = true;
            closeLayout();
            // The "amount" param must be a non-null Double; the cast and the unboxing into
            // notifyPaySuccess's double fail on anything else.
            notifyPaySuccess((String) getParam("hgOrderNum"), (Double) getParam("amount"), (String) getParam("currency"));
        } else if (failedUrl != null && pageUrl.startsWith(failedUrl)) {
            finished = true;
            closeLayout();
            notifyResult(-2, getStringRes(R.string.hg_str_recharge_gg_err_pay));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so that the window's own back handling does not close the layout a second
        // time.
        closeLayout();
        notifyResult(-1, null);
        return true;
    }
}
