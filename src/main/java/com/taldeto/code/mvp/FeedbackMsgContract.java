/*
 * Declares the feedback message list: the Presenter loads messages, and the View shows them as a
 * List of AppResponseDto; besides loading callbacks, no error callback is declared.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.AppResponseDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface FeedbackMsgContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showMsgs(List<AppResponseDto> list);
    }
    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadMsgs();
    }
}
