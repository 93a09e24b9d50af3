package com.ys.soul.callback;

/**
 * Stand-in for the Soul network library: hands the body on as text.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String convert(String body) {
        return body;
    }
}
