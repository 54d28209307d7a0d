/*
 * Lets the user choose a background image and a text colour for a reminder card, previews them,
 * and sends the choice back to the caller. onCreate reads the title, countdown, date, colour and
 * image from the launching intent, filling in white and a bundled default image when they are
 * missing. initView then draws the previews and builds two horizontal lists, while initData fills
 * those lists. Picks from the lists come in through onImageChanged and onColorChanged, and gallery
 * picks through onActivityResult; all of them update mColor and mBackgroundImage. Cancel, confirm
 * and the back key return those two values with result code 3.
 */
package com.ixravo.remindauto.acitivity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.StringSignature
import com.ixravo.remindauto.R
import com.ixravo.remindauto.adapter.HorizontalColorsAdapter
import com.ixravo.remindauto.adapter.HorizontalImagesAdapter
import com.ixravo.remindauto.bean.BackgroundsBean
import com.ixravo.remindauto.bean.ColorsBean
import com.ixravo.remindauto.utils.BlurTransformation
import com.ixravo.remindauto.utils.GetDataUtils
import com.ixravo.remindauto.utils.PhotoUtils
import kotlinx.android.synthetic.main.layout_activity_background.*
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class BackgroundActivity : AppCompatActivity(), HorizontalImagesAdapter.OnImageChanged, HorizontalColorsAdapter.OnColorChanged {

    /**
     * Shared by reference with imageAdapter. initData fills it only after the adapter has been
     * built.
     */
    var  imageList:MutableList<BackgroundsBean> =ArrayList()
    var  colorList:MutableList<ColorsBean> =ArrayList()
    var imageAdapter: HorizontalImagesAdapter?=null
    var colorAdapter: HorizontalColorsAdapter?=null

    var counttime:String?=null
    var title:String?=null
    var datetime:String?=null
    /**
     * Hex string that Color.parseColor can read. It is returned to the caller as the "color"
     * extra.
     */
    var mColor:String?=null
    /**
     * Path or string that Glide loads. It is returned to the caller as the "image" extra.
     */
    var mBackgroundImage:String?=null

    companion object {
        /**
         * Request code that onActivityResult matches to recognise a gallery pick.
         */
        private const val GO_TO_CHOICE_IMAGE_CODE = 22
    }

    /**
     * Named from the time of first access and then kept for the life of this activity, so every
     * later pick overwrites this same cache file. Its loads are signed with the file's modification
     * time, so the image cache does not hand back an earlier pick.
     */
    private val imageFile: File by lazy {
        // The cache directory is created first, so FileOutputStream can later create the file
        // inside it.
        if (!(cacheDir.exists())) {
            cacheDir.mkdirs()
        }
        val f = File(cacheDir, System.currentTimeMillis().toString())
        if (f.exists()) {
            f.delete()
        }
        return@lazy f

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_background)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        title=intent.getStringExtra("title")
        counttime=intent.getStringExtra("counttime")
        datetime=intent.getStringExtra("dateTime")
        mColor=intent.getStringExtra("color")
        // Both a missing colour and an empty string fall back to white.
        if (mColor==null){
            mColor="#FFFFFF"
        }else
        {
            if (mColor!!.length<=0){
                mColor="#FFFFFF"
            }
        }
        mBackgroundImage=intent.getStringExtra("image")
        if (mBackgroundImage!=null &&mBackgroundImage!!.length>0){
        // initView runs before initData, so the adapters start with empty lists. onResume runs
        // after onCreate and calls notifyDataSetChanged, which shows the entries that initData
        // added.
        initView()
        initData()
        }else{
            // No background passed in: fall back to the bundled default image
            var bitmap= BitmapFactory.decodeResource(resources,R.mipmap.main_background)
            // The path built on the next line points into filesDir under this same file name.
            PhotoUtils.savaImage(this,"main_background.jpg",bitmap)
            mBackgroundImage=filesDir.toString()+"/main_background.jpg"
            initView()
            initData()
        }


    }

    /**
     * Runs on every creation of the activity. It decodes seven bundled images again, saves each
     * one under a fixed name, and adds their filesDir paths to imageList. It then adds the colour
     * swatches in display order.
     */
    private fun initData() {
        var bitmap= BitmapFactory.decodeResource(resources,R.mipmap.beauty1)
        PhotoUtils.savaImage(this,"beauty1.jpg",bitmap)
        var bitmap1= BitmapFactory.decodeResource(resources,R.mipmap.sky1)
        PhotoUtils.savaImage(this,"sky1.jpg",bitmap1)
        var bitmap2= BitmapFactory.decodeResource(resources,R.mipmap.sky2)
        PhotoUtils.savaImage(this,"sky2.jpg",bitmap2)
        var bitmap3= BitmapFactory.decodeResource(resources,R.mipmap.sky3)
        PhotoUtils.savaImage(this,"sky3.jpg",bitmap3)
        var bitmap4= BitmapFactory.decodeResource(resources,R.mipmap.sky4)
        PhotoUtils.savaImage(this,"sky4.jpg",bitmap4)
        var bitmap5= BitmapFactory.decodeResource(resources,R.mipmap.sky5)
        PhotoUtils.savaImage(this,"sky5.jpg",bitmap5)
        var bitmap6= BitmapFactory.decodeResource(resources,R.mipmap.sky6)
        PhotoUtils.savaImage(this,"sky6.jpg",bitmap6)
        imageList.add(BackgroundsBean(filesDir.toString()+"/beauty1.jpg"))
        imageList.add(BackgroundsBean(filesDir.toString()+"/sky1.jpg"))
        imageList.add(BackgroundsBean(filesDir.toString()+"/sky2.jpg"))
        imageList.add(BackgroundsBean(filesDir.toString()+"/sky3.jpg"))
        imageList.add(BackgroundsBean(filesDir.toString()+"/sky4.jpg"))
        imageList.add(BackgroundsBean(filesDir.toString()+"/sky5.jpg"))
        imageList.add(BackgroundsBean(filesDir.toString()+"/sky6.jpg"))
        colorList.add(ColorsBean("#FFFFFF"))
        colorList.add(ColorsBean("#000000"))
        colorList.add(ColorsBean("#747474"))
        colorList.add(ColorsBean("#FF1A6B"))
        colorList.add(ColorsBean("#FF2A2A"))
        colorList.add(ColorsBean("#FF5801"))
        colorList.add(ColorsBean("#FFBB00"))
        colorList.add(ColorsBean("#A8FF10"))
        colorList.add(ColorsBean("#00FFEE"))
        colorList.add(ColorsBean("#0AF6C6"))
        colorList.add(ColorsBean("#3F51B5"))
        colorList.add(ColorsBean("#3F51B5"))
        colorList.add(ColorsBean("#FD2E4A"))
    }

    private fun initView() {

        // Each text view is set only when its value is present and non-empty; otherwise the view
        // keeps its layout text.
        if (title!=null&&title!!.length>0)
            tv_remind_title.setText(title)
        if (counttime!=null&&counttime!!.length>0)
            tv_remind_countdowntime.setText(counttime)
        if (datetime!=null&&datetime!!.length>0)
            tv_remind_time.setText(datetime)
        // The blurred copy fills the full-screen backdrop and the sharp copy fills the card
        // preview. RESULT caches the transformed output, not the source.
        Glide.with(this).load(mBackgroundImage)
                .placeholder(R.mipmap.main_background)
                .transform(BlurTransformation(this))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_all_background)

        Glide.with(this).load(mBackgroundImage).placeholder(R.mipmap.main_background)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_background)
        initRecycleView()
        initListener()
    }

    private fun initListener() {
        // Returns whatever is currently selected, exactly as confirm and the back key do.
        img_cancel.setOnClickListener {
            var intent=Intent()
            intent.putExtra("color",mColor)
           intent.putExtra("image",mBackgroundImage)
            setResult(3,intent)
            finish()
        }
        img_confirm.setOnClickListener {
            // Confirm reuses the cancel handler, so both paths always send the same result.
            img_cancel.performClick()
        }
        iv_open_picture.setOnClickListener {
            // Non-VIP users are sent to BuyVipActivity instead of the gallery. onResume re-checks
            // VIP status when they come back.
            if (GetDataUtils.isVip()){
                val intent: Intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                startActivityForResult(intent, GO_TO_CHOICE_IMAGE_CODE)
            }else{
                startActivity(Intent(applicationContext,BuyVipActivity::class.java))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or any other result that is not OK, leaves the current selection
        // untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            GO_TO_CHOICE_IMAGE_CODE -> {
                // The picked content is copied byte for byte into imageFile, overwriting the
                // previous pick. If the resolver returns no stream, nothing is written.
                if (data != null && data.data != null) {
                    val dataStream: InputStream? = contentResolver?.openInputStream(data.data!!)
                    dataStream?.use { input ->
                        FileOutputStream(imageFile).use { output ->
                            output.write(input.readBytes())
                        }
                    }
                }
                val options = BitmapFactory.Options()
                options.inSampleSize=4
                val signature = StringSignature(imageFile.lastModified().toString())
               // Here both views get the unblurred image, whereas initView blurs the backdrop.
               Glide.with(this).load(imageFile).signature(signature).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_background)
                Glide.with(this).load(imageFile).signature(signature).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_all_background)
                // The caller receives the cache file's path, so a later pick in this activity
                // rewrites the same path.
                mBackgroundImage=imageFile.absolutePath
            }
        }
    }

    private fun initRecycleView() {
        // Each RecyclerView gets its own layout manager, because one LinearLayoutManager cannot be
        // attached to two RecyclerViews.
        var layoutManager= LinearLayoutManager(this)
        layoutManager.orientation=LinearLayoutManager.HORIZONTAL
        rv_image.layoutManager=layoutManager
        // The activity is passed as the callback, so taps arrive in onImageChanged and
        // onColorChanged.
        imageAdapter = HorizontalImagesAdapter(imageList,this,this)
        rv_image.adapter=imageAdapter
        var layoutManager1= LinearLayoutManager(this)
        layoutManager1.orientation=LinearLayoutManager.HORIZONTAL
        rv_color.layoutManager=layoutManager1
        colorAdapter = HorizontalColorsAdapter(colorList,this,this)
        rv_color.adapter=colorAdapter
    }

    /**
     * Only the card preview changes; the blurred backdrop keeps showing the earlier image.
     */
    override fun onImageChanged(image: String) {
        Glide.with(this).load(image).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_background)
        mBackgroundImage=image
    }

    /**
     * Color.parseColor throws on a string it cannot read. The swatches added by initData all use
     * the #RRGGBB form.
     */
    override fun onColorChanged(color: String) {
        tv_remind_title.setTextColor(Color.parseColor(color))
        tv_remind_countdowntime.setTextColor(Color.parseColor(color))
        tv_remind_time.setTextColor(Color.parseColor(color))
        mColor=color
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the key by returning true stops the default back handling from finishing the
        // activity without the result set here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var intent=Intent()
            intent.putExtra("color",mColor)
            intent.putExtra("image",mBackgroundImage)
            setResult(3,intent)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from BuyVipActivity after a purchase hides the
        // lock.
        if (GetDataUtils.isVip()){
            iv_lock.visibility=View.GONE
        }else{
            iv_lock.visibility=View.VISIBLE
        }
        // Both adapters are always set by initView during onCreate, before the first onResume.
        // Refreshing them here also shows the data that initData added after the adapters were
        // built.
        imageAdapter!!.notifyDataSetChanged()
        colorAdapter!!.notifyDataSetChanged()
    }
}
