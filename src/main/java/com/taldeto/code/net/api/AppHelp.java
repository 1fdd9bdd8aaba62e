/*
 * Retrofit service whose single POST is sent with no body and returns a list of HelpItem entries.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.data.HelpItem;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;

/***
 * 帮助API
 */
public interface AppHelp {

    @POST("/app/help")
    Observable<BaseResponse<List<HelpItem>>> pull();
}
