/*
 * Shows an exit confirmation with a native ad at the bottom of the screen. Confirming dismisses
 * the dialog and clears the activity stack through AppCache, while cancel or a tap on the empty
 * area only dismisses it.
 */
package com.ixravo.remindauto.wiget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.ixravo.remindauto.R
import com.ixravo.remindauto.ads.AdController
import com.ixravo.remindauto.utils.AppCache

class ExitDialog(private val mActivity: Activity) : Dialog(mActivity, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_exit_dialog)
        setUpWindow()
        initView()
    }

    /**
     * Stretches the dialog to full width and anchors it to the bottom. Assigning attributes back
     * applies the changes.
     */
    private fun setUpWindow() {
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params
    }

    private fun initView() {
        findViewById<TextView>(R.id.exit_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.exit_confirm).setOnClickListener {
            dismiss()
            AppCache.get().clearStack()
        }
        findViewById<FrameLayout>(R.id.empty_view).setOnClickListener {
            dismiss()
        }
        // The page name exit_page matches the key that AdsManager caches its exit ad configuration
        // under.
        AdController.Builder(mActivity).setNativeAdLayout(findViewById<FrameLayout>(R.id.ll_native_ad))
            .setPage("exit_page").create().show()
    }

}
