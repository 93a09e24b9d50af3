/*
 * Generic Gson envelope holding errno and msg strings and a typed result; the two checks read
 * success from different fields.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class XYCommonResp<T> {

    @SerializedName("errno")
    public String errNo;
    @SerializedName("msg")
    public String msg;
    @SerializedName("result")
    public T result;

    public boolean isSuccess(){
        // Requires errno to be present; success means it equals "success" exactly, case-sensitive.
        return errNo.equals("success");
    }

    public boolean isSuccessNew() {
        // Applies the same exact, case-sensitive test to msg, which must be non-null.
        return msg.equals("success");
    }
}
