/*
 * Runs the user-center screen's profile actions: avatar upload, logout, account removal, and edits
 * to company, moment and name, each sent to the GC host through Retrofit APIs built per call.
 * Every action follows one pattern: show a loading message, run the request on the RxJava IO
 * scheduler, switch to the main thread, hide loading, and then either report success to the view
 * or show an error. Successful edits also write the new value into the cached
 * `UserManager.currentUser`. The avatar path has an extra first stage: it picks a usable file
 * path, compresses images above 300 × 1024 bytes, or renames smaller ones, before `realUpload`
 * sends the file. Every Disposable is passed to `addSubscription`, and every view access is
 * null-checked because the view may be detached by the time a callback runs.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.User;
import com.taldeto.code.mvp.UserCenterContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.UpdateCompanyReqVo;
import com.taldeto.code.net.vo.UpdateMomentReqVo;
import com.taldeto.code.net.vo.UpdateNameReqVo;
import com.tencent.mmkv.MMKV;

import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;
import app.base.BasePresenter;
import core.app.base.media.PickedImage;
import app.util.ImagePicker;
import app.util.ToastUtils;
import app.util.UserManager;
import app.text.util.TextHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Holds no fields of its own, so all shared state lives in `UserManager`, MMKV and the base
 * presenter's view reference and subscription list. Each callback calls `getMRootView()` again
 * instead of keeping the view from the start, so a view detached mid-request is skipped rather
 * than touched.
 */
