/*
 * Gson model of an order response: a status code, message, f_id string, ret value and nested
 * PayData.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("f_id")
    public String fid;
    @SerializedName("ret")
    public int ret;
    @SerializedName("data")
    public PayData data;

    /**
     * Success depends only on code being 0; ret is not checked.
     */
    public boolean isSuccess(){
        return code==0;
    }
}
