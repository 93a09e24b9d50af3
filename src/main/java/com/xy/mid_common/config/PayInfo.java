package com.xy.mid_common.config;

/**
 * One purchase as the game hands it to recharge. money is in whole units of ChannelConfig.productUnit.
 */
public class PayInfo {
    public String money;
    public String productId;
    public String productName;
    public String sdkUid;
    public String gameUid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String callbackUrl;
    public String purchaseType;
    public String extra1;
    public String extra2;
}
