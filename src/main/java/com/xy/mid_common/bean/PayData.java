/*
 * Gson model of payment parameters returned with an order. It gathers fields for many payment
 * flows, all strings except channel_order_info, which stays a raw Gson JsonObject.
 */
package com.xy.mid_common.bean;

import com.xy.gson.JsonObject;
import com.xy.gson.annotations.SerializedName;

public class PayData{
    @SerializedName("cp_order_sign")
    public String cp_order_sign;
    @SerializedName("openid")
    public String openid;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("sign")
    public String sign;
    @SerializedName("sign_type")
    public String sign_type;
    /**
     * Java names often differ from JSON keys, e.g. resourceId is read from resource_id, so search
     * by the annotation value.
     */
    @SerializedName("resource_id")
    public String resourceId;
    @SerializedName("cp_order_id")
    public String cp_order_id;
    @SerializedName("product_body")
    public String product_body;
    @SerializedName("product_des")
    public String product_des;
    @SerializedName("notify_url")
    public String notifyUrl;
    @SerializedName("pay_type")
    public String payType;
    /**
     * Amounts such as order_amount, game_price and total_price are strings and must be converted
     * before arithmetic.
     */
    @SerializedName("order_amount")
    public String order_amount;
    @SerializedName("data_timestamp")
    public String data_timestamp;
    /**
     * Kept as a JsonObject so its contents stay unparsed and its keys are read where it is used.
     */
    @SerializedName("channel_order_info")
    public JsonObject channel_order_info;
    @SerializedName("game_orderid")
    public String game_orderid;
    @SerializedName("game_price")
    public String game_price;
    @SerializedName("buy_amount")
    public String buy_amount;
    @SerializedName("jump_url")
    public String jump_url;
    @SerializedName("game_guid")
    public String game_guid;
    @SerializedName("game_sign")
    public String game_sign;
    @SerializedName("game_area")
    public String game_area;
	@SerializedName("sdk_params")
    public String sdk_params;
	@SerializedName("order_token")
    public String order_token;
    @SerializedName("userIp")
    public String userIp;
    /**
     * JSON key callbackUrl fills callBackUrl, separate from notify_url in notifyUrl; both may be
     * present.
     */
    @SerializedName("callbackUrl")
    public String callBackUrl;
    @SerializedName("agent_id")
    public String agentId;
    @SerializedName("orderNumber")
    public String orderNumber;
    /**
     * order_id and orderNumber are separate JSON keys, mapped to orderId and orderNumber.
     */
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("product_unit")
    public String product_unit;
    @SerializedName("product_per_price")
    public String product_per_price;
    @SerializedName("total_price")
    public String total_price;
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("number")
    public String number;
    /**
     * product_desc maps to productDesc, a different key from product_des in the field product_des.
     */
    @SerializedName("product_desc")
    public String productDesc;
    @SerializedName("subject")
    public String subject;
    @SerializedName("token_id")
    public String tokenId;
    @SerializedName("uid")
    public String uid;
    /**
     * JSON key amount fills the field price, while key amt fills the field amount, so the two
     * names are crossed.
     */
    @SerializedName("amount")
    public String price;
    @SerializedName("amt")
    public String amount;
    @SerializedName("signature")
    public String signature;
    @SerializedName("product_subject")
    public String product_subject;
    @SerializedName("user_info")
    public String user_info;
}
