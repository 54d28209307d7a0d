package com.ixravo.remindauto

import android.app.Activity
import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.ixravo.remindauto.utils.SPUtil

/**
 * The consent asked on first start: the user agreement and privacy policy, each linked. 同意 is
 * remembered and runs onAgree; later starts run it at once. 不同意 closes the app.
 */
class AgreementDialog {

    companion object {
        private const val KEY_AGREE = "agree_privacy"

        fun showDialog(activity: Activity, onAgree: () -> Unit) {
            if (SPUtil.getInstance().getBoolean(KEY_AGREE, false)) {
                onAgree()
                return
            }
            val message = SpannableStringBuilder("欢迎使用！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读")
                .append(link("《用户协议》") { WebViewActivity.gotoUserAgreement(activity) })
                .append("和")
                .append(link("《隐私政策》") { WebViewActivity.gotoPrivacyPolicy(activity) })
                .append("。点击“同意”即表示您已阅读并同意上述内容。")
            val dialog = AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意") { _, _ ->
                    SPUtil.getInstance().putBoolean(KEY_AGREE, true)
                    onAgree()
                }
                .setNegativeButton("不同意") { _, _ -> activity.finish() }
                .show()
            // Links in the message are tappable only with a link movement method.
            val text = dialog.findViewById<TextView>(android.R.id.message)
            text.movementMethod = LinkMovementMethod.getInstance()
        }

        private fun link(text: String, action: () -> Unit): SpannableStringBuilder {
            val span = SpannableStringBuilder(text)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    action()
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }
    }
}
