/*
 * Retrofit service for express records. Most endpoints post a ScanExpress, a ScanExpressPageReqVo
 * or a list of ids as a JSON body and return a BaseResponse. updateImage is multipart and delete
 * is a GET. export is @Streaming and returns the raw ResponseBody, which the subscriber must read
 * and close.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.net.dto.ScanExpressDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ScanExpressPageReqVo;
import com.taldeto.code.net.vo.UpdateExpressMark;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface AppExpress {

    /****
     * 单号的上传
     */
    @POST("/app/express/upload")
    Observable<BaseResponse<String>> uploadExpresses(@Body List<ScanExpress> list);


    /***
     * 拉去
     * @return
     */
    @POST("/app/express/pull")
    Observable<BaseResponse<List<ScanExpressDto>>> pull(@Body List<String> ids);

    /***
     * 增量
     * @return
     */
    @POST("/app/express/add")
    Observable<BaseResponse<String>> addExpress(@Body ScanExpress scanExpress);

    /***
     * 修改
     * @return
     */
    @POST("/app/express/update")
    Observable<BaseResponse<String>> update(@Body ScanExpress scanExpress);

    /**
     * page and count take the same request type, so one ScanExpressPageReqVo can fetch both a page
     * of records and its counts.
     */
    @POST("/app/express/page")
    Observable<BaseResponse<List<ScanExpressDto>>> page(@Body ScanExpressPageReqVo scanExpressPageReqVo);


    /**
     * The parts are sent as given, each with its own form name and content type.
     */
    @Multipart
    @POST("/app/express/update/image")
    Observable<BaseResponse<String>> updateImage(@Part List<MultipartBody.Part> parts);

    /**
     * Returns a list of integers for the same filter that page takes.
     */
    @POST("/app/express/count")
    Observable<BaseResponse<List<Integer>>> count(@Body ScanExpressPageReqVo scanExpressPageReqVo);

    /**
     * Sends one uuid as a query parameter; deleteBatch instead posts many uuids as a JSON array.
     */
    @GET("/app/express/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);


    //批量删除
    @POST("/app/express/delete/batch")
    Observable<BaseResponse<String>> deleteBatch(@Body List<String> uuids);

    /***
     * 导出
     * @param scanExpressPageReqVo
     */
    @Streaming
    @POST("/app/express/export")
    Observable<ResponseBody> export(@Body ScanExpressPageReqVo scanExpressPageReqVo);


    //更新标记

    @POST("/app/express/update/mark")
    Observable<BaseResponse<String>> updateMark(@Body UpdateExpressMark scanExpressPageReqVo);

}
