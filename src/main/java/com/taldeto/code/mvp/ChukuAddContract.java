/*
 * Declares the View and Presenter pair for creating or editing an outbound storage note. addNote
 * and updateNote take the customer, warehouse, date value, project, goods with quantities, remark
 * and an image path. handleImage takes a picked image, showImage and deleteImage work with a path
 * string, and add and update have separate success callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.net.dto.CustomerDto;
import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.WareHouseDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

import java.util.List;

public interface ChukuAddContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();

        /**
         * Works with a path String, while handleImage receives a PickedImage.
         */
        void showImage(String path);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * The int type appears only here. updateNote takes the existing StorageNoteDetailDto in
         * its place, and the remaining seven arguments keep the same order.
         */
        void addNote(int type, CustomerDto customer, WareHouseDto wareHouse, long dateTimes, ProjectDto project,
                     List<GoodWithNum> goods, String remark, String imagePath);

        /**
         * dateTimes is a long, and imagePath is passed as a separate String rather than inside the
         * note object.
         */
        void updateNote(StorageNoteDetailDto note, CustomerDto customer, WareHouseDto wareHouse, long dateTimes, ProjectDto project,
                        List<GoodWithNum> goods, String remark, String imagePath);

        void handleImage(PickedImage pickedImage);

        /**
         * Takes the same path String form that showImage receives.
         */
        void deleteImage(String imagePath);
    }

}
