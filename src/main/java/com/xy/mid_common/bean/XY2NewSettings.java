/*
 * Gson model of four string settings, an agreementSet value plus agreement, privacy and guide
 * URLs, each null when its key is absent.
 */
package com.xy.mid_common.bean;

import com.xy.gson.annotations.SerializedName;

public class XY2NewSettings {

    @SerializedName("agreementSet")
    public String agreementSet;
    @SerializedName("agreementUrl")
    public String agreementUrl;
    @SerializedName("privacyUrl")
    public String privacyUrl;
    @SerializedName("guideUrl")
    public String guideUrl;
}
