// Stand-in for AgentWeb (com.just.agentweb): a WebView with a progress bar, added to a parent by the same builder chain.
package com.just.agentweb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Goes one page back in the history; false when there is none.
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }

        /**
         * Builds the WebView (and the indicator) and adds it to the parent.
         */
        private AgentWeb build() {
            // Only JavaScript and a plain WebViewClient are set in this stub, whereas the real
            // AgentWeb applies its own default settings and its own web clients.
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            // Links open inside the page instead of in a browser.
            webView.setWebViewClient(new WebViewClient());
            FrameLayout frame = new FrameLayout(mActivity);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            if (mIndicator) {
                ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                int height = Math.round(3 * mActivity.getResources().getDisplayMetrics().density);
                frame.addView(bar, new FrameLayout.LayoutParams(-1, height));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }
                });
            }
            mParent.addView(frame, mLayoutParams);
            return new AgentWeb(webView);
        }
    }

    public static class PreAgentWeb {
        private final AgentBuilder mBuilder;
        private AgentWeb mAgentWeb;

        PreAgentWeb(AgentBuilder builder) {
            mBuilder = builder;
        }

        public PreAgentWeb ready() {
            mAgentWeb = mBuilder.build();
            return this;
        }

        /**
         * In this stub go works only after ready(), since mAgentWeb stays null until then; the
         * real PreAgentWeb calls ready() itself when it has not been called.
         */
        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
