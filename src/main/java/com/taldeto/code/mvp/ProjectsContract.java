/*
 * Project list contract held in a final class, whose nested interfaces are public and implicitly
 * static. pullData takes a keyword string and deleteItem takes a ProjectDto, with results arriving
 * through showData, deleteSuccess or showError.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.ProjectDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;

public final class ProjectsContract {

    public interface View extends BaseView {
        void showError(String err);

        void showData(ArrayList<ProjectDto> items);

        void deleteSuccess();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    public interface Presenter extends BasePresenter2 {
        void pullData(String keyword);

        void deleteItem(ProjectDto item);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
