/*
 * Generic result callback: success carries a Bundle of values, and failure carries an int code and
 * a message.
 */
package com.xy.mid_common.callback;

import android.os.Bundle;

public interface MidCallback {
    void onSuccess(Bundle data);
    void onFail(int code , String message);
}
