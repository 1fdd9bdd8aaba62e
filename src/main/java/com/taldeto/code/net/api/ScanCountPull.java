/*
 * Declares two Retrofit POST calls that page through count data: notePage posts a
 * CountNotePageReqVo for groups and page posts a CountsPageReqVo for records, each returning its
 * own page DTO inside BaseResponse.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.CountHistoryPageDto;
import com.taldeto.code.net.dto.CountNotePageDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.CountNotePageReqVo;
import com.taldeto.code.net.vo.CountsPageReqVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScanCountPull {
    /**
     * 统计分组列表
     */
    @POST("/app/count/page/note")
    Observable<BaseResponse<CountNotePageDto>> notePage(@Body CountNotePageReqVo reqVo);

    /**
     * 统计记录列表
     */
    @POST("/app/count/page")
    Observable<BaseResponse<CountHistoryPageDto>> page(@Body CountsPageReqVo reqVo);

}
