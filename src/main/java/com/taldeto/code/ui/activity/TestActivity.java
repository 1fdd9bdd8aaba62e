/*
 * Lists deleted scan notes in a RecyclerView and offers a button that restores deleted notes and
 * codes. loadData queries getDb2 on an io thread and delivers the result on the main thread, where
 * it fills the adapter and enables btn_export if the list is not empty. Tapping btn_export shows a
 * loading indicator and runs restoreDelNotes and then restoreDelCodes off the main thread. It
 * hides the indicator on both success and failure, and shows a toast on success. The cache and
 * adapter delegate are set in the constructor, and onCreate sets the adapter before it calls
 * loadData.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.MyApp;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.ui.adapter.ScanTestAdapter;
import app.util.ToastUtils;

import app.ads.helper.ViewExtKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class TestActivity extends BaseActivity{
    private String testStr="";

    /**
     * A notNull delegate, so getMAdapter throws if it is read before onCreate calls setMAdapter.
     */
    private final ReadWriteProperty<Object, ScanTestAdapter> mAdapter$delegate;
    private final ScanTestAdapter getMAdapter() {
        return this.mAdapter$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setMAdapter(ScanTestAdapter adapter) {
        this.mAdapter$delegate.setValue(this, $$delegatedProperties[0], adapter);
    }

    /**
     * Index 0 describes mAdapter for the delegate's getValue and setValue.
     */
    public static final KProperty<Object>[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        properties[0] = (KProperty)(new MutablePropertyReference1Impl(TestActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanTestAdapter;", 0));

        $$delegatedProperties = properties;
    }



    @SuppressLint({"CheckResult"})
    private final void loadData() {
        // The query runs on Schedulers.io and results arrive on the main thread, so the button and
        // adapter are only touched on the UI thread. The Disposable returned by subscribe is
        // dropped, which is why CheckResult is suppressed.
        MyApp.provider.getDb2().scanNoteDao().getDeletedAll2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List it) {
                        // btn_export is enabled only for a non-null, non-empty result. Nothing
                        // here disables it again, so otherwise it keeps the state it already had.
                        if(it!=null)
                        {
                            if(!it.isEmpty())
                            {
                                Button btnExport = (Button) _$_findCachedViewById(R.id.btn_export);
                                btnExport.setEnabled(true);
                            }
                        }

                        // The result goes to the adapter even when it is null or empty.
                        getMAdapter().f(it);
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer stops RxJava from routing a failed query to its
                    // global error handler; the list and button stay unchanged.
                    @Override
                    public void accept(Throwable it) {
                    }
                });
    }

    @Override
    public View _$_findCachedViewById( int id) {
        // Looks in the map first and falls back to findViewById. A miss returns null and is not
        // stored, so a later call tries again.
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if(view==null)
        {
            view = this.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id,view);

        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }
    /**
     * Declared after the methods but assigned in the constructor, before any lookup can run.
     */
    public Map<Integer, View> _$_findViewCache;

    /**
     * Both final and cache fields are set here rather than at declaration; super() runs first.
     */
    public TestActivity() {
        super();
        _$_findViewCache = new LinkedHashMap<>();
        mAdapter$delegate = Delegates.INSTANCE.notNull();

    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_test;
    }
    @SuppressLint({"CheckResult"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupVerticalList is given the RecyclerView before the adapter is attached.
        ViewExtKt.setupVerticalList((RecyclerView) _$_findCachedViewById(R.id.recyclerView));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        ScanTestAdapter adapter = new ScanTestAdapter();
        this.setMAdapter(adapter);
        recyclerView.setAdapter(adapter);
        ViewExtKt.setOnClick((Button) _$_findCachedViewById(R.id.btn_export), new Function1<Button, Unit>() {
            @Override
            public Unit invoke(Button button) {

                // Both consumers below call hideLoading, so the indicator is dismissed whether the
                // restore succeeds or fails.
                showLoading("正在恢复...");
                // The source runs both restores in order, then emits true and completes.
                // subscribeOn(io) keeps the database work off the main thread.
                Observable observable = Observable.unsafeCreate(new ObservableSource() {
                    @Override
                    public void subscribe(Observer it) {

                        Intrinsics.checkNotNullParameter(it, "it");
                        MyApp.AppProvider provider = MyApp.provider;
                        try {
                            // Notes are restored before codes. If restoreDelNotes throws,
                            // restoreDelCodes is skipped and the error goes to the subscriber.
                            provider.getDb2().scanNoteDao().restoreDelNotes();
                            provider.getDb2().scanCodeDao().restoreDelCodes();
                        } catch (Throwable e) {
                            it.onError(e);
                            // Returning here keeps onNext and onComplete from following onError.
                            return;
                        }
                        it.onNext(true);
                        it.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        hideLoading();
                        ToastUtils.showSuccess("恢复成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        hideLoading();
                    }
                });
                return Unit.INSTANCE;
            }
        });
        // Runs after setMAdapter, because the query's consumer reads getMAdapter.
        loadData();

    }

    public static final TestActivity.Companion Companion = new TestActivity.Companion();
    public static final class Companion {
        private Companion() {
        }
        public final void start(BaseActivity activity) {
            // Checks that activity is non-null, then starts TestActivity with a plain explicit
            // Intent.
            Intrinsics.checkNotNullParameter(activity, "activity");
            activity.startActivity(new Intent(activity, TestActivity.class));
        }

        /**
         * Delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
