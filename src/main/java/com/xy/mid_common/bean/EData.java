/*
 * Gson-mapped holder of two string fields read from the short JSON keys "o" and "t".
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class EData {

    @SerializedName("o")
    public String o;
    @SerializedName("t")
    public String t;
}
