package com.ys.soul.callback;

import android.util.Log;

import com.ys.soul.model.Response;

/**
 * Stand-in for the Soul network library: turns the answer's text into T (convert throws when it
 * cannot), then onSuccess; a failed request or a body that does not convert gives onError.
 */
public abstract class Callback<T> {

    public abstract T convert(String body) throws Exception;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.e("Soul", "request failed: " + response.code(), response.getException());
    }
}
