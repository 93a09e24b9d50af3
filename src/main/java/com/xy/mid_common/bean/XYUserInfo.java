/*
 * Serializable user record filled either by Gson or by the six-argument constructor. Alternate
 * names let id, nickname, avatar and token each be read from either of two JSON keys.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

import java.io.Serializable;

public class XYUserInfo implements Serializable{
    @SerializedName(value = "id",alternate = {"uid"})
    public String id;
    @SerializedName(value = "nickname",alternate = {"username"})
    public String nickName;
    @SerializedName("sex")
    public String sex;
    /**
     * Either headimgurl or headerimg fills headImgUrl; if both appear, Gson keeps the one read
     * last.
     */
    @SerializedName(value = "headimgurl",alternate = {"headerimg"})
    public String headImgUrl;
    @SerializedName(value = "access_token",alternate = {"token",})
    public String token;
    /**
     * 用户登录的时间戳
     */
    public String loginTime;

    public XYUserInfo(){}

    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String token, String
            loginTime) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.token = token;
        this.loginTime = loginTime;
    }

    /**
     * bangWx and chGuid are not set by the constructor and stay null unless assigned directly or
     * read from JSON keys of the same names.
     */
    public String bangWx;
    public String chGuid;
}
