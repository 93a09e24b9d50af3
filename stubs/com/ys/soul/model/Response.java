package com.ys.soul.model;

/**
 * Stand-in for the Soul network library: one answer, its HTTP code and its parsed body (null on
 * error, with the cause in getException).
 */
public class Response<T> {
    private final int code;
    private final T body;
    private final Throwable exception;

    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
