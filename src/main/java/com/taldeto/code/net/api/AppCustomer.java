/*
 * Retrofit service for customer records. pull searches by a term, four multipart endpoints add or
 * update a customer from a list of form parts, and delete removes one customer by uuid, passed in
 * the query string.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.CustomerDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppCustomer {
    @GET("/app/customer/pull")
    Observable<BaseResponse<ArrayList<CustomerDto>>> pull(@Query("blurry") String blurry);

    /**
     * Each MultipartBody.Part in the list is sent as given, with no converter, so its form name,
     * filename and content type all come from the caller.
     */
    @Multipart
    @POST("/app/customer/add")
    Observable<BaseResponse<String>> add(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("/app/customer/update")
    Observable<BaseResponse<String>> update(@Part List<MultipartBody.Part> parts);


     @Multipart
    @POST("/app/customer/add2")
    Observable<BaseResponse<String>> add2(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("/app/customer/update2")
    Observable<BaseResponse<String>> update2(@Part List<MultipartBody.Part> parts);



    @GET("/app/customer/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);
}
