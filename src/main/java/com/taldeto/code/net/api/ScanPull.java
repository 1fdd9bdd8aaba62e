/*
 * Declares the Retrofit read calls for scan records and scan groups: paging through records,
 * through groups and through the records of one group, each driven by a request object posted as
 * the body, plus a lookup by code and two totals fetched with GET.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.CodeNoteReqVo;
import com.taldeto.code.net.dto.ScanCodeDto;
import com.taldeto.code.net.dto.ScanCodePageDto;
import com.taldeto.code.net.dto.ScanNotePageDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ScanCodePageReqVo;
import com.taldeto.code.net.vo.ScanNotePageReqVo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * count and noteCount take no parameters and return the total as an Integer inside BaseResponse;
 * query returns a plain list rather than a page DTO.
 */
public interface ScanPull {
    /**
     * 扫码记录获取
     */
    @POST("/app/scan/page")
    Observable<BaseResponse<ScanCodePageDto>> page(@Body ScanCodePageReqVo vo);

    /**
     * 扫码分组获取
     */
    @POST("/app/scan/note/page")
    Observable<BaseResponse<ScanNotePageDto>> notePage(@Body ScanNotePageReqVo vo);
    /**
     * 按照分组查询扫码记录获取
     */
    @POST("/app/scan/note/id")
    Observable<BaseResponse<ScanCodePageDto>> noteId(@Body CodeNoteReqVo vo);

    /**
     * 扫码记录查询
     */
    @GET("/app/scan/query")
    Observable<BaseResponse<List<ScanCodeDto>>> query(@Query("code") String code);

    /**
     * 查询条码总数
     */
    @GET("/app/scan/count")
    Observable<BaseResponse<Integer>> count();

    /**
     * 查询分组总数
     */
    @GET("/app/scan/note/count")
    Observable<BaseResponse<Integer>> noteCount();
}
