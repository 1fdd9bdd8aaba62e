/*
 * Declares the Retrofit read calls for quantity records and their groups: page and notePage post a
 * page request and return the matching page DTO, and noteId posts a CodeNoteReqVo to fetch the
 * records of one group.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.CodeNoteReqVo;
import com.taldeto.code.net.dto.ScanCodePageDto;
import com.taldeto.code.net.dto.ScoreHistoryPageDto;
import com.taldeto.code.net.dto.ScoreNotePageDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ScoreNotePageReqVo;
import com.taldeto.code.net.vo.ScoresPageReqVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * noteId returns ScanCodePageDto, the same page type that ScanPull.noteId returns, rather than a
 * score page type.
 */
public interface ScorePull {
    /**
     * 数量记录获取
     */
    @POST("/app/score/page")
    Observable<BaseResponse<ScoreHistoryPageDto>> page(@Body ScoresPageReqVo reqVo);

    /**
     * 数量分组获取
     */
    @POST("/app/score/page/note")
    Observable<BaseResponse<ScoreNotePageDto>> notePage(@Body ScoreNotePageReqVo reqVo);
    /**
     * 按照分组查询记录获取
     */
    @POST("/app/score/id/note")
    Observable<BaseResponse<ScanCodePageDto>> noteId(@Body CodeNoteReqVo vo);

}
