/*
 * Invitation-code screen. onCreate looks up the views by name, then setListeners reads the user id
 * and token from the launching intent and wires three controls. Back and disagree each report
 * failure code -1 to the SDK's invitation-code callback, if one is set, and then close. Agree
 * passes the typed code, the id and the token to XyUtil.verifyCode, together with that same
 * callback. The hardware back key does nothing.
 */
package com.xy.mid_common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.utils.ResourcesId;
import com.xy.mid_common.utils.XyUtil;

/**
 * 邀请码界面
 */
public class XYInvitationCodeActivity extends BaseActivity {
    private ImageView iv_query_back_invitationcode;
    private EditText xyyou_edit_input_invitationcode;
    private TextView tv_xyyou_disagree_invitationcode, tv_xyyou_agree_invitationcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "activity_invitationcode"));
        iv_query_back_invitationcode = findViewById(ResourcesId.getResourcesId(this, "id", "iv_query_back_invitationcode"));
        xyyou_edit_input_invitationcode = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_edit_input_invitationcode"));
        tv_xyyou_disagree_invitationcode = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_disagree_invitationcode"));
        tv_xyyou_agree_invitationcode = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_agree_invitationcode"));
        // This must run after the views are found, because the listeners are attached to these
        // fields.
        setListeners();
    }

    public void setListeners() {
        Intent intent = getIntent();
        // xyUid and xyToken are read once here, and the agree handler captures them. Either is
        // null if the launching intent did not carry it.
        String xyUid = intent.getStringExtra("xyUid");
        String xyToken = intent.getStringExtra("xyToken");
        iv_query_back_invitationcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional. The null check skips the report when no listener is
                // registered, and the screen still closes.
                if (XYSdk.getInstance().xyInvitationCode != null) {
                    XYSdk.getInstance().xyInvitationCode.onFail(-1, "返回登录界面");
                }
                finish();
            }
        });

        tv_xyyou_disagree_invitationcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XYSdk.getInstance().xyInvitationCode != null) {
                    XYSdk.getInstance().xyInvitationCode.onFail(-1, "取消返回登录界面");
                }
                finish();
            }
        });

        tv_xyyou_agree_invitationcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = xyyou_edit_input_invitationcode.getText().toString();
                // Only empty text is rejected. Input made only of spaces is still sent for
                // verification.
                if (s.isEmpty()) {
                    Toast.makeText(XYInvitationCodeActivity.this, "亲爱的玩家，请输入邀请码，谢谢！", Toast.LENGTH_LONG).show();
                } else {
                    // The screen is not finished here, so it stays open while verification runs.
                    XyUtil.verifyCode(XYInvitationCodeActivity.this, xyUid, xyToken, s, XYSdk.getInstance().xyInvitationCode);
                }

            }
        });
    }

    /**
     * Swallows the back key, so the user has to leave through the back icon, disagree or a
     * successful code.
     */
    @Override
    public void onBackPressed() {

    }
}
