/*
 * Verifies a channel login with the server and, on one route, checks whether the account has a
 * pending cancellation and withdraws it before reporting the user. loginVerify picks routes by the
 * static flags XyConfig.isInit and XyConfig.isFaInit. The first route can chain into
 * GetCancelAccountVerify, which can chain into CancelAccountVerify, and each step calls the same
 * LoginVerifyCallback when it finishes. The second route receives the user encrypted and decrypts
 * it with AesUtil. Error code -1 means an unsuccessful server answer or an unusable result, and -2
 * means a failed request.
 */
package com.xy.mid_common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.xy.gson.Gson;
import com.xy.gson.reflect.TypeToken;
import com.xy.mid_common.bean.EData;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.bean.XY2DelAccountData;
import com.xy.mid_common.bean.XYCommonResp;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class ChannelLoginUtil  {



    /**
     * The two flags are tested independently. With both set, two requests go out and each reports
     * to callback; with neither set, no request is sent and callback is never called.
     */
    public static void loginVerify(Activity activity, String userLabel, StringBuilder sb, final LoginVerifyCallback callback) {
          String url = "";
          if (XyConfig.isInit){
               url = NetworkUtil.AESencryption(activity, sb, ApiService.loginVerify+
                    userLabel+"/"+ XyConfig.gameFlag +"/"+ ChannelConfig.xyChannelId,ApiService.funsion_aesKey);
               Soul.loopGet(url)
                    .execute(new JsonCallback<XYCommonResp<LoginUserInfo>>(new TypeToken<XYCommonResp<LoginUserInfo>>(){}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<LoginUserInfo>> response) {
                         if(response.body().isSuccess()){
                              LoginUserInfo loginUserInfo = response.body().result;
                              // When isShowCancelAccount is false, the login is not reported yet;
                              // the user first goes through the pending-cancellation check, which
                              // then calls callback itself.
                              if (XyConfig.isShowCancelAccount){
                                   callback.onSuccess(loginUserInfo);
                              }else {
                                   GetCancelAccountVerify(activity, userLabel, loginUserInfo, callback);
                              }
                         } else {
                              LogUtil.e("==== result fail :" + response.body().msg);
                              callback.onFail(-1,"登录验证失败");
                         }
                    }
                    @Override
                    public void onError(Response<XYCommonResp<LoginUserInfo>> response) {
                         super.onError(response);
                         callback.onFail(-2,"登录验证失败");
                    }
               });
          }
        if (XyConfig.isFaInit){
             // This route's path leaves out gameFlag and joins only userLabel and xyChannelId.
             url = NetworkUtil.AESencryption(activity, sb, ApiService.fasdkloginVerify+
                  userLabel+"/"+
                  ChannelConfig.xyChannelId,ApiService.funsion_aesKey);
             Soul.loopGet(url)
                  .execute(new JsonCallback<XYCommonResp<EData>>(new TypeToken<XYCommonResp<EData>>(){}) {
                  @Override
                  public void onSuccess(Response<XYCommonResp<EData>> response) {
                       LogUtil.e("==== result onSuccess :" + String.valueOf(response.body()));
                       if(response.body().isSuccess()){
                            EData encrypted = response.body().result;
                            String content = null;
                            try {
                                 // The result carries the ciphertext in o and the IV text in t.
                                 // Decrypt returns null on any failure, and an exception thrown
                                 // here also leaves content null.
                                 content = AesUtil.Decrypt(encrypted.o, XyConfig.verify_KEY,encrypted.t);
                            } catch (Exception e) {
                                 e.printStackTrace();
                            }
                            // Only whether decryption produced text is logged, not the decrypted
                            // user data.
                            LogUtil.e("====loginUserInfo decrypted:"+(content != null));
                            LoginUserInfo loginUserInfo = new Gson().fromJson(content, LoginUserInfo.class);

                            // If parsing yields no object, the login counts as failed with code
                            // -1.
                            if (loginUserInfo != null) {
                                 callback.onSuccess(loginUserInfo);
                            } else {
                                 callback.onFail(-1,"登录验证失败");
                            }
                       } else {
                            callback.onFail(-1,"登录验证失败");
                       }
                  }
                  @Override
                  public void onError(Response<XYCommonResp<EData>> response) {
                       super.onError(response);
                       callback.onFail(-2,"登录验证失败");
                  }
             });
        }
          // Logs the URL of the last route taken, which is the second one if both ran, or an empty
          // string if neither flag was set.
          LogUtil.e(" loginVerify:"+url);

     }

        //检测账号是否申请过注销
    public static void GetCancelAccountVerify(final Activity activity, final String userLabel, final LoginUserInfo loginUserInfo, final LoginVerifyCallback callback) {
        StringBuilder params = new StringBuilder();
        params.append("&uid="+loginUserInfo.xyuid);
        params.append("&token="+loginUserInfo.token);
        params.append("&gameid="+ XyConfig.gameId);
        String url = NetworkUtil.AESencryption(activity, params, ApiService.getCancelAccount +
                userLabel+"/"+ XyConfig.gameFlag +"/"+ ChannelConfig.xyChannelId,ApiService.funsion_aesKey);
        Soul.loopGet(url)
                .execute(new JsonCallback<XYCommonResp<XY2DelAccountData>>(new TypeToken<XYCommonResp<XY2DelAccountData>>() {}) {
            @Override
            public void onSuccess(Response<XYCommonResp<XY2DelAccountData>> response) {
                if(response.body().isSuccess()){
                    XY2DelAccountData result = response.body().result;
                    if (!TextUtils.isEmpty(result.is_add) && result.is_add.equals("1")){
                        CancelAccountVerify(activity, userLabel, loginUserInfo, callback);
                        Log.e("=======","账号申请过注销账号");
                    }else{
                        callback.onSuccess(loginUserInfo);
                    }
                } else {
                    LogUtil.e("==== result fail :" + response.body().msg);
                    callback.onFail(-1,response.body().msg);
                }
            }

            @Override
            public void onError(Response<XYCommonResp<XY2DelAccountData>> response) {
                super.onError(response);
                callback.onFail(-2,"检测注销验证失败");
            }
        });
    }

    // 取消注销
    public static void CancelAccountVerify(final Activity activity, final String userLabel, final LoginUserInfo loginUserInfo, final LoginVerifyCallback callback) {
        StringBuilder params = new StringBuilder();
        params.append("&uid="+loginUserInfo.xyuid);
        params.append("&token="+loginUserInfo.token);
        params.append("&gameid="+ XyConfig.gameId);
        params.append("&type="+2);
        String url = NetworkUtil.AESencryption(activity, params, ApiService.cancelAccount +
                userLabel+"/"+ XyConfig.gameFlag +"/"+ ChannelConfig.xyChannelId,ApiService.funsion_aesKey);
        Soul.loopGet(url)
                .execute(new JsonCallback<XYCommonResp<String>>(new TypeToken<XYCommonResp<String>>(){}) {
            @Override
            public void onSuccess(Response<XYCommonResp<String>> response) {
                if(response.body().isSuccess()){
                    callback.onSuccess(loginUserInfo);
                } else {
                    LogUtil.e("==== result fail :" + response.body().msg);
                    callback.onFail(-1, response.body().msg);
                }
            }

            @Override
            public void onError(Response<XYCommonResp<String>> response) {
                super.onError(response);
                callback.onFail(-2, "取消注销验证失败");
            }
        });
    }
}
