/*
 * Backs a scan result screen where the user can check a code against saved presets and edit its
 * text or count. loadPreset queries the local database on the io scheduler and tells the view
 * whether a matching preset exists. updateContent and updateCount each take one of two paths. For
 * a logged-in user whose code was uploaded, the ScanUpload API on the GC host is called first and
 * the local row changes only on success; otherwise the row is updated locally at once. Both paths
 * end in an Integer on the main thread: above zero posts event 40001 with the ScanCode and reports
 * success, and zero shows the update_error text.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanPreset;
import com.taldeto.code.mvp.TextResultContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanUpload;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.UpdateHistoryContentVo;
import com.taldeto.code.net.vo.UpdateHistoryCountVo;

import app.base.BasePresenter;
import app.util.UserManager;
import app.util.event.EventBus;
import app.util.JsonUtils;

import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class TextResultPresenter extends BasePresenter<TextResultContract.View> implements TextResultContract.Presenter {

    @Override
    public void loadPreset(final String content) {
        // unsafeCreate hands the observer straight to emitPresetMatch, which emits one Boolean and
        // completes. The database query runs on the io scheduler set below.
        Disposable subscribe = Observable.unsafeCreate(new ObservableSource() {
            @Override
            public final void subscribe(Observer observer) {
                TextResultPresenter.emitPresetMatch(content, observer);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                TextResultPresenter.onPresetLoaded(TextResultPresenter.this, (Boolean) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                TextResultPresenter.onPresetError(TextResultPresenter.this, (Throwable) obj);
            }
        });
        addSubscription(subscribe);
    }

    /**
     * The DAO gets the content wrapped in % characters, together with the current user id. The
     * loop does not rely on that query alone: a preset counts only when one of its parts equals
     * content exactly. For example, content B matches a preset stored as A%gc%B through its second
     * part, but content C does not match A%gc%B%gc%C, because parts after the second are never
     * checked. A null or empty result leaves the answer false.
     */
    private static final void emitPresetMatch(String content, Observer it) {
        List list;
        List<ScanPreset> findByContent = MyApp.Companion.getDb().scanPresetDao().findByContent(UserManager.INSTANCE.getUserId(), "%" + content + "%");
        boolean z = false;
        if (findByContent != null && !findByContent.isEmpty()) {
            for (ScanPreset scanPreset : findByContent) {
                // a preset matches when one of its first two "%gc%"-separated parts equals the content
                list = StringsKt.split(scanPreset.getContent(), new String[]{"%gc%"}, false, 0);
                // split returns at least one element, so list.get(0) exists even for a preset with
                // no separator. The size check is needed before reading the second part.
                if (Objects.equals(list.get(0), content) || (list.size() > 1 && Objects.equals(list.get(1), content))) {
                    z = true;
                    break;
                }
            }
        }
        // Exactly one value is emitted. It is true only when the loop broke on a match.
        it.onNext(Boolean.valueOf(z));
        it.onComplete();
    }

    private static final void onPresetLoaded(TextResultPresenter this$0, Boolean it) {
        TextResultContract.View mRootView = this$0.getMRootView();
        if (mRootView == null) {
            return;
        }
        mRootView.showPreset(it.booleanValue());
    }

    /**
     * A failure is shown to the user as no matching preset rather than as an error.
     */
    private static final void onPresetError(TextResultPresenter this$0, Throwable throwable) {
        TextResultContract.View mRootView = this$0.getMRootView();
        if (mRootView == null) {
            return;
        }
        mRootView.showPreset(false);
    }

    @Override
    public void updateContent(final ScanCode scanCode, final String text) {
        TextResultContract.View mRootView = getMRootView();
        if (mRootView != null) {
            String string = MyApp.Companion.getContext().getString(R.string.update_loading);
            mRootView.showLoading(string);
        }
        // Both branches are brought to Observable<Integer> so that one subscribe handles them. The
        // Integer is the number of updated rows, or 0 when the server refused.
        Observable<Integer> single;
        // uploaded codes of a logged-in user are updated on the server first
        if (UserManager.INSTANCE.isLogin() && scanCode.getUpload()) {
            single = RetrofitCreateHelper.createApi(ScanUpload.class, HostManager.INSTANCE.getGCHost()).updateCodeContent(new UpdateHistoryContentVo(scanCode.getUuid(), text)).flatMapSingle(new Function() {
                @Override
                public final Object apply(Object obj) {
                    return TextResultPresenter.saveContentOnSuccess(scanCode, text, (BaseResponse) obj);
                }
            });
        } else {
            // In the local branch the ScanCode is changed at once on the calling thread, before
            // the database update runs. The caller's object therefore already holds the new text
            // whatever the write later returns.
            scanCode.setCode(text);
            // The stored content is the JSON of a CodeInfo built from the new text and the
            // unchanged format, so it stays in step with the code field.
            String json = JsonUtils.toJson(new CodeInfo(text, scanCode.getFormat()));
            scanCode.setContent(json);
            // The DAO update yields a Single here. It is turned into an Observable only to match
            // the server branch's type.
            single = MyApp.Companion.getDb().scanCodeDao().update(scanCode).flatMapObservable(new Function() {
                @Override
                public final Object apply(Object obj) {
                    return TextResultPresenter.wrapContentUpdate((Integer) obj);
                }
            });
        }
        // The server call or the local write runs on io, and the view callbacks below run on the
        // main thread.
        Disposable subscribe = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                TextResultPresenter.onContentUpdated(TextResultPresenter.this, scanCode, (Integer) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                TextResultPresenter.onContentUpdateError(TextResultPresenter.this, (Throwable) obj);
            }
        });
        addSubscription(subscribe);
    }

    /**
     * Runs after the server replies. On success it applies the same text and JSON changes as the
     * local branch and returns the DAO update, whose row count then drives onContentUpdated. On
     * refusal, Single.just(0) leads to the update_error message rather than the error handler, and
     * the ScanCode object is left untouched.
     */
    private static final SingleSource saveContentOnSuccess(ScanCode scanCode, String text, BaseResponse it) {
        if (it.isResult()) {
            scanCode.setCode(text);
            String json = JsonUtils.toJson(new CodeInfo(text, scanCode.getFormat()));
            scanCode.setContent(json);
            return MyApp.Companion.getDb().scanCodeDao().update(scanCode);
        }
        return Single.just(0);
    }

    /**
     * Lets the local DAO result take the Observable form used by the server branch.
     */
    private static final ObservableSource wrapContentUpdate(Integer it) {
        return Observable.just(it);
    }

    /**
     * Loading is hidden first, whatever the count. Event 40001 is posted before the view is
     * checked, so it goes out even when the view is null.
     */
    private static final void onContentUpdated(TextResultPresenter this$0, ScanCode scanCode, Integer integer) {
        TextResultContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        if (integer.intValue() > 0) {
            EventBus.getInstance().post(40001, scanCode);
            TextResultContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.updateContentSuccess(scanCode);
            return;
        }
        TextResultContract.View mRootView3 = this$0.getMRootView();
        if (mRootView3 == null) {
            return;
        }
        String string = MyApp.Companion.getContext().getString(R.string.update_error);
        mRootView3.showError(string);
    }

    /**
     * A throwable with a null message hides the loading but shows nothing.
     */
    private static final void onContentUpdateError(TextResultPresenter this$0, Throwable throwable) {
        TextResultContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        String message = throwable.getMessage();
        if (message != null) {
            TextResultContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.showError(message);
        }
    }

    @Override
    public void updateCount(String countStr, final ScanCode scanCode) {
        try {
            // A countStr that is not a whole number, or that falls outside the Int range, parses
            // to null, and the method then returns without showing loading. For example, 12 goes
            // on, while 12a or 99999999999 does nothing.
            final Integer count = StringsKt.toIntOrNull(countStr);
            if (count != null) {
                TextResultContract.View mRootView = getMRootView();
                if (mRootView != null) {
                    String string = MyApp.Companion.getContext().getString(R.string.updating);
                    mRootView.showLoading(string);
                }
                Observable<Integer> single;
                // Same split as updateContent. Uploaded codes of a logged-in user go to the server
                // first; otherwise the count is set on the ScanCode at once and saved locally.
                if (UserManager.INSTANCE.isLogin() && scanCode.getUpload()) {
                    single = RetrofitCreateHelper.createApi(ScanUpload.class, HostManager.INSTANCE.getGCHost()).updateCount(new UpdateHistoryCountVo(scanCode.getUuid(), count)).flatMapSingle(new Function() {
                        @Override
                        public final Object apply(Object obj) {
                            return TextResultPresenter.saveCountOnSuccess(scanCode, count, (BaseResponse) obj);
                        }
                    });
                } else {
                    scanCode.setCount(count);
                    single = MyApp.Companion.getDb().scanCodeDao().update(scanCode).flatMapObservable(new Function() {
                        @Override
                        public final Object apply(Object obj) {
                            return TextResultPresenter.wrapCountUpdate((Integer) obj);
                        }
                    });
                }
                Disposable subscribe = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        TextResultPresenter.onCountUpdated(TextResultPresenter.this, scanCode, countStr, (Integer) obj);
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        TextResultPresenter.onCountUpdateError(TextResultPresenter.this, (Throwable) obj);
                    }
                });
                addSubscription(subscribe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onContentUpdated, but gives the view the original countStr text rather than the
     * parsed number. So 007 is shown as typed, not as 7.
     */
    private static final void onCountUpdated(TextResultPresenter this$0, ScanCode scanCode, String countStr, Integer it) {
        TextResultContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        if (it.intValue() > 0) {
            EventBus.getInstance().post(40001, scanCode);
            TextResultContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.updateCountSuccess(countStr);
            return;
        }
        TextResultContract.View mRootView3 = this$0.getMRootView();
        if (mRootView3 == null) {
            return;
        }
        String string = MyApp.Companion.getContext().getString(R.string.update_error);
        mRootView3.showError(string);
    }

    /**
     * As with content updates, a null message leaves the error unshown after loading is hidden.
     */
    private static final void onCountUpdateError(TextResultPresenter this$0, Throwable throwable) {
        TextResultContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        String message = throwable.getMessage();
        if (message != null) {
            TextResultContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.showError(message);
        }
    }

    /**
     * On server success the count is set and the DAO's updateList is called directly inside the
     * mapper, still off the main thread because observeOn comes later. The emitted 1 follows from
     * the server answer, not from a row count. A refusal emits 0, which makes onCountUpdated show
     * update_error.
     */
    private static final SingleSource saveCountOnSuccess(ScanCode scanCode, Integer countInt, BaseResponse it) {
        int result = 0;
        if (it.isResult()) {
            scanCode.setCount(countInt.intValue());
            MyApp.Companion.getDb().scanCodeDao().updateList(scanCode);
            result = 1;
        }
        return Single.just(Integer.valueOf(result));
    }

    private static final ObservableSource wrapCountUpdate(Integer it) {
        return Observable.just(it);
    }
}
