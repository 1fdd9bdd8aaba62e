/*
 * Drives a supplier edit screen: it prepares a picked image for display and sends supplier add or
 * update requests as multipart uploads. handleImage picks the compressed or original path,
 * recompresses large images in the background while the view shows progress, and passes the
 * resulting path to showImage. add and update build one list of parts and choose the API method by
 * whether a local image file must be uploaded. They then append the text fields and subscribe,
 * with the request on the IO scheduler and the callbacks on the main thread. Each view call first
 * checks getMRootView for null, so a result that arrives after the view is gone changes nothing.
 */
package com.taldeto.code.mvp.presenter;

import android.text.TextUtils;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditSupplierContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppSupplier;
import com.taldeto.code.net.dto.SupplierDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import core.app.base.media.PickedImage;
import app.util.ImagePicker;
import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public final class EditSupplierPresenter extends BasePresenter<EditSupplierContract.View> implements EditSupplierContract.Presenter {
    /**
     * Chooses which path to show for a picked image and compresses it first when media.size is
     * over 102400 (100 × 1024); smaller images go straight to showImage.
     */
    @Override
    public void handleImage(PickedImage media) {
        CharSequence compressedPath = media.compressedPath;
        // fall back to the original image when the compressed path is blank
        boolean blank = true;
        // A null path counts as blank just like an empty or all-whitespace one, so "  " leads to
        // originalPath.
        if (compressedPath != null) {
            for (int i = 0; i < compressedPath.length(); i++) {
                if (!Character.isWhitespace(compressedPath.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        String absolutePath = blank ? media.originalPath : media.compressedPath;
        // The threshold is tested against media.size, whichever path was chosen above.
        if (media.size > 102400L) {
            ImagePicker imagePicker = ImagePicker.INSTANCE;
            MyApp.AppProvider appProvider = MyApp.provider;
            // Compressed output is written into the image picker's cache directory, found through
            // the application context.
            String absolutePath2 = imagePicker.getCacheDirectory(appProvider.getContext()).getAbsolutePath();
            ImageCompressor.Builder builder = new ImageCompressor.Builder(appProvider.getContext());
            // The compression target is 300 × 1024 = 307200; with useCache off and the rename
            // strategy, each run writes a new file named temp_ plus the current time in
            // milliseconds plus .jpg.
            builder.maxSize = 300 * 1024;
            builder.autoRotate = false;
            builder.useCache = false;
            builder.targetDir = absolutePath2;
            builder.renameStrategy = fileName -> "temp_" + System.currentTimeMillis() + ".jpg";
            // onStart shows loading and both onError and onSuccess hide it; each callback looks
            // the view up again because it runs later than handleImage.
            builder.listener = new CompressListener() {
                @Override
                public void onError(Throwable throwable) {
                    EditSupplierContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    EditSupplierContract.View view2 = getMRootView();
                    if (view2 != null) {
                        MyApp.AppProvider appProvider = MyApp.provider;
                        view2.showError(appProvider.getContext().getString(R.string.compress_img_failed));
                    }
                }

                @Override
                public void onStart() {
                    EditSupplierContract.View view = getMRootView();
                    if (view != null) {
                        MyApp.AppProvider appProvider = MyApp.provider;
                        view.showLoading(appProvider.getContext().getString(R.string.compressing_img));
                    }
                }

                @Override
                public void onSuccess(File file) {
                    EditSupplierContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    // A null file is treated as a failed compression and shows the same
                    // compress_img_failed message as onError.
                    if (file != null) {
                        EditSupplierContract.View view2 = getMRootView();
                        if (view2 != null) {
                            view2.showImage(file.getAbsolutePath());
                            return;
                        }
                        return;
                    }
                    EditSupplierContract.View view3 = getMRootView();
                    if (view3 != null) {
                        MyApp.AppProvider appProvider = MyApp.provider;
                        view3.showError(appProvider.getContext().getString(R.string.compress_img_failed));
                    }
                }
            };

            // load must be given the chosen path before launch starts the compression.
            builder.load(absolutePath);
            builder.launch();
            // Returning here leaves showImage to onSuccess; without it the uncompressed path would
            // also be shown at once.
            return;
        }
        // Images at or under the threshold skip compression and are shown from the path chosen
        // above.
        EditSupplierContract.View view = getMRootView();
        if (view != null) {
            view.showImage(absolutePath);
        }
    }

    /**
     * Creates a supplier: shows the add_loading text, sends an image file part only when an image
     * path is set, then reports addSuccess or the server's error message.
     */
    @Override
    public void add(SupplierDto supplier) {
        EditSupplierContract.View view = getMRootView();
        if (view != null) {
            MyApp.AppProvider appProvider = MyApp.provider;
            view.showLoading(appProvider.getContext().getString(R.string.add_loading));
        }
        // The API call is given this same list, and the text parts are appended to it afterwards,
        // so all parts must be added before subscribe starts the request.
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        Observable add2;
        CharSequence image = supplier.getImage();
        // Any non-empty image value is treated as a local file and uploaded through add; add2 is
        // used when there is no image.
        if (!(image == null || image.length() == 0)) {
            String[] paths = {supplier.getImage()};
            String imagePath = supplier.getImage();
            // derive the MIME type from the file extension
            String mimeType = "image/jpeg";
            try {
                if (!TextUtils.isEmpty(imagePath)) {
                    String fileName = new File(imagePath).getName();
                    // The type is "image/" plus the text after the last dot, so "/sdcard/p.png"
                    // gives "image/png"; with no dot lastIndexOf returns -1 and the whole name is
                    // used, so "photo" gives "image/photo".
                    mimeType = "image/" + fileName.substring(fileName.lastIndexOf(".") + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // files2Parts gets a one-element array, so a single part named image goes in ahead of
            // the text fields.
            parts.addAll(RetrofitCreateHelper.files2Parts("image", paths, MediaType.parse(mimeType)));
            add2 = RetrofitCreateHelper.createApi(AppSupplier.class).add(parts);
        } else {
            add2 = RetrofitCreateHelper.createApi(AppSupplier.class).add2(parts);
        }
        RetrofitCreateHelper.addTextPart(parts, "uuid", supplier.getUuid());
        RetrofitCreateHelper.addTextPart(parts, "name", supplier.getName());
        RetrofitCreateHelper.addTextPart(parts, "address", supplier.getAddress());
        RetrofitCreateHelper.addTextPart(parts, "comment", supplier.getComment());
        // enable is sent as its String.valueOf text.
        RetrofitCreateHelper.addTextPart(parts, "enable", String.valueOf(supplier.getEnable()));
        RetrofitCreateHelper.addTextPart(parts, "contactName", supplier.getContactName());
        RetrofitCreateHelper.addTextPart(parts, "contactPhone", supplier.getContactPhone());
        RetrofitCreateHelper.addTextPart(parts, "contactEmail", supplier.getContactEmail());

        // The request runs on the IO scheduler and both callbacks run on the Android main thread,
        // where the view can be touched.
        Disposable subscribe = add2.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( new Consumer<BaseResponse>() {
            public void accept(BaseResponse baseResponse) {
                EditSupplierContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                // hideLoading has already run; isResult then selects addSuccess or showError with
                // the server's getErrorMsg text.
                if (baseResponse.isResult()) {
                    EditSupplierContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.addSuccess();
                        return;
                    }
                    return;
                }
                EditSupplierContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        },  new Consumer<Throwable>() {
            // Errors emitted by the request end here: loading is cleared and the throwable's
            // message, which may be null, is shown.
            public void accept(Throwable throwable) {
                EditSupplierContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                EditSupplierContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        // The Disposable is handed to addSubscription on BasePresenter rather than kept here.
        addSubscription(subscribe);
    }

    /**
     * Saves changes to an existing supplier with the same part layout as add, but uploads the
     * image only when it is a local path.
     */
    @Override
    public void update(SupplierDto supplier) {
        EditSupplierContract.View view = getMRootView();
        if (view != null) {
            MyApp.AppProvider appProvider = MyApp.provider;
            view.showLoading(appProvider.getContext().getString(R.string.update_loading));
        }
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        Observable update;
        CharSequence image = supplier.getImage();
        boolean emptyImage;
        // Both null and "" count as no image and lead to update2 with no image part.
        if (image == null || image.length() == 0) {
            emptyImage = true;
        } else {
            emptyImage = false;
        }
        if (emptyImage) {
            update = RetrofitCreateHelper.createApi(AppSupplier.class).update2(parts);
        } else {
            String image2 = supplier.getImage();
            // an image that is already a remote URL is not uploaded again
            if (image2.startsWith("http://") || image2.startsWith("https://")) {
                update = RetrofitCreateHelper.createApi(AppSupplier.class).update2(parts);
            } else {
                String[] paths = {supplier.getImage()};
                String imagePath = supplier.getImage();
                // derive the MIME type from the file extension
                String mimeType = "image/jpeg";
                try {
                    if (!TextUtils.isEmpty(imagePath)) {
                        String fileName = new File(imagePath).getName();
                        // Same extension rule as in add, so "a.webp" gives "image/webp".
                        mimeType = "image/" + fileName.substring(fileName.lastIndexOf(".") + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parts.addAll(RetrofitCreateHelper.files2Parts("image", paths, MediaType.parse(mimeType)));
                // update is chosen exactly when an image part was put into the list.
                update = RetrofitCreateHelper.createApi(AppSupplier.class).update(parts);
            }
        }

        // The text parts are appended after the API method was chosen, into the list that call
        // already holds, and before the subscription below.
        RetrofitCreateHelper.addTextPart(parts, "uuid", supplier.getUuid());
        RetrofitCreateHelper.addTextPart(parts, "name", supplier.getName());
        RetrofitCreateHelper.addTextPart(parts, "address", supplier.getAddress());
        RetrofitCreateHelper.addTextPart(parts, "comment", supplier.getComment());
        RetrofitCreateHelper.addTextPart(parts, "enable", String.valueOf(supplier.getEnable()));
        RetrofitCreateHelper.addTextPart(parts, "contactName", supplier.getContactName());
        RetrofitCreateHelper.addTextPart(parts, "contactPhone", supplier.getContactPhone());
        RetrofitCreateHelper.addTextPart(parts, "contactEmail", supplier.getContactEmail());

        Disposable subscribe = update.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( new Consumer<BaseResponse>() {
            public void accept(BaseResponse baseResponse) {
                EditSupplierContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                // Success calls updateSuccess; a false isResult shows the server's error message
                // instead.
                if (baseResponse.isResult()) {
                    EditSupplierContract.View view2 = getMRootView();
                    if (view2 != null) {
                        view2.updateSuccess();
                        return;
                    }
                    return;
                }
                EditSupplierContract.View view3 = getMRootView();
                if (view3 != null) {
                    view3.showError(baseResponse.getErrorMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // Same failure handling as add: hide loading, then show the throwable's message.
            public void accept(Throwable throwable) {
                EditSupplierContract.View view = getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                EditSupplierContract.View view2 = getMRootView();
                if (view2 != null) {
                    view2.showError(throwable.getMessage());
                }
            }
        });
        // The Disposable goes to addSubscription, as in add.
        addSubscription(subscribe);
    }
}
