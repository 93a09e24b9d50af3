package com.ys.soul.callback;

import com.xy.gson.Gson;
import com.xy.gson.reflect.TypeToken;

/**
 * Stand-in for the Soul network library: parses the body with Gson into the TypeToken's type; an
 * empty body does not parse.
 */
public abstract class JsonCallback<T> extends Callback<T> {
    private final TypeToken<T> typeToken;

    public JsonCallback(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public T convert(String body) {
        T value = new Gson().fromJson(body, typeToken.getType());
        if (value == null) {
            throw new IllegalArgumentException("empty body");
        }
        return value;
    }
}
