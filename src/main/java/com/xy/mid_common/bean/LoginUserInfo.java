/*
 * Gson model of a login verification result: user names, several uid and token fields, game and
 * platform ids, a signature and a ticket, all as strings. LoginVerifyCallback and
 * DevAccountVerifyCallback pass it to onSuccess.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.JsonAdapter;
import com.xy.gson.annotations.SerializedName;
import com.xy.mid_common.utils.RawStringJsonAdapter;

public class LoginUserInfo {
    @SerializedName("user_name")
    public String user_name;
    /**
     * Unlike the other fields, pf_params is read through RawStringJsonAdapter instead of Gson's
     * default string handling.
     */
    @SerializedName("pf_params")
    @JsonAdapter(RawStringJsonAdapter.class)
    public String pf_params;
    /**
     * The Java field is named sign but maps to the JSON key xy_sign.
     */
    @SerializedName("xy_sign")
    public String sign;
    @SerializedName("token")
    public String token;
    @SerializedName("xyuid")
    public String xyuid;
    @SerializedName("fauid")
    public String fauid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("fausername")
    public String fausername;
    /**
     * overtime and isreg are kept as strings, not numbers or booleans, so callers must parse them.
     */
    @SerializedName("overtime")
    public String overtime;
    @SerializedName("isreg")
    public String isreg;
    @SerializedName("plat_gid")
    public String plat_gid;
    @SerializedName("xy_gid")
    public String xy_gid;
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("plat_id")
    public String plat_id;
    @SerializedName("pf_access_token")
    public String pf_access_token;
    @SerializedName("pf_username")
    public String pf_username;
    @SerializedName("pf_uid")
    public String pf_uid;
    @SerializedName("ticket")
    public String ticket;
}
