/*
 * Loads one score history record by uuid, keeps it in mDetail, and lets the view edit and
 * re-upload it, copy it as text, or render a QR image. loadDetail must succeed first: until
 * mDetail is set, the update methods change nothing and send nothing, and getCopyContent returns
 * an empty string. Each update method writes one or two fields into mDetail and then calls update,
 * which posts the whole object through the ScoreUpload API. Network and QR work run on the io
 * scheduler, and results are handled on the main thread with each view call guarded against a null
 * view.
 */
package com.taldeto.code.mvp.presenter;

import android.graphics.Bitmap;

import com.taldeto.code.data.ScoreHistory;
import com.taldeto.code.mvp.ScoreHistoryDetailContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScoreUpload;
import com.taldeto.code.net.vo.BaseResponse;
import com.google.zxing.QrcodeConfig;
import com.google.zxing.SimpleQrcodeGenerator;
import com.google.zxing.common.Codectx;

import app.base.BasePresenter;
import core.app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ScoreHistoryDetailPresenter extends BasePresenter<ScoreHistoryDetailContract.View> implements ScoreHistoryDetailContract.Presenter {
    /**
     * Set only by a successful loadDetail, changed in place by the update methods, and sent whole
     * by update. Edits stay in it whether or not the server accepts them.
     */
    private ScoreHistory mDetail;

    private final void update() {
        // With no record loaded there is nothing to send, so no loading indicator is shown and no
        // request is made.
        if (null == mDetail) return;
        {
            ScoreHistoryDetailContract.View mRootView = getMRootView();
            if (null != mRootView) {
                mRootView.showLoading("正在修改...");
            }
        }
        // Both the result handler and the error handler hide the loading indicator before anything
        // else, so the indicator is dismissed however the request ends.
        Disposable subscribe = RetrofitCreateHelper.createApi(ScoreUpload.class)
                .update(mDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> it) {
                        ScoreHistoryDetailContract.View mRootView = ScoreHistoryDetailPresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        // Only a true result shows the success toast and passes the changed
                        // mDetail to updateSuccess. A false result shows a generic failure toast
                        // instead.
                        if (it.isResult()) {
                            ToastUtil.showSuccess("修改成功");
                            ScoreHistoryDetailContract.View mRootView2 = ScoreHistoryDetailPresenter.this.getMRootView();
                            if (null != mRootView2) {
                                ScoreHistory scoreHistory = mDetail;
                                mRootView2.updateSuccess(scoreHistory);
                                return;
                            }
                            return;
                        }
                        ToastUtil.showError("修改失败，请稍后重试");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        ScoreHistoryDetailContract.View mRootView = ScoreHistoryDetailPresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        // An error with no message shows no toast, only the dismissed loading
                        // indicator.
                        if (it.getMessage() != null) {
                            String message = it.getMessage();
                            if (message == null) {
                                message = "";
                            }
                            ToastUtil.showError(message);
                        }
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    public String getCopyContent() {
        // Returns an empty string before a record is loaded. Otherwise the fields are joined in a
        // fixed labelled order of url, brand, check code, state and comment, and a null field
        // appears as the text null.
        if (mDetail == null) return "";
        StringBuilder append = new StringBuilder().append("链接: ");
        ScoreHistory scoreHistory = mDetail;
        StringBuilder append2 = append.append(scoreHistory.getUrl()).append(" 品牌:");
        ScoreHistory scoreHistory2 = mDetail;
        StringBuilder append3 = append2.append(scoreHistory2.getBrand()).append(" 校验码: ");
        ScoreHistory scoreHistory3 = mDetail;
        StringBuilder append4 = append3.append(scoreHistory3.getCheckCode()).append(" 状态: ");
        ScoreHistory scoreHistory4 = mDetail;
        StringBuilder append5 = append4.append(scoreHistory4.getState()).append(" 备注: ");
        ScoreHistory scoreHistory5 = mDetail;
        StringBuilder append6 = append5.append(scoreHistory5.getComment());
        return append6.toString();
    }

    @Override
    public void loadDetail(String uuid) {
        {
            ScoreHistoryDetailContract.View mRootView = getMRootView();
            if (null != mRootView) {
                mRootView.showLoading("正在加载...");
            }
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(ScoreUpload.class)
                .queryByUuid(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<ScoreHistory>>() {
                    @Override
                    public void accept(BaseResponse<ScoreHistory> it) {
                        ScoreHistoryDetailContract.View mRootView = ScoreHistoryDetailPresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        // A record is accepted only when the result flag is true and obj is
                        // non-null. If either test fails, loadError gets a fixed message and
                        // mDetail keeps whatever it held before.
                        if (it.isResult() && it.getObj() != null) {
                            mDetail = it.getObj();
                            ScoreHistoryDetailContract.View mRootView2 = ScoreHistoryDetailPresenter.this.getMRootView();
                            if (null != mRootView2) {
                                ScoreHistory obj = it.getObj();
                                mRootView2.loadSuccess(obj);
                                return;
                            }
                            return;
                        }
                        ScoreHistoryDetailContract.View mRootView3 = ScoreHistoryDetailPresenter.this.getMRootView();
                        if (null != mRootView3) {
                            mRootView3.loadError("加载失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        ScoreHistoryDetailContract.View mRootView = ScoreHistoryDetailPresenter.this.getMRootView();
                        if (null != mRootView) {
                            mRootView.hideLoading();
                        }
                        ScoreHistoryDetailContract.View mRootView2 = ScoreHistoryDetailPresenter.this.getMRootView();
                        if (null != mRootView2) {
                            // Thrown errors pass their raw message to loadError, and
                            // Throwable.getMessage can return null.
                            mRootView2.loadError(it.getMessage());
                        }
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    public void makeQrImg(String url) {
        Disposable subscribe = Observable.<Bitmap>create(observer -> {
            // The generator and its fixed styling are built on the io thread on every call, so
            // repeated calls each create a new one.
            SimpleQrcodeGenerator generator = new SimpleQrcodeGenerator(new QrcodeConfig(200)
                    .setMargin(0)
                    .setPadding(0)
                    .setBorderStyle(Codectx.BorderStyle.NONE)
                    .setBorderSize(1)
                    .setBorderColor("#000000")
                    .setQrStyle(Codectx.QrStyle.NORMAL)
                    .setMasterColor("#000000")
                    .setSlaveColor("#FFFFFF")
            );
            Bitmap image = generator.generate(url).getImage(true);
            observer.onNext(image);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            ScoreHistoryDetailContract.View mRootView = ScoreHistoryDetailPresenter.this.getMRootView();
            if (null != mRootView) {
                mRootView.showQr(bitmap);
            }
        }, e1 -> {
            String message = e1.getMessage();
            if (message != null) {
                ToastUtil.showError(message);
            }
        });
        addSubscription(subscribe);
    }

    @Override
    public void updateBrand(String brand) {
        if (mDetail != null) {
            // With nothing loaded the new brand is dropped, and update then returns early.
            mDetail.setBrand(brand);
        }
        update();
    }

    @Override
    public void updateCheckCode(String code) {
        // Same pattern as updateBrand: the code is stored only into a loaded record before update
        // sends it.
        if (mDetail != null) {
            mDetail.setCheckCode(code);
        }
        update();
    }

    @Override
    public void updateComment(String comment) {
        // Same pattern: the comment is kept only when mDetail exists.
        if (mDetail != null) {
            mDetail.setComment(comment);
        }
        update();
    }

    @Override
    public void updateState(String state, int type) {
        // State and use type are both written before a single update call, so one request carries
        // both changes.
        if (mDetail != null) {
            mDetail.setState(state);
        }
        if (mDetail != null) {
            mDetail.setUseType(type);
        }
        update();
    }
}
