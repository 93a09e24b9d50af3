/*
 * Listener for user session events: login success with an XYUserInfo, login failure with code and
 * message, plus resume and logout hooks.
 */
package com.xy.mid_common.callback;

import com.xy.mid_common.bean.XYUserInfo;

public interface UserListener {
    void loginSuccess(XYUserInfo user);
    void resume();
    void logout();
    void loginFail(int code, String msg);
}
