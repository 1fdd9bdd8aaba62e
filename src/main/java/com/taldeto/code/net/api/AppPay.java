/*
 * Retrofit service for payment. getOrder posts a PayReqVo and returns a PayOrderRespVo; paySuccess
 * posts a PayExtend and returns a PaySuccessDto. Both send JSON and reply inside BaseResponse.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.data.PayExtend;
import com.taldeto.code.net.dto.PayOrderRespVo;
import com.taldeto.code.net.dto.PaySuccessDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.PayReqVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppPay {
    /***
     * 订单拉取
     * @param payReqVo
     * @return
     */
    @POST("/app/order")
    Observable<BaseResponse<PayOrderRespVo>> getOrder(@Body PayReqVo payReqVo);

    @POST("/app/pay/success")
    Observable<BaseResponse<PaySuccessDto>> paySuccess(@Body PayExtend payExtend);
}
