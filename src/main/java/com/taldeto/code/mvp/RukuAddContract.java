/*
 * Add-or-edit contract for a Ruku note. The Presenter handles picked images and builds or updates
 * a note from a bill type, SupplierDto, WareHouseDto, time, ProjectDto, GoodWithNum items, remark
 * and images, while the View receives image URLs and add or update success.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.SupplierDto;
import com.taldeto.code.net.dto.WareHouseDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

import java.util.List;

public interface RukuAddContract {

    interface View extends BaseView {
        void showError(String err);

        void showImage(String url);

        void addSuccess();

        void updateSuccess();

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {

        void handleImage(PickedImage image);

        void deleteImage(String id);

        /**
         * Same argument shape as PanAdd's addNote plus supplier and project; images arrive as one
         * String and operateTime as a long.
         */
        void addNote(int billType, SupplierDto supplier, WareHouseDto wareHouse, long operateTime,
                     ProjectDto project, List<GoodWithNum> items, String remark, String images);

        void updateNote(StorageNoteDetailDto note, SupplierDto supplier, WareHouseDto wareHouse, long operateTime,
                        ProjectDto project, List<GoodWithNum> items, String remark, String imageId);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }
}
