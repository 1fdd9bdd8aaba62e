/*
 * Manages JPEG files kept in app storage for a photo screen: it lists them, lists a given set of
 * paths, deletes chosen files, clears or prunes the image folders through ImageModel, and reports
 * whether storage is over size. Each method does its file work on an RxJava IO thread, delivers
 * the result on the Android main thread, and passes the resulting Disposable to addSubscription.
 * The view is fetched again with getMRootView before each call, because it may be null by the time
 * a background job finishes. Deleting and pruning both end by calling loadAllMedia, so the shown
 * list is rebuilt from disk rather than patched in place.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.PhotoManagerContract;
import com.taldeto.code.mvp.model.ImageModel;

import app.base.BasePresenter;
import core.app.base.media.PickedImage;
import app.util.ToastUtils;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/** 本地图片管理 */
public final class PhotoManagerPresenter
        extends BasePresenter<PhotoManagerContract.View>
        implements PhotoManagerContract.Presenter {

    @Override
    public void clearImages() {
        PhotoManagerContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading("正在清空...");
        }

        Disposable disposable = Observable.<Boolean>create(it -> {
            // The model's Boolean is emitted as is; a false result only hides the loading state,
            // with no toast and no change to the list.
            it.onNext(ImageModel.INSTANCE.clearImgs());
            it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (it) {
                ToastUtils.showToast("清除成功");
                rootView = this.getMRootView();
                if (rootView != null) {
                    rootView.showImages(new ArrayList<>());
                }
            }
        }, it -> {
            // Any exception thrown by clearImgs arrives here instead of in the success branch, so
            // the loading state must be hidden on this path too.
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            ToastUtils.showError("清除失败");
        });
        this.addSubscription(disposable);
    }

    /** 当前文件夹的状态 */
    @Override
    public void countStorage() {
        // Emits ImageModel.isOverSize from an IO thread, and the view's warning flag mirrors it;
        // an error is shown as no warning rather than as an error message.
        Disposable disposable = Observable.<Boolean>unsafeCreate(it -> {
            it.onNext(ImageModel.INSTANCE.isOverSize());
            it.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    PhotoManagerContract.View rootView = this.getMRootView();
                    if (rootView != null) {
                        rootView.showWarn(it);
                    }
                }, it -> {
                    PhotoManagerContract.View rootView = this.getMRootView();
                    if (rootView != null) {
                        rootView.showWarn(false);
                    }
                });
        this.addSubscription(disposable);
    }

    @Override
    public void deleteImages(ArrayList<PickedImage> images) {
        PhotoManagerContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading("正在删除...");
        }

        Disposable disposable = Observable.<Boolean>create(it -> {
            for (PickedImage image : images) {
                // deleteRecursively also removes a directory with its contents; its Boolean result
                // is not checked, so the stream emits true once the loop ends, and only a thrown
                // exception reaches the error handler.
                FilesKt.deleteRecursively(new File(image.path));
            }

            it.onNext(Boolean.TRUE);
            it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (it) {
                rootView = this.getMRootView();
                if (rootView != null) {
                    rootView.quitCheck();
                }

                ToastUtils.showToast("删除成功");
                // Rescans every folder so the removed files drop out of the shown list.
                this.loadAllMedia();
            }
        }, it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            ToastUtils.showError("清除失败");
        });
        this.addSubscription(disposable);
    }

    /** 清理图片文件夹 */
    @Override
    public void deleteOldImages() {
        Disposable disposable = Observable.<Boolean>unsafeCreate(it -> {
            // All cleanup happens inside ImageModel; the success toast fires whenever
            // cleanUpFolder returns without throwing.
            ImageModel.INSTANCE.cleanUpFolder(20000);
            it.onNext(Boolean.TRUE);
            it.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    ToastUtils.showToast("删除成功");
                    // Reloads from disk so the view reflects whatever the cleanup removed.
                    this.loadAllMedia();
                }, it -> ToastUtils.showToast("删除失败，请稍后重试"));
        this.addSubscription(disposable);
    }

    @Override
    public void loadAllMedia() {
        Disposable disposable = Observable.<ArrayList<PickedImage>>create(source -> {
            ArrayList<PickedImage> images = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            File cacheDir = MyApp.provider.getContext().getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage is unavailable, hence the
            // fallback to the internal cache directory.
            if (cacheDir == null) {
                cacheDir = MyApp.provider.getContext().getCacheDir();
            }

            String imgsDir = sb.append(cacheDir.getAbsolutePath()).append("/acme/images").toString();
            File dir1 = new File(imgsDir);
            // listFiles returns null when the path is missing or is not a directory, so an absent
            // folder simply adds nothing.
            if (dir1.listFiles() != null) {
                File[] files = dir1.listFiles();
                for (File f : files) {
                    String name = f.getName();
                    // The suffix test is case-sensitive because ignoreCase is false: photo.jpg
                    // matches, while photo.JPG and photo.jpeg do not.
                    if (StringsKt.endsWith(name, ".jpg", false)) {
                        PickedImage image = new PickedImage(0L, 0, null, null, null, null, 0L, null, 0, 0, 0L, 0L,
                                null, false, null, null, 0L, null, 262143);
                        image.setPath(f.getAbsolutePath());
                        image.size = f.length();
                        image.setAbsolutePath(f.getAbsolutePath());
                        image.setName(f.getName());
                        image.setFolder(dir1.getName());
                        image.setMimeType("image/jpg");
                        images.add(image);
                    }
                }
            }

            String dirPath = MyApp.provider.getContext().getFilesDir().getAbsolutePath() + "/acme/images";
            File dir = new File(dirPath);
            if (dir.listFiles() != null) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    String name = f.getName();
                    if (StringsKt.endsWith(name, ".jpg", false)) {
                        PickedImage image = new PickedImage(0L, 0, null, null, null, null, 0L, null, 0, 0, 0L, 0L,
                                null, false, null, null, 0L, null, 262143);
                        image.setPath(f.getAbsolutePath());
                        image.size = f.length();
                        image.setAbsolutePath(f.getAbsolutePath());
                        image.setName(f.getName());
                        image.setFolder(dir1.getName());
                        image.setMimeType("image/jpg");
                        images.add(image);
                    }
                }
            }

            String bImgsDir = MyApp.provider.getContext().getFilesDir().getAbsolutePath() + "/acme/b/images";
            File dir2 = new File(bImgsDir);
            if (dir2.listFiles() != null) {
                File[] files = dir2.listFiles();
                for (File f : files) {
                    String name = f.getName();
                    if (StringsKt.endsWith(name, ".jpg", false)) {
                        PickedImage image = new PickedImage(0L, 0, null, null, null, null, 0L, null, 0, 0, 0L, 0L,
                                null, false, null, null, 0L, null, 262143);
                        image.setPath(f.getAbsolutePath());
                        image.size = f.length();
                        image.setAbsolutePath(f.getAbsolutePath());
                        image.setName(f.getName());
                        image.setFolder(dir1.getName());
                        image.setMimeType("image/jpg");
                        images.add(image);
                    }
                }
            }

            // All three scans finish before the single emission, so the view gets one complete
            // list; when no folder has a match it gets an empty list.
            source.onNext(images);
            source.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.showImages(it);
            }
        }, it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                String message;
                // Falls back to a generic retry message when the throwable is null or carries no
                // message.
                if (it == null || (message = it.getMessage()) == null) {
                    message = "请稍后重试";
                }
                rootView.showToast(message);
            }
        });
        this.addSubscription(disposable);
    }

    @Override
    public void loadMedias(ArrayList<String> images) {
        Disposable disposable = Observable.<ArrayList<PickedImage>>create(source -> {
            ArrayList<PickedImage> newImages = new ArrayList<>();
            for (String it : images) {
                File f = new File(it);
                if (f.exists() && f.isFile()) {
                    PickedImage image = new PickedImage(0L, 0, null, null, null, null, 0L, null, 0, 0, 0L, 0L,
                            null, false, null, null, 0L, null, 262143);
                    image.setPath(f.getAbsolutePath());
                    image.size = f.length();
                    image.setAbsolutePath(f.getAbsolutePath());
                    image.setName(f.getName());
                    // Folder here is the full parent path, whereas the folder scan stores only a
                    // directory name.
                    image.setFolder(f.getParent());
                    image.setMimeType("image/jpg");
                    newImages.add(image);
                }
            }

            // An empty list is emitted when no path survives the existence check, so the view
            // still receives a result.
            source.onNext(newImages);
            source.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.showImages(it);
            }
        }, it -> {
            PhotoManagerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                String message;
                if (it == null || (message = it.getMessage()) == null) {
                    message = "请稍后重试";
                }
                rootView.showToast(message);
            }
        });
        this.addSubscription(disposable);
    }
}
