/*
 * Callback for developer account verification: onSuccess receives the parsed LoginUserInfo, and
 * onFail receives an int code and a message.
 */
package com.xy.mid_common.callback;

import com.xy.mid_common.bean.LoginUserInfo;

public interface DevAccountVerifyCallback {
    void onSuccess(LoginUserInfo loginUserInfo);
    void onFail(int code, String message);
}
