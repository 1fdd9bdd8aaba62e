/*
 * Sends score notes to the host that HostManager returns from getGCHost and reports the outcome
 * through view callbacks and toasts. Unlike the other editors, it writes nothing locally. Each
 * call shows a loading message, runs the request on the io scheduler, and hides the loading state
 * on the main thread on both success and error.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.ScoreNote;
import com.taldeto.code.mvp.EditScoreNoteContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScoreUpload;
import com.taldeto.code.net.vo.AddScoreNoteVo;

import app.base.BasePresenter;
import app.util.IdGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class EditScoreNotePresenter extends BasePresenter<EditScoreNoteContract.View> implements EditScoreNoteContract.Presenter {
    @Override
    public void updateScanNote(ScoreNote scoreNote) {
        EditScoreNoteContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        // The whole ScoreNote is sent as the request body. No local copy is updated, so the view
        // relies on the server's result flag.
        Disposable disposable = RetrofitCreateHelper.createApi(ScoreUpload.class, HostManager.INSTANCE.getGCHost())
                .updateNote(scoreNote).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    EditScoreNoteContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = getMRootView();
                    if (view == null) {
                        return;
                    }
                    // A false result flag shows the generic resource message, and no server text
                    // is read.
                    if (result.isResult()) {
                        view.updateSuccess();
                    } else {
                        view.showToast(MyApp.provider.getContext().getString(R.string.update_error));
                    }
                }, error -> {
                    EditScoreNoteContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = getMRootView();
                    if (view != null) {
                        // The throwable's message is handed to showToast as it is.
                        view.showToast(error.getMessage());
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void addScanNote(String name, String comment, String brand, String state) {
        EditScoreNoteContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        // The uuid is made locally, with the "son_" prefix, before the request. That way a
        // successful add can give the view the same id that was sent, together with the name.
        String uuid = "son_" + IdGenerator.INSTANCE.nextId();
        Disposable disposable = RetrofitCreateHelper
                .createApi(ScoreUpload.class, HostManager.INSTANCE.getGCHost())
                .addNote(new AddScoreNoteVo(uuid, name, comment, brand, state)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    EditScoreNoteContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = getMRootView();
                    if (view == null) {
                        return;
                    }
                    if (result.isResult()) {
                        view.addSuccess(uuid, name);
                    } else {
                        view.showToast(MyApp.provider.getContext().getString(R.string.new_add_failed));
                    }
                }, error -> {
                    EditScoreNoteContract.View view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = getMRootView();
                    if (view != null) {
                        view.showToast(error.getMessage());
                    }
                });
        addSubscription(disposable);
    }
}
