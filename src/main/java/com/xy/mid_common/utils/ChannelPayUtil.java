/*
 * Places an order by joining the PayInfo fields into a parameter string. NetworkUtil puts the
 * common device parameters in front and encrypts the result into a createOrder address whose path
 * carries the channel, the game flag and the channel id. Soul sends the request, and the parsed
 * OrderInfo decides whether the MidCallback gets the order ids or a failure.
 */
package com.xy.mid_common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.xy.gson.reflect.TypeToken;
import com.xy.mid_common.bean.OrderInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.XyConfig;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Places the order with the XY platform before the channel pays it.
 */
public class ChannelPayUtil {
    /**
     * The class keeps no state of its own, so every caller shares this one instance.
     */
    private static final ChannelPayUtil INSTANCE = new ChannelPayUtil();

    public static ChannelPayUtil getInstance() {
        return INSTANCE;
    }

    /**
     * onSuccess gets the platform's "orderId" and "notifyUrl"; a refused or failed order gets
     * onFail.
     */
    public void startPay(Activity activity, PayInfo payInfo, final MidCallback callback) {
        // Each value is appended as is after a leading '&'; a null field is sent as the text
        // "null".
        StringBuilder params = new StringBuilder()
                .append("&uid=" + payInfo.gameUid)
                .append("&sdk_uid=" + payInfo.sdkUid)
                .append("&money=" + payInfo.money)
                .append("&product_id=" + payInfo.productId)
                .append("&product_name=" + payInfo.productName)
                .append("&sid=" + payInfo.serverId)
                .append("&server_name=" + payInfo.serverName)
                .append("&role_id=" + payInfo.roleId)
                .append("&role_name=" + payInfo.roleName)
                .append("&role_level=" + payInfo.roleLevel)
                .append("&callback_url=" + payInfo.callbackUrl)
                .append("&purchase_type=" + payInfo.purchaseType)
                .append("&extra1=" + payInfo.extra1)
                .append("&extra2=" + payInfo.extra2)
                .append("&pay_package=" + XyConfig.payPackageName);
        // Sent as a GET whose only query parameters are the encrypted "o" and the time "t".
        String url = NetworkUtil.AESencryption(activity, params, ApiService.createOrder
                + ChannelConfig.appChannel + "/" + XyConfig.gameFlag + "/" + ChannelConfig.xyChannelId, ApiService.funsion_aesKey);
        // The anonymous TypeToken subclass keeps the generic type OrderInfo, so the reply can be
        // parsed into it.
        Soul.loopGet(url).execute(new JsonCallback<OrderInfo>(new TypeToken<OrderInfo>() {}) {
            @Override
            public void onSuccess(Response<OrderInfo> response) {
                OrderInfo order = response.body();
                // A success reply without data also fails, with the server's own code and message.
                if (order.isSuccess() && order.data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", order.data.orderId);
                    bundle.putString("notifyUrl", order.data.notifyUrl);
                    callback.onSuccess(bundle);
                } else {
                    LogUtil.e("==== order fail :" + order.msg);
                    callback.onFail(order.code, order.msg);
                }
            }

            @Override
            public void onError(Response<OrderInfo> response) {
                // The library's default error handling runs first; then -2 marks a request that
                // failed, as opposed to an order the server refused.
                super.onError(response);
                callback.onFail(-2, "下单失败");
            }
        });
    }
}
