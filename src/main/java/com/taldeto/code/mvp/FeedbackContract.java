/*
 * Declares the feedback screen: the Presenter submits content and contact strings, and the View
 * shows loading, errors and feedback success.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface FeedbackContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void feedbackSuccess();
    }
    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void doFeedback(String content,String contact);
    }
}
