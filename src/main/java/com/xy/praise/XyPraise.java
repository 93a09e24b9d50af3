/*
 * Sends the praise requests. Status, store link, screenshot submit and gift claim all go through
 * one private helper, which encrypts the parameters with NetworkUtil, sends them through Soul, and
 * lets a per-call Reply turn a successful result into a Bundle. The screenshot step is split in
 * two: subImage keeps the SubInfo and Callback in static fields and opens a picker, and the host
 * activity must forward its onActivityResult here. That method clears the pending state and
 * submits the chosen image's address.
 */
package com.xy.praise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xy.gson.JsonObject;
import com.xy.gson.reflect.TypeToken;
import com.xy.mid_common.bean.XYCommonResp;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.utils.NetworkUtil;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Praise for a reward: the player posts a praise of the game in the channel's store, submits a
 * screenshot of it, and once it is submitted takes the gift. Its requests go to the XY platform.
 */
public class XyPraise {
    /**
     * The host activity forwards results carrying this code, so it must not match one of the
     * host's own request codes.
     */
    public static final int REQUEST_CODE_IMAGE = 12301;
    /**
     * Unlike the order address, these endpoints take no channel path parts; every value travels in
     * the encrypted parameters.
     */
    private static final String STATUS = ApiService.HOST + "/mgsdk/praise/status";
    private static final String LINK = ApiService.HOST + "/mgsdk/praise/link";
    private static final String SUBMIT = ApiService.HOST + "/mgsdk/praise/submit";
    private static final String GIFT = ApiService.HOST + "/mgsdk/praise/gift";

    /**
     * Only one submit can be pending: a second subImage before a result replaces the first, and
     * the first callback is never called.
     */
    private static SubInfo pendingInfo;
    private static Callback pendingCallback;

    /**
     * Maps the result object of a successful reply to the Bundle keys each public method
     * documents.
     */
    private interface Reply {
        Bundle toBundle(JsonObject result);
    }

    /**
     * SUBMIT_IMAGE and GET_GIFT (booleans) and FLAG_STATUS ("0" nothing, "1" submitted, "2" gift
     * taken).
     */
    public static void getSubmitStatus(Activity activity, String roleId, String gameId, String fgameId, Callback callback) {
        // Starts with '&' so NetworkUtil can join it straight after the common parameters.
        StringBuilder params = new StringBuilder("&role_id=" + roleId + "&fgameid=" + fgameId + "&pgameid=" + gameId);
        request(activity, STATUS, params, callback, new Reply() {
            @Override
            public Bundle toBundle(JsonObject result) {
                Bundle bundle = new Bundle();
                // The result must carry each of these keys; Gson's get returns null for a missing
                // one, so the conversion call throws.
                bundle.putBoolean("SUBMIT_IMAGE", result.get("submit_image").getAsBoolean());
                bundle.putBoolean("GET_GIFT", result.get("get_gift").getAsBoolean());
                bundle.putString("FLAG_STATUS", result.get("status").getAsString());
                return bundle;
            }
        });
    }

    /**
     * CHANNEL_URL: where the channel's store takes the praise.
     */
    public static void getLinkUrl(Activity activity, String gameId, String fgameId, String channel, Callback callback) {
        StringBuilder params = new StringBuilder("&fgameid=" + fgameId + "&pgameid=" + gameId + "&praise_channel=" + channel);
        request(activity, LINK, params, callback, new Reply() {
            @Override
            public Bundle toBundle(JsonObject result) {
                Bundle bundle = new Bundle();
                bundle.putString("CHANNEL_URL", result.get("channel_url").getAsString());
                return bundle;
            }
        });
    }

    /**
     * Lets the player pick the screenshot; onActivityResult submits it.
     */
    public static void subImage(Activity activity, SubInfo subInfo, Callback callback) {
        // Saved before the picker opens, because the image arrives later in a separate
        // onActivityResult call.
        pendingInfo = subInfo;
        pendingCallback = callback;
        // Allows only openable image content.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择好评截图"), REQUEST_CODE_IMAGE);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with nothing pending, are ignored, so the host can
        // forward every result here.
        if (requestCode != REQUEST_CODE_IMAGE || pendingCallback == null) {
            return;
        }
        Callback callback = pendingCallback;
        SubInfo info = pendingInfo;
        // The pending state is cleared before any work, so a repeated result cannot call the same
        // callback twice.
        pendingCallback = null;
        pendingInfo = null;
        // A cancelled picker or an empty result fails with -1, and nothing is sent.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.onFail(-1, "未选择图片");
            return;
        }
        // The text of the content address is sent, not the image bytes.
        StringBuilder params = params(info).append("&image=" + data.getData());
        request(activity, SUBMIT, params, callback, new Reply() {
            @Override
            public Bundle toBundle(JsonObject result) {
                Bundle bundle = new Bundle();
                // The result is not read here: a success reply alone is taken to mean that the
                // image was submitted.
                bundle.putBoolean("SUBMIT_IMAGE", true);
                return bundle;
            }
        });
    }

    public static void getGift(Activity activity, SubInfo subInfo, Callback callback) {
        request(activity, GIFT, params(subInfo), callback, new Reply() {
            @Override
            public Bundle toBundle(JsonObject result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("GET_GIFT", true);
                // The code comes from the reply's "gift_code", which must be present.
                bundle.putString("GIFT_CODE", result.get("gift_code").getAsString());
                return bundle;
            }
        });
    }

    /**
     * Values are appended as is after a leading '&'; a null field is sent as the text "null".
     */
    private static StringBuilder params(SubInfo info) {
        return new StringBuilder()
                .append("&uid=" + info.uid)
                .append("&token=" + info.token)
                .append("&user_name=" + info.userName)
                .append("&fgameid=" + info.fgameId)
                .append("&pgameid=" + info.gameId)
                .append("&praise_channel=" + info.channel)
                .append("&sid=" + info.sid)
                .append("&server_name=" + info.sName)
                .append("&role_id=" + info.roleId)
                .append("&role_name=" + info.roleName);
    }

    /**
     * The caller sees -1 when the server refuses and -2 when the request itself fails.
     */
    private static void request(Activity activity, String url, StringBuilder params, final Callback callback, final Reply reply) {
        // Uses the same encryption key as the order requests.
        Soul.loopGet(NetworkUtil.AESencryption(activity, params, url, ApiService.funsion_aesKey))
                .execute(new JsonCallback<XYCommonResp<JsonObject>>(new TypeToken<XYCommonResp<JsonObject>>() {}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<JsonObject>> response) {
                        XYCommonResp<JsonObject> resp = response.body();
                        // isSuccessNew decides success; on a refusal the server's message goes to
                        // onFail.
                        if (resp.isSuccessNew()) {
                            callback.onSuccess(reply.toBundle(resp.result));
                        } else {
                            callback.onFail(-1, resp.msg);
                        }
                    }

                    @Override
                    public void onError(Response<XYCommonResp<JsonObject>> response) {
                        // The library's default error handling runs before the callback is told.
                        super.onError(response);
                        callback.onFail(-2, "网络异常");
                    }
                });
    }
}
