/*
 * Callback for login verification with the same shape as DevAccountVerifyCallback: LoginUserInfo
 * on success, code and message on failure.
 */
package com.xy.mid_common.callback;

import com.xy.mid_common.bean.LoginUserInfo;

public interface LoginVerifyCallback {
    void onSuccess(LoginUserInfo loginUserInfo);
    void onFail(int code, String message);
}
