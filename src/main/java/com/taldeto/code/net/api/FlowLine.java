/*
 * Declares the Retrofit endpoints for flow lines and their scan nodes under /app/flow: listing,
 * creating, updating, copying and deleting flows, deleting single nodes, uploading scan data,
 * reading a flow or node in detail, and exporting files. Most calls return a BaseResponse, but the
 * two export calls return the raw ResponseBody, so the file arrives as a byte stream instead of a
 * converted object.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.FlowCatalogDto;
import com.taldeto.code.net.dto.TtFlowCataNodesDto;
import com.taldeto.code.net.dto.TtFlowScanData;
import com.taldeto.code.net.dto.TtFlowScanDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ExportFlowReqVo;
import com.taldeto.code.net.vo.FlowReqVo;
import com.taldeto.code.net.vo.ScanFlowCodeReqVo;
import com.taldeto.code.net.vo.UpdateFlowCodeReqVo;
import com.taldeto.code.net.vo.UploadScanFlowVo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface FlowLine {
    /**
     * 流程线列表
     */
    @POST("/app/flow/pull")
    Observable<BaseResponse<List<FlowCatalogDto>>> pull();

    /**
     * 添加流程线
     */
    @POST("/app/flow/add")
    Observable<BaseResponse<String>> add(@Body FlowReqVo vo);

    /**
     * add and update share FlowReqVo as their body and differ only in the path they post to.
     */
    @POST("/app/flow/update")
    Observable<BaseResponse<String>> update(@Body FlowReqVo vo);

    /**
     * 删除流程
     */
    @GET("/app/flow/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);

    /**
     * 删除节点
     */
    @GET("/app/flow/delete/scan")
    Observable<BaseResponse<String>> deleteScan(@Query("uuid") String uuid);

    /**
     * 复制流程
     */
    @POST("/app/flow/copy")
    Observable<BaseResponse<String>> copy(@Body String uuid);

    /**
     * 流程上传
     */
    @POST("/app/flow/upload")
    Observable<BaseResponse<String>> upload(@Body UploadScanFlowVo vo);

    /**
     * 查看流程线
     */
    @GET("/app/flow/getDetail")
    Observable<BaseResponse<TtFlowCataNodesDto>> getDetail(@Query("uuid") String uuid);

    /**
     * 查看流程
     */
    @GET("/app/flow/get")
    Observable<BaseResponse<TtFlowCataNodesDto>> get(@Query("uuid") String uuid);

    /**
     * 查看节点
     */
    @POST("/app/flow/nodeDetail")
    Observable<BaseResponse<List<TtFlowScanDto>>> codeDetail(@Body ScanFlowCodeReqVo vo);

    /**
     * 查看节点
     */
    @POST("/app/flow/nodeDetail/v2")
    Observable<BaseResponse<TtFlowScanData>> codeDetailV2(@Body ScanFlowCodeReqVo vo);

    /**
     * 更新节点的标记
     */
    @POST("/app/flow/update/scan/mark")
    Observable<BaseResponse<String>> updateScanMark(@Body UpdateFlowCodeReqVo vo);

    /**
     * 导出流程线
     */
    @Streaming
    @POST("/app/flow/export")
    Observable<ResponseBody> exportCatalogFile(@Body ExportFlowReqVo reqVo);

    /**
     * 导出节点
     */
    @Streaming
    @POST("/app/flow/node/export")
    Observable<ResponseBody> exportNodeFile(@Body ScanFlowCodeReqVo reqVo);

}
