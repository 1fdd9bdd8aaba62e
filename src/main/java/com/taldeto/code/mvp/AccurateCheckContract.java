/*
 * Declares the View and Presenter pair for a list of AccurateCheck records. loadData takes no
 * arguments, and showChecks is the View's only list callback. Delete, copy and reset each take one
 * record and have a matching success callback on the View.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.AccurateCheck;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

/**
 * 扫码核对
 */
public interface AccurateCheckContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        /**
         * Takes the concrete ArrayList type, so a caller holding some other List must copy it
         * first.
         */
        void showChecks(ArrayList<AccurateCheck> data);

        void copySuccess(AccurateCheck data); //拷贝成功

        void deleteSuccess(); //删除成功

        void clearSuccess(AccurateCheck data); //清除成功
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void loadData();

        void deleteItem(AccurateCheck data);

        void doCopy(AccurateCheck data);

        /**
         * The only action besides loadData that takes no record; a caller cannot point it at a
         * particular check.
         */
        void initPresetCodes();

        void doResetResult(AccurateCheck data);
    }

}
