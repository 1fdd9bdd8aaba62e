/*
 * Edits scan presets. Each save shows a loading message and sends the preset to the server. Only
 * after the server reports success does it write the local database row and the preset's count in
 * MMKV under "PRESET_COUNT_" plus the uuid. Those writes happen in doOnNext, before the result
 * moves to the main thread, where the view is fetched again and told of success or the error.
 * loadCount reads the same MMKV key back, so the count it shows is the one the last successful add
 * or update stored.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanPreset;
import com.taldeto.code.mvp.EditScanPresetContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.CodePreset;
import com.taldeto.code.net.vo.AddCodePresetReqVo;
import com.taldeto.code.net.vo.UpdateCodePresetReqVo;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.IdGenerator;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.text.StringsKt;

public final class EditScanPresetPresenter extends BasePresenter<EditScanPresetContract.View> implements EditScanPresetContract.Presenter {
    @Override
    public void updateScanStatus(ScanPreset scanPreset) {
        // The view can be detached at any time, so every view call is null-checked, and the
        // loading text comes from app resources.
        EditScanPresetContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        // Nothing local changes before the server answers, so a rejected or failed request leaves
        // the database and MMKV untouched.
        Disposable disposable = RetrofitCreateHelper.createApi(CodePreset.class).update(new UpdateCodePresetReqVo(scanPreset.getUuid(), scanPreset.getName(), scanPreset.getDesc(), scanPreset.getContent(), scanPreset.getCount()))
                .doOnNext(result -> {
                    // This step runs before observeOn, so the database and MMKV writes stay off
                    // the main thread.
                    if (result.isResult()) {
                        // The saved row is stamped with the device clock, not with a time taken
                        // from the response.
                        scanPreset.setServerTime(System.currentTimeMillis());
                        MyApp.provider.getDb().scanPresetDao().updateList(scanPreset);
                        // 保存状态的数量
                        if (scanPreset.getCount() != null) {
                            // loadCount reads this key with -1 as its missing value, so removing
                            // it for a null count makes later loads leave the count unset.
                            MMKV.defaultMMKV().encode("PRESET_COUNT_" + scanPreset.getUuid(), scanPreset.getCount().intValue());
                        } else {
                            MMKV.defaultMMKV().remove("PRESET_COUNT_" + scanPreset.getUuid());
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    // The view is looked up again here because it may have detached while the
                    // request was running.
                    EditScanPresetContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = getMRootView();
                    if (view == null) {
                        return;
                    }
                    if (result.isResult()) {
                        view.updateSuccess();
                    } else {
                        String errorMsg = result.getErrorMsg();
                        // The server's own message is preferred, and the resource string is used
                        // only when the response carries none.
                        view.showError(errorMsg != null ? errorMsg : MyApp.provider.getContext().getString(R.string.update_error));
                    }
                }, error -> {
                    EditScanPresetContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    // A throwable with no message only clears the loading state, and the user sees
                    // no error.
                    String message = error.getMessage();
                    if (message != null) {
                        view = getMRootView();
                        if (view != null) {
                            view.showError(message);
                        }
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void addScanStatus(String name, String content, String desc, String count) {
        EditScanPresetContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        // The new preset gets a fresh id, the current user id, a trimmed name and desc, and now
        // for both timestamps. Its content is kept as typed.
        ScanPreset scanStatus = new ScanPreset(IdGenerator.INSTANCE.nextId(), StringsKt.trim((CharSequence) name).toString(), content, UserManager.INSTANCE.getUserId(), StringsKt.trim((CharSequence) desc).toString(), System.currentTimeMillis(), false, System.currentTimeMillis(), 0, 0L);
        if (!count.isEmpty()) {
            // An empty count leaves the count unset; non-numeric text is rejected with a message
            // here, before any request is made.
            try {
                // For example, "3" becomes 3, while "3.5" or " 3" throws. The catch uses the view
                // captured at the start of the method.
                scanStatus.setCount(Integer.parseInt(count));
            } catch (NumberFormatException e) {
                if (mRootView != null) {
                    mRootView.hideLoading();
                    mRootView.showError("请输入有效的数量");
                }
                return;
            }
        }
        // Only the request body trims the content. The row inserted after success keeps the
        // untrimmed text, so the two can differ by surrounding whitespace.
        Disposable disposable = RetrofitCreateHelper.createApi(CodePreset.class).addOne(new AddCodePresetReqVo(scanStatus.getUuid(), scanStatus.getName(), StringsKt.trim((CharSequence) scanStatus.getContent()).toString(), scanStatus.getDesc(), scanStatus.getCount()))
                .doOnNext(result -> {
                    if (result.isResult()) {
                        // The preset is marked uploaded and inserted locally only once the server
                        // confirms the add, so a failed add leaves no local row.
                        scanStatus.setUpload(true);
                        MyApp.provider.getDb().scanPresetDao().insertList(scanStatus);
                        if (scanStatus.getCount() != null) {
                            MMKV.defaultMMKV().encode("PRESET_COUNT_" + scanStatus.getUuid(), scanStatus.getCount().intValue());
                        } else {
                            MMKV.defaultMMKV().remove("PRESET_COUNT_" + scanStatus.getUuid());
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    EditScanPresetContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = getMRootView();
                    if (view == null) {
                        return;
                    }
                    if (result.isResult()) {
                        view.addSuccess();
                    } else {
                        String errorMsg = result.getErrorMsg();
                        view.showError(errorMsg != null ? errorMsg : MyApp.provider.getContext().getString(R.string.add_error));
                    }
                },
                        error -> {
                            EditScanPresetContract.View view = getMRootView();
                            if (view != null) {
                                view.hideLoading();
                            }
                            String message = error.getMessage();
                            if (message != null) {
                                view = getMRootView();
                                if (view != null) {
                                    view.showError(message);
                                }
                            }
                        });

        addSubscription(disposable);
    }

    @Override
    public void loadCount(final ScanPreset scanPreset) {
        // The MMKV read runs on the io scheduler, and the empty error handler drops any failure
        // without telling the view.
        Disposable disposable = Observable.unsafeCreate((ObservableSource<Integer>) it -> {
            // -1 stands for "no stored count", so a stored negative count is treated the same as
            // none.
            int count = MMKV.defaultMMKV().decodeInt("PRESET_COUNT_" + scanPreset.getUuid(), -1);
            it.onNext(Integer.valueOf(count));
            it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                r -> {
                    // For example, a stored 5 sets the preset's count to 5 and shows it, while a
                    // missing key gives -1 and changes nothing.
                    if (r >= 0) {
                        scanPreset.setCount(r);
                        EditScanPresetContract.View view = getMRootView();
                        if (view != null) {
                            view.showCount(r);
                        }
                    }
                }, e -> {

                });
        addSubscription(disposable);
    }
}
