/*
 * Presents one scanned express record on a detail screen: it loads the record by uuid, edits its
 * fields, marks it completed or as an exception, and attaches or removes its image. Each edit
 * changes the caller's ScanExpress in place before the request. The edit is then sent through
 * ExpressModel.update, or through a local database write. A false result or an error puts the old
 * values back and shows a message. Images come in through uploadImage (compressing large ones) or
 * doUploadImage, and both end in realUpload. Every disposable is handed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.ExpressDetailContract;
import com.taldeto.code.mvp.model.ExpressModel;
import com.taldeto.code.mvp.model.ImageModel;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppExpress;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;

import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;
import core.app.base.media.PickedImage;
import app.base.BasePresenter;
import app.util.ImagePicker;
import app.text.util.TextHelper;
import app.ads.helper.ViewExtKt;

import okhttp3.MediaType;

/**
 * Every view call reads getMRootView() again and skips it when the result is null, so callbacks
 * that arrive after the view detaches change only the ScanExpress object. That object is the
 * caller's own instance, both when it is changed and when it is rolled back.
 */
public final class ExpressDetailPresenter extends BasePresenter<ExpressDetailContract.View> implements ExpressDetailContract.Presenter {
    /**
     * Holds the ExpressModel behind a kotlin.Lazy that ViewExtKt.lazy builds from
     * ExpressDetailExpressModelFactory.INSTANCE; read it only through getMExpressModel, which
     * casts getValue() to ExpressModel.
     */
    private final Lazy mExpressModelLazy;

    public ExpressDetailPresenter() {
        Lazy lazy;
        lazy = ViewExtKt.lazy(ExpressDetailExpressModelFactory.INSTANCE);
        this.mExpressModelLazy = lazy;
    }

    @Override
    public void doCompleted(final ScanExpress scanExpress) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        String label;
        // The labels are captured before any change so both failure paths can put them back
        // exactly, including a null value.
        final String labels = scanExpress.getLabels();
        // Completed is set before the update so the model sends the record already marked; both
        // failure paths set it back to false.
        scanExpress.setCompleted(true);
        // Type 1 adds label "2" and any other type adds "1". For example, type 1 with labels "3"
        // becomes "3,2", and type 1 with null or empty labels becomes just "2". The label is
        // appended without checking whether it is already there, so repeating the call adds it
        // again.
        if (scanExpress.getType() == 1) {
            label = "2";
        } else {
            label = "1";
        }

        boolean labelsEmpty;
        if (labels != null && labels.length() != 0) {
            labelsEmpty = false;
        } else {
            labelsEmpty = true;
        }

        if (!labelsEmpty) {
            StringBuilder builder = new StringBuilder();
            builder.append(labels);
            builder.append(',');
            builder.append(label);
            label = builder.toString();
        }

        scanExpress.setLabels(label);

