/*
 * Declares the Retrofit write calls for scan records and scan groups under /app/scan: batch and
 * single uploads, updates to a record's description, content or count, group creation, update and
 * marking, group uploads, and deletion of records or of groups together with their records. Every
 * call is a POST whose data travels in the request body, and each answer comes back inside
 * BaseResponse.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.vo.AddScanNoteVo;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.MarkNoteVo;
import com.taldeto.code.net.vo.ScanHistoryVo;
import com.taldeto.code.net.vo.ScanNoteVo;
import com.taldeto.code.net.vo.UpdateHistoryContentVo;
import com.taldeto.code.net.vo.UpdateHistoryCountVo;
import com.taldeto.code.net.vo.UpdateHistoryDescVo;
import com.taldeto.code.net.vo.UpdateScanNoteVo;
import com.taldeto.code.net.vo.UploadScanHistorysVo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Three batch upload calls exist: codesUpload posts ScanHistoryVo items to the v2 path, while
 * batchUpload and batchUploadNew post the same UploadScanHistorysVo list to different paths, and
 * all three return a list of strings. updateCode and updateCodes share UpdateHistoryDescVo, one
 * for a single record and one for a list, and both delete calls take their uuids as a list in the
 * body.
 */
public interface ScanUpload {
    /**
     * 批量上传扫码
     */
    @POST("/app/scan/uploadBatch/v2")
    Observable<BaseResponse<List<String>>> codesUpload(@Body List<ScanHistoryVo> histories);

    /**
     * 批量上传扫码
     */
    @POST("/app/scan/uploadBatch")
    Observable<BaseResponse<List<String>>> batchUpload(@Body List<UploadScanHistorysVo> histories);

    /**
     * 批量上传扫码
     */
    @POST("/app/scan/uploadBatch/new")
    Observable<BaseResponse<List<String>>> batchUploadNew(@Body List<UploadScanHistorysVo> histories);

    /**
     * 单条扫码记录上传
     */
    @POST("/app/scan/upload")
    Observable<BaseResponse<String>> scanUpload(@Body UploadScanHistorysVo history);

    /**
     * 批量更新扫码描述
     */
    @POST("/app/scan/update/batch")
    Observable<BaseResponse<String>> updateCodes(@Body List<UpdateHistoryDescVo> updateHistoryDescVos);

    /**
     * 新增扫码分组
     */
    @POST("/app/scan/add/note")
    Observable<BaseResponse<String>> addNote(@Body AddScanNoteVo reqVo);

    /**
     * 更新扫码历史记录的描述
     */
    @POST("/app/scan/update")
    Observable<BaseResponse<String>> updateCode(@Body UpdateHistoryDescVo vo);

    /**
     * 更新扫码内容数据
     */
    @POST("/app/scan/update/content")
    Observable<BaseResponse<String>> updateCodeContent(@Body UpdateHistoryContentVo vo);

    /**
     * 更新扫码数量
     */
    @POST("/app/scan/update/count")
    Observable<BaseResponse<String>> updateCount(@Body UpdateHistoryCountVo vo);

    /**
     * 删除分组和清空分组中的扫码记录
     */
    @POST("/app/scan/delete/note")
    Observable<BaseResponse<String>> deleteNote(@Body List<String> uuids);

    /**
     * 删除扫码记录
     */
    @POST("/app/scan/delete")
    Observable<BaseResponse<String>> deleteCode(@Body List<String> uuids);

    /**
     * 更新扫码分组数据
     */
    @POST("/app/scan/update/note")
    Observable<BaseResponse<String>> updateNote(@Body UpdateScanNoteVo reqVo);
    /**
     * 更新扫码分组标记
     */
    @POST("/app/scan/update/note/mark")
    Observable<BaseResponse<String>> updateMarkByScanId(@Body MarkNoteVo reqVo);

    /**
     * 批量上传分组
     */
    @POST("/app/scan/uploadNote")
    Observable<BaseResponse<String>> notesUpload(@Body List<ScanNoteVo> reqVo);
}
