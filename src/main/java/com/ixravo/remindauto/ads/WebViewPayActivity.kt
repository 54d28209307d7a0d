/*
 * Shows a web page in an AgentWeb view, with the URL and a type taken from the launching intent.
 * Back presses step through the page history first, and the pay type makes the activity finish
 * when it resumes.
 */
package com.ixravo.remindauto.ads

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.ixravo.remindauto.R
import com.just.agentweb.AgentWeb

class WebViewPayActivity:AppCompatActivity() {
    private var agentWeb: AgentWeb? = null
    private var type=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    fun initView(){
        // Without the url_key extra a fixed default address is loaded. A missing type becomes
        // empty, which never matches pay.
        val url = intent.getStringExtra(URL_KEY) ?: "http://www.baidu.com"
        type = intent.getStringExtra("type") ?: ""
        agentWeb=AgentWeb.with(this)
            .setAgentWebParent(findViewById<View>(R.id.view) as LinearLayout,
                LinearLayout.LayoutParams(-1,-1))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready().go(url)
    }

    override fun onBackPressed() {
        // Closes the activity only when there is no page history or agentWeb is null.
        if (agentWeb?.back()!=true){
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (type=="pay"){
            finish()
        }
    }

    fun getLayoutId():Int{
        return R.layout.act_webview_clean
    }

    companion object{
        const val URL_KEY="url_key"
    }
}
