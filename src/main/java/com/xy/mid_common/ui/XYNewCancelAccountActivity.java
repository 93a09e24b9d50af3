/*
 * Two-stage account-deletion screen. onCreate styles the warning texts, copies uid, token, server
 * id and role data from the intent, and wires three controls. The disagree control checks uid,
 * token and the configured game id, then sends a type=1 verification request for the current
 * channel through ChannelDelAccountUtil. On success, xyyou_acdisagree rewrites the texts into a
 * submitted state and swaps which buttons are visible. The agree text just closes the screen, the
 * later button logs out through XYSdk and closes, and back presses are ignored.
 */
package com.xy.mid_common.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.ChannelDelAccountUtil;
import com.xy.mid_common.utils.ResourcesId;
import com.xy.mid_common.utils.TextViewUtils;

/**
 * 注销账号提示界面
 */
public class XYNewCancelAccountActivity extends BaseActivity {

    private TextView xyyou_tv_title, xyyou_tv_cancel_account_privacy, xyyou_tv_cancel_account_one, xyyou_tv_cancel_account_two;

    private TextView tv_xyyou_disagree, tv_xyyou_agree, bt_xyyou_agree;
    private View line_two;

    /**
     * Copied from the launching intent in onCreate, and any of them may be null. Only uid and
     * token go into the request; sid and the role fields are only logged.
     */
    private String xyUid;
    private String xyToken;
    private String sid;
    private String roleId;
    private String roleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "activity_new_cancel_account"));

        xyyou_tv_title = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_title"));

        xyyou_tv_cancel_account_privacy = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_cancel_account_privacy"));
        xyyou_tv_cancel_account_one = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_cancel_account_one"));
        xyyou_tv_cancel_account_two = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_cancel_account_two"));

        tv_xyyou_disagree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_disagree"));
        line_two = findViewById(ResourcesId.getResourcesId(this, "id", "line_two"));

        tv_xyyou_agree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_agree"));

        bt_xyyou_agree = findViewById(ResourcesId.getResourcesId(this, "id", "bt_xyyou_agree"));

        String s = "   注意! 账号注销成功后，我们将对您在本游戏创建的所有角色信息进行删除或匿名化处理。";
        int start = 6;
        int end = 11;
        int textSize = 21;
        // The colour, text size, flags and the start/end offsets are all handed to
        // TextViewUtils.setSpanNew, which decides how they are applied.
        TextViewUtils.setSpanNew(this, xyyou_tv_cancel_account_privacy, s, false, "#FF3232"
                , textSize, 33, 0, true, start, end, null);

        String str = "   您在点击[确认注销] 按钮后，我们将视为您已成功向我们提交了账号注销申请，出于账号安全考虑，我们会为您的该账号提供3日的保护期。";
        SpannableString spannStr = new SpannableString(str);
        // Offsets 7 to 13 (end exclusive) cover "[确认注销]": three leading spaces plus "您在点击" fill
        // indices 0–6, the bracket sits at 7, and index 13 is the space after the closing bracket.
        spannStr.setSpan(new StyleSpan(Typeface.BOLD), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xyyou_tv_cancel_account_one.setText(spannStr);

        // These are read into fields once here, so the click handlers below see the values that
        // were present at creation.
        xyUid = getIntent().getStringExtra("xyUid");
        xyToken = getIntent().getStringExtra("xyToken");
        sid = getIntent().getStringExtra("sid");
        roleId = getIntent().getStringExtra("roleId");
        roleName = getIntent().getStringExtra("roleName");

        Log.e("========xyUid  ", xyUid + "sid  " + sid + "roleId  " + roleId + "roleName  " + roleName);


        tv_xyyou_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears when uid, gameId or token is empty. Only with all three set is
                // the request sent.
                if (TextUtils.isEmpty(xyUid) || TextUtils.isEmpty(XyConfig.gameId) || TextUtils.isEmpty(xyToken)) {
                    Toast.makeText(XYNewCancelAccountActivity.this, "参数有问题，请检查参数", Toast.LENGTH_SHORT).show();
                } else {
                    // Each pair starts with '&', so the builder ends up as
                    // &uid=U&token=T&gameid=G&type=1.
                    final StringBuilder params = new StringBuilder();
                    params.append("&uid=" + xyUid);
                    params.append("&token=" + xyToken);
                    params.append("&gameid=" + XyConfig.gameId);
                    params.append("&type=" + 1);
                    // The result comes back through XYCallback. Success switches the screen to its
                    // submitted state, and failure shows the returned message as a toast.
                    ChannelDelAccountUtil.CancelAccountVerify(XYNewCancelAccountActivity.this, ChannelConfig.appChannel, params, new XYCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // Any exception while rebuilding the views is printed and swallowed,
                            // so it does not escape the callback.
                            try {
                                xyyou_acdisagree();
                            } catch (Exception e) {
                               e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            Toast.makeText(XYNewCancelAccountActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        });

        tv_xyyou_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending any request.
                finish();
            }
        });

        bt_xyyou_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is made visible by xyyou_acdisagree. It logs out through the SDK
                // before closing the screen.
                XYSdk.getInstance().logout(XYNewCancelAccountActivity.this);
                finish();
            }
        });

    }

    /**
     * Switches to the submitted state. It replaces the warning and description texts, retitles the
     * page, shows the logout button and the second description, and hides disagree, agree and the
     * divider so the request cannot be sent again from this screen.
     */
    private void xyyou_acdisagree() {

        SpannableStringBuilder submittedStr = new SpannableStringBuilder("   账号注销申请提交成功，如3日内登录游戏则默认取消注销申请。");
        // The ClickableSpan's onClick is empty; the span is used for updateDrawState, which turns
        // the text red without an underline. LinkMovementMethod is set below so that the span is
        // handled.
        submittedStr.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {

                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(Color.parseColor("#FF3232"));
                                            ds.setUnderlineText(false);
                                        }
                                    }
                , 14, "如3日内登录游戏则默认取消注销申请".length() + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xyyou_tv_cancel_account_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        xyyou_tv_cancel_account_privacy.setText(submittedStr);
        // A fully transparent highlight colour keeps the span from flashing a background when it
        // is tapped.
        xyyou_tv_cancel_account_privacy.setHighlightColor(Color.parseColor("#00000000"));
        xyyou_tv_cancel_account_one.setText("   如您未在3天内申请撤销，则该游戏所有角色信息将被正式注销，且永久无法找回。");
        xyyou_tv_title.setText("注销申请已提交");
        bt_xyyou_agree.setVisibility(View.VISIBLE);

        xyyou_tv_cancel_account_two.setVisibility(View.VISIBLE);
        tv_xyyou_disagree.setVisibility(View.GONE);
        line_two.setVisibility(View.GONE);
        tv_xyyou_agree.setVisibility(View.GONE);
    }


    /**
     * The back key does nothing, so the screen closes only through its own controls.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
