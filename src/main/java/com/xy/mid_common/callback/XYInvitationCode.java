/*
 * Callback with the same Bundle-or-code shape as XYCallback, declared as its own type.
 */
package com.xy.mid_common.callback;

import android.os.Bundle;

public interface XYInvitationCode {
    void onSuccess(Bundle data);
    void onFail(int code,String msg);
}
