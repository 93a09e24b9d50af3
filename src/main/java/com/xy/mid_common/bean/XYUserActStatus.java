/*
 * Gson model with a single int, code_status, which is 0 when the key is absent.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class XYUserActStatus {
    @SerializedName(value = "code_status")
    public int code_status;
}
