/*
 * Gson model for the user profile, read from the capitalized keys NickName, UserFace and Flag,
 * with from read into source; LocalProfileSaver also stores msg on its own.
 */
package com.lansavik.blockchain.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("NickName")
    public String nickName;

    @SerializedName("UserFace")
    public String userFace;

    @SerializedName("Flag")
    public int flag;

    @SerializedName("msg")
    public String msg;

    @SerializedName("from")
    public String source;

}
