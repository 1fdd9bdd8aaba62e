/*
 * Handles creating, editing and deleting a storage note and preparing its picture, reporting
 * progress and results to the attached view. addNote and updateNote share one shape: an image
 * observable, either a real upload or a pre-built successful response, is flatMapped into the note
 * request. After a successful save the local image file is deleted, and the work runs on the io
 * scheduler with results delivered on the main thread. handleImage compresses large picked images
 * before showing them, deleteImage removes a file in the background, and each network subscription
 * is passed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.mvp.PanAddContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.StorageNoteGoodDto;
import com.taldeto.code.net.dto.WareHouseDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.StorageGoodVo;
import com.taldeto.code.net.vo.StorageNoteUpdateVo;
import com.taldeto.code.net.vo.StorageNoteVo;

import core.app.base.media.PickedImage;
import app.base.BasePresenter;
import app.util.IdGenerator;
import app.util.ImagePicker;
import app.ads.helper.ViewExtKt;
import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;
import app.text.util.TextHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public final class PanAddPresenter extends BasePresenter<PanAddContract.View>
        implements PanAddContract.Presenter {

    /**
     * Shows a loading message, then chains the image upload and the note creation. The view gets
     * addSuccess only if both steps report result true; otherwise it gets the error message of the
     * first response that failed.
     */
    @Override
    public void addNote(int type, WareHouseDto cangku, long time, List<GoodWithNum> goods, String image, String comment) {
        Intrinsics.checkNotNullParameter(cangku, "cangku");
        Intrinsics.checkNotNullParameter(goods, "goods");
        Intrinsics.checkNotNullParameter(comment, "comment");
        PanAddContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        // Upload the picked image first; without one, continue with a successful empty response
        Observable observable;
        if (image != null && image.length() != 0) {
            // The single path becomes a multipart part named image; files2Parts returns a list and
            // only its first element is sent.
            AppStorageNote api = RetrofitCreateHelper.createApi(AppStorageNote.class);
            Object part = RetrofitCreateHelper.files2Parts(
                    "image", new String[]{image}, MediaType.parse(image)).get(0);
            Intrinsics.checkNotNullExpressionValue(part, "RetrofitCreateHelper.fil…ediaType.parse(image))[0]");
            observable = api.image((MultipartBody.Part) part);
        } else {
            // Only result is set, so the flatMap below goes straight on to creating the note.
            BaseResponse<String> response = new BaseResponse<>();
            response.setResult(true);
            observable = Observable.just(response);
            Intrinsics.checkNotNullExpressionValue(observable, "just(response)");
        }

        Disposable subscribe = observable.flatMap((Function<BaseResponse, ObservableSource>) it -> {
            if (it.isResult()) {
                List<StorageGoodVo> goodsVo = new ArrayList<>();
                for (GoodWithNum good : goods) {
                    // Inserting at index 0 reverses the order, so goods [A, B, C] are sent as [C,
                    // B, A]. Each line gets a fresh id prefixed gn_ along with the good's uuid,
                    // count and batch id.
                    goodsVo.add(0, new StorageGoodVo(TextHelper.appendId(IdGenerator.instance,
                            TextHelper.newBuilderOf("gn_")), good.getGood().getUuid(),
                            good.getNum(), good.getBatchId()));
                }
                // The new note gets a fresh id prefixed n_, and the upload response's obj is
                // passed as the image value. type sits in the slot that updateNote fills with
                // detail.getMode(), and the constant 2 in the slot it fills with detail.getType().
                StorageNoteVo vo = new StorageNoteVo(
                        TextHelper.appendId(IdGenerator.instance, TextHelper.newBuilderOf("n_")),
                        null, null, cangku.getUuid(), time, null, (String) it.getObj(),
                        comment, type, 2, goodsVo);
                return RetrofitCreateHelper.createApi(AppStorageNote.class).add(vo);
            }
            // A failed upload skips note creation and passes its own response on, so the
            // subscriber shows the upload's error.
            return Observable.just(it);
        }).doOnNext((Consumer<BaseResponse>) it -> {
            // The local image is no longer needed once the note is saved
            if (it.isResult() && image != null && image.length() != 0) {
                // doOnNext sits before observeOn, so the deletion runs off the main thread. It
                // only runs after a successful save, so a failed request keeps the file for a
                // retry.
                Intrinsics.checkNotNull(image);
                ViewExtKt.deleteFile(image);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseResponse>) response -> {
                    // The view may be gone by the time the response arrives, so every access
                    // re-reads getMRootView and null-checks it.
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    if (response.isResult()) {
                        PanAddContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            mRootView2.addSuccess();
                        }
                    } else {
                        PanAddContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.showError(response.getErrorMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> {
                    // Network or stream errors end here: loading is hidden and the exception
                    // message is shown. No note is created and the image file is not deleted.
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    PanAddContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showError(e.getMessage());
                    }
                });
        
        Intrinsics.checkNotNullExpressionValue(subscribe, "observable.flatMap {\n   …ssage)\n                })");
        // The disposable is kept through addSubscription alongside the presenter's other requests.
        addSubscription(subscribe);
    }

    /**
     * Picks which file to show: the compressed path if it is non-blank, otherwise the original
     * path. Anything larger than 100 × 1024 is first recompressed into the picker cache directory,
     * with progress and failure reported through the listener.
     */
    @Override
    public void handleImage(PickedImage media) {
        Intrinsics.checkNotNullParameter(media, "media");
        String resPath = media.compressedPath;
        if (resPath == null || isBlank(resPath)) {
            resPath = media.path;
        }
        // Example: a size of 150,000 exceeds 102,400 and goes through the compressor, while 80,000
        // is shown as is.
        if (media.size > 1024 * 100) {
            String cacheDir = ImagePicker.instance.getCacheDir(MyApp.provider.getContext()).getAbsolutePath();
            
            ImageCompressor.Builder builder = new ImageCompressor.Builder(MyApp.provider.getContext());
            // The compression target is 300 × 1024 = 307,200. EXIF data is dropped and no
            // automatic rotation is applied.
            builder.maxSize = 1024 * 300;
            builder.keepExif = false;
            builder.autoRotate = false;
            builder.targetDir = cacheDir;
            // Output files are named temp_ followed by a timestamp and .jpg.
            builder.nameProvider = it -> TextHelper.appendTimeStamp(TextHelper.newBuilderOf("temp_"), ".jpg");

            builder.listener = new CompressListener() {
                @Override
                public void onStart() {
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    PanAddContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    PanAddContract.View rootView1 = getMRootView();
                    if (rootView1 != null) {
                        rootView1.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                    }
                }

                @Override
                public void onSuccess(File file) {
                    PanAddContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    // A null file is treated like a failure and shows the same compress-failed
                    // message as onError.
                    if (file != null) {
                        PanAddContract.View rootView1 = getMRootView();
                        if (rootView1 != null) {
                            rootView1.showImage(file.getAbsolutePath());
                        }
                    } else {
                        PanAddContract.View rootView2 = getMRootView();
                        if (rootView2 != null) {
                            rootView2.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                        }
                    }
                }
            };
            // All builder fields above are set before load names the source and launch starts the
            // compression.
            builder.load(resPath);
            builder.launch();
        } else {
            PanAddContract.View rootView = getMRootView();
            if (rootView != null) {
                rootView.showImage(resPath);
            }
        }
    }

    /**
     * Follows the same upload-then-save flow as addNote. It keeps the note's uuid, mode and type
     * from detail, and sends the note's existing goods alongside the new list in one
     * StorageNoteUpdateVo.
     */
    @Override
    public void updateNote(StorageNoteDetailDto detail, WareHouseDto cangku, long time, List<GoodWithNum> goods, String image, String comment) {
        Intrinsics.checkNotNullParameter(detail, "detail");
        Intrinsics.checkNotNullParameter(cangku, "cangku");
        Intrinsics.checkNotNullParameter(goods, "goods");
        Intrinsics.checkNotNullParameter(comment, "comment");

        PanAddContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }

        // Images given as http:// addresses are already on the server and are not uploaded again
        Observable observable;
        if (image == null || image.length() == 0 || StringsKt.startsWith(image, "http://", /* ignoreCase= */ false) || StringsKt.startsWith(image, "https://", /* ignoreCase= */ false)) {
            BaseResponse<String> response = new BaseResponse<>();
            response.setResult(true);
            observable = Observable.just(response);
            Intrinsics.checkNotNullExpressionValue(observable, "just(response)");
        } else {
            AppStorageNote api = RetrofitCreateHelper.createApi(AppStorageNote.class);
            Object part = RetrofitCreateHelper.files2Parts("image", 
                    new String[]{image}, MediaType.parse(image)).get(0);
            Intrinsics.checkNotNullExpressionValue(part, "RetrofitCreateHelper.fil…ediaType.parse(image))[0]");
            observable = api.image((MultipartBody.Part) part);
        }

        Disposable subscribe = observable.flatMap((Function<BaseResponse, ObservableSource>) it -> {
            if (it.isResult()) {
                // Existing goods keep their own line uuids and numbers, with null in the batch
                // position.
                List<StorageGoodVo> originGoods = new ArrayList<>();
                for (StorageNoteGoodDto g : detail.getNoteGoods()) {
                    originGoods.add(new StorageGoodVo(g.getUuid(), g.getGood().getUuid(), g.getNumber(), null));
                }
                List<StorageGoodVo> goodsVo = new ArrayList<>();
                for (GoodWithNum good : goods) {
                    // The new list is reversed and given fresh gn_ ids, exactly as in addNote.
                    goodsVo.add(0, new StorageGoodVo(TextHelper.appendId(IdGenerator.instance,
                            TextHelper.newBuilderOf("gn_")), good.getGood().getUuid(),
                            good.getNum(), good.getBatchId()));
                }
                // it.getObj() is the upload result; when no upload happened, it comes from the
                // pre-built response instead.
                StorageNoteVo vo = new StorageNoteVo(
                        detail.getUuid(), null, null, cangku.getUuid(),
                        time, null, (String) it.getObj(), comment, 
                        detail.getMode(), detail.getType(), goodsVo);
                return RetrofitCreateHelper.createApi(AppStorageNote.class).update(new StorageNoteUpdateVo(vo, originGoods));
            }
            return Observable.just(it);
        }).doOnNext((Consumer<BaseResponse>) it -> {
            if (it.isResult()) {
                if ((image != null && image.length() != 0 && !StringsKt.startsWith(image, "http://", /* ignoreCase= */ false))) {
                    Intrinsics.checkNotNull(image);
                    ViewExtKt.deleteFile(image);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseResponse>) response -> {
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    if (response.isResult()) {
                        PanAddContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            // updateSuccess is the only view call that differs from addNote's
                            // handling.
                            mRootView2.updateSuccess();
                        }
                    } else {
                        PanAddContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.showError(response.getErrorMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> {
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    PanAddContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showError(e.getMessage());
                    }
                });

        Intrinsics.checkNotNullExpressionValue(subscribe, "observable.flatMap {\n   …ssage)\n                })");
        addSubscription(subscribe);
    }

    /**
     * Deletes the file on the io scheduler and reports nothing to the view.
     */
    @Override
    public void deleteImage(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        Disposable subscribe = Observable.<Void>unsafeCreate(it -> {
            ViewExtKt.deleteFile(path);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        Intrinsics.checkNotNullExpressionValue(subscribe, "unsafeCreate<Void> {\n   …             .subscribe()");
        addSubscription(subscribe);
    }

    /**
     * Shows a loading message and deletes the note by detail's uuid. A true result calls
     * deleteSuccess, a false one shows its error message, and an exception shows its message.
     */
    @Override
    public void deleteNote(StorageNoteDetailDto detail) {
        Intrinsics.checkNotNullParameter(detail, "detail");
        PanAddContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppStorageNote.class).delete(detail.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    if (response.isResult()) {
                        PanAddContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            mRootView2.deleteSuccess();
                        }
                    } else {
                        PanAddContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    PanAddContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    PanAddContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showError(e.getMessage());
                    }
                });
        
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppStorageNote…ssage)\n                })");
        addSubscription(subscribe);
    }

    // True when every character is whitespace
    private static boolean isBlank(CharSequence text) {
        // An empty string has no characters to test and so counts as blank, which makes
        // handleImage fall back to media.path.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
