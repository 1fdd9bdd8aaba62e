/*
 * Retrofit service for good batches. pull filters by a search term and a goodId, add and update
 * send a GoodBatchDto as JSON, and delete removes one batch by uuid.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.GoodBatchDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppGoodBatch {
    /**
     * Either query value may be null, which omits that parameter from the URL.
     */
    @GET("/app/batch/pull")
    Observable<BaseResponse<ArrayList<GoodBatchDto>>> pull(@Query("blurry") String blurry,@Query("goodId") String goodId);

    @POST("/app/batch/add")
    Observable<BaseResponse<String>> add(@Body GoodBatchDto brandDto);

    @POST("/app/batch/update")
    Observable<BaseResponse<String>> update(@Body GoodBatchDto brandDto);

    @GET("/app/batch/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);

}
