/*
 * Declares the file manager screen for files named by String path: the Presenter loads, deletes,
 * clears and renames files and imports legacy files, and the View shows the list, results and
 * messages.
 */
package com.taldeto.code.mvp;

import android.content.Intent;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public interface FileManagerContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void showFiles(List<String> list);
        void clearSuccess();
        void deleteSuccess();
        /**
         * updateFileNameSuccess passes back the list index with the new name, matching the index
         * given to updateFileName.
         */
        void updateFileNameSuccess(int index,String name);
        void showMessage(String msg);
        /**
         * The View starts the picker from an Intent and a request code, and each of the two import
         * methods takes an Intent.
         */
        void openImportPicker(Intent intent, int requestCode);
    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadFiles();
        void deleteFile(String path);
        void clearFiles(ArrayList<String> list);
        void updateFileName(String originPath, String newPath, int index);
        void loadFilesWithLegacyMigration();
        void requestImportOldFolder();
        void requestImportOldFiles();
        void importLegacyFilesFromTree(Intent data);
        void importLegacyFilesFromPicker(Intent data);
    }
}
