/*
 * Declares the Retrofit endpoints for suppliers: a filtered list fetch and a delete by uuid as
 * GETs with query parameters, and two pairs of add and update calls sent as multipart forms, where
 * the calls in each pair differ only in their paths.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.SupplierDto;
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

public interface AppSupplier {
    /**
     * Retrofit leaves a null blurry out of the query string, while enableType is an int and is
     * always sent.
     */
    @GET("/app/supplier/pull")
    Observable<BaseResponse<ArrayList<SupplierDto>>> pull(@Query("blurry") String blurry,@Query("enableType")int enableType);

    /**
     * 添加供应商
     *
     * @param multiParts 多参数使用数组 例如 multi_str.add(new MultipartBody.Part(multi_param));
     */
    @Multipart
    @POST("/app/supplier/add")
    Observable<BaseResponse<String>> add(@Part List<MultipartBody.Part> multiParts);

    /**
     * 添加供应商
     *
     * @param multiParts 多参数使用数组 例如 multi_str.add(new MultipartBody.Part(multi_param));
     */
    @Multipart
    @POST("/app/supplier/add2")
    Observable<BaseResponse<String>> add2(@Part List<MultipartBody.Part> multiParts);

    /**
     * 更新供应商
     *
     * @param multiParts 多参数使用数组 例如 multi_str.add(new MultipartBody.Part(multi_param));
     */
    @Multipart
    @POST("/app/supplier/update")
    Observable<BaseResponse<String>> update(@Part List<MultipartBody.Part> multiParts);

    /**
     * 更新供应商
     *
     * @param multiParts 多参数使用数组 例如 multi_str.add(new MultipartBody.Part(multi_param));
     */
    @Multipart
    @POST("/app/supplier/update2")
    Observable<BaseResponse<String>> update2(@Part List<MultipartBody.Part> multiParts);

    @GET("/app/supplier/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);
}
