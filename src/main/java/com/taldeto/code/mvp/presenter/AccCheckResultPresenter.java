/*
 * Turns an AccurateCheck's JSON item list into copied text or an Excel export, and marks the check
 * completed in the database. Each item becomes a row of its code followed by either code2 and
 * times or count and times. Background work runs on the IO scheduler and results come back on the
 * main thread. There the root view is fetched again and null-checked before each UI call. Each
 * subscription is handed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.mvp.AccCheckResultContract;

import app.base.BasePresenter;
import app.util.DateUtils;
import app.util.ExcelExporter;
import app.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class AccCheckResultPresenter extends BasePresenter<AccCheckResultContract.View> implements AccCheckResultContract.Presenter {
    @Override
    public void doCopy(final AccurateCheck accurateCheck) {
        // Holds one three-element row per item.
        List<ArrayList> arrayList2 = new ArrayList();
        boolean z = false;
        for (AccurateItem accurateItem : JsonUtils.parseArray(accurateCheck.getJson(), AccurateItem.class)) {
            ArrayList arrayList3 = new ArrayList();
            arrayList3.add(accurateItem.getCode());
            CharSequence code2 = accurateItem.getCode2();
            // A null or empty code2 counts as absent. One item with code2 switches the second
            // header column to 条码2 for the whole text, while each row still picks its own second
            // value.
            boolean z2 = !(code2 == null || code2.length() == 0);
            if (z2) {
                z = true;
            }
            if (z2) {
                arrayList3.add(String.valueOf(accurateItem.getCode2()));
                arrayList3.add(String.valueOf(accurateItem.getTimes()));
            } else {
                arrayList3.add(String.valueOf(accurateItem.getCount()));
                arrayList3.add(String.valueOf(accurateItem.getTimes()));
            }
            arrayList2.add(arrayList3);
        }
        StringBuilder sb = new StringBuilder();
        // The header reads 条码, then 条码2 or 预设次数, then 核对结果, separated by commas; every line ends
        // in CRLF.
        StringBuilder sb2 = new StringBuilder("条码,");
        sb2.append(z ? "条码2" : "预设次数");
        sb2.append(",核对结果");
        sb.append(sb2.toString());
        sb.append("\r\n");
        for (ArrayList arrayList4 : arrayList2) {
            // Item A with code2 X and times 3 gives A,X,3; item B with no code2, count 5 and times
            // 2 gives B,5,2.
            sb.append(((String) arrayList4.get(0)) + "," + ((String) arrayList4.get(1)) + "," + ((String) arrayList4.get(2)));
            sb.append("\r\n");
        }
        AccCheckResultContract.View view = this.getMRootView();
        if (view != null) {
            String sb3 = sb.toString();
            // If the view is gone, the text is still built but is not delivered.
            view.copyStr(sb3);
        }
    }

    @Override

    public void doCompleted(final AccurateCheck accurateCheck) {
        // The flag is set before the write so that the update stores it as completed. The error
        // callback sets it back to false so the object matches what failed to save.
        accurateCheck.setCompleted(true);
        AccCheckResultContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading("");
        }
        // The DAO update runs on the IO scheduler and its callbacks on the main thread. Both paths
        // hide the loading indicator before reporting success or the error message.
        Disposable disposable = MyApp.Companion.getDb().accurateCheckDao().update(accurateCheck).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                AccCheckResultContract.View view = AccCheckResultPresenter.this.getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                AccCheckResultContract.View view2 = AccCheckResultPresenter.this.getMRootView();
                if (view2 != null) {
                    view2.showCompleteSuccess();
                }
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                accurateCheck.setCompleted(false);
                AccCheckResultContract.View view = AccCheckResultPresenter.this.getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                AccCheckResultContract.View view2 = AccCheckResultPresenter.this.getMRootView();
                if (view2 != null) {
                    view2.showError(((Throwable) obj).getMessage());
                }
            }
        });
        addSubscription(disposable);
    }

    @Override

    public void doExport(final AccurateCheck accurateCheck) {
        AccCheckResultContract.View view = this.getMRootView();
        if (view != null) {
            view.showLoading(MyApp.Companion.getContext().getString(R.string.exporting));
        }
        // Rows are built inside subscribe, so JSON parsing and the export run on the IO scheduler
        // chosen below rather than on the caller's thread.
        Disposable disposable = Observable.unsafeCreate(new ObservableSource<String>() {
            @Override
            public final void subscribe(Observer<? super String> observer) {
                // Any failure while parsing or exporting goes to onError, which reaches the second
                // Consumer and shows its message.
                try {
                List<ArrayList> arrayList2 = new ArrayList();
                boolean z = false;
                for (AccurateItem accurateItem : JsonUtils.parseArray(accurateCheck.getJson(), AccurateItem.class)) {
                    ArrayList arrayList3 = new ArrayList();
                    arrayList3.add(accurateItem.getCode());
                    CharSequence code2 = accurateItem.getCode2();
                    boolean z2 = !(code2 == null || code2.length() == 0);
                    if (z2) {
                        z = true;
                    }
                    if (z2) {
                        arrayList3.add(String.valueOf(accurateItem.getCode2()));
                        arrayList3.add(String.valueOf(accurateItem.getTimes()));
                    } else {
                        arrayList3.add(String.valueOf(accurateItem.getCount()));
                        arrayList3.add(String.valueOf(accurateItem.getTimes()));
                    }
                    arrayList2.add(arrayList3);
                }
                // 在数据行后追加两行空行、表头行和核对信息行
                for (int i = 0; i < 4; i++) {
                    ArrayList arrayList4 = new ArrayList();
                    String str = "";
                    // Each pass adds three cells. Passes 0 and 1 give empty rows, pass 2 gives 名称,
                    // 其他 and 创建时间, and pass 3 gives name, mark and createTime formatted by
                    // DateUtils. Each branch sets str, which is added last as the third cell.
                    if (i != 2) {
                        if (i != 3) {
                            String str2 = str;
                            arrayList4.add(str);
                            arrayList4.add(str2);
                        } else {
                            arrayList4.add(accurateCheck.getName());
                            arrayList4.add(accurateCheck.getMark());
                            str = DateUtils.Companion.format(String.valueOf(accurateCheck.getCreateTime()), 0);
                        }
                    } else {
                        str = "创建时间";
                        arrayList4.add("名称");
                        arrayList4.add("其他");
                    }
                    arrayList4.add(str);
                    arrayList2.add(arrayList4);
                }
                // The header array matches doCopy's columns and follows the same code2 rule. The
                // string that ExcelExporter.export returns is emitted and later passed to
                // exportSuccess.
                observer.onNext(ExcelExporter.export(ExcelExporter.defaultSheet, (List) arrayList2, "核对", new String[]{"条码", z ? "条码2" : "预设次数", "核对结果"}, 0, 8));
                } catch (Throwable e) {
                    observer.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                AccCheckResultContract.View view = AccCheckResultPresenter.this.getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                AccCheckResultContract.View view2 = AccCheckResultPresenter.this.getMRootView();
                if (view2 != null) {
                    // The emitted value is cast back to the String produced by the export.
                    view2.exportSuccess((String) obj);
                }
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                AccCheckResultContract.View view = AccCheckResultPresenter.this.getMRootView();
                if (view != null) {
                    view.hideLoading();
                }
                AccCheckResultContract.View view2 = AccCheckResultPresenter.this.getMRootView();
                if (view2 != null) {
                    view2.showError(((Throwable) obj).getMessage());
                }
            }
        });
        addSubscription(disposable);
    }
}
