/*
 * Loads the current user's feedback replies from the host given by HostManager.getGCHost, shows
 * them, then reports the shown message ids back as read. Requests are keyed by the user id and a
 * device id. loadMsgs drives the whole flow, and setReaded runs only as its follow-up. A completed
 * mark-as-read call sets the shared MsgCountHolder.count to 0, while a failure leaves it unchanged
 * and is not reported.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.FeedbackMsgContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppFeedback;
import com.taldeto.code.net.dto.AppResponseDto;
import com.taldeto.code.net.vo.AppResponseReqVo;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import app.util.DeviceUtils;
import app.util.MsgCountHolder;
import app.util.UserManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FeedbackMsgPresenter extends BasePresenter<FeedbackMsgContract.View> implements FeedbackMsgContract.Presenter {

    /**
     * Takes the comma-separated id list built by loadMsgs. The success consumer does not look at
     * the response, so any completed call zeroes the counter whatever the server returns.
     */
    private void setReaded(String str) {
        Disposable subscribe = RetrofitCreateHelper.createApi(AppFeedback.class, HostManager.INSTANCE.getGCHost()).setReaded(str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                MsgCountHolder.count = 0;
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // errors are ignored
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppFeedback::c…Read()\n            }, {})");
        addSubscription(subscribe);
    }

    @Override
    public void loadMsgs() {
        // Loading is shown before the request is built, and both consumers hide it, so every
        // finished request clears it.
        FeedbackMsgContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在加载...");
        }
        Disposable subscribe = RetrofitCreateHelper.createApi(AppFeedback.class, HostManager.INSTANCE.getGCHost()).getMsgList(new AppResponseReqVo(UserManager.INSTANCE.getUserId(), DeviceUtils.getDeviceId2(MyApp.provider.getContext()))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                FeedbackMsgPresenter feedbackMsgPresenter = FeedbackMsgPresenter.this;
                BaseResponse baseResponse = (BaseResponse) obj;
                FeedbackMsgContract.View mRootView2 = feedbackMsgPresenter.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.hideLoading();
                }
                // A response with a false result only hides loading; the list is neither shown nor
                // marked read.
                if (baseResponse.isResult()) {
                    FeedbackMsgContract.View mRootView3 = feedbackMsgPresenter.getMRootView();
                    if (mRootView3 != null) {
                        Object obj2 = baseResponse.getObj();
                        Intrinsics.checkNotNullExpressionValue(obj2, "it.obj");
                        mRootView3.showMsgs((List) obj2);
                    }
                    // Ids are collected even when the view is detached, so the messages are still
                    // marked read.
                    Object obj3 = baseResponse.getObj();
                    Intrinsics.checkNotNullExpressionValue(obj3, "it.obj");
                    Iterable iterable = (Iterable) obj3;
                    ArrayList arrayList = new ArrayList();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        // Entries with a null id are skipped, so the checkNotNull below always
                        // passes.
                        if (((AppResponseDto) next).getId() != null) {
                            arrayList.add(next);
                        }
                    }
                    // Sized from the filtered list, or 10 if it were not a Collection.
                    Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        Integer id = ((AppResponseDto) it2.next()).getId();
                        Intrinsics.checkNotNull(id);
                        arrayList2.add(id.intValue());
                    }
                    // Mark the shown messages as read on the server
                    if (!arrayList2.isEmpty()) {
                        // The join has no limit, so every id is included; ids 4, 9 and 12 give
                        // "4,9,12".
                        feedbackMsgPresenter.setReaded(CollectionsKt.joinToString(arrayList2, ",", "", "", -1, "...", null));
                    }
                }
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // Errors only hide loading; nothing is shown to the user.
                FeedbackMsgContract.View mRootView2 = FeedbackMsgPresenter.this.getMRootView();
                if (mRootView2 != null) {
                    mRootView2.hideLoading();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppFeedback::c…eLoading()\n            })");
        addSubscription(subscribe);
    }
}
