/*
 * Result callback with the same shape as MidCallback: a Bundle on success, code and message on
 * failure.
 */
package com.xy.mid_common.callback;

import android.os.Bundle;

public interface XYCallback {
    void onSuccess(Bundle data);

    void onFail(int code,String msg);
}
