package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.AppResponseDto;
import com.taldeto.code.net.vo.AppFeedbackReqVo;
import com.taldeto.code.net.vo.AppResponseReqVo;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/***
 * 反馈
 */
public interface AppFeedback {

    /***
     * 反馈提交
     * @param appFeedbackReqVo
     * @return
     */
    @POST("/app/feedback")
    Observable<BaseResponse<String>> feedback(@Body AppFeedbackReqVo appFeedbackReqVo);


    /***
     * 消息回复 获取
     * @param appResponseReqVo
     * @return
     */
    @POST("/app/feedback/response/list")
    Observable<BaseResponse<List<AppResponseDto>>> getMsgList(@Body AppResponseReqVo appResponseReqVo);


    /***
     * 消息已读
     * @param ids
     * @return
     */
    @GET("/app/feedback/response/readed")
    Observable<BaseResponse<String>> setReaded(@Query("ids") String ids);


    /***
     * 反馈消息未读数
     * @param appResponseReqVo
     * @return
     */
    @POST("/app/feedback/unread/count")
    Observable<BaseResponse<Integer>> countUnRead(@Body AppResponseReqVo appResponseReqVo);


}
