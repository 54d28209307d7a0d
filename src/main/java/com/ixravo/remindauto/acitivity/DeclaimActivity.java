/*
 * Shows either the user agreement or the privacy policy, chosen by the "type" intent extra. Extra
 * "1" fills the title and body with the agreement, "2" with the policy. The body is a string
 * resource formatted with the app label, company name and email. The title bar's left text closes
 * the screen.
 */
package com.ixravo.remindauto.acitivity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixravo.remindauto.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class DeclaimActivity extends RxAppCompatActivity {

    //公司名称
    public static final String com = "示例有限公司";
    //公司邮箱
    public static final String email = "contact@mail.example";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_declaim);
        // Binding must follow setContentView so the decor view already holds tv_title and
        // tv_content.
        ButterKnife.bind(this);

        String type = getIntent().getStringExtra("type");
        // Any value other than "1" or "2" leaves both text views with their layout contents.
        if (type.equals("1")) {
            tv_title.setText("用户协议");
            // Arguments fill the resource's placeholders in order: app label, then com, then
            // email.
            tv_content.setText(getString(R.string.userAgreement, getPackageManager().getApplicationLabel(getApplicationInfo()), com, email));
        } else if (type.equals("2")) {
            tv_title.setText("隐私政策");
            tv_content.setText(getString(R.string.privacyStatement, getPackageManager().getApplicationLabel(getApplicationInfo()), com, email));
        }

        // Found directly rather than bound; finishing returns to the calling screen.
        findViewById(R.id.title_left_text).setOnClickListener(v -> finish());
    }

}
