/*
 * Gson model for payment parameters, mapping each field to a lowercase JSON key. The package key
 * goes into packageValue because package is a Java keyword, and Expose marks every field for Gson
 * setups that require it.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayRequest {

    @SerializedName("partnerid")
    @Expose
    public String partnerId;

    @SerializedName("prepayid")
    @Expose
    public String prepayId;

    @SerializedName("package")
    @Expose
    public String packageValue;

    @SerializedName("noncestr")
    @Expose
    public String nonceStr;

    @SerializedName("timestamp")
    @Expose
    public String timestamp;

    @SerializedName("sign")
    @Expose
    public String sign;

}
