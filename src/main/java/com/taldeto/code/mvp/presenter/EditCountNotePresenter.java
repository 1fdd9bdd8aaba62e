/*
 * Creates and updates count notes on the server through the ScanCountUpload API and reports back
 * to the attached view. A new note gets its id on the device before the request is sent, and the
 * view receives that same id on success. Both calls run on the io scheduler, deliver on the main
 * thread and are registered with the base presenter through addSubscription. A rejected result is
 * reported with a fixed localized toast instead of the server's message. A thrown error shows the
 * exception message.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.CountNote;
import com.taldeto.code.mvp.EditCountNoteContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanCountUpload;
import com.taldeto.code.net.vo.AddCountNoteVo;

import app.text.util.TextHelper;

import app.util.IdGenerator;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 描述：创建盘点单Presenter
 */
public final class EditCountNotePresenter extends BasePresenter<EditCountNoteContract.View> implements EditCountNoteContract.Presenter {
    @Override
    public void addNote(String noteName, String noteComment) {
        EditCountNoteContract.View rootView = this.getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }
        // The id is the prefix "sscn_" followed by a value from IdGenerator, so it is known before
        // the server answers. The success callback captures it and passes it to addSuccess
        // together with noteName.
        String uuid = TextHelper.appendId(IdGenerator.INSTANCE, TextHelper.newBuilderOf("sscn_"));
        this.addSubscription(RetrofitCreateHelper.createApi(ScanCountUpload.class)
                .addNote(new AddCountNoteVo(uuid, noteName, noteComment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    EditCountNoteContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    // A false result maps to the new_add_failed string, not to res.getErrorMsg().
                    boolean result = res.isResult();
                    view = this.getMRootView();
                    if (result) {
                        if (view != null) {
                            view.addSuccess(uuid, noteName);
                        }
                    } else if (view != null) {
                        view.showToast(MyApp.provider.getContext().getString(R.string.new_add_failed));
                    }
                }, (ex) -> {
                    // On error the loading indicator is hidden before the toast, so it does not
                    // stay up after a failure.
                    EditCountNoteContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = this.getMRootView();
                    if (view != null) {
                        view.showToast(ex.getMessage());
                    }
                }));
    }

    @Override
    public void updateNote(CountNote note) {
        EditCountNoteContract.View rootView = this.getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        // The CountNote is sent unchanged and no id is generated here. A false result shows the
        // update_error string.
        this.addSubscription(RetrofitCreateHelper.createApi(ScanCountUpload.class)
                .updateNote(note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    EditCountNoteContract.View view = this.getMRootView();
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
                        view.showToast(MyApp.provider.getContext().getString(R.string.update_error));
                    }
                }, (ex) -> {
                    EditCountNoteContract.View view = this.getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    view = this.getMRootView();
                    if (view != null) {
                        view.showToast(ex.getMessage());
                    }
                }));
    }

}
