/*
 * Shows a cancel-account notice whose layout and view ids are looked up by name at runtime. The
 * agree text closes the screen, and back presses are ignored.
 */
package com.xy.mid_common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.mid_common.utils.ResourcesId;

/**
 * 注销账户提示的界面
 */
public class XYCancelAccountActivity extends BaseActivity {

    private TextView tv_xyyou_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "activity_cancel_account"));
        tv_xyyou_agree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_agree"));

        tv_xyyou_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This empty override stops the system back key from closing the notice. The agree text is the
     * on-screen way to close it.
     */
    @Override
    public void onBackPressed() {

    }
}
