/*
 * Sends the two account-cancellation requests and maps each JSON reply onto a callback. Each
 * request builds its path from the endpoint, userLabel, gameFlag and xyChannelId joined by "/",
 * hands it with the caller's query builder sb and funsion_aesKey to NetworkUtil.AESencryption, and
 * issues a GET through Soul.loopGet. Failures use code -1 when the server answers without success
 * and -2 when the request itself errors.
 */
package com.xy.mid_common.utils;

import android.app.Activity;

import com.xy.gson.reflect.TypeToken;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.bean.XYCommonResp;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class ChannelDelAccountUtil {

     /**
      * Submits to ApiService.cancelAccount. The reply body is only a string, so success is
      * reported with a null payload, and a server refusal passes the server's msg on to the
      * caller.
      */
     public static void CancelAccountVerify(Activity activity, String userLabel, StringBuilder sb, final XYCallback callback) {
          Soul.loopGet(NetworkUtil.AESencryption(activity, sb, ApiService.cancelAccount+
               userLabel+"/"+ XyConfig.gameFlag +"/"+ ChannelConfig.xyChannelId,ApiService.funsion_aesKey))
               .execute(new JsonCallback<XYCommonResp<String>>(new TypeToken<XYCommonResp<String>>(){}) {
               @Override
               public void onSuccess(Response<XYCommonResp<String>> response) {
                    if(response.body().isSuccess()){
                         callback.onSuccess(null);
                    } else {
                         LogUtil.e("==== result fail :" + response.body().msg);
                         callback.onFail(-1,response.body().msg);
                    }
               }

               @Override
               public void onError(Response<XYCommonResp<String>> response) {
                    // The base class handling runs first, and only then is the caller told, with a
                    // fixed message.
                    super.onError(response);
                    callback.onFail(-2,"注销验证失败");
               }
          });
     }

     //获取注销账号验证信息
     public static void GetCancelAccountVerify(Activity activity, String userLabel, StringBuilder sb, final LoginVerifyCallback callback) {
          // Unlike CancelAccountVerify, a server refusal here reports a fixed message instead of
          // msg, and success hands the returned LoginUserInfo to the caller.
          Soul.loopGet(NetworkUtil.AESencryption(activity, sb, ApiService.getCancelAccount+
               userLabel+"/"+ XyConfig.gameFlag +"/"+ ChannelConfig.xyChannelId,ApiService.funsion_aesKey))
               .execute(new JsonCallback<XYCommonResp<LoginUserInfo>>(new TypeToken<XYCommonResp<LoginUserInfo>>(){}) {
               @Override
               public void onSuccess(Response<XYCommonResp<LoginUserInfo>> response) {
                    if(response.body().isSuccess()){
                         LoginUserInfo loginUserInfo = response.body().result;
                         callback.onSuccess(loginUserInfo);
                    } else {
                         LogUtil.e("==== result fail :" + response.body().msg);
                         callback.onFail(-1,"注销验证失败");
                    }
               }

               @Override
               public void onError(Response<XYCommonResp<LoginUserInfo>> response) {
                    super.onError(response);
                    callback.onFail(-2,"注销验证失败");
               }
          });
     }
}
