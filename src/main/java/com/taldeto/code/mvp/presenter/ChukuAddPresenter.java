/*
 * Creates and edits storage notes for the screen behind ChukuAddContract.View, and prepares the
 * image picked for them. addNote and updateNote run the same chain. First comes an optional image
 * upload, or a ready successful response when nothing is uploaded. A flatMap then builds the
 * StorageNoteVo and calls add or update, a doOnNext deletes the local image after success, and
 * main-thread handlers hide the loading state and show success or the error. handleImage chooses
 * the usable path of a picked image, compresses it when it is large and hands the final path to
 * the view. Every subscription is registered through addSubscription, and the view is fetched
 * again in each callback because it may be null.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.mvp.ChukuAddContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.dto.CustomerDto;
import com.taldeto.code.net.dto.ProjectDto;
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
import ext.framework.core.util.StorageUtils;
import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;
import app.text.util.TextHelper;
import app.ads.helper.ViewExtKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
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

public final class ChukuAddPresenter extends BasePresenter<ChukuAddContract.View> implements ChukuAddContract.Presenter {
    /**
     * Starts creating a note. customer, cangku and goods must be non-null, or
     * checkNotNullParameter throws before any loading is shown. project, image and remark may be
     * null.
     */
    @Override // com.taldeto.code.mvp.ChukuAddContract.Presenter
    public void addNote(final int mode, final CustomerDto customer, final WareHouseDto cangku, final long operateTime, final ProjectDto project, final List<GoodWithNum> goods, final String image, final String remark) {
        Observable disposable;
        Intrinsics.checkNotNullParameter(customer, "customer");
        Intrinsics.checkNotNullParameter(cangku, "cangku");
        Intrinsics.checkNotNullParameter(goods, "goods");
        // The loading text is shown before any network work, and each handler below hides it.
        ChukuAddContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        // A non-empty image path triggers an upload. A null or empty path skips the upload.
        if (!(image == null || image.length() == 0)) {
            AppStorageNote createApi = RetrofitCreateHelper.createApi(AppStorageNote.class);
            // files2Parts is given a one-element array, so element 0 is the only part built, under
            // the field name "image".
            Object obj = RetrofitCreateHelper.files2Parts("image", new String[]{image}, MediaType.parse(image)).get(0);
            Intrinsics.checkNotNullExpressionValue(obj, "RetrofitCreateHelper.fil\u2026ediaType.parse(image))[0]");
            disposable = createApi.image((MultipartBody.Part) obj);
        } else {
            // With no image, a response with result set to true is emitted so that the flatMap
            // below still runs and creates the note without an upload step.
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setResult(true);
            Observable just = Observable.just(baseResponse);
            Intrinsics.checkNotNullExpressionValue(just, "just(response)");
            disposable = just;
        }
        // The order of the chain matters. flatMap turns the upload result into the add call.
        // doOnNext removes the local file only after that call reports success. subscribeOn(io)
        // keeps the upload and add off the main thread, and observeOn(mainThread) moves the two
        // view handlers onto the main thread. A failed upload, where result is false, passes
        // through flatMap unchanged and reaches the success handler, which shows its error
        // message.
        Disposable subscribe = disposable.flatMap((Function<BaseResponse, ObservableSource>) response -> addNote$lambda_1(goods, customer, cangku, project, operateTime, remark, mode, response)).doOnNext((Consumer<BaseResponse>) response -> addNote$lambda_2(image, response)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<BaseResponse>) response -> addNote$lambda_3(this, response), (Consumer<Throwable>) error -> addNote$lambda_4(this, error));
        Intrinsics.checkNotNullExpressionValue(subscribe, "observable.flatMap {\n   \u2026ssage)\n                })");
        // The disposable is handed to BasePresenter so that the request is tracked with the
        // presenter's other subscriptions.
        addSubscription(subscribe);
    }

    /**
     * Takes a picked image and shows it in the view, compressing it first when it exceeds the size
     * limit.
     */
    @Override // com.taldeto.code.mvp.ChukuAddContract.Presenter
    public void handleImage(PickedImage media) {
        Intrinsics.checkNotNullParameter(media, "media");
        CharSequence realPath = media.realPath;
        // blank stays true when realPath is null, empty or made only of whitespace. For example, a
        // realPath of "  " leaves blank true, so media.path is used instead.
        boolean blank = true;
        if (realPath != null) {
            for (int index = 0; index < realPath.length(); index++) {
                if (!Character.isWhitespace(realPath.charAt(index))) {
                    blank = false;
                    break;
                }
            }
        }
        String path = blank ? media.path : media.realPath;
        // Images above 100 KB are compressed before they are shown
        if (media.size > 102400L) {
            MyApp.AppProvider app = MyApp.provider;
            // Compressed output is written to the app's image directory from StorageUtils, not
            // beside the source file.
            String targetDir = StorageUtils.INSTANCE.getImageDir(app.getContext()).getAbsolutePath();
            Context context = app.getContext();
            ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
            // 307200 bytes is 300 × 1024.
            builder.leastCompressSize = 307200L;
            builder.keepOriginal = false;
            builder.focusAlpha = false;
            builder.targetDir = targetDir;
            // Each output file is named by handleImage$lambda_0.
            builder.renameListener = name -> handleImage$lambda_0(name);
            // The compressor reports through these callbacks. onStart changes the loading text,
            // and onError and onSuccess both hide loading before they show an error or the image.
            builder.compressListener = new CompressListener() {
                @Override
                public void onError(Throwable e) {
                    ChukuAddContract.View mRootView = ChukuAddPresenter.this.getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    ChukuAddContract.View mRootView2 = ChukuAddPresenter.this.getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                    }
                }

                @Override
                public void onStart() {
                    ChukuAddContract.View mRootView = ChukuAddPresenter.this.getMRootView();
                    if (mRootView != null) {
                        mRootView.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
                    }
                }

                @Override
                public void onSuccess(File file) {
                    ChukuAddContract.View mRootView = ChukuAddPresenter.this.getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    // A null file is reported with the same compress_img_failed message as an
                    // exception.
                    if (file != null) {
                        ChukuAddContract.View mRootView2 = ChukuAddPresenter.this.getMRootView();
                        if (mRootView2 != null) {
                            String absolutePath = file.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                            mRootView2.showImage(absolutePath);
                        }
                    } else {
                        ChukuAddContract.View mRootView2 = ChukuAddPresenter.this.getMRootView();
                        if (mRootView2 != null) {
                            mRootView2.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                        }
                    }
                }
            };
            // The source path must be loaded before launch starts the compression.
            builder.load(path);
            builder.launch();
        } else {
            // Images of 102400 bytes or less are shown as picked, with no loading state and no
            // copy.
            ChukuAddContract.View mRootView = getMRootView();
            if (mRootView != null) {
                mRootView.showImage(path);
            }
        }
    }

    /**
     * Builds the file name from the "temp_" prefix and the ".jpg" suffix through TextHelper.
     */
    private static final String handleImage$lambda_0(String name) {
        return TextHelper.appendSuffix(TextHelper.newBuilder("temp_"), ".jpg");
    }

    /**
     * Runs inside addNote's flatMap and receives the upload response, or the preset successful
     * one. On success its getObj() is used as the note's image value. On failure the response is
     * re-emitted as is, so add is never called and the view gets its error message.
     */
    private static final ObservableSource addNote$lambda_1(List goods, CustomerDto customer, WareHouseDto cangku, ProjectDto project, long operateTime, String remark, int mode, BaseResponse it) {
        Intrinsics.checkNotNullParameter(goods, "$goods");
        Intrinsics.checkNotNullParameter(customer, "$customer");
        Intrinsics.checkNotNullParameter(cangku, "$cangku");
        Intrinsics.checkNotNullParameter(it, "it");
        if (it.isResult()) {
            // Each GoodWithNum becomes a StorageGoodVo with a new "gn_" id, its good uuid, its
            // count and its batch id. Because each item is inserted at index 0, goods [A, B, C]
            // are sent as [C, B, A].
            ArrayList goodVos = new ArrayList();
            for (GoodWithNum goodWithNum : (List<GoodWithNum>) goods) {
                StringBuilder builder = TextHelper.newBuilder("gn_");
                String goodId = TextHelper.appendId(IdGenerator.INSTANCE, builder);
                goodVos.add(0, new StorageGoodVo(goodId, goodWithNum.getGood().getUuid(), goodWithNum.getNum(), goodWithNum.getBatchId()));
            }
            // The new note gets its own "n_" id from IdGenerator, separate from the per-good ids.
            StringBuilder builder = TextHelper.newBuilder("n_");
            String noteId = TextHelper.appendId(IdGenerator.INSTANCE, builder);
            String uuid = customer.getUuid();
            String uuid2 = cangku.getUuid();
            // A missing project is sent as a null project uuid rather than failing.
            String uuid3 = project != null ? project.getUuid() : null;
            StorageNoteVo vo = new StorageNoteVo(noteId, null, uuid, uuid2, operateTime, uuid3, (String) it.getObj(), remark, mode, 1, goodVos);
            return RetrofitCreateHelper.createApi(AppStorageNote.class).add(vo);
        }
        return Observable.just(it);
    }

    /**
     * Deletes the local image only when the add succeeded and a path was given. This runs before
     * observeOn, so it is not on the main thread.
     */
    private static final void addNote$lambda_2(String image, BaseResponse it) {
        if (it.isResult() && !(image == null || image.length() == 0)) {
            Intrinsics.checkNotNull(image);
            ViewExtKt.deleteFile(image);
        }
    }

    /**
     * Handles each emitted add result on the main thread. Loading is hidden first, then the view
     * gets either addSuccess or the server's error message.
     */
    private static final void addNote$lambda_3(ChukuAddPresenter chukuAddPresenter, BaseResponse it) {
        Intrinsics.checkNotNullParameter(chukuAddPresenter, "this$0");
        ChukuAddContract.View mRootView = chukuAddPresenter.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        boolean result = it.isResult();
        ChukuAddContract.View mRootView2 = chukuAddPresenter.getMRootView();
        if (result) {
            if (mRootView2 != null) {
                mRootView2.addSuccess();
            }
        } else if (mRootView2 != null) {
            mRootView2.showError(it.getErrorMsg());
        }
    }

    /**
     * Handles stream errors from the upload or the add call, for example a network exception, by
     * hiding loading and showing the throwable's message.
     */
    private static final void addNote$lambda_4(ChukuAddPresenter chukuAddPresenter, Throwable it) {
        Intrinsics.checkNotNullParameter(chukuAddPresenter, "this$0");
        ChukuAddContract.View mRootView = chukuAddPresenter.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        ChukuAddContract.View mRootView2 = chukuAddPresenter.getMRootView();
        if (mRootView2 != null) {
            mRootView2.showError(it.getMessage());
        }
    }

    /**
     * Saves changes to an existing note described by detail. Unlike addNote, comment must also be
     * non-null, and mode and type are taken from detail rather than from parameters.
     */
    @Override // com.taldeto.code.mvp.ChukuAddContract.Presenter
    public void updateNote(final StorageNoteDetailDto detail, final CustomerDto customer, final WareHouseDto cangku, final long operateTime, final ProjectDto project, final List<GoodWithNum> goods, final String image, final String comment) {
        Observable disposable;
        Intrinsics.checkNotNullParameter(detail, "detail");
        Intrinsics.checkNotNullParameter(customer, "customer");
        Intrinsics.checkNotNullParameter(cangku, "cangku");
        Intrinsics.checkNotNullParameter(goods, "goods");
        Intrinsics.checkNotNullParameter(comment, "comment");
        ChukuAddContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        // Only a local image is uploaded; a remote one is kept as it is
        if (image == null || image.length() == 0 || StringsKt.startsWith(image, "http://", false) || StringsKt.startsWith(image, "https://", false)) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setResult(true);
            Observable just = Observable.just(baseResponse);
            Intrinsics.checkNotNullExpressionValue(just, "just(response)");
            disposable = just;
        } else {
            AppStorageNote createApi = RetrofitCreateHelper.createApi(AppStorageNote.class);
            Object obj = RetrofitCreateHelper.files2Parts("image", new String[]{image}, MediaType.parse(image)).get(0);
            Intrinsics.checkNotNullExpressionValue(obj, "RetrofitCreateHelper.fil\u2026ediaType.parse(image))[0]");
            disposable = createApi.image((MultipartBody.Part) obj);
        }
        // Same chain and threading as in addNote, with updateNote's handlers.
        Disposable subscribe = disposable.flatMap((Function<BaseResponse, ObservableSource>) response -> updateNote$lambda_6(detail, goods, customer, cangku, project, operateTime, comment, response)).doOnNext((Consumer<BaseResponse>) response -> updateNote$lambda_7(image, response)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<BaseResponse>) response -> updateNote$lambda_8(this, response), (Consumer<Throwable>) error -> updateNote$lambda_9(this, error));
        Intrinsics.checkNotNullExpressionValue(subscribe, "observable.flatMap {\n   \u2026ssage)\n                })");
        addSubscription(subscribe);
    }

    /**
     * Builds the update request after the upload step. When result is false, the response passes
     * through and update is not called.
     */
    private static final ObservableSource updateNote$lambda_6(StorageNoteDetailDto detail, List goods, CustomerDto customer, WareHouseDto cangku, ProjectDto project, long operateTime, String comment, BaseResponse response) {
        Intrinsics.checkNotNullParameter(detail, "$detail");
        Intrinsics.checkNotNullParameter(goods, "$goods");
        Intrinsics.checkNotNullParameter(customer, "$customer");
        Intrinsics.checkNotNullParameter(cangku, "$cangku");
        Intrinsics.checkNotNullParameter(comment, "$comment");
        Intrinsics.checkNotNullParameter(response, "it");
        if (response.isResult()) {
            // The note's current goods are copied with their existing uuids and numbers and a null
            // batch id. They are sent separately from the new list in StorageNoteUpdateVo.
            ArrayList<StorageGoodVo> list = new ArrayList<>();
            for (StorageNoteGoodDto it : detail.getNoteGoods()) {
                list.add(new StorageGoodVo(it.getUuid(), it.getGood().getUuid(), it.getNumber(), null));
            }
            // The submitted goods get fresh "gn_" ids and are inserted at index 0, so their order
            // is reversed as in addNote.
            ArrayList list2 = new ArrayList();
            for (GoodWithNum item : (List<GoodWithNum>) goods) {
                StringBuilder builder = TextHelper.newBuilder("gn_");
                String goodId = TextHelper.appendId(IdGenerator.INSTANCE, builder);
                list2.add(0, new StorageGoodVo(goodId, item.getGood().getUuid(), item.getNum(), item.getBatchId()));
            }
            String uuid = detail.getUuid();
            // The note keeps detail's uuid, mode and type. Customer, warehouse, time, project,
            // image and comment come from the parameters.
            StorageNoteVo vo = new StorageNoteVo(uuid, null, customer.getUuid(), cangku.getUuid(), operateTime, project != null ? project.getUuid() : null, (String) response.getObj(), comment, detail.getMode(), detail.getType(), list2);
            return RetrofitCreateHelper.createApi(AppStorageNote.class).update(new StorageNoteUpdateVo(vo, list));
        }
        return Observable.just(response);
    }

    private static final void updateNote$lambda_7(String image, BaseResponse it) {
        if (it.isResult() && !(image == null || image.length() == 0)) {
            Intrinsics.checkNotNull(image);
            if (!StringsKt.startsWith(image, "http://", false)) {
                ViewExtKt.deleteFile(image);
            }
        }
    }

    /**
     * Handles each emitted update result on the main thread. Loading is hidden, then updateSuccess
     * is called or the server's error message is shown.
     */
    private static final void updateNote$lambda_8(ChukuAddPresenter chukuAddPresenter, BaseResponse it) {
        Intrinsics.checkNotNullParameter(chukuAddPresenter, "this$0");
        ChukuAddContract.View mRootView = chukuAddPresenter.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        boolean result = it.isResult();
        ChukuAddContract.View mRootView2 = chukuAddPresenter.getMRootView();
        if (result) {
            if (mRootView2 != null) {
                mRootView2.updateSuccess();
            }
        } else if (mRootView2 != null) {
            mRootView2.showError(it.getErrorMsg());
        }
    }

    /**
     * Handles stream errors from the upload or update call by hiding loading and showing the
     * throwable's message.
     */
    private static final void updateNote$lambda_9(ChukuAddPresenter chukuAddPresenter, Throwable it) {
        Intrinsics.checkNotNullParameter(chukuAddPresenter, "this$0");
        ChukuAddContract.View mRootView = chukuAddPresenter.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        ChukuAddContract.View mRootView2 = chukuAddPresenter.getMRootView();
        if (mRootView2 != null) {
            mRootView2.showError(it.getMessage());
        }
    }

    /**
     * Deletes a file on the io scheduler. The source only performs the deletion and signals
     * nothing, so the empty subscribe() has no results to handle.
     */
    @Override // com.taldeto.code.mvp.ChukuAddContract.Presenter
    public void deleteImage(final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        Disposable subscribe = Observable.unsafeCreate(observer -> deleteImage$lambda_5(path, observer)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        Intrinsics.checkNotNullExpressionValue(subscribe, "unsafeCreate<Void> {\n   \u2026             .subscribe()");
        addSubscription(subscribe);
    }

    private static final void deleteImage$lambda_5(String path, Observer it) {
        Intrinsics.checkNotNullParameter(path, "$path");
        Intrinsics.checkNotNullParameter(it, "it");
        ViewExtKt.deleteFile(path);
    }
}