        final ExpressDetailPresenter presenter = this;
        // Success is judged by response.isResult(), not only by the absence of an error: a false
        // result reverts the completed flag and the labels and shows response.getErrorMsg().
        final Disposable disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (response.isResult()) {
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.completedSuccess(scanExpress);
                }
            } else {
                scanExpress.setCompleted(false);
                scanExpress.setLabels(labels);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(response.getErrorMsg());
                }
            }

        }, throwable -> {
            // A thrown error gets the same rollback as a false result, but shows the throwable's
            // message instead.
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            scanExpress.setCompleted(false);
            scanExpress.setLabels(labels);
            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showError(throwable.getMessage());
            }

        });
        // The request is tracked with the presenter's other subscriptions through addSubscription
        // from BasePresenter.
        this.addSubscription(disposable);
    }

    @Override
    public void doDeleteImage(final ScanExpress scanExpress) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        // An AtomicReference serves as a mutable holder because the lambdas below may only capture
        // effectively final locals, while the value to restore is replaced in the local-image
        // branch; it ends up holding whichever field, image or localImage, gets cleared.
        final AtomicReference<String> oldImage = new AtomicReference<>();
        String image = scanExpress.getImage();
        oldImage.set(image);
        boolean imageEmpty;
        if (image != null && image.length() != 0) {
            imageEmpty = false;
        } else {
            imageEmpty = true;
        }

        Disposable disposable;
        // A non-empty remote image takes priority: only the image field is cleared and sent
        // through ExpressModel.update, and localImage is left untouched in this branch.
        if (!imageEmpty) {

            scanExpress.setImage("");
            final ExpressDetailPresenter presenter = this;
            disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                if (response.isResult()) {
                    rootView = presenter.getMRootView();
                    if (rootView != null) {
                        rootView.deleteSuccess(scanExpress);
                    }
                } else {
                    // Restores the remote image value cleared above, so the object still carries
                    // the picture after a failed delete.
                    scanExpress.setImage(oldImage.get());
                    rootView = presenter.getMRootView();
                    if (rootView != null) {
                        rootView.showError(response.getErrorMsg());
                    }
                }

            }, throwable -> {
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                scanExpress.setImage(oldImage.get());
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(throwable.getMessage());
                }

            });
        } else {

            // With no remote image the local copy is removed instead; a null localImage is stored
            // in the holder as "", so the check inside the Observable treats null and empty alike.
            String localImage = scanExpress.getLocalImage();
            oldImage.set(localImage == null ? "" : localImage);

            scanExpress.setLocalImage("");
            final ExpressDetailPresenter presenter = this;
            // File deletion and the database write run inside Observable.create on an io thread,
            // and results arrive on the main thread, which keeps disk work off the UI thread. An
            // exception thrown here reaches the throwable handler, which restores localImage.
            disposable = Observable.<Boolean>create(it -> {
                CharSequence oldPath = oldImage.get();
                boolean oldPathEmpty;
                if (oldPath != null && oldPath.length() != 0) {
                    oldPathEmpty = false;
                } else {
                    oldPathEmpty = true;
                }

                // When there was no local path either, nothing is deleted and no database write is
                // made, yet true is still emitted and the view receives deleteSuccess.
                if (!oldPathEmpty) {
                    File file = new File(oldImage.get());
                    // The file is deleted only when it exists, and the return value of delete is
                    // not checked, so the database update below runs even if the file stays on
                    // disk.
                    if (file.exists()) {
                        file.delete();
                    }

                    // The record written here already has an empty localImage, set before the
                    // Observable was created.
                    MyApp.provider.getDb().scanExpressDao().updateExpress(scanExpress);
                }

                it.onNext(true);
                it.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                if (it) {
                    rootView = presenter.getMRootView();
                    if (rootView != null) {
                        rootView.deleteSuccess(scanExpress);
                    }
                } else {
                    scanExpress.setLocalImage(oldImage.get());
                    rootView = presenter.getMRootView();
                    if (rootView != null) {
                        rootView.showError("删除失败，请稍后重试");
                    }
                }

            }, throwable -> {
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                scanExpress.setLocalImage(oldImage.get());
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(throwable.getMessage());
                }

            });
        }

        this.addSubscription(disposable);
    }

    @Override
    public void doException(final ScanExpress scanExpress) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        // The previous labels are kept so failures can restore them; the exception flag is set to
        // true first and put back to false on rollback.
        final String labels = scanExpress.getLabels();
        scanExpress.setException(true);
        boolean labelsEmpty;
        if (labels != null && labels.length() != 0) {
            labelsEmpty = false;
        } else {
            labelsEmpty = true;
        }

        String newLabels;
        // Non-empty labels are passed together with ",3" to TextHelper.concatPlain; null or empty
        // labels become just "3".
        if (!labelsEmpty) {
            newLabels = TextHelper.concatPlain(labels, ",3");
        } else {
            newLabels = "3";
        }

        scanExpress.setLabels(newLabels);

        final ExpressDetailPresenter presenter = this;
        // exceptionSuccess is called only when response.isResult() is true; both failure paths
        // restore the labels and the exception flag before showing the message.
        final Disposable disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (response.isResult()) {
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.exceptionSuccess(scanExpress);
                }
            } else {
                scanExpress.setLabels(labels);
                scanExpress.setException(false);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(response.getErrorMsg());
                }
            }

        }, throwable -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            scanExpress.setLabels(labels);
            scanExpress.setException(false);
            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showError(throwable.getMessage());
            }

        });
        this.addSubscription(disposable);
    }

    @Override
    public void doUploadImage(ScanExpress scanExpress) {
        // A path cached in the default MMKV instance is tried first, under a key built from the
        // prefix DATA_IMG_ and the record's uuid.
        String path = MMKV.defaultMMKV().decodeString(TextHelper.newBuilderOf("DATA_IMG_").append(scanExpress.getUuid()).toString());
        boolean cachedPathEmpty;
        if (path != null && path.length() != 0) {
            cachedPathEmpty = false;
        } else {
            cachedPathEmpty = true;
        }

        // When that key yields null or an empty string, ImageModel.INSTANCE.getImgPath(uuid)
        // supplies the path instead.
        if (cachedPathEmpty) {
            path = ImageModel.INSTANCE.getImgPath(scanExpress.getUuid());
        }

        boolean pathEmpty;
        if (path != null && path.length() != 0) {
            pathEmpty = false;
        } else {
            pathEmpty = true;
        }

        // The upload is attempted only for a non-empty path whose file TextHelper.fileExists
        // reports as present. Otherwise the method returns without touching the view, so no
        // loading or error appears. The MIME type is fixed to image/jpg, and the last argument is
        // true.
        if (!pathEmpty && TextHelper.fileExists(path)) {
            this.realUpload(scanExpress, path, "image/jpg", true);
        }

    }

    @Override
    public void uploadImage(final ScanExpress scanExpress, PickedImage media) {
        // Prefer the compressed path unless it is blank
        CharSequence compressedPath = media.compressedPath;
        // A compressed path that is null, empty or made only of whitespace counts as blank, and
        // originalPath is then used; for example a compressedPath of "  " selects the original
        // file.
        boolean blank = true;
        if (compressedPath != null) {
            for (int index = 0; index < compressedPath.length(); index++) {
                if (!Character.isWhitespace(compressedPath.charAt(index))) {
                    blank = false;
                    break;
                }
            }
        }

        String filePath;
        if (blank) {
            filePath = media.originalPath;
        } else {
            filePath = media.compressedPath;
        }

        // Images larger than 100 KB are compressed before uploading
        if (media.size > 102400L) {
            // The size check reads media.size whichever path was chosen above. A size of exactly
            // 102400 is not compressed and keeps media.mimeType, while 102401 goes through the
            // compressor and is later uploaded as image/jpg.
            File cacheFile = ImagePicker.instance.getCacheFile(MyApp.provider.getContext());
            String targetDir = cacheFile.getAbsolutePath();
            Context context = MyApp.provider.getContext();
            ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
            // maxSize is set to 307200, three times the 102400 threshold. EXIF data is dropped,
            // the compressor's cache is disabled, and output goes into the image picker's cache
            // directory.
            builder.maxSize = 307200L;
            builder.keepExif = false;
            builder.enableCache = false;
            builder.targetDir = targetDir;
            // Each output name is built by TextHelper from the prefix ii_, a time stamp and the
            // .jpg suffix; the incoming fileName argument is not used.
            builder.fileNamer = fileName -> TextHelper.appendTimeStamp(TextHelper.newBuilderOf("ii_"), ".jpg");
            // The listener drives the view: onStart shows the compressing text. Both onError and a
            // null file in onSuccess hide loading and show R.string.compress_img_failed.
            builder.listener = new CompressListener() {
                @Override
                public void onError(Throwable throwable) {
                    ExpressDetailContract.View view = ExpressDetailPresenter.this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }

                    view = ExpressDetailPresenter.this.getMRootView();
                    if (view != null) {
                        view.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                    }

                }

                @Override
                public void onStart() {
                    ExpressDetailContract.View view = ExpressDetailPresenter.this.getMRootView();
                    if (view != null) {
                        view.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
                    }

                }

                @Override
                public void onSuccess(File file) {
                    ExpressDetailContract.View view = ExpressDetailPresenter.this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }

                    // realUpload is reached from compression only with a non-null file, passing
                    // its absolute path, a fixed image/jpg type and false as the last argument.
                    // realUpload shows its own uploading text only when the record's getUpload()
                    // is true.
                    if (file != null) {
                        ExpressDetailPresenter presenter = ExpressDetailPresenter.this;
                        ScanExpress express = scanExpress;
                        String absolutePath = file.getAbsolutePath();
                        presenter.realUpload(express, absolutePath, "image/jpg", false);
                    } else {
                        view = ExpressDetailPresenter.this.getMRootView();
                        if (view != null) {
                            view.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                        }
                    }

                }
            };
            // Compression starts here and its outcome arrives only through the listener, so
            // uploadImage returns before any upload begins.
            builder.load(filePath);
            builder.start();
        } else {
            // Images at or under the threshold skip compression and keep the MIME type reported
            // for the picked media.
            this.realUpload(scanExpress, filePath, media.mimeType, false);
        }

    }

    private final ExpressModel getMExpressModel() {
        // Each call goes through Lazy.getValue and casts the result to ExpressModel.
        return (ExpressModel) this.mExpressModelLazy.getValue();
    }

    private final void realUpload(final ScanExpress scanExpress, final String path, String mimeType, boolean silent) {
        final ExpressDetailPresenter presenter;
        Disposable disposable;
        // getUpload() picks the target. True sends the file to the server through
        // AppExpress.updateImage; false only records the path as localImage in the local database.
        if (scanExpress.getUpload()) {

            ExpressDetailContract.View view = this.getMRootView();
            if (view != null) {
                view.showLoading(MyApp.provider.getContext().getString(R.string.uploading));
            }

            // The multipart body carries the file under the part name image with the given MIME
            // type, plus a text part uuid that identifies the record.
            List<okhttp3.MultipartBody.Part> parts = RetrofitCreateHelper.files2Parts("image", new String[]{path}, MediaType.parse(mimeType));
            RetrofitCreateHelper.addTextPart(parts, "uuid", scanExpress.getUuid());
            AppExpress api = RetrofitCreateHelper.createApi(AppExpress.class);
            presenter = this;
            // doOnNext sits before subscribeOn and observeOn, so it runs on the io thread. When
            // the result is true and getObj() is a non-blank string, the returned value becomes
            // the record's image and the update time is set. The row is then written to the
            // database and the file at path is deleted, all before the main-thread callback runs.
            disposable = api.updateImage(parts).doOnNext(response -> {
                if (response.isResult()) {

                    // getObj() is cast to CharSequence, so a non-null value of another type throws
                    // a ClassCastException that ends in the throwable handler.
                    CharSequence obj = (CharSequence) response.getObj();
                    boolean blank = true;
                    if (obj != null) {
                        for (int index = 0; index < obj.length(); index++) {
                            if (!Character.isWhitespace(obj.charAt(index))) {
                                blank = false;
                                break;
                            }
                        }
                    }

                    if (!blank) {
                        scanExpress.setImage((String) response.getObj());
                        scanExpress.setUpdateTime(System.currentTimeMillis());
                        MyApp.provider.getDb().scanExpressDao().updateExpress(scanExpress);
                        ViewExtKt.deleteFile(path);
                    }
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                // The same result-and-non-blank test is repeated on the main thread, so the view
                // gets updateImageSuccess only for responses that passed the matching check in
                // doOnNext. Any other response falls through to R.string.upload_failed.
                if (response.isResult()) {
                    CharSequence obj = (CharSequence) response.getObj();
                    boolean blank = true;
                    if (obj != null) {
                        for (int index = 0; index < obj.length(); index++) {
                            if (!Character.isWhitespace(obj.charAt(index))) {
                                blank = false;
                                break;
                            }
                        }
                    }

                    if (!blank) {
                        rootView = presenter.getMRootView();
                        if (rootView != null) {
                            rootView.updateImageSuccess(scanExpress);
                        }
                        return;
                    }
                }

                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(MyApp.provider.getContext().getString(R.string.upload_failed));
                }

            }, throwable -> {
                // Network or database errors hide loading and show the throwable's message.
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(throwable.getMessage());
                }

            });
        } else {

            // The previous localImage is kept for rollback. No loading indicator is shown on this
            // branch, yet hideLoading is still called when the write finishes.
            final String oldPath = scanExpress.getLocalImage();
            scanExpress.setLocalImage(path);
            scanExpress.setUpdateTime(System.currentTimeMillis());
            presenter = this;
            // The database write runs on an io thread and emits true once it returns, so
            // updateImageSuccess follows every write that does not throw.
            disposable = Observable.<Boolean>create(it -> {
                MyApp.provider.getDb().scanExpressDao().updateExpress(scanExpress);
                it.onNext(true);
                it.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                if (it) {
                    rootView = presenter.getMRootView();
                    if (rootView != null) {
                        rootView.updateImageSuccess(scanExpress);
                    }
                } else {
                    scanExpress.setLocalImage(oldPath);
                    rootView = presenter.getMRootView();
                    if (rootView != null) {
                        rootView.showError(MyApp.provider.getContext().getString(R.string.upload_failed));
                    }
                }

            }, throwable -> {
                // A thrown database error puts the old localImage back on the object and shows the
                // throwable's message.
                ExpressDetailContract.View rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.hideLoading();
                }

                scanExpress.setLocalImage(oldPath);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(throwable.getMessage());
                }

            });
        }

        this.addSubscription(disposable);
    }

    @Override
    public void doUpdateAddress(final ScanExpress scanExpress, String address) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        // The old address is captured before the new one is set so that a false result or an error
        // can restore it; updateSuccess is the callback shared by the address, comment, name and
        // phone edits.
        final String oldAdress = scanExpress.getAddress();
        scanExpress.setAddress(address);

        final ExpressDetailPresenter presenter = this;
        final Disposable disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (response.isResult()) {
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.updateSuccess(scanExpress);
                }
            } else {
                scanExpress.setAddress(oldAdress);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(response.getErrorMsg());
                }
            }

        }, throwable -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            scanExpress.setAddress(oldAdress);
            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showError(throwable.getMessage());
            }

        });
        this.addSubscription(disposable);
    }

    @Override
    public void doUpdateComment(final ScanExpress scanExpress, String comment) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        // The comment edit follows the same order: replace the field, send through
        // ExpressModel.update, and on a false result or an error put oldComment back before
        // showing the message.
        final String oldComment = scanExpress.getComment();
        scanExpress.setComment(comment);

        final ExpressDetailPresenter presenter = this;
        final Disposable disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (response.isResult()) {
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.updateSuccess(scanExpress);
                }
            } else {
                scanExpress.setComment(oldComment);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(response.getErrorMsg());
                }
            }

        }, throwable -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            scanExpress.setComment(oldComment);
            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showError(throwable.getMessage());
            }

        });
        this.addSubscription(disposable);
    }

    @Override
    public void doUpdateName(final ScanExpress scanExpress, String name) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        // oldName may be null; it is put back as it was on failure, so the record ends exactly as
        // it was before the call.
        final String oldName = scanExpress.getName();
        scanExpress.setName(name);

        final ExpressDetailPresenter presenter = this;
        final Disposable disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (response.isResult()) {
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.updateSuccess(scanExpress);
                }
            } else {
                scanExpress.setName(oldName);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(response.getErrorMsg());
                }
            }

        }, throwable -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            scanExpress.setName(oldName);
            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showError(throwable.getMessage());
            }

        });
        this.addSubscription(disposable);
    }

    @Override
    public void doUpdatePhone(final ScanExpress scanExpress, String phone) {
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        // The phone is changed on the caller's object before the request, so anything reading that
        // object while the request runs already sees the new number.
        final String oldPhone = scanExpress.getPhone();
        scanExpress.setPhone(phone);

        final ExpressDetailPresenter presenter = this;
        final Disposable disposable = this.getMExpressModel().update(scanExpress).subscribe(response -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            if (response.isResult()) {
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.updateSuccess(scanExpress);
                }
            } else {
                scanExpress.setPhone(oldPhone);
                rootView = presenter.getMRootView();
                if (rootView != null) {
                    rootView.showError(response.getErrorMsg());
                }
            }

        }, throwable -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            scanExpress.setPhone(oldPhone);
            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showError(throwable.getMessage());
            }

        });
        this.addSubscription(disposable);
    }

    @Override
    public void loadDetail(String uuid) {
        // Loading is shown here with empty text, while the edits use R.string.updating.
        ExpressDetailContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading("");
        }

        final ExpressDetailPresenter presenter = this;
        // The record is looked up by uuid through ExpressModel.getById, and each emitted record is
        // shown after loading is hidden.
        final Disposable disposable = this.getMExpressModel().getById(uuid).subscribe(express -> {
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showDetail(express);
            }

        }, throwable -> {
            // An error is not shown as a message: the view receives showDetail(null), so
            // showDetail has to handle a null record.
            ExpressDetailContract.View rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            rootView = presenter.getMRootView();
            if (rootView != null) {
                rootView.showDetail(null);
            }

        });
        this.addSubscription(disposable);
    }


}
