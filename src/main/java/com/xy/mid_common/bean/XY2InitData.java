/*
 * Gson model with two int flags, is_login and is_pay; each is 0 when its key is absent.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class XY2InitData {

    @SerializedName("is_login")
    public int is_login;
    @SerializedName("is_pay")
    public int is_pay;
}
