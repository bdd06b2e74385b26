/*
 * Holds three signed-cookie values that Gson fills from the JSON keys named in each SerializedName
 * annotation, and hands each one back as a ready "name=value" cookie string.
 */
package com.evdavan.aio.bean;

import com.google.gson.annotations.SerializedName;

public class SoundCookie {
    @SerializedName("CloudFront-Key-Pair-Id")
    private String CloudFrontKeyPairId;
    @SerializedName("CloudFront-Policy")
    private String CloudFrontPolicy;
    @SerializedName("CloudFront-Signature")
    private String CloudFrontSignature;

    /**
     * Each getter prefixes its fixed cookie name to the stored value. An unset value becomes the
     * text "null" through string concatenation, giving for example "CloudFront-Policy=null".
     */
    public String getKeyPairIdCookie() {
        return "CloudFront-Key-Pair-Id=" + CloudFrontKeyPairId;
    }

    public String getPolicyCookie() {
        return "CloudFront-Policy=" + CloudFrontPolicy;
    }

    public String getSignatureCookie() {
        return "CloudFront-Signature=" + CloudFrontSignature;
    }

    public void setCloudFrontKeyPairId(String cloudFrontKeyPairId) {
        CloudFrontKeyPairId = cloudFrontKeyPairId;
    }

    public void setCloudFrontPolicy(String cloudFrontPolicy) {
        CloudFrontPolicy = cloudFrontPolicy;
    }

    public void setCloudFrontSignature(String cloudFrontSignature) {
        CloudFrontSignature = cloudFrontSignature;
    }
}
