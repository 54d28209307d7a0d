// Hand-written stand-in for the Kotlin Android Extensions synthetics of layout_activity_background,
// holding only the views BackgroundActivity uses.
package kotlinx.android.synthetic.main.layout_activity_background

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixravo.remindauto.R

/**
 * Each property calls findViewById on every read, so nothing is cached and a view swapped in by a
 * later setContentView is found. The !! turns an id missing from the current content view into a
 * NullPointerException where the property is read.
 */
val Activity.tv_remind_title: TextView get() = findViewById<TextView>(R.id.tv_remind_title)!!
val Activity.tv_remind_countdowntime: TextView get() = findViewById<TextView>(R.id.tv_remind_countdowntime)!!
val Activity.tv_remind_time: TextView get() = findViewById<TextView>(R.id.tv_remind_time)!!
val Activity.iv_all_background: ImageView get() = findViewById<ImageView>(R.id.iv_all_background)!!
val Activity.iv_background: ImageView get() = findViewById<ImageView>(R.id.iv_background)!!
/**
 * These four are typed as plain View, so callers can handle clicks and visibility on them without
 * a cast.
 */
val Activity.img_cancel: View get() = findViewById<View>(R.id.img_cancel)!!
val Activity.img_confirm: View get() = findViewById<View>(R.id.img_confirm)!!
val Activity.iv_open_picture: View get() = findViewById<View>(R.id.iv_open_picture)!!
val Activity.iv_lock: View get() = findViewById<View>(R.id.iv_lock)!!
val Activity.rv_image: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_image)!!
val Activity.rv_color: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_color)!!
