/*
 * Lists and deletes the PNG images kept in the folder that ImagePicker.getDir returns for this
 * app's context. loadImages scans that folder and delete removes one file. Each does its file work
 * on the io scheduler and reports back to the view on the main thread, between showLoading and
 * hideLoading. After a delete, the view is told through deleteSuccess which path was removed.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.ColorQrResultContract;

import app.base.BasePresenter;
import app.util.ImagePicker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ColorQrResultPresenter extends BasePresenter<ColorQrResultContract.View> implements ColorQrResultContract.Presenter {
    @Override
    public void loadImages() {
        {
            ColorQrResultContract.View mRootView = getMRootView();
            if (mRootView != null) {
                mRootView.showLoading("");
            }
        }
        ColorQrResultPresenter presenter = this;

        // Only regular files whose names end in lowercase .png are collected, as absolute paths in
        // listFiles order. A missing folder or a non-directory gives an empty list.
        Disposable disposable = Observable.unsafeCreate((ObservableSource<List<String>>) it -> {
            List<String> list = new ArrayList();
            try {
                File file = getDir();
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    int count = files.length;

                    for (int i = 0; i < count; ++i) {
                        File f = files[i];
                        if (f.isFile()) {
                            String name = f.getName();
                            if (name.endsWith(".png")) {
                                list.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the scan is printed, and the list built so far is still
                // emitted, so the view still receives showImages.
                e.printStackTrace();
            }

            //结束执行
            it.onNext(list);
            it.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list ->{
                    ColorQrResultContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.hideLoading();
                    }
                    ColorQrResultContract.View it2 = presenter.getMRootView();
                    if (it2 != null) {
                        it2.showImages(list);
                    }
                }, error -> {
                    // On error, only the loading indicator is hidden; no message is shown.
                    ColorQrResultContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.hideLoading();
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void delete(String path) {
        {
            ColorQrResultContract.View mRootView = getMRootView();
            if (mRootView != null) {
                mRootView.showLoading("");
            }
        }
        ColorQrResultPresenter presenter = this;
        Disposable disposable =Observable.unsafeCreate((ObservableSource<Boolean>) it -> {
         // 删除自己
            File file = new File(path);
            // Only a regular file is deleted; a directory or a path that does not exist is left in
            // place.
            if (file.isFile()) {
              file.delete();
            }
            //结束执行
            it.onNext(true);
            it.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    ColorQrResultContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.hideLoading();
                    }
                    ColorQrResultContract.View it2 = presenter.getMRootView();
                    // true passes the same path back through deleteSuccess; otherwise the
                    // localized delete_failed string is shown.
                    if (data) {
                        if (it2 != null) {
                            it2.deleteSuccess(path);
                        }
                      }else{
                      if (it2 != null) {
                            it2.showError(MyApp.provider.getContext().getString(R.string.delete_failed));
                        }
                    }
                }, error -> {
                    ColorQrResultContract.View it = presenter.getMRootView();
                    if (it != null) {
                        it.hideLoading();
                    }
                    ColorQrResultContract.View it2 = presenter.getMRootView();
                    if (it2 != null) {
                            // Unexpected errors show the throwable's own message, which can be
                            // null.
                            it2.showError(error.getMessage());
                        }
                });
        addSubscription(disposable);
    }

    /**
     * Resolves the image folder from the application context each time it is called.
     */
    private final File getDir() {
        return ImagePicker.Companion.getDir(MyApp.provider.getContext());
    }
}
