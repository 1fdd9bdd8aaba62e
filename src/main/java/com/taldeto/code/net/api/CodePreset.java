/*
 * Declares the Retrofit endpoints for code presets under /app/code; every call is a POST whose
 * data travels in the request body.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.CodePresetsDto;
import com.taldeto.code.net.vo.AddCodePresetReqVo;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.PullCodePresetReqVo;
import com.taldeto.code.net.vo.UpdateCodePresetReqVo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CodePreset {
    @POST("/app/code/pull")
    Observable<BaseResponse<CodePresetsDto>> pull(@Body List<PullCodePresetReqVo> reqVos);
    /**
     * Sends a list of presets in one request and gets back a list of strings, whereas addOne sends
     * a single preset and gets one string.
     */
    @POST("/app/code/add")
    Observable<BaseResponse<List<String>>> add(@Body List<AddCodePresetReqVo> reqVos);
    @POST("/app/code/update")
    Observable<BaseResponse<String>> update(@Body UpdateCodePresetReqVo reqVo);
    /**
     * Takes its keys as a list of strings in the body, not as a query parameter.
     */
    @POST("/app/code/delete")
    Observable<BaseResponse<String>> delete(@Body List<String> reqVos);
    @POST("/app/code/addOne")
    Observable<BaseResponse<String>> addOne(@Body AddCodePresetReqVo reqVo);
}
