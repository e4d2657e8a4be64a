/*
 * Retrofit interface for the main service, covering SSO login, user and certification info,
 * real-name verification, file upload and listing, messages and payment creation. Paged lists take
 * a page number, and most results come wrapped in ApiResult or ApiResponse.
 */
package com.lansavik.blockchain.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.lansavik.blockchain.model.DocumentImages;
import com.lansavik.blockchain.model.Notification;
import com.lansavik.blockchain.model.PayRequest;
import com.lansavik.blockchain.model.RealNameStatus;
import com.lansavik.blockchain.model.VerificationStatus;
import com.lansavik.network.model.ApiResponse;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

public interface UserApi {
    /**
     * Returns the raw Response so that callers can read the Token header, as TokenExtractor does.
     */
    @FormUrlEncoded
    @POST("account/ssologin")
    Observable<Response<Void>> ssoLogin(@Field("stp") String token);

    @GET("user/info")
    Observable<ApiResult<RealNameStatus>> getUserInfo();

    /**
     * Shares its endpoint with uploadIdImage but sends name and ID-number text parts plus two
     * image parts.
     */
    @Multipart
    @POST("realname/verification")
    Observable<ApiResponse<Void>> submitRealname(
        @Part("real_name") RequestBody realName, @Part("id_number") RequestBody idNumber,
        @Part MultipartBody.Part frontImage, @Part MultipartBody.Part backImage);

    @Multipart
    @POST("file/upload")
    Observable<ApiResponse<Void>> uploadFile(@Part MultipartBody.Part file);

    @GET("file/list")
    Observable<ApiResult<ArrayList<VerificationStatus>>> getFileList(@Query("page") int page);

    @GET("certification/info")
    Observable<ApiResult<DocumentImages>> getCertificationInfo(@Query("fid") String fid);

    @GET("message/list")
    Observable<ApiResult<ArrayList<Notification>>> getMessageList(@Query("page") int page);

    /**
     * The money argument is sent as the form field point.
     */
    @FormUrlEncoded
    @POST("weixin/payment")
    Observable<ApiResponse<PayRequest>> createWeixinPayment(@Field("point") int money);

    @Multipart
    @POST("realname/verification")
    Observable<ApiResponse<Void>> uploadIdImage(@Part MultipartBody.Part image);
}
