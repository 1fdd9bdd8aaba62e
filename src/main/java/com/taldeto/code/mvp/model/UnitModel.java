/*
 * Fetches unit records matching a search string from the AppUnit API, running the request on the
 * IO scheduler and delivering the BaseResponse on the Android main thread.
 */
package com.taldeto.code.mvp.model;

import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppUnit;
import com.taldeto.code.net.dto.UnitDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class UnitModel {

    public final Observable<BaseResponse<ArrayList<UnitDto>>> pull(String blurry) {
        return RetrofitCreateHelper.createApi(AppUnit.class).pull(blurry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
