/*
 * Prepares customer data, including an optional picture, and sends it to the server as a multipart
 * request. handleImage chooses the edited or the original path of a picked image. When the image
 * is over 100 KB it compresses it with Luban, then passes the resulting file path to the view. add
 * and update turn a CustomerDto into multipart parts. A local image file becomes an "image" part
 * whose MIME type comes from its extension, and each customer field becomes a text part. The
 * endpoint depends on whether an image part is included. Requests run on the io scheduler, and
 * results arrive on the main thread, guarded against a missing view.
 */
package com.taldeto.code.mvp.presenter;

import android.text.TextUtils;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditCustomerContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppCustomer;
import com.taldeto.code.net.dto.CustomerDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.text.util.TextHelper;

import app.util.ImagePicker;

import top.zibin.luban.Luban;
import app.base.BasePresenter;
import core.app.base.media.PickedImage;

import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * 描述：客户编辑Presenter
 */
public final class EditCustomerPresenter extends BasePresenter<EditCustomerContract.View> implements EditCustomerContract.Presenter {
    @Override
    public void handleImage(PickedImage media) {
        // The edited path is used unless it is null, empty or only whitespace. For example, an
        // editedPath of "  " falls back to media.path.
        String path = isBlank(media.editedPath) ? media.path : media.editedPath;
        // 超过100KB的图片先压缩再显示
        if (media.size > 100 * 1024) {
            // The output location is the image picker's folder, resolved to an absolute path
            // before the builder is set up.
            String outPath = ImagePicker.INSTANCE.getImageDir(MyApp.provider.getContext()).getAbsolutePath();
            Luban.b builder = new Luban.b(MyApp.provider.getContext());
            builder.i = 300 * 1024L;
            builder.j = false;
            builder.e = false;
            builder.d = outPath;
            // The lambda ignores the incoming name and returns "temp_" plus a timestamp plus
            // ".jpg".
            builder.c = fileName -> TextHelper.appendTimeStamp(TextHelper.newBuilderOf("temp_"), ".jpg");
            // This listener's callbacks reach the presenter through EditCustomerPresenter.this.
            // Each one checks the view for null because getMRootView may return none by the time
            // they run.
            builder.f = new top.zibin.luban.OnCompressListener() {
                @Override
                public void onStart() {
                    EditCustomerContract.View view = EditCustomerPresenter.this.getMRootView();
                    if (view != null) {
                        view.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
                    }
                }

                @Override
                public void onSuccess(File file) {
                    EditCustomerContract.View view = EditCustomerPresenter.this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = EditCustomerPresenter.this.getMRootView();
                    // A null file is handled like a compression error and shows
                    // compress_img_failed.
                    if (null != file) {
                        if (view != null) {
                            view.showImage(file.getAbsolutePath());
                        }
                    } else if (view != null) {
                        view.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    EditCustomerContract.View view = EditCustomerPresenter.this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = EditCustomerPresenter.this.getMRootView();
                    if (view != null) {
                        view.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                    }
                }
            };
            builder.b(path);
            builder.a();
        } else {
            // A small image is shown from its path as it is, with no loading message and no copy.
            EditCustomerContract.View rootView = this.getMRootView();
            if (rootView != null) {
                rootView.showImage(path);
            }
        }

    }

    @Override
    public void add(CustomerDto customer) {
        EditCustomerContract.View rootView = this.getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        // The list starts empty. The image part, if any, is added first. The text fields are
        // appended afterwards to this same list object, after it has already been passed to add or
        // add2.
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        Observable<? extends BaseResponse> observable;
        if (!TextUtils.isEmpty(customer.getImage())) {
            String[] images = new String[]{customer.getImage()};
            String imagePath = customer.getImage();
            // 根据文件扩展名确定图片类型
            String mimeType = "image/jpeg";
            // The extension is the text after the last dot, so "/sdcard/pic/photo.png" gives
            // "image/png". "image/jpeg" remains only if an exception is caught.
            try {
                if (!TextUtils.isEmpty(imagePath)) {
                    String fileName = new File(imagePath).getName();
                    mimeType = "image/" + fileName.substring(fileName.lastIndexOf(".") + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // files2Parts receives a one-element array, so at most one "image" part is added, with
            // the MIME type worked out above.
            parts.addAll(RetrofitCreateHelper.files2Parts("image", images, MediaType.parse(mimeType)));
            // With an image part present the add endpoint is used. Without one the request goes to
            // add2 and carries only text parts.
            observable = RetrofitCreateHelper.createApi(AppCustomer.class).add(parts);
        } else {
            observable = RetrofitCreateHelper.createApi(AppCustomer.class).add2(parts);
        }

        // Each field becomes a text part in a fixed order. enable is converted to its string form
        // with String.valueOf.
        RetrofitCreateHelper.addTextPart(parts, "uuid", customer.getUuid());

        RetrofitCreateHelper.addTextPart(parts, "name", customer.getName());
        RetrofitCreateHelper.addTextPart(parts, "address", customer.getAddress());
        RetrofitCreateHelper.addTextPart(parts, "comment", customer.getComment());

        RetrofitCreateHelper.addTextPart(parts, "enable", String.valueOf(customer.getEnable()));
        RetrofitCreateHelper.addTextPart(parts, "contactName", customer.getContactName());
        RetrofitCreateHelper.addTextPart(parts, "contactPhone", customer.getContactPhone());
        RetrofitCreateHelper.addTextPart(parts, "contactEmail", customer.getContactEmail());

        // Hides the loading message first. A true result then calls addSuccess, a false one shows
        // the server's error message, and a failure shows the exception message.
        this.addSubscription(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                            EditCustomerContract.View view = this.getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }
                            boolean result = res.isResult();
                            view = this.getMRootView();
                            if (result) {
                                if (view != null) {
                                    view.addSuccess();
                                }
                            } else if (view != null) {
                                view.showError(res.getErrorMsg());
                            }
                        }, (ex) -> {
                            EditCustomerContract.View view = this.getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }
                            view = this.getMRootView();
                            if (view != null) {
                                view.showError(ex.getMessage());
                            }
                        })
        );
    }

