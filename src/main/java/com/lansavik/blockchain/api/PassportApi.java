/*
 * Retrofit interface for the login service, covering password login, client init, SMS sending and
 * registration, all as form posts. The nested parameter classes flatten their fields into
 * ParamMap-backed maps for the @FieldMap arguments, so null fields are dropped. StatusResponse
 * carries the flag and message for the calls that return no profile.
 */
package com.lansavik.blockchain.api;

import com.google.gson.annotations.SerializedName;
import com.lansavik.blockchain.model.UserProfile;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface PassportApi {
    /**
     * The leading slash makes Retrofit resolve /proxy and /Register against the host root,
     * dropping any path in the base URL; the other paths stay relative to it.
     */
    @FormUrlEncoded
    @POST("/proxy")
    Observable<UserProfile> login(
        @Field("Username") String username,
        @Field("Password") String password);

    @FormUrlEncoded
    @POST("proxy/initclient")
    Observable<StatusResponse> initClient(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("proxy/sendsms")
    Observable<StatusResponse> sendSms(
        @FieldMap Map<String, String> params,
        @Field("phone") String phone,
        @Field("stp") String stp,
        @Field("ot") String ot);

    @FormUrlEncoded
    @POST("/Register")
    Observable<UserProfile> register(@FieldMap Map<String, String> params);

    class RegisterParams {
        public String username;
        public String code;
        public String phone, verifyCode, nickName, password;
        /**
         * username and code are not set here, so toMap omits them unless they are assigned
         * afterwards.
         */
        public RegisterParams(String phone, String verifyCode, String nickName, String password) {
            this.phone = phone;
            this.verifyCode = verifyCode;
            this.nickName = nickName;
            this.password = password;
        }

        /**
         * Keys follow the server's field casing; a null field adds no entry.
         */
        public Map<String, String> toMap() {
            ParamMap<String> map = new ParamMap<>(16);
            map.putIfNotNull("Username", username);
            map.putIfNotNull("Code", code);
            map.putIfNotNull("Phone", phone);
            map.putIfNotNull("VerifyCode", verifyCode);
            map.putIfNotNull("NickName", nickName);
            map.putIfNotNull("Password", password);
            return map;
        }
    }

    class SmsParams {
        public String rnd;
        public String productCode;
        public String channelId;
        public String versionCode;
        public String sendType;
        public SmsParams(String rnd, String productCode, String channelId, String versionCode, String sendType) {
            this.rnd = rnd;
            this.productCode = productCode;
            this.channelId = channelId;
            this.versionCode = versionCode;
            this.sendType = sendType;
        }

        public Map<String, String> toMap() {
            ParamMap<String> map = new ParamMap<>(16);
            map.putIfNotNull("rnd", rnd);
            map.putIfNotNull("produectcode", productCode);
            map.putIfNotNull("channelid", channelId);
            map.putIfNotNull("versioncode", versionCode);
            map.putIfNotNull("sendtype", sendType);
            return map;
        }
    }

    /**
     * Gson fills flag from the Flag key and message from msg; a missing key leaves 0 or null.
     */
    class StatusResponse {
        @SerializedName("Flag")
        public int flag;
        @SerializedName("msg")
        public String message;
    }
}
