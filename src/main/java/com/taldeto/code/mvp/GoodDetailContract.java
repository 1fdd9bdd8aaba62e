/*
 * Declares the goods detail screen: the Presenter loads the GoodCangkuDto entries for a GoodDto
 * and deletes the good, and the View shows those entries, loading, errors and delete success.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodCangkuDto;
import com.taldeto.code.net.dto.GoodDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface GoodDetailContract {
    interface View extends BaseView {

        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void showCangkus(List<GoodCangkuDto> result);
        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadCangkuDetail(GoodDto good);
        void deleteGood(GoodDto goodDto);
    }
}
