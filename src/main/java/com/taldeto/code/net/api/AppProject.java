/*
 * Retrofit service for project records. pull searches by a term, add and update send a ProjectDto
 * as a JSON body, and delete removes one project by uuid.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/***
 * 项目
 */
public interface AppProject {

    /**
     * A null blurry drops the query parameter from the URL.
     */
    @GET("/app/project/pull")
    Observable<BaseResponse<ArrayList<ProjectDto>>> pull(@Query("blurry") String blurry);

    @POST("/app/project/add")
    Observable<BaseResponse<String>> add(@Body ProjectDto brandDto);

    @POST("/app/project/update")
    Observable<BaseResponse<String>> update(@Body ProjectDto brandDto);

    @GET("/app/project/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);
}
