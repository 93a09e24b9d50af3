/*
 * Results of the praise calls: onSuccess gets a Bundle of result keys, onFail gets a code and a
 * message.
 */
package com.xy.praise;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
