package com.taldeto.code.mvp;

import com.taldeto.code.data.SimpleUserDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

import java.util.List;

/**
 * Contract for picking members: the presenter loads candidates and hands the resulting list to the
 * view.
 */
public interface SelectMemberContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();


        void showMemebers(List<SimpleUserDto> members);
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
         * Takes two lists of string identifiers, has and due; the view receives the outcome
         * through showMemebers.
         */
        void loadMemebers(List<String> has, List<String> due);
    }
}
