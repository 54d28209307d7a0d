/*
 * Collects a feedback text and a contact from two fields and submits them through the
 * FeedbackPresentImpl instance, which reports back through the IFeedbackCallback methods this
 * activity implements. The callback is registered in initView and removed in onDestroy. initView
 * must run before initEvent because the click handler uses the lateinit presenter. Only the
 * success and error callbacks show toasts; onLoading and onError do nothing.
 */
package com.ixravo.remindauto.acitivity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ixravo.remindauto.R
import com.ixravo.remindauto.feedback.bean.FeedbackBean
import com.ixravo.remindauto.feedback.callback.IFeedbackCallback
import com.ixravo.remindauto.feedback.impl.FeedbackPresentImpl

import java.util.TreeMap

class FeedBackActivity : AppCompatActivity(), IFeedbackCallback {

    private lateinit var mFeedbackPresent: FeedbackPresentImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        initView()
        initData()
        initPresent()
        initEvent()
    }

    private fun initView() {
        mFeedbackPresent = FeedbackPresentImpl.getInstance()
        mFeedbackPresent.registerCallback(this)
    }

    private fun initData() {

    }

    private fun initEvent() {
        findViewById<TextView>(R.id.ok).setOnClickListener {
            val body = findViewById<EditText>(R.id.feed_body).text.trim()
            val email = findViewById<EditText>(R.id.email).text.trim()
            // Both fields are trimmed first, so input made only of whitespace counts as empty.
            if (body.isNotEmpty() && email.isNotEmpty()) {
                // The description needs at least six characters after trimming; for example,
                // "abcde" is rejected.
                if (body.length>5) {
                    // The fields are cleared before the request is sent, so the typed text is gone
                    // even if the submission fails.
                    findViewById<EditText>(R.id.feed_body).setText("")
                    findViewById<EditText>(R.id.email).setText("")
                    val map = TreeMap<String, String>()
                    map["user_id"] = "111"
                    map["content"] = body.toString()
                    map["contact"] = email.toString()
                    map["user_package"] = "com.twx.timeghj"
                    map["user_system"] = "1"
                    map["package_chn"] = "示例时间规划局"
                    mFeedbackPresent.doFeedback(map)
                }else{
                    Toast.makeText(this,"问题描述过短，请重新编辑",Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onFeedbackSuccess(feedbackBean: FeedbackBean?) {
        Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show()
    }

    override fun onFeedbackError() {
        Toast.makeText(this, "反馈失败，请稍后再试", Toast.LENGTH_SHORT).show()
    }

    private fun initPresent() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the presenter from calling back into a destroyed activity.
        mFeedbackPresent.unregisterCallback(this)
    }

    override fun onLoading() {

    }

    override fun onError() {

    }



}
