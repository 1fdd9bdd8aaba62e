/*
 * Creates and edits quick stock-count notes (ScanNote), sending them to the server when the user
 * is logged in and keeping them only in the local database otherwise. In both methods each branch
 * produces an Observable that emits a BaseResponse<String>, so one subscriber handles the result.
 * When logged in, the local database is written only after the server reports success. When logged
 * out, the local write is wrapped in a made-up success response. The loading indicator is shown
 * before the work starts, and both the result and error paths hide it before showing success or a
 * toast.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanNote;
import com.taldeto.code.mvp.EditFastPanContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanUpload;
import com.taldeto.code.net.vo.AddScanNoteVo;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.UpdateScanNoteVo;

import app.util.IdGenerator;
import app.util.UserManager;

import app.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Description 创建快速盘点单
 */
public final class EditFastPanPresenter extends BasePresenter<EditFastPanContract.View> implements EditFastPanContract.Presenter {
    @Override
    public void addScanNote(@NotNull final String name, @NotNull final String comment) {
        // scanNote is final so the callbacks below can read and change this same instance; its id
        // is "n_" followed by the next generated id, and its creation time is the current time in
        // milliseconds.
        final ScanNote scanNote = new ScanNote("n_" + IdGenerator.INSTANCE.nextId(), name, comment,
                UserManager.INSTANCE.getUserId(), System.currentTimeMillis(), 0L, true,
                MyApp.provider.getContext().getString(R.string.fast_scan_note), 0, false, 0L, 0L, 0);

        // The view may be null, for example once detached, so every view call in this class is
        // null-checked; if it is null the work still runs, only without UI feedback.
        final EditFastPanContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }

        // A raw Observable is used so both branches can be assigned to it; each one emits a
        // BaseResponse<String>.
        Observable observable;
        if (UserManager.INSTANCE.isLogin()) { //登录状态 创建盘点单同步到服务端
            observable = RetrofitCreateHelper.createApi(ScanUpload.class, HostManager.INSTANCE.getGCHost())
                    .addNote(new AddScanNoteVo(scanNote.getUuid(), scanNote.getName(), scanNote.getComment(),
                            scanNote.getType()))
                    .doOnNext(new Consumer<BaseResponse<String>>() {
                        @Override
                        public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                            if (stringBaseResponse.isResult()) {
                                // The note is marked uploaded and stored locally only when the
                                // server reports success; on a false result nothing is saved, and
                                // the subscriber shows the "add failed" toast.
                                scanNote.setUpload(true);
                                MyApp.provider.getDb2().scanNoteDao().save(scanNote);
                            }
                        }
                    });
        } else {  //非登录状态直接使用本地数据库
            // The list emitted by the insert is ignored and a response with result true is always
            // built, so a local insert that completes counts as success; an insert error goes to
            // the error consumer instead.
            observable = MyApp.provider.getDb2().scanNoteDao().insert(scanNote)
                    .flatMapObservable(new Function<List, ObservableSource<BaseResponse<String>>>() {
                        @Override
                        public ObservableSource<BaseResponse<String>> apply(List list) throws Exception {
                            BaseResponse<String> response = new BaseResponse<String>();
                            response.setResult(true);
                            return Observable.just(response);
                        }
                    });
        }
        // subscribeOn moves the network or database work to the io scheduler, and observeOn
        // delivers both callbacks on the Android main thread where the view can be touched.
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        final EditFastPanContract.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        // The view is read again rather than reusing v; either read may be null
                        // independently.
                        final EditFastPanContract.View resultView = getMRootView();
                        if (response.isResult()) {
                            if (resultView != null) {
                                // The new note's uuid is passed back so the view can refer to the
                                // note just created.
                                resultView.addSuccess(scanNote.getUuid());
                            }
                        } else {
                            if (resultView != null) {
                                resultView.showToast(MyApp.provider.getContext().getString(R.string.new_add_failed));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final EditFastPanContract.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFastPanContract.View errorView = getMRootView();
                        if (errorView != null) {
                            // The throwable's message is shown as-is, and Throwable.getMessage()
                            // can be null.
                            errorView.showToast(throwable.getMessage());
                        }
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void updateScanNote(@NotNull final ScanNote scanNote) {
        final EditFastPanContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }

        Observable observable;
        // The server is used only when logged in and the note has already been uploaded; a note
        // created while logged out (upload false) is updated only locally, even after login.
        if (UserManager.INSTANCE.isLogin() && scanNote.getUpload()) {
            //访问服务端
            observable = RetrofitCreateHelper.createApi(ScanUpload.class, HostManager.INSTANCE.getGCHost())
                    .updateNote(new UpdateScanNoteVo(scanNote.getUuid(), scanNote.getName(), scanNote.getComment()))
                    .doOnNext(new Consumer<BaseResponse<String>>() {
                        @Override
                        public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                            if (stringBaseResponse.isResult()) {
                                // Here the update time is set only after the server succeeds, so a
                                // failed server update leaves the note's local timestamp
                                // unchanged.
                                scanNote.setUpdateTime(System.currentTimeMillis());
                                MyApp.provider.getDb2().scanNoteDao().update(scanNote);
                            }
                        }
                    });
        } else {
            // In the local branch the timestamp is set before the observable is built, so the
            // in-memory note changes even if the database update later fails.
            scanNote.setUpdateTime(System.currentTimeMillis());
            // The Integer emitted by updateList is ignored, so success is reported even when it is
            // 0.
            observable = MyApp.provider.getDb2().scanNoteDao().updateList(scanNote)
                    .flatMapObservable(new Function<Integer, ObservableSource<BaseResponse<String>>>() {
                        @Override
                        public ObservableSource<BaseResponse<String>> apply(Integer integer) throws Exception {
                            BaseResponse<String> response = new BaseResponse<String>();
                            response.setResult(true);
                            return Observable.just(response);
                        }
                    });
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        final EditFastPanContract.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFastPanContract.View resultView = getMRootView();
                        if (response.isResult()) { // result (true 成功
                            if (resultView != null) {
                                resultView.updateSuccess();
                            }
                        } else {
                            if (resultView != null) {
                                resultView.showToast(MyApp.provider.getContext().getString(R.string.update_error));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final EditFastPanContract.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditFastPanContract.View errorView = getMRootView();
                        if (errorView != null) {
                            errorView.showToast(throwable.getMessage());
                        }
                    }
                });
        addSubscription(disposable);
    }
}
