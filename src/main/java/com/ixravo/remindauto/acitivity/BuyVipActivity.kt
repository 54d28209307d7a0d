/*
 * Shows the VIP purchase screen: four fixed plans in a RecyclerView, a choice between two payment
 * types, and an agreement row that must be selected before buying. Tapping buy checks the stored
 * login flag and the VIP status, then passes the selected PayBean and an "ALI" or "WX" type string
 * to PayUtils while a loading dialog is shown. The "ispaying" preference is written before payment
 * and links buyVip to onResume. onResume counts resumes in showDialog, and on the second one it
 * runs a login request again to refresh the stored user data. The login callbacks wait three
 * seconds on a Timer thread, then report through msg, whose handler closes the dialog and shows
 * the result toast.
 */
package com.ixravo.remindauto.acitivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixravo.remindauto.R
import com.ixravo.remindauto.WebViewActivity
import com.ixravo.remindauto.adapter.PayRecyclerAdapter
import com.ixravo.remindauto.ads.LogUtils
import com.ixravo.remindauto.ads.PackageUtils
import com.ixravo.remindauto.bean.PayBean
import com.ixravo.remindauto.bean.RegAndCheckCode
import com.ixravo.remindauto.bean.UserBean
import com.ixravo.remindauto.utils.GetDataUtils
import com.ixravo.remindauto.utils.GsonUtils
import com.ixravo.remindauto.utils.HttpUtils
import com.ixravo.remindauto.utils.MD5Utlis
import com.ixravo.remindauto.utils.PayUtils
import com.ixravo.remindauto.utils.SPUtil
import com.feisukj.base.widget.loaddialog.LoadingDialog
import com.tencent.mm.opensdk.utils.Log

import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

class BuyVipActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        /**
         * Set to the application context in initView, so it is null until an instance has run
         * initView; the "already VIP" toast in onClick reads it.
         */
        var context: Context? = null
    }

    private val list = ArrayList<PayBean>()
    var payType = 0
    /**
     * Counts onResume calls while "ispaying" is true; it goes back to 0 after the refresh at 2,
     * and also when the loading dialog's click listener fires.
     */
    var showDialog = 0
    private var loadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip)
        initView()
    }

    protected fun initView() {
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.setCancelable(false)

        context = applicationContext
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_btn_buy).setOnClickListener(this)
        // The first box starts checked to match payType 0; toggleChecking then keeps the two boxes
        // mutually exclusive.
        findViewById<CheckBox>(R.id.ck_ali_pay)!!.isChecked = true
        findViewById<CheckBox>(R.id.ck_ali_pay).setOnClickListener(this)
        findViewById<CheckBox>(R.id.ck_wechat_pay).setOnClickListener(this)
        payType = 0
        addDataForlist()

        // 设置布局管理器
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view_vip).layoutManager = layoutManager

        // 设置适配器
        val adapter = PayRecyclerAdapter(list)
        // The adapter receives the same list instance that buyVip scans for the selected entry.
        findViewById<RecyclerView>(R.id.recycler_view_vip).adapter = adapter
        // Clicking the dialog closes it and clears showDialog, so the resume count starts again
        // from zero after the next return from payment.
        loadingDialog!!.setClickListener(object : LoadingDialog.clickListener {
            override fun click() {
                showDialog = 0
                loadingDialog!!.dismiss()
            }

        })
        // The whole bracketed title is one ClickableSpan that opens the service agreement page in
        // WebViewActivity, with this package name and the app label passed as query parameters.
        val agreementSpan = SpannableString("《会员服务协议》")
        agreementSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.gotoH5(
                    this@BuyVipActivity,
                    "http://test.example/privacy_policy/aaa_jianbao/" + packageName + "/pay_protocol.html?appName=" + packageManager.getApplicationLabel(
                        applicationInfo
                    ) + "&companyName=示例科技有限公司&email=contact@example.com"
                )
            }
        }, 0, agreementSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = SpannableStringBuilder()
        builder.append("同意")
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF338BFF"))
        // length is 2 here, the two characters already appended, so the color span covers indices
        // 2 to 10, exactly the eight-character agreement title.
        val length = builder.length
        builder.append(agreementSpan)
        builder.setSpan(
            colorSpan,
            length,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val agreementText = SpannedString(builder)
        findViewById<TextView>(R.id.agreementText).setText(agreementText)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        findViewById<TextView>(R.id.agreementText).setMovementMethod(LinkMovementMethod.getInstance());
        // The selected state of this row works as the agreement checkbox that the buy button
        // tests.
        findViewById<LinearLayoutCompat>(R.id.payAgreement).setOnClickListener {
            it.isSelected = !it.isSelected
        }
    }

    /**
     * 切换支付类型
     */
    private fun toggleChecking() {
        // payType 0 checks the first box; any other value checks the second.
        if (payType == 0) {
            findViewById<CheckBox>(R.id.ck_ali_pay)!!.isChecked = true
            findViewById<CheckBox>(R.id.ck_wechat_pay)!!.isChecked = false
        } else {
            findViewById<CheckBox>(R.id.ck_ali_pay)!!.isChecked = false
            findViewById<CheckBox>(R.id.ck_wechat_pay)!!.isChecked = true
        }
    }

    /**
     * 初始化赋值
     */
    private fun addDataForlist() {
        // The list is cleared first, so calling this again does not duplicate the four plans.
        list.clear()
        // This permanent plan is the only entry created with select true, so buyVip picks it
        // unless the selection changes.
        list.add(
            PayBean(
                "VIP13",
                "永久卡",
                18.00,
                true,

                    PackageUtils.getAppName(this) + "永久VIP",
                    PackageUtils.getAppName(this) + "永久VIP"
            )
        )
        list.add(
            PayBean(
                "VIP1",
                "一个月",
                17.00,
                false,

                    PackageUtils.getAppName(this) + "一个月VIP",
                    PackageUtils.getAppName(this) + "一个月VIP"
            )
        )
        list.add(
            PayBean(
                "VIP3",
                "三个月",
                17.99,
                false,

                    PackageUtils.getAppName(this) + "三个月VIP",
                    PackageUtils.getAppName(this) + "三个月VIP"
            )
        )
        list.add(
            PayBean(
                "VIP12",
                "一年",
                22.99,
                false,

                    PackageUtils.getAppName(this) + "一年VIP",
                    PackageUtils.getAppName(this) + "一年VIP"
            )
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.twx.timeghj.R.id.ck_ali_pay -> {
                payType = 0
                toggleChecking()
            }
            com.twx.timeghj.R.id.ck_wechat_pay -> {
                payType = 1
                toggleChecking()
            }
            R.id.iv_back -> finish()
            R.id.tv_btn_buy -> {
                val payAgreement = findViewById<LinearLayoutCompat>(R.id.payAgreement)
                // The check is skipped when the agreement row is hidden; when the row is visible
                // and not selected, the purchase stops with a toast.
                if(payAgreement.visibility == View.VISIBLE && !payAgreement.isSelected) {
                    Toast.makeText(this, "请先同意《会员服务协议》", Toast.LENGTH_SHORT).show()
                    return
                }
                // A user who is not logged in is sent to LoginActivity instead; a logged-in user
                // who is already VIP only gets a toast.
                if (SPUtil.getInstance().getBoolean("islogin", false)) {
                    if (!GetDataUtils.isVip()) {
                        buyVip()
                    } else {
                        Toast.makeText(context, "您已是VIP", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
    }

    /**
     * 购买VIP
     */
    private fun buyVip() {
        // Set before payment starts so that onResume knows to count returns and refresh the user
        // afterwards.
        SPUtil.getInstance().putBoolean("ispaying", true)
        Log.e("支付测试----->", "开始执行充值事件")

        // The loop takes the first bean with select true; if none is selected, this empty PayBean
        // is what reaches PayUtils.
        var payBean: PayBean = PayBean()
        for (bean in list) {
            if (bean.select) {
                payBean = bean
                break
            }
        }

        // The type string follows the first checkbox's state rather than payType; toggleChecking
        // keeps the two in step.
        var type = if (findViewById<CheckBox>(R.id.ck_ali_pay)!!.isChecked) {
            "ALI"
        } else
            "WX"
        // The dialog stays up until a handler message or its click listener dismisses it.
        loadingDialog!!.show()
        loadingDialog!!.isVisibility()
        PayUtils.payByWXOrALI(this, payBean, type)
    }

    override fun onResume() {
        super.onResume()
        Log.e("ispaying", "" + SPUtil.getInstance().getBoolean("ispaying", false))
        if (SPUtil.getInstance().getBoolean("ispaying", false)) {
            // Example: buying sets the flag, the first resume after leaving the screen makes
            // showDialog 1, and the next makes it 2, which triggers the refresh.
            showDialog++
            LogUtils.e("showDialog-------->" + showDialog)
            if (showDialog == 2) {
                // The "isloginbythird" flag chooses between the third-party login, which uses the
                // stored openid, and the mobile login, which uses the stored password.
                if (SPUtil.getInstance().getBoolean("isloginbythird")) {
                    otherLogin()
                } else {
                    login()
                }
                // The flag and the counter are cleared at once, before the asynchronous login
                // returns, so later resumes do nothing until buyVip runs again.
                SPUtil.getInstance().putBoolean("ispaying", false)
                showDialog = 0
            }
        }
    }

    /**
     * 其他登录方式
     */
    private fun otherLogin() {
        // TreeMap keeps the request parameters in key order.
        val map = TreeMap<String, String>()
        val openId = SPUtil.getInstance().getString("openid")
        map["openId"] = openId
        val type = SPUtil.getInstance().getString("logintype")
        map["type"] = type
        HttpUtils.getData(map, "passport.loginThird", object : HttpUtils.RequestCallback {
            override fun onSuccess(json: String) {
                LogUtils.e("支付后--------->$json")
                var code = ""
                // The response is read as a UserBean first; if that parse throws, it is read as a
                // RegAndCheckCode, so code holds the msg field of whichever shape fits.
                try {
                    code = GsonUtils.parseObject(json, UserBean::class.java).msg
                } catch (e: Exception) {
                    code = GsonUtils.parseObject(json, RegAndCheckCode::class.java).msg
                }
                // Only an "OK" reply stores the user JSON and schedules the VIP check; any other
                // reply sends no message.
                if (code == "OK") {
                    SPUtil.getInstance().putString("userbean", json)
                    SPUtil.getInstance().putBoolean("isloginbythird", true)
                    // After a 3000 ms delay on the Timer thread, GetDataUtils.isVip decides
                    // between msg(2) followed by finish and msg(1).
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            if (GetDataUtils.isVip()) {
                                msg(2)
                                this@BuyVipActivity.finish()
                            } else {
                                msg(1)
                            }
                        }

                    }, 3000)
                }
            }

            // A request failure sends what 3, the toast that asks the user to check the network.
            override fun onFailure(msg: String, e: Exception) {
                this@BuyVipActivity.msg(3)
            }

        })
    }

    /**
     * loginMobile
     */
    private fun login() {
        val map = TreeMap<String, String>()
        val username = SPUtil.getInstance().getString("username")
        map["mobile"] = username
        // The stored password is MD5-hashed before it is sent.
        val password = MD5Utlis.md5(SPUtil.getInstance().getString("userpwd"))
        map["password"] = password
        HttpUtils.getData(map, "passport.loginMobile", object : HttpUtils.RequestCallback {
            override fun onSuccess(json: String) {
                // Unlike otherLogin, the response is saved as "userbean" without checking its msg,
                // and only after the 3000 ms delay; isVip then reads the new data.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        SPUtil.getInstance().putString("userbean", json)
                        LogUtils.e("支付完成后用户资料：$json")
                        if (GetDataUtils.isVip()) {
                            msg(2)
                            this@BuyVipActivity.finish()
                        } else {
                            msg(1)
                        }
                    }

                }, 3000)
            }

            override fun onFailure(msg: String, e: Exception) {
            }
        })
    }

    /**
     * /登陆回调后处理
     */
    private val handler: Handler = object : Handler() {
        // The Timer callbacks run off the main thread and post here; this handler is created with
        // the activity on the main thread, where the dialog and the toasts are handled.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every message closes the loading dialog before its toast: 1 means payment failed, 2
            // success, 3 request failed.
            loadingDialog!!.dismiss()
            when (msg.what) {
                1 -> Toast.makeText(applicationContext, "支付失败", Toast.LENGTH_SHORT).show()
                2 -> Toast.makeText(applicationContext, "支付成功", Toast.LENGTH_SHORT).show()
                3 -> Toast.makeText(applicationContext, "请求失败，请检查网络", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Message.obtain takes a Message from the shared pool; the login callbacks call this from the
     * Timer thread.
     */
    fun msg(what: Int) {
        val msg = Message.obtain()
        msg.what = what
        handler.sendMessage(msg)
    }
}
