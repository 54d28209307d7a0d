package com.ixravo.remindauto

import android.content.Context
import android.content.Intent

import com.ixravo.remindauto.acitivity.DeclaimActivity
import com.ixravo.remindauto.ads.WebViewPayActivity

/**
 * Not an activity itself: joins the callers to the screens that show these pages. The user
 * agreement and privacy policy are DeclaimActivity's texts ("type" "1" and "2"); a page by URL is
 * WebViewPayActivity.
 */
class WebViewActivity {

    companion object {
        fun gotoPrivacyPolicy(context: Context) {
            gotoDeclaim(context, "2")
        }

        fun gotoUserAgreement(context: Context) {
            gotoDeclaim(context, "1")
        }

        fun gotoH5(context: Context, url: String) {
            val intent = Intent(context, WebViewPayActivity::class.java)
            context.startActivity(intent.putExtra(WebViewPayActivity.URL_KEY, url))
        }

        private fun gotoDeclaim(context: Context, type: String) {
            context.startActivity(Intent(context, DeclaimActivity::class.java).putExtra("type", type))
        }
    }
}
