/*
 * Exports a table of string rows to a spreadsheet on an IO thread and gives the resulting path to
 * the view on the main thread. Users without the privilege wait two seconds before the export
 * runs. After each successful export, a per-user daily counter in MMKV is updated, keyed by user
 * id. The view sees a failure only when the throwable carries a message.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ExportingContract;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.DateFormatter;
import app.util.ExcelExporter;
import app.util.UserManager;

import app.text.util.TextHelper;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class ExportingPresenter extends BasePresenter<ExportingContract.View> implements ExportingContract.Presenter {

    /**
     * data must be non-null, while title and headers may be null and fall back to defaults. The
     * chain is subscribed at the end of this method, so each call runs one export.
     */
    @Override
    public void doExport(ArrayList<ArrayList<String>> data, String title, String[] headers) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The source body runs on the IO scheduler chosen below, so neither the sleep nor the
        // export blocks the main thread.
        Disposable subscribe = Observable.unsafeCreate(new ObservableSource() {
            @Override // io.reactivex.ObservableSource
            public final void subscribe(Observer observer) {
                try {
                    ArrayList data2 = data;
                    String str = title;
                    String[] strArr = headers;
                    Intrinsics.checkNotNullParameter(data2, "$data");
                    Intrinsics.checkNotNullParameter(observer, "it");
                    // Export is delayed unless the user has the privilege
                    if (!UserManager.INSTANCE.hasPrivilege()) {
                        Thread.sleep(2000L);
                    }
                    ExcelExporter excelExporter = ExcelExporter.INSTANCE;
                    // A null title falls back to the built-in default name literal.
                    String str2 = str == null ? "扫码" : str;
                    if (strArr == null) {
                        strArr = ExcelExporter.defaultTitles;
                    }
                    // The last argument is 700 only when the title equals the literal shown and
                    // 350 otherwise; a null title compares unequal and so gets 350.
                    String exported = excelExporter.export(data2, str2, strArr, Intrinsics.areEqual(str, "集收") ? 700 : 350);
                    observer.onNext(exported);
                    observer.onComplete();
                } catch (Throwable thrown) {
                    // The checked InterruptedException from sleep, or any export failure, is
                    // passed to the observer's error channel.
                    observer.onError(thrown);
                }
            }
        }).doOnNext(new Consumer() {
            // Runs on the IO thread before observeOn, and only after a successful export, keeping
            // two per-user entries: the last export day and that day's count. Example: with
            // yesterday stored, the day becomes today and the count 1; a second export today reads
            // 1 and stores 2.
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                String decodeString = MMKV.defaultMMKV().decodeString(TextHelper.newBuilderOf("KEY_USER_EXPORT_DAY").append(UserManager.INSTANCE.getUserId()).toString());
                String today = DateFormatter.INSTANCE.format(String.valueOf(System.currentTimeMillis()), 1);
                // A missing stored day decodes as null, so it also counts as a new day and starts
                // the count at 1.
                if (!Intrinsics.areEqual(today, decodeString)) {
                    MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_USER_EXPORT_DAY").append(UserManager.INSTANCE.getUserId()).toString(), today);
                    MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_USER_EXPORT_COUNT").append(UserManager.INSTANCE.getUserId()).toString(), 1);
                    return;
                }
                int decodeInt = MMKV.defaultMMKV().decodeInt(TextHelper.newBuilderOf("KEY_USER_EXPORT_COUNT").append(UserManager.INSTANCE.getUserId()).toString());
                MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_USER_EXPORT_COUNT").append(UserManager.INSTANCE.getUserId()).toString(), decodeInt + 1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // If the view has been detached by the time the result arrives, the path is
                // dropped.
                ExportingContract.View mRootView = ExportingPresenter.this.getMRootView();
                if (mRootView != null) {
                    String path = (String) obj;
                    Intrinsics.checkNotNullExpressionValue(path, "it");
                    mRootView.exportSuccess(path);
                }
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                String message = ((Throwable) obj).getMessage();
                if (message != null) {
                    ExportingContract.View mRootView = ExportingPresenter.this.getMRootView();
                    if (mRootView != null) {
                        mRootView.showError(message);
                    }
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "unsafeCreate<String> {\n …ror(it1) }\n            })");
        // Registers the disposable with the base presenter through addSubscription; this class
        // keeps no other reference to it.
        addSubscription(subscribe);
    }
}
