/*
 * Creates a goods batch on the server. add() shows a loading indicator, builds a GoodBatchDto with
 * a newly generated id, and posts it on the io scheduler. The result is handled on the main
 * thread, where the indicator is hidden and either addSuccess or showError is sent to the view,
 * which may be null.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditGoodBatchContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGoodBatch;
import com.taldeto.code.net.dto.GoodBatchDto;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.util.IdGenerator;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

/**
 * Description 批次  Presenter 类
 */
public final class EditGoodBatchPresenter extends BasePresenter<EditGoodBatchContract.View> implements EditGoodBatchContract.Presenter {
    @Override
    public void add(@NotNull GoodDto good, @NotNull String batchNo, @NotNull Calendar productTime) {
        // When no view is attached, the batch is still posted and only the UI feedback is skipped.
        final EditGoodBatchContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
        }


        // The batch id is "b_" followed by the next generated id, and the production time Calendar
        // is converted to text by ViewExtKt.formatCalendar. The whole good DTO is embedded in the
        // batch rather than just its id.
        GoodBatchDto batch = new GoodBatchDto("b_" + IdGenerator.INSTANCE.nextId(), batchNo,
                ViewExtKt.formatCalendar(productTime), good); //物品实体加入到批次

        Disposable disposable = RetrofitCreateHelper.createApi(AppGoodBatch.class)
                .add(batch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> objectBaseResponse) throws Exception {
                        final EditGoodBatchContract.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }

                        final EditGoodBatchContract.View resultView = getMRootView();
                        // A false result is reported with the server's errorMsg, and nothing is
                        // kept locally either way.
                        if (objectBaseResponse.isResult()) {
                            if (resultView != null) {
                                resultView.addSuccess();
                            }
                        } else {
                            if (resultView != null) {
                                resultView.showError(objectBaseResponse.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final EditGoodBatchContract.View v = getMRootView();
                        if (v != null) {
                            v.hideLoading();
                        }
                        final EditGoodBatchContract.View errorView = getMRootView();
                        if (errorView != null) {
                            // Network or parsing failures show the throwable's message, which
                            // Throwable.getMessage() may return as null.
                            errorView.showError(throwable.getMessage());
                        }
                    }
                });
        addSubscription(disposable);
    }
}
