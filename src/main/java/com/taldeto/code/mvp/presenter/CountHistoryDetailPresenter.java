/*
 * Presenter for one count-history record. loadDetail fetches the record by uuid and caches it in
 * mDetail. Each edit method changes one field of that cached object, then update() sends the whole
 * object back to the server. Every request and the QR task run on the io scheduler, report on the
 * main thread and are registered through addSubscription. The view is looked up again in each
 * callback because it may have detached while work ran, and edits only reach the server after a
 * successful load.
 */
package com.taldeto.code.mvp.presenter;

import android.graphics.Bitmap;

import com.taldeto.code.data.CountHistory;
import com.taldeto.code.mvp.CountHistoryDetailContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanCountUpload;
import com.google.zxing.QrcodeConfig;
import com.google.zxing.SimpleQrcodeGenerator;
import com.google.zxing.common.Codectx;

import app.base.BasePresenter;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class CountHistoryDetailPresenter extends BasePresenter<CountHistoryDetailContract.View> implements CountHistoryDetailContract.Presenter {
    /**
     * Set only by a successful loadDetail. The edit methods change this same instance, so values
     * from a failed update stay here and are sent again with the next edit.
     */
    private CountHistory mDetail;

    /**
     * Sends the whole mDetail, not just the changed field. The loading indicator is hidden on
     * success and on error, and updateSuccess gets the same edited object only when the response
     * reports success.
     */
    private final void update() {
        // With no record loaded there is nothing to send, so no loading indicator appears and no
        // request is made.
        if (mDetail == null) {
            return;
        }
        CountHistoryDetailContract.View mRootView = CountHistoryDetailPresenter.this.getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在修改...");
        }

        Disposable disposable = RetrofitCreateHelper.createApi(ScanCountUpload.class).update(mDetail).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            CountHistoryDetailContract.View rootView = CountHistoryDetailPresenter.this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            // A call that completes with a false result counts as a failure: it shows only a toast
            // and makes no view callback.
            if (response.isResult()) {
                ToastUtils.showSuccess("修改成功");

                CountHistoryDetailContract.View mRootView2 = CountHistoryDetailPresenter.this.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.updateSuccess(mDetail);
                }
            } else {
                ToastUtils.showError("修改失败，请稍后重试");
            }


        }, e -> {
            CountHistoryDetailContract.View rootView = CountHistoryDetailPresenter.this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            // A throwable without a message produces no toast, though the indicator above is still
            // hidden.
            if (e.getMessage() != null) {
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }
                ToastUtils.showError(message);
            }
        });
        addSubscription(disposable);
    }

    @Override
    public void loadDetail(String uuid) {
        CountHistoryDetailContract.View mRootView = CountHistoryDetailPresenter.this.getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在加载...");
        }
        Disposable disposable = RetrofitCreateHelper.createApi(ScanCountUpload.class).queryByUuid(uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            CountHistoryDetailContract.View rootView = CountHistoryDetailPresenter.this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            // A success response with a null obj is reported through loadError like a failure, and
            // mDetail keeps whatever it held before.
            if (response.isResult() && response.getObj() != null) {
                CountHistoryDetailPresenter.this.mDetail = response.getObj();

                CountHistoryDetailContract.View mRootView2 = CountHistoryDetailPresenter.this.getMRootView();
                if (mRootView2 != null) {
                    CountHistory obj = response.getObj();
                    mRootView2.loadSuccess(obj);
                }
            } else {
                CountHistoryDetailContract.View mRootView2 = CountHistoryDetailPresenter.this.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.loadError("加载失败");
                }
            }
        }, e -> {
            CountHistoryDetailContract.View rootView = CountHistoryDetailPresenter.this.getMRootView();
            if (rootView != null) {
                rootView.hideLoading();
            }

            CountHistoryDetailContract.View mRootView2 = CountHistoryDetailPresenter.this.getMRootView();
            if (mRootView2 != null) {
                // The throwable's message is passed through unchanged and may be null.
                mRootView2.loadError(e.getMessage());
            }
        });
        addSubscription(disposable);
    }

    @Override
    public void makeQrImg(String url) {
        // The QR bitmap is generated on the io scheduler and delivered on the main thread
        Disposable disposable = Observable.<Bitmap>unsafeCreate(observer -> {
            // The config is built with 200, margin and padding 0, border style NONE, master color
            // #000000 and slave color #FFFFFF, and a single bitmap is emitted for url.
            Bitmap image = new SimpleQrcodeGenerator(new QrcodeConfig(200).setMargin(0).setPadding(0).setBorderStyle(Codectx.BorderStyle.NONE).setBorderSize(1).setBorderColor("#000000").setQrStyle(Codectx.QrStyle.NORMAL).setMasterColor("#000000").setSlaveColor("#FFFFFF")).generate(url).getImage(true);
            observer.onNext(image);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            CountHistoryDetailContract.View mRootView = CountHistoryDetailPresenter.this.getMRootView();
            if (mRootView != null) {
                mRootView.showQr(bitmap);
            }

        }, it -> {
            String message = it.getMessage();
            if (message != null) {
                ToastUtils.showError(message);
            }
        });
        addSubscription(disposable);
    }

    /**
     * Each edit method sets one field on the cached record and then calls update(). When no record
     * is loaded the field is not set and update() returns at once.
     */
    @Override
    public void updateComment(String comment) {
        if (this.mDetail != null) {
            this.mDetail.setMark(comment);
        }
        update();
    }

    /**
     * Same flow as updateComment, writing the second mark field.
     */
    @Override
    public void updateComment2(String comment) {
        if (this.mDetail != null) {
            this.mDetail.setMark2(comment);
        }
        update();
    }

    /**
     * Same flow as updateComment, writing the third mark field.
     */
    @Override
    public void updateComment3(String comment) {
        if (this.mDetail != null) {
            this.mDetail.setMark3(comment);
        }
        update();
    }

    @Override
    public void updateCount(String countStr) {
        if (this.mDetail != null) {
            // A value that is not a valid int is rejected with a message here, before any request
            // is sent; when mDetail is null, parsing is skipped.
            try {
                this.mDetail.setCount(Integer.parseInt(countStr));
            } catch (NumberFormatException e) {
                ToastUtils.showError("数量格式不正确");
                return;
            }
        }
        // Reached after a successful parse or when mDetail is null. For example, "12" sets count
        // 12 and sends the record, while "12a" shows the format toast and sends nothing.
        update();
    }

    /**
     * Same flow as updateComment, writing the record's name.
     */
    @Override
    public void updateName(String name) {
        if (this.mDetail != null) {
            this.mDetail.setName(name);
        }
        update();
    }
}
