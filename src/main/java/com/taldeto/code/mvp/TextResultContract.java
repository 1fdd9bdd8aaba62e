package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

/**
 * Contract for the text result screen, which edits a saved scan code's count or content.
 */
public interface TextResultContract {

    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        /**
         * Receives the new count as a string, in the same form updateCount was given.
         */
        void updateCountSuccess(String s);

        void updateContentSuccess(ScanCode scanCode);

        void showError(String message);

        /**
         * The flag tells the view whether a preset exists for the loaded code.
         */
        void showPreset(boolean b);
    }

    interface Presenter extends BasePresenter2 {
        /**
         * Binds presenter with a view.
         *
         * @param view the view associated with this presenter
         */
        @Override
        public void attachView(BaseView view);


        /**
         * Drops the reference to the view.
         */
        @Override
        public void detachView();


        /**
         * num is passed as text; turning it into a number is up to the presenter.
         */
        void updateCount(String num, ScanCode scanCode);

        void updateContent(ScanCode scanCode, String url);

        /**
         * Looks up a preset by code; the answer goes to the view through showPreset.
         */
        void loadPreset(String code);
    }
}
