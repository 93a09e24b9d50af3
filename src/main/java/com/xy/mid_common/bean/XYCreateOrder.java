/*
 * Gson model of a created order, all strings: pay URL and entrance, order and resource ids,
 * product name, a bili value, pay channel, callback URL and an action.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class XYCreateOrder {

    @SerializedName("payurl")
    public String payurl;
    @SerializedName("pay_entrance")
    public String pay_entrance;
    @SerializedName("order_id")
    public String order_id;
    @SerializedName("resource_id")
    public String resource_id;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("bili")
    public String bili;
    @SerializedName("paychannel")
    public String paychannel;
    @SerializedName("callback_url")
    public String callback_url;
    @SerializedName("action")
    public String action;
}
