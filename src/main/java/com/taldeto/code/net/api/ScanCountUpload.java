/*
 * Declares the Retrofit calls that write count records and their groups under /app/count: adding,
 * querying, updating and deleting records, adding, updating and deleting groups, and clearing
 * records. Every call is a POST with a body; single records travel as the CountHistory data class
 * itself, and batch deletes take a list of uuid strings.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.data.CountHistory;
import com.taldeto.code.data.CountNote;
import com.taldeto.code.net.vo.AddCountNoteVo;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * queryByUuid and clear send one bare string as the whole body rather than a wrapping object, and
 * addOne returns a CountHistory rather than a plain string.
 */
public interface ScanCountUpload {
    /**
     * 新增单条统计记录
     */
    @POST("/app/count/add/one")
    Observable<BaseResponse<CountHistory>> addOne(@Body CountHistory history);

    /**
     * 据uuid 查询统计数据
     */
    @POST("/app/count/query/uuid")
    Observable<BaseResponse<CountHistory>> queryByUuid(@Body String uuid);

    /**
     * 批量删除统计记录
     */
    @POST("/app/count/delete")
    Observable<BaseResponse<String>> delete(@Body List<String> uuids);

    /**
     * 更新单条数据
     */
    @POST("/app/count/update")
    Observable<BaseResponse<String>> update(@Body CountHistory history);

    /**
     * 新增统计分组
     */
    @POST("/app/count/add/note")
    Observable<BaseResponse<String>> addNote(@Body AddCountNoteVo reqVo);

    /**
     * 更新分组
     */
    @POST("/app/count/update/note")
    Observable<BaseResponse<String>> updateNote(@Body CountNote req);

    /**
     * 批量删除快速统计分组
     */
    @POST("/app/count/delete/notes")
    Observable<BaseResponse<String>> deleteNote(@Body List<String> uuids);

    /**
     * 清空统计记录
     */
    @POST("/app/count/clear")
    Observable<BaseResponse<String>> clear(@Body String waybillNo);

}
