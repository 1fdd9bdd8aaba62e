/*
 * Retrofit service for goods. It covers search, add, update and delete, lookups by barcode,
 * assigning a barcode, paged kucun data, image upload and the cangku endpoint. Each call returns
 * an Observable of BaseResponse, and JSON bodies are built from GoodDto.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.GoodCangkuDto;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.net.dto.KucunGoodDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppGood {

    /***
     * 拉去
     * @return
     */
    @GET("/app/good/pull")
    Observable<BaseResponse<ArrayList<GoodDto>>> pull(@Query("blurry") String blurry, @Query("enableType")int status);


    /***
     * 添加 - Good
     * @return
     */
    @POST("/app/good/add")
    Observable<BaseResponse<String>> add(@Body GoodDto goodDto);

    /**
     * 更新产品
     * @param goodDto
     * @return
     */
    @POST("/app/good/update")
    Observable<BaseResponse<String>> update(@Body GoodDto goodDto);


    /**
     * Sends the uuid in the query string.
     */
    @GET("/app/good/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);


    /**
     * Sends gid under the query name barcode, together with uuid.
     */
    @GET("/app/good/barcode")
    Observable<BaseResponse<String>> barcode(@Query("barcode") String gid, @Query("uuid") String uuid);


    /**
     * getGood and getLikeGood take the same barcode query and return one GoodDto; they differ only
     * in path.
     */
    @GET("/app/good/get")
    Observable<BaseResponse<GoodDto>> getGood(@Query("barcode") String barcode);

    @GET("/app/good/like")
    Observable<BaseResponse<GoodDto>> getLikeGood(@Query("barcode") String barcode);

    /**
     * page and size are primitive ints, so both parameters are always sent and can never be
     * omitted.
     */
    @GET("/app/good/kucun")
    Observable<BaseResponse<ArrayList<KucunGoodDto>>> kucun(@Query("page") int page, @Query("size") int size);


    /***
     * 图片上传
     * @return
     */
    @Multipart
    @POST("/app/good/image")
    Observable<BaseResponse<String>> image(@Part List<MultipartBody.Part> parts);

    /**
     * Returns a list of GoodCangkuDto for one uuid.
     */
    @GET("/app/good/cangku")
    Observable<BaseResponse<List<GoodCangkuDto>>> cangku(@Query("uuid") String uuid);
}
