/*
 * Retrofit service with one GET that looks up a GoodCodeDto by barcode under the /app/any path.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.data.GoodCodeDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppGoodCode {

    @GET("/app/any/barcode/good")
    Observable<BaseResponse<GoodCodeDto>> getGood(@Query("barcode") String barcode);

}
