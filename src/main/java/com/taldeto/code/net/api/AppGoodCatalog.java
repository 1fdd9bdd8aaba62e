/*
 * Retrofit service for good catalogs. pull searches by a term, add and update send a
 * GoodCatalogDto as a JSON body, and delete removes one catalog by uuid.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.GoodCatalogDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppGoodCatalog {
    /**
     * A null blurry drops the query parameter from the URL.
     */
    @GET("/app/good/catalog/pull")
    Observable<BaseResponse<ArrayList<GoodCatalogDto>>> pull(@Query("blurry") String blurry);

    @POST("/app/good/catalog/add")
    Observable<BaseResponse<String>> add(@Body GoodCatalogDto goodCatalogDto);

    @POST("/app/good/catalog/update")
    Observable<BaseResponse<String>> update(@Body GoodCatalogDto goodCatalogDto);

    @GET("/app/good/catalog/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);

}
