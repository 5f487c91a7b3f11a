/*
 * Declares the base-info endpoints as Retrofit methods that return RxJava Observables of
 * ApiResponse. The two base-info methods post the same three form fields to user/base/info. Both
 * send the same fixed Basic Authorization header and carry TaggedMethodMark, and they differ only
 * in the EncryptionAnnotation on the second. whetherEncryptedVersion is a GET with no parameters.
 */
package com.pelvotec.cn.api;

import com.sysavia.common_lib.e.EncryptionAnnotation;
import com.sysavia.common_lib.e.TaggedMethodMark;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.pelvotec.cn.db.entity.BaseInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseInfoApi {


    @POST("user/base/info")
    @FormUrlEncoded
    @TaggedMethodMark
    @Headers("Authorization:Basic YXBwOmFwcA==")
    Observable<ApiResponse<BaseInfo>> getBaseInfo(@Field("app_version") String app_version, @Field("platform") int platform, @Field("channel") int channel);

    /**
     * 返回内容按 decryptKey 解密
     */
    @POST("user/base/info")
    @FormUrlEncoded
    @TaggedMethodMark
    @EncryptionAnnotation(decryptKey = "ossEncrypt,thank",isDecrypt = true)
    @Headers("Authorization:Basic YXBwOmFwcA==")
    Observable<ApiResponse<BaseInfo>> getEncryptedBaseInfo(@Field("app_version") String app_version, @Field("platform") int platform, @Field("channel") int channel);


    /**
     * 查询是否为加密版本
     */
    @GET("user/base/whetherEncryptedVersion")
    @TaggedMethodMark
    Observable<ApiResponse<Object>> whetherEncryptedVersion();


}