public final class UserCenterPresenter extends BasePresenter<UserCenterContract.View>
        implements UserCenterContract.Presenter {

    @Override
    public void uploadAvator(final PickedImage media) {
        // Checks by hand whether `preferredPath` is blank: null, zero length, or only whitespace
        // characters. The scan stops at the first non-whitespace character. For example, "  "
        // stays blank, while " a" becomes non-blank at index 1.
        CharSequence charSequence = media.preferredPath;
        boolean isBlank;
        if (charSequence == null) {
            isBlank = true;
        } else {
            int length = charSequence.length();
            if (length == 0) {
                isBlank = true;
            } else {
                isBlank = true;
                int i = 0;
                while (i < length) {
                    if (!Character.isWhitespace(charSequence.charAt(i))) {
                        isBlank = false;
                        break;
                    }
                    i++;
                }
            }
        }

        // A blank preferred path falls back to `media.path`. For example, a `preferredPath` of "
        // " makes the upload use `media.path` instead.
        final String realPath = isBlank ? media.path : media.preferredPath;
        // 300 * 1024 = 307200. Only sizes strictly greater than that are compressed, so a file of
        // exactly 307200 takes the rename-only path below.
        if (media.size > 300 * 1024) {
            // 大于300K Kb 将压缩
            final String compressTo = ImagePicker.INSTANCE.getCompressDir(MyApp.provider.getContext()).getAbsolutePath();
            ImageCompressor.Builder compressor = new ImageCompressor.Builder(MyApp.provider.getContext());
            // Uses the same 307200 limit as the branch test, so the compressor aims for the size
            // that would have skipped compression.
            compressor.maxSize = 300 * 1024;
            compressor.keepSource = false;
            compressor.keepAlpha = false;
            compressor.destDir = compressTo;
            // Ignores the incoming name `s` and always builds a fresh name from the "ii_" prefix
            // and ".jpg" suffix with a timestamp appended by `TextHelper`. Because of this, the
            // compressed file's extension matches the "image/jpg" type sent later.
            compressor.renameListener = s -> TextHelper.appendTimeStamp(TextHelper.newBuilderOf("ii_"), ".jpg");
            compressor.compressListener = new CompressListener() {
                        @Override
                        public void onStart() {
                            UserCenterContract.View view = getMRootView();
                            if (view != null) {
                                view.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            UserCenterContract.View view = getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }

                            // Fetches the view a second time after hiding loading, matching the
                            // re-check style used throughout the class.
                            view = getMRootView();
                            if (view != null) {
                                view.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            UserCenterContract.View view = getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }

                            // A successful callback with a null file is treated the same as a
                            // compression error, so the user still sees the failure message.
                            if (file != null) {
                                // 拿到压缩后的文件进行上传
                                realUpload(file.getAbsolutePath(), "image/jpg");
                            } else {
                                view = getMRootView();
                                if (view != null) {
                                    view.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                                }
                            }
                        }
                    };
            // `load` must come before `start` so the compressor knows its source. The `return`
            // ends the method here, so the small-file branch below never runs as well, and no
            // Disposable is added for this path.
            compressor.load(realPath);
            compressor.start();
            return;
        }

        // 小于300Kb 不压缩
        Disposable disposable = Observable
                .unsafeCreate(new ObservableSource<File>() {
                    @Override
                    public void subscribe(
                            Observer<? super File> it) {
                        File file = new File(realPath);
                        // A missing source file ends the stream with an error whose message the
                        // error consumer below shows as a toast.
                        if (file.exists()) {
                            // 赋予一个新名称
                            String newName = TextHelper.appendTimeStamp(
                                    TextHelper.newBuilderOf("ii_"), ".jpg");
                            // The new name is placed in the same parent directory, so the file is
                            // renamed in place rather than moved elsewhere.
                            File file1 = new File(file.getParentFile(), newName);
                            file.renameTo(file1);
                            it.onNext(file1);
                            it.onComplete();
                        } else {
                            it.onError(new RuntimeException("图片不存在"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // Unlike the compressed path, this path keeps the picked image's original
                        // `mimeType` even though the new name ends in ".jpg".
                        realUpload(file.getAbsolutePath(), media.mimeType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A throwable with a null message produces no toast at all. Loading was
                        // never shown on this path, so there is nothing to hide.
                        String msg = throwable.getMessage();
                        if (msg != null) {
                            ToastUtils.show(msg);
                        }
                    }
                });

        addSubscription(disposable);
    }

    /**
     * Sends one file as a multipart part named "avatar". Success is reported only when the
     * server's result flag is true, the returned text is non-blank, and a user is logged in. The
     * returned text is stored as the cached user's avatar value.
     */
    private void realUpload(String fileName, String mimetype) {
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.provider.getContext().getString(R.string.uploading));
        }
        UserUpdate userUpdate = RetrofitCreateHelper.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost());

        MultipartBody.Part part = RetrofitCreateHelper
                .files2Parts("avatar", new String[]{fileName}, MediaType.parse(mimetype)).get(0);

        Disposable d = userUpdate.uploadAvator(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(
                            BaseResponse<String> result) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        // `success` starts false and is set only when all three conditions below
                        // hold. Any other combination falls through to the generic upload-failed
                        // message, not the server's error text.
                        boolean success = false;
                        String promot = null;
                        UserCenterContract.View view = getMRootView();
                        if (result.isResult()) {
                            // Applies the same blank test as `uploadAvator` to the returned avatar
                            // value. For example, an `obj` of "" or " " counts as a failure even
                            // when `isResult()` is true.
                            CharSequence charSequence = result.getObj();
                            boolean isBlank;
                            if (charSequence == null) {
                                isBlank = true;
                            } else {
                                int length = charSequence.length();
                                if (length == 0) {
                                    isBlank = true;
                                } else {
                                    isBlank = true;
                                    int i = 0;
                                    while (i < length) {
                                        if (!Character.isWhitespace(charSequence.charAt(i))) {
                                            isBlank = false;
                                            break;
                                        }
                                        i++;
                                    }
                                }
                            }
                            if (!isBlank) {
                                // If nobody is logged in, an upload the server accepted is still
                                // shown to the user as failed.
                                if (UserManager.INSTANCE.isLoggedIn()) {
                                    success = true;
                                    User user = UserManager.currentUser;
                                    if (user != null) {
                                        // The cached user's avatar is updated only when
                                        // UserManager.currentUser is non-null. Success is still reported
                                        // to the view when it is null.
                                        user.setAvator(result.getObj());
                                    }
                                }
                            }
                        }

                        // `view` was captured after loading was hidden. If it is null at that
                        // point, neither the new avatar nor the error is shown.
                        if (success) {
                            if (view != null) {
                                view.showNewAvator();
                            }
                        } else {
                            if (view != null) {
                                promot = MyApp.provider.getContext().getString(R.string.upload_failed);
                                view.showError(promot);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        // Shows the throwable's message directly, which may be null for exceptions
                        // created without one.
                        if (getMRootView() != null) {
                            getMRootView().showError(it.getMessage());
                        }
                    }
                });
        addSubscription(d);
    }

    @Override
    public void logout() {
        // Clears the local session only after a response arrives. Both success and failure end
        // with the view's `logoutSuccess`.
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.provider.getContext().getString(R.string.logouting));
        }

        Disposable d = RetrofitCreateHelper
                .createApi(UserLogin.class, HostManager.INSTANCE.getGCHost())
                .logout()
                .doOnNext(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(
                            BaseResponse<String> it) {
                        // 清除自动登录状态
                        MMKV.defaultMMKV().encode("key_user_auto_login", false);

                        // 清除用户到内存
                        UserManager.currentUser = null;
                        // Nulls the static `currentUser` first, then asks `UserManager` to clear
                        // its stored copy, so both in-memory and stored state are reset.
                        UserManager.INSTANCE.clearUser();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(
                            BaseResponse<String> it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        if (getMRootView() != null) {
                            getMRootView().logoutSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On a network error `doOnNext` never ran, so the auto-login flag and stored
                    // user stay as they were. The view is still sent to its logged-out state.
                    @Override
                    public void accept(
                            Throwable it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        if (getMRootView() != null) {
                            getMRootView().logoutSuccess();
                        }
                    }
                });

        addSubscription(d);
    }

    /**
     * The second request field is sent as null. On success the cache and view receive the value
     * the caller passed in, not anything echoed back by the server.
     */
    @Override
    public void updateCompany(final String company) {
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        Disposable d = RetrofitCreateHelper
                .createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updateCompany(new UpdateCompanyReqVo(company, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(
                            BaseResponse<Object> it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        // A false result flag shows the server's `getErrorMsg()` text and leaves
                        // the cached user unchanged.
                        if (it.isResult()) {
                            User user = UserManager.currentUser;
                            if (user != null) {
                                user.setCompany(company);
                            }
                            if (getMRootView() != null) {
                                getMRootView().updateCompanySuccess(company);
                            }
                        } else {
                            if (getMRootView() != null) {
                                getMRootView().showError(it.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(
                            Throwable it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        if (getMRootView() != null) {
                            getMRootView().showError(it.getMessage());
                        }
                    }
                });

        addSubscription(d);
    }

    /**
     * Works the same way as `updateCompany`: the value is written into the cached user only after
     * a true result flag, and a null cached user skips that write without stopping the success
     * callback.
     */
    @Override
    public void updateMoment(final String moment) {
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        Disposable d = RetrofitCreateHelper
                .createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updateMoment(new UpdateMomentReqVo(moment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(
                            BaseResponse<Object> it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        // On success the moment is written into the cache before the view is told,
                        // so a view that reads `UserManager.currentUser` sees the new value.
                        if (it.isResult()) {
                            User user = UserManager.currentUser;
                            if (user != null) {
                                user.setMoment(moment);
                            }
                            if (getMRootView() != null) {
                                getMRootView().updateMomentSuccess(moment);
                            }
                        } else {
                            if (getMRootView() != null) {
                                getMRootView().showError(it.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(
                            Throwable it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        if (getMRootView() != null) {
                            getMRootView().showError(it.getMessage());
                        }
                    }
                });

        addSubscription(d);
    }

    /**
     * Sends the new name with a null second field and, on success, updates the cache and the view
     * with the caller's `name`.
     */
    @Override
    public void updateName(final String name) {
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.provider.getContext().getString(R.string.updating));
        }

        Disposable d = RetrofitCreateHelper
                .createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .updateName(new UpdateNameReqVo(name, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(
                            BaseResponse<Object> it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        // A null cached user skips only the cache write; `updateNameSuccess` still
                        // runs if the view is attached.
                        if (it.isResult()) {
                            User user = UserManager.currentUser;
                            if (user != null) {
                                user.setName(name);
                            }
                            if (getMRootView() != null) {
                                getMRootView().updateNameSuccess(name);
                            }
                        } else {
                            if (getMRootView() != null) {
                                getMRootView().showError(it.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(
                            Throwable it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        if (getMRootView() != null) {
                            getMRootView().showError(it.getMessage());
                        }
                    }
                });

        addSubscription(d);
    }

    /**
     * Requests account removal. Unlike `logout`, it clears neither the auto-login flag nor the
     * cached user here, and it reports success only when the result flag is true.
     */
    @Override
    public void useroff() {
        if (getMRootView() != null) {
            getMRootView().showLoading(MyApp.provider.getContext().getString(R.string.logoffing));
        }


        Disposable d = RetrofitCreateHelper
                .createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
                .logoff()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(
                            BaseResponse<String> result) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        // A false result shows the server's error text, and `logoffSuccess` is not
                        // called.
                        if (result.isResult()) {
                            if (getMRootView() != null) {
                                getMRootView().logoffSuccess();
                            }
                        } else {
                            if (getMRootView() != null) {
                                getMRootView().showError(result.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(
                            Throwable it) {
                        if (getMRootView() != null) {
                            getMRootView().hideLoading();
                        }

                        if (getMRootView() != null) {
                            getMRootView().showError(it.getMessage());
                        }
                    }
                });

        addSubscription(d);
    }
}
