/*
 * Declares the Retrofit calls that upload, query, update and delete quantity records and manage
 * their groups under /app/score. Every call is a POST with a body; records travel as the
 * ScoreHistory data class itself, and batch deletes take lists of uuid strings.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.data.ScoreHistory;
import com.taldeto.code.data.ScoreNote;
import com.taldeto.code.net.vo.AddScoreNoteVo;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ScoresPageReqVo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * queryAll sends a ScoresPageReqVo to the v2 path yet returns a plain list of ScoreHistory, while
 * queryByUuid and queryBy each send one bare string as the whole body.
 */
public interface ScoreUpload {
    /**
     * 上传数量记录数据.
     */
    @POST("/app/score/upload")
    Observable<BaseResponse<String>> upload(@Body List<ScoreHistory> histories);

    /**
     * 查询全部数量记录数据.
     */
    @POST("/app/score/query/all/v2")
    Observable<BaseResponse<List<ScoreHistory>>> queryAll(@Body ScoresPageReqVo reqVo);

    /**
     * 按uuid查询数量记录数据.
     */
    @POST("/app/score/query/uuid")
    Observable<BaseResponse<ScoreHistory>> queryByUuid(@Body String uuid);

    /**
     * 查询数量记录数据.
     */
    @POST("/app/score/query")
    Observable<BaseResponse<List<ScoreHistory>>> queryBy(@Body String trackCode);

    /**
     * 上传单条数量记录数据.
     */
    @POST("/app/score/upload/one")
    Observable<BaseResponse<String>> uploadOne(@Body ScoreHistory history);

    @POST("/app/score/delete")
    Observable<BaseResponse<String>> delete(@Body List<String> uuids);

    @POST("/app/score/update")
    Observable<BaseResponse<String>> update(@Body ScoreHistory history);

    @POST("/app/score/add/note")
    Observable<BaseResponse<String>> addNote(@Body AddScoreNoteVo reqVo);

    @POST("/app/score/update/note")
    Observable<BaseResponse<String>> updateNote(@Body ScoreNote req);

    @POST("/app/score/delete/note")
    Observable<BaseResponse<String>> deleteNote(@Body List<String> uuids);

    /**
     * Posts the waybill number alone as the body, in the same way as ScanCountUpload.clear.
     */
    @POST("/app/score/clear")
    Observable<BaseResponse<String>> clear(@Body String waybillNo);
}