    @Override
    public void update(CustomerDto customer) {
        EditCustomerContract.View rootView = this.getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        Observable<? extends BaseResponse> observable;
        // A remote URL leads to update2, the same endpoint used for an empty image, so only text
        // fields are sent. The prefix check below is case-sensitive because ignoreCase is false.
        if (!TextUtils.isEmpty(customer.getImage())) {
            String image = customer.getImage();
            // 网络地址的图片无需重新上传
            if (!StringsKt.startsWith(image, "http://", false) && !StringsKt.startsWith(image, "https://", false)) {
                String[] images = new String[]{customer.getImage()};
                String imagePath = customer.getImage();
                // 根据文件扩展名确定图片类型
                String mimeType = "image/jpeg";
                try {
                    if (!TextUtils.isEmpty(imagePath)) {
                        String fileName = new File(imagePath).getName();
                        mimeType = "image/" + fileName.substring(fileName.lastIndexOf(".") + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parts.addAll(RetrofitCreateHelper.files2Parts("image", images, MediaType.parse(mimeType)));
                observable = RetrofitCreateHelper.createApi(AppCustomer.class).update(parts);
            } else {
                observable = RetrofitCreateHelper.createApi(AppCustomer.class).update2(parts);
            }
        } else {
            observable = RetrofitCreateHelper.createApi(AppCustomer.class).update2(parts);
        }

        // The same eight text fields as in add are appended, again after the API call has been
        // built with this list.
        RetrofitCreateHelper.addTextPart(parts, "uuid", customer.getUuid());
        RetrofitCreateHelper.addTextPart(parts, "name", customer.getName());
        RetrofitCreateHelper.addTextPart(parts, "address", customer.getAddress());
        RetrofitCreateHelper.addTextPart(parts, "comment", customer.getComment());

        RetrofitCreateHelper.addTextPart(parts, "enable", String.valueOf(customer.getEnable()));
        RetrofitCreateHelper.addTextPart(parts, "contactName", customer.getContactName());
        RetrofitCreateHelper.addTextPart(parts, "contactPhone", customer.getContactPhone());
        RetrofitCreateHelper.addTextPart(parts, "contactEmail", customer.getContactEmail());

        this.addSubscription(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                            // Success and failure are handled as in add, except that a true result
                            // calls updateSuccess.
                            EditCustomerContract.View view = this.getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }
                            boolean result = res.isResult();
                            view = this.getMRootView();
                            if (result) {
                                if (view != null) {
                                    view.updateSuccess();
                                }
                            } else if (view != null) {
                                view.showError(res.getErrorMsg());
                            }
                        }, (ex) -> {
                            EditCustomerContract.View view = this.getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }
                            view = this.getMRootView();
                            if (view != null) {
                                view.showError(ex.getMessage());
                            }
                        })
        );

    }

    // 为空或只含空白字符
    private static boolean isBlank(CharSequence text) {
        // Null counts as blank because the loop is skipped and true is returned. For " a" the loop
        // stops at index 1 and returns false.
        if (text != null) {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
