/*
 * Describes an add-or-edit note screen. The Presenter handles picked images, creates notes from a
 * bill type, warehouse, time and GoodWithNum items, or updates and deletes an existing
 * StorageNoteDetailDto, while the View reports image URLs and outcomes.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.WareHouseDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

import java.util.List;

public interface PanAddContract {

    interface View extends BaseView {
        void showError(String err);

        void showImage(String url);

        void addSuccess();

        void updateSuccess();

        void deleteSuccess();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {

        void handleImage(PickedImage image);

        void deleteImage(String id);

        /**
         * Takes the images as one String rather than a list, and operateTime as a long.
         */
        void addNote(int billType, WareHouseDto wareHouse, long operateTime, List<GoodWithNum> items,
                     String remark, String images);

        /**
         * Unlike addNote it takes no billType; the existing note is passed first, and the image
         * argument is named imageId.
         */
        void updateNote(StorageNoteDetailDto note, WareHouseDto wareHouse, long operateTime,
                        List<GoodWithNum> items, String remark, String imageId);

        void deleteNote(StorageNoteDetailDto note);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }
}
