/*
 * Declares the Retrofit endpoints for storage notes under /app/storage/note: add and update post a
 * request object as the body, the list, get, delete and verify calls are GETs whose values go in
 * the query string, and image uploads one multipart part. Each method returns an Observable of the
 * server's BaseResponse wrapper, so a request is made only when the caller subscribes.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.StorageNoteGoodDto;
import com.taldeto.code.net.dto.StorageNoteItemDto;
import com.taldeto.code.net.dto.StoragePageDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.StorageNoteUpdateVo;
import com.taldeto.code.net.vo.StorageNoteVo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppStorageNote {
    @POST("/app/storage/note/add")
    Observable<BaseResponse<String>> add(@Body StorageNoteVo noteVo);

    @POST("/app/storage/note/update")
    Observable<BaseResponse<String>> update(@Body StorageNoteUpdateVo updateVo);

    /**
     * A POST with no parameters, so it sends an empty body, and it returns a single StoragePageDto
     * rather than a list.
     */
    @POST("/app/storage/note/page")
    Observable<BaseResponse<StoragePageDto>> page();

    @GET("/app/storage/note/list")
    Observable<BaseResponse<ArrayList<StorageNoteGoodDto>>> kulist(@Query("page") int page, @Query("size") int pageSize);

    @GET("/app/storage/note/get")
    Observable<BaseResponse<StorageNoteDetailDto>> get(@Query("uuid") String id);

    @GET("/app/storage/note/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String id);

    @GET("/app/storage/note/verify")
    Observable<BaseResponse<String>> verify(@Query("uuid") String id);

    @GET("/app/storage/note/unVerify")
    Observable<BaseResponse<String>> unVerify(@Query("uuid") String id);

    /**
     * All four values are sent as query parameters; they are ints and can never be null, so
     * Retrofit never leaves any of them out of the URL.
     */
    @GET("/app/storage/note/pull")
    Observable<BaseResponse<ArrayList<StorageNoteItemDto>>> pull(@Query("type") int type, @Query("index") int index, @Query("page") int page,@Query("size") int size);

    /**
     * 上传图片文件
     *
     * @param multiParts 图片文件
     */
    @Multipart
    @POST("/app/storage/note/image")
    Observable<BaseResponse<String>> image(@Part MultipartBody.Part multiParts);
}
