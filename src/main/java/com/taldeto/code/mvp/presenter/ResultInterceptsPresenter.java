/*
 * Keeps a list of result intercept rules stored as one JSON array under the MMKV key
 * KEY_INTERCEPTS and pushes that list to the view. initData turns the older single-rule keys into
 * a one-item list. Every other method copies or reads the list on the io scheduler, writes the new
 * list back as JSON, then passes it to the view's showData on the main thread. Each pipeline's
 * Disposable goes to addSubscription. Every error consumer is empty, so a failed read or write
 * leaves the view unchanged with no message.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.data.ResultInterceptItem;
import com.taldeto.code.mvp.ResultInterceptsContract;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.ToastUtils;
import app.util.JsonUtils;
import app.util.IdGenerator;

import kotlin.collections.CollectionsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * 结果拦截
 */
public final class ResultInterceptsPresenter extends BasePresenter<ResultInterceptsContract.View> implements ResultInterceptsContract.Presenter {

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        //转换之前版本的配置
        if (MMKV.defaultMMKV().containsKey("KEY_INTERCEPT_START_CHAR")
                || MMKV.defaultMMKV().containsKey("KEY_INTERCEPT_START_LOCATION")
                || MMKV.defaultMMKV().containsKey("KEY_INTERCEPT_END_CHAR")
                || MMKV.defaultMMKV().containsKey("KEY_INTERCEPT_END_COUNT")) {
            // These four keys are the ones the condition checks, so at least one is present. A
            // missing int falls back to -1 here; a missing string is decoded with no default.
            String startChars = MMKV.defaultMMKV().decodeString("KEY_INTERCEPT_START_CHAR");
            int startLocation = MMKV.defaultMMKV().decodeInt("KEY_INTERCEPT_START_LOCATION", -1);
            String endChars = MMKV.defaultMMKV().decodeString("KEY_INTERCEPT_END_CHAR");
            int endCount = MMKV.defaultMMKV().decodeInt("KEY_INTERCEPT_END_COUNT", -1);

            // The include flags are not part of the trigger condition and default to true when
            // absent, so a rule saved before these keys existed is treated as inclusive at both
            // ends.
            boolean startChecked = MMKV.defaultMMKV().decodeBool("KEY_INTERCEPT_START_INCLUDE", true);
            boolean endChecked = MMKV.defaultMMKV().decodeBool("KEY_INTERCEPT_END_INCLUDE", true);

            // All old values are folded into one item with a freshly generated id, so it can later
            // be matched by id in updateNew.
            ResultInterceptItem item = new ResultInterceptItem(IdGenerator.INSTANCE.next(), startChars, startLocation, startChecked,
                    endChars, endCount, endChecked, true, false);

            // The whole KEY_INTERCEPTS value is overwritten with a one-element list, replacing
            // anything already stored there. Removing the four trigger keys afterwards is what
            // stops this migration from running again on the next call.
            MMKV.defaultMMKV().encode("KEY_INTERCEPTS", JsonUtils.toJson(CollectionsKt.listOf(new ResultInterceptItem[]{item})));
            MMKV.defaultMMKV().remove("KEY_INTERCEPT_START_CHAR");
            MMKV.defaultMMKV().remove("KEY_INTERCEPT_START_LOCATION");
            MMKV.defaultMMKV().remove("KEY_INTERCEPT_END_CHAR");
            MMKV.defaultMMKV().remove("KEY_INTERCEPT_END_COUNT");
        }
    }

    /**
     * 更新
     */
    @Override
    public void update(List<ResultInterceptItem> list) {
        // Saves the list exactly as given, with no reordering. Unlike addNew and updateNew, there
        // is no null check here, so the list must be non-null.
        Disposable disposable = Observable.unsafeCreate(new ObservableSource<List<ResultInterceptItem>>() {
                    @Override
                    public void subscribe(Observer<? super List<ResultInterceptItem>> it) {
                        // Copying first leaves the caller's list untouched and gives the view a
                        // separate instance.
                        List<ResultInterceptItem> newList = new ArrayList<>();
                        newList.addAll(list);
                        MMKV.defaultMMKV().encode("KEY_INTERCEPTS", JsonUtils.toJson(newList));
                        it.onNext(newList);
                        it.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResultInterceptItem>>() {
                    @Override
                    public void accept(List<ResultInterceptItem> list) {
                        // By the time this runs on the main thread the view may be detached; a
                        // null view just skips the display, while the list has already been saved.
                        ResultInterceptsContract.View mRootView = ResultInterceptsPresenter.this.getMRootView();
                        if (mRootView != null) {
                            mRootView.showData(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the save are dropped, so the view keeps whatever it showed
                    // before.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // The base presenter keeps the subscription so it can be disposed together with the
        // others.
        addSubscription(disposable);
    }

    /**
     * 添加
     */
    @Override
    public void addNew(ResultInterceptItem item, List<ResultInterceptItem> list) {
        Disposable disposable = Observable.unsafeCreate(new ObservableSource<List<ResultInterceptItem>>() {
                    @Override
                    public void subscribe(Observer<? super List<ResultInterceptItem>> it) {
                        List<ResultInterceptItem> newList = new ArrayList<>();
                        // A null list is treated as empty, so the first rule ever added yields a
                        // one-item list.
                        if (list != null) {
                            newList.addAll(list);
                        }
                        // A newly added rule is always stored checked, whatever the caller set.
                        item.setChecked(true);
                        // Newest first: adding C to [A, B] gives [C, A, B].
                        newList.add(0, item);
                        MMKV.defaultMMKV().encode("KEY_INTERCEPTS", JsonUtils.toJson(newList));
                        it.onNext(newList);
                        it.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResultInterceptItem>>() {
                    @Override
                    public void accept(List<ResultInterceptItem> list) {
                        ResultInterceptsContract.View mRootView = ResultInterceptsPresenter.this.getMRootView();
                        if (mRootView != null) {
                            mRootView.showData(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        addSubscription(disposable);
    }

    /**
     * 替换、挪到最前面
     */
    @Override
    public void updateNew(ResultInterceptItem item, List<ResultInterceptItem> list) {
        Disposable disposable = Observable.unsafeCreate(new ObservableSource<List<ResultInterceptItem>>() {
                    @Override
                    public void subscribe(Observer<? super List<ResultInterceptItem>> it) {
                        List<ResultInterceptItem> newList = new ArrayList<>();
                        if (list != null) {
                            newList.addAll(list);
                        }
                        // Only the first entry whose id equals the item's id is found.
                        // Objects.equals also treats two null ids as a match.
                        ResultInterceptItem resultInterceptItem = null;
                        for (ResultInterceptItem candidate : newList) {
                            if (Objects.equals(candidate.getId(), item.getId())) {
                                resultInterceptItem = candidate;
                                break;
                            }
                        }
                        // With a match, the old entry is dropped and the passed item goes to the
                        // front, so updating B in [A, B, C] gives [B', A, C]. With no match the
                        // item is not added, but the unchanged list is still saved and shown.
                        if (resultInterceptItem != null) {
                            newList.remove(resultInterceptItem);
                            newList.add(0, item);
                        }
                        MMKV.defaultMMKV().encode("KEY_INTERCEPTS", JsonUtils.toJson(newList));
                        it.onNext(newList);
                        it.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResultInterceptItem>>() {
                    @Override
                    public void accept(List<ResultInterceptItem> list) {
                        ResultInterceptsContract.View mRootView = ResultInterceptsPresenter.this.getMRootView();
                        if (mRootView != null) {
                            mRootView.showData(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        addSubscription(disposable);
    }

    /**
     * 删除
     */
    @Override
    public void deleteItem(ResultInterceptItem item, List<ResultInterceptItem> list) {
        Disposable disposable = Observable.unsafeCreate(new ObservableSource<List<ResultInterceptItem>>() {
                    @Override
                    public void subscribe(Observer<? super List<ResultInterceptItem>> it) {
                        List<ResultInterceptItem> newList = new ArrayList<>();
                        newList.addAll(list);
                        // remove(Object) drops only the first element equal to item, using
                        // ResultInterceptItem's equals. If none matches, the list is saved
                        // unchanged.
                        newList.remove(item);
                        MMKV.defaultMMKV().encode("KEY_INTERCEPTS", JsonUtils.toJson(newList));
                        it.onNext(newList);
                        it.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResultInterceptItem>>() {
                    @Override
                    public void accept(List<ResultInterceptItem> list) {
                        // The success toast depends only on the save finishing, so it also appears
                        // when nothing was removed.
                        ToastUtils.show("删除成功!");
                        ResultInterceptsContract.View mRootView = ResultInterceptsPresenter.this.getMRootView();
                        if (mRootView != null) {
                            mRootView.showData(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        addSubscription(disposable);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        Disposable disposable = Observable.unsafeCreate(new ObservableSource<List<ResultInterceptItem>>() {
                    @Override
                    public void subscribe(Observer<? super List<ResultInterceptItem>> it) {
                        List<ResultInterceptItem> list = new ArrayList<>();
                        String strList = MMKV.defaultMMKV().decodeString("KEY_INTERCEPTS");
                        // A missing or empty stored string gives an empty list instead of being
                        // parsed, so the view gets an empty list before any rule exists.
                        if (!(strList == null || strList.length() == 0)) {
                            list.addAll(JsonUtils.parseList(strList, ResultInterceptItem.class));
                        }
                        it.onNext(list);
                        it.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResultInterceptItem>>() {
                    @Override
                    public void accept(List<ResultInterceptItem> list) {
                        ResultInterceptsContract.View mRootView = ResultInterceptsPresenter.this.getMRootView();
                        if (mRootView != null) {
                            mRootView.showData(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        addSubscription(disposable);
    }
}
