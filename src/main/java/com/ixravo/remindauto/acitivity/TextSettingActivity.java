/*
 * Previews a reminder's title, countdown and time texts, and lets the user change their text size
 * and colour. The starting strings, colour and size come from intent extras; a missing or empty
 * colour or size falls back to white and preset "3". Two tabs switch between the size-dot panel
 * and a horizontal colour list. HorizontalColorsAdapter reports each colour pick through
 * onColorChanged. Each size dot resizes the previews and saves the size and the current colour to
 * SPUtil. Confirm, cancel and Back all end the activity with result code 3, carrying text_size and
 * text_color.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.adapter.HorizontalColorsAdapter;
import com.ixravo.remindauto.bean.ColorsBean;
import com.ixravo.remindauto.utils.SPUtil;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TextSettingActivity extends AppCompatActivity implements View.OnClickListener, HorizontalColorsAdapter.OnColorChanged {
    LinearLayout ll_size;
    LinearLayout ll_color;
    ImageView iv_all_background;
    ImageView img_confirm;
    ImageView img_cancel;
    ImageView open;
    ImageView iv_background;
    TextView tv_remind_title;
    TextView tv_remind_countdowntime;
    TextView tv_remind_time;
    RecyclerView colorRv;
    RecyclerView imageRv;
    TabLayout tab;
    CircleImageView iv_dot_size1;
    CircleImageView iv_dot_size2;
    CircleImageView iv_dot_size3;
    CircleImageView iv_dot_size4;
    CircleImageView iv_dot_size5;

    String title;
    String counttime;
    String datetime;
    /**
     * mColor holds a "#RRGGBB" string and mSize holds one of the preset strings "1" to "5". Both
     * are returned on every exit.
     */
    String mColor;
    String mSize;
    String mBackgroundImage;
    HorizontalColorsAdapter colorAdapter;
    /**
     * initView passes this list to the adapter before initData fills it with the palette.
     */
    List<ColorsBean> colorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_textsetting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        title = getIntent().getStringExtra("title");
        counttime = getIntent().getStringExtra("counttime");
        datetime = getIntent().getStringExtra("dateTime");

        mColor = getIntent().getStringExtra("text_color");
        mSize = getIntent().getStringExtra("text_size");

        // These defaults are what the caller receives back if the user changes nothing.
        if (mColor == null || mColor.length() <= 0) {
            mColor = "#FFFFFF";
        }
        if (mSize == null || mSize.length() <= 0) {
            mSize = "3";
        }

        initView();
        initData();
    }

    private void initData() {
        // The list has thirteen entries. "#3F51B5" appears twice, so only twelve distinct colours
        // are offered.
        colorList.add(new ColorsBean("#FFFFFF"));
        colorList.add(new ColorsBean("#000000"));
        colorList.add(new ColorsBean("#747474"));
        colorList.add(new ColorsBean("#FF1A6B"));
        colorList.add(new ColorsBean("#FF2A2A"));
        colorList.add(new ColorsBean("#FF5801"));
        colorList.add(new ColorsBean("#FFBB00"));
        colorList.add(new ColorsBean("#A8FF10"));
        colorList.add(new ColorsBean("#00FFEE"));
        colorList.add(new ColorsBean("#0AF6C6"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#FD2E4A"));

    }

    private void initView() {
        ll_color = findViewById(R.id.ll_color);
        ll_size = findViewById(R.id.ll_size);
        iv_dot_size1 = findViewById(R.id.iv_dot_size1);
        iv_dot_size2 = findViewById(R.id.iv_dot_size2);
        iv_dot_size3 = findViewById(R.id.iv_dot_size3);
        iv_dot_size4 = findViewById(R.id.iv_dot_size4);
        iv_dot_size5 = findViewById(R.id.iv_dot_size5);
        tab = findViewById(R.id.tab);
        // These ids come from com.twx.timeghj.R, not the app's R. onClick compares cancel and
        // confirm against that same class, so both places have to change together.
        iv_all_background = findViewById(com.twx.timeghj.R.id.iv_all_background);
        img_confirm = findViewById(com.twx.timeghj.R.id.img_confirm);
        img_cancel = findViewById(com.twx.timeghj.R.id.img_cancel);
        tv_remind_title = findViewById(com.twx.timeghj.R.id.tv_remind_title);
        tv_remind_countdowntime = findViewById(com.twx.timeghj.R.id.tv_remind_countdowntime);
        tv_remind_time = findViewById(com.twx.timeghj.R.id.tv_remind_time);
        iv_background = findViewById(com.twx.timeghj.R.id.iv_background);
        imageRv = findViewById(com.twx.timeghj.R.id.rv_image);
        colorRv = findViewById(com.twx.timeghj.R.id.rv_color);

        img_cancel.setOnClickListener(this);
        img_confirm.setOnClickListener(this);
        iv_dot_size1.setOnClickListener(this);
        iv_dot_size2.setOnClickListener(this);
        iv_dot_size3.setOnClickListener(this);
        iv_dot_size4.setOnClickListener(this);
        iv_dot_size5.setOnClickListener(this);


        // Any preview text whose extra is missing or empty keeps its text from the layout.
        if (title!= null && title.length() > 0) {
            tv_remind_title.setText(title);
        }
        if (counttime != null && counttime.length() > 0) {
            tv_remind_countdowntime.setText(counttime);
        }
        if (datetime != null && datetime.length() > 0) {
            tv_remind_time.setText(datetime);
        }
        initTab();
        initRecycleView();
    }

    private void initTab() {
        // The listener is added before the tabs so it already sees TabLayout auto-select the first
        // tab added. That selection fires onTabSelected with position 0.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("tttaaabbb", "选中" + tab.getPosition());
                // Position 0 is the size tab and any other position is the colour tab. Each branch
                // only swaps panels when its own panel is hidden, so selecting the panel already
                // shown changes nothing.
                if (tab.getPosition() == 0) {
                    Log.e("tttaaabbb", "选中了我0" + tab.getPosition());
                    if (ll_size.getVisibility() == View.GONE) {
                        ll_size.setVisibility(View.VISIBLE);
                        ll_color.setVisibility(View.GONE);
                    }
                } else {
                    if (ll_color.getVisibility() == View.GONE) {
                        ll_color.setVisibility(View.VISIBLE);
                        ll_size.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is labelled "font size" and the second "colour". Their order fixes the
        // positions tested above.
        tab.addTab(tab.newTab().setText("字号"));
        tab.addTab(tab.newTab().setText("颜色"));

    }

    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        colorRv.setLayoutManager(manager);
        // The activity is passed both as the context and as the OnColorChanged listener that
        // receives picks.
        colorAdapter = new HorizontalColorsAdapter(colorList, this, this);
        colorRv.setAdapter(colorAdapter);


    }

    @Override
    public void onColorChanged(String color) {
        // Color.parseColor throws IllegalArgumentException for any string it cannot read. Every
        // palette entry is in "#RRGGBB" form. The same colour goes to all three previews before it
        // is stored for the result.
        tv_remind_title.setTextColor(Color.parseColor(color));
        tv_remind_countdowntime.setTextColor(Color.parseColor(color));
        tv_remind_time.setTextColor(Color.parseColor(color));
        mColor = color;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and confirm fall through to the same code, so cancel also returns whatever
            // size and colour were last chosen.
            case com.twx.timeghj.R.id.img_cancel:
            case com.twx.timeghj.R.id.img_confirm:
                Intent intent = new Intent();
                intent.putExtra("text_size", mSize);
                intent.putExtra("text_color", mColor);
                setResult(3, intent);
                finish();
                break;
            // setTextSize(float) takes sp. Each preset gives the countdown 5 sp more than the
            // title and the time 10 sp less, and each step up adds 5 sp to all three. For example,
            // preset 3 gives 25, 30 and 15.
            case R.id.iv_dot_size1:
                tv_remind_title.setTextSize(15);
                tv_remind_countdowntime.setTextSize(20);
                tv_remind_time.setTextSize(5);
                mSize = "1";
                // Tapping a size dot saves both values. A colour pick on its own reaches SPUtil
                // only the next time a size dot is tapped.
                SPUtil.getInstance().putString("text_size", mSize);
                SPUtil.getInstance().putString("text_color", mColor);
                break;
            case R.id.iv_dot_size2:
                tv_remind_title.setTextSize(20);
                tv_remind_countdowntime.setTextSize(25);
                tv_remind_time.setTextSize(10);
                mSize = "2";
                SPUtil.getInstance().putString("text_size", mSize);
                SPUtil.getInstance().putString("text_color", mColor);
                break;
            case R.id.iv_dot_size3:
                tv_remind_title.setTextSize(25);
                tv_remind_countdowntime.setTextSize(30);
                tv_remind_time.setTextSize(15);
                mSize = "3";
                SPUtil.getInstance().putString("text_size", mSize);
                SPUtil.getInstance().putString("text_color", mColor);
                break;
            case R.id.iv_dot_size4:
                tv_remind_title.setTextSize(30);
                tv_remind_countdowntime.setTextSize(35);
                tv_remind_time.setTextSize(20);
                mSize = "4";
                SPUtil.getInstance().putString("text_size", mSize);
                SPUtil.getInstance().putString("text_color", mColor);
                break;
            case R.id.iv_dot_size5:
                tv_remind_title.setTextSize(35);
                tv_remind_countdowntime.setTextSize(40);
                tv_remind_time.setTextSize(25);
                mSize = "5";
                SPUtil.getInstance().putString("text_size", mSize);
                SPUtil.getInstance().putString("text_color", mColor);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back builds the same extras as confirm, so leaving by any route still delivers result
        // code 3.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("text_color", mColor);
            intent.putExtra("text_size", mSize);
            setResult(3, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
