/*
 * Gson model with one string field read from the JSON key is_add.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class XY2DelAccountData {

    @SerializedName("is_add")
    public String is_add;
}
