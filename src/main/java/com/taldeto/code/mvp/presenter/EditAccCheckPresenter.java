/*
 * Handles one accurate-check record for its view. It can reset the record's stored item counts and
 * save it, turn spreadsheet rows into AccurateItem lists with optional ScanRules, and insert or
 * update the record while storing two per-record boolean flags in MMKV. Every method follows the
 * same sequence: show loading on the view, do the database or file work on the io scheduler,
 * deliver on the main thread, hide loading, then report success or a toast. The view is looked up
 * again inside each callback because it may be gone by the time the work finishes. Each chain's
 * Disposable is passed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;

import app.base.BasePresenter;
import app.text.util.TextHelper;
import app.util.ExcelReader;
import app.util.JsonUtils;
import app.util.StringUtils;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.db.model.ScanRule;
import com.taldeto.code.mvp.EditAccCheckContract;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no fields of its own, so calls do not share state except through the database, MMKV and
 * the view returned by getMRootView.
 */
public final class EditAccCheckPresenter extends BasePresenter<EditAccCheckContract.View> implements EditAccCheckContract.Presenter {
    @Override
    public void doResetResult(AccurateCheck item) {
        // The item list lives as JSON inside the record, so resetting means parse, set times to 0
        // on every entry, and serialize back.
        List<AccurateItem> items = JsonUtils.parseArray(item.getJson(), AccurateItem.class);
        for (AccurateItem accurateItem : items) {
            accurateItem.setTimes(0);
        }
        String json = JsonUtils.toJson(items);
        item.setJson(json);
        // The record object is changed in memory before the update starts, so the caller's
        // instance holds the reset values even if the database write later fails.
        item.setCompleted(false);
        EditAccCheckContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.Companion.getContext().getString(R.string.clear_loading));
        }
        // The row count passed to the success callback is not used; success just hands the
        // already-reset item back to the view through clearSuccess.
        Disposable subscribe = MyApp.Companion.getDb().accurateCheckDao().update(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        resultView.clearSuccess(item);
                    }
                }, error -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        resultView.showToast(error.getMessage());
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    public void readFiles(ArrayList<String> files) {
        EditAccCheckContract.View view = getMRootView();
        if (view != null) {
            view.showLoading("正在读取...");
        }
        // Emits either one list followed by completion, or a single error; nothing is emitted per
        // row.
        Disposable subscribe = Observable.<List<AccurateItem>>unsafeCreate(observer -> {
            List<AccurateItem> data = new ArrayList<>();
            try {
                for (String file : files) {
                    // Each file comes back as rows of string cells; a file with no rows adds
                    // nothing.
                    List<ArrayList<String>> rows = ExcelReader.getInstance().readExcel2(file);
                    if (rows.isEmpty()) {
                        continue;
                    }
                    for (ArrayList<String> row : rows) {
                        // A blank first cell skips the row before the width check. An exception
                        // here, or anywhere outside the per-row try, goes to the outer catch,
                        // which stops reading all remaining rows and files.
                        if (StringUtils.isEmpty((CharSequence) row.get(0))) {
                            continue;
                        }
                        // Any non-blank row with fewer than five cells fails the whole import, and
                        // items gathered from earlier rows and files are dropped.
                        if (row.size() < 5) {
                            observer.onError(new RuntimeException("导入数据错误，请下载新文件模板"));
                            return;
                        }
                        // Trimming means a cell of only spaces gives an empty code, and such rows
                        // are skipped too.
                        String code = StringsKt.trim((CharSequence) row.get(0)).toString();
                        if (StringUtils.isEmpty(code)) {
                            continue;
                        }
                        String code2 = StringsKt.trim((CharSequence) row.get(1)).toString();
                        try {
                            Number number;
                            // A blank quantity cell gives 0. Otherwise the cell is parsed as a
                            // double and truncated by intValue, so "3.7" becomes 3. Non-numeric
                            // text throws and lands in the per-row catch below.
                            if (StringUtils.isEmpty(StringsKt.trim((CharSequence) row.get(2)).toString())) {
                                number = 0;
                            } else {
                                number = Double.parseDouble(StringsKt.trim((CharSequence) row.get(2)).toString());
                            }
                            AccurateItem accurateItem = new AccurateItem(code, number.intValue(), 0, null, false, null,
                                    null, null, "");
                            // Column 3: "contentRule,limitCount,limitCountMode" for the first code
                            if (StringUtils.isNotEmpty(StringsKt.trim((CharSequence) row.get(3)).toString())) {
                                // The raw cell is split on commas and each part is trimmed on its
                                // own. For example, "2,5,1" gives contentRule 2, limitCount 5 and
                                // limitCountMode 1. Fewer than three parts means no rule is
                                // attached.
                                List<String> strings = StringsKt.split(row.get(3), new char[]{','}, false, 0);
                                if (strings.size() >= 3) {
                                    // The rule id is the current time in milliseconds, and the
                                    // rule is tied to the row's first code.
                                    ScanRule rule = new ScanRule(String.valueOf(System.currentTimeMillis()), "规则", "",
                                            System.currentTimeMillis(), accurateItem.getCode(), 3, 0, 0L, 0, -1, 0,
                                            0L);
                                    // Each part is parsed in its own try, so one bad part keeps
                                    // that setting's constructor value without losing the others.
                                    // For example, "2,x,1" still sets contentRule and
                                    // limitCountMode.
                                    try {
                                        if (StringUtils.isNotEmpty(StringsKt.trim((CharSequence) strings.get(0)).toString())) {
                                            rule.setContentRule(Integer.parseInt(
                                                    StringsKt.trim((CharSequence) strings.get(0)).toString()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        String limitCount = StringsKt.trim((CharSequence) strings.get(1)).toString();
                                        if (!limitCount.isEmpty()) {
                                            rule.setLimitCount(Integer.parseInt(limitCount));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        String limitCountMode = StringsKt.trim((CharSequence) strings.get(2)).toString();
                                        if (!limitCountMode.isEmpty()) {
                                            rule.setLimitCountMode(Integer.parseInt(limitCountMode));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    accurateItem.setRule(rule);
                                }
                            }
                            // The second code and its column-four rule are only used when column
                            // two is non-empty; otherwise column four is ignored entirely.
                            if (!code2.isEmpty()) {
                                accurateItem.setCode2(code2);
                                // Column 4: rule of the second code, same layout as column 3
                                if (!StringsKt.trim((CharSequence) row.get(4)).toString().isEmpty()) {
                                    List<String> strings = StringsKt.split(row.get(4), new char[]{','}, false, 0);
                                    if (strings.size() >= 3) {
                                        ScanRule rule = new ScanRule(String.valueOf(System.currentTimeMillis()), "规则",
                                                "", System.currentTimeMillis(), code2, 3, 0, 0L, 0, -1,
                                                0, 0L);
                                        try {
                                            String contentRule = StringsKt.trim((CharSequence) strings.get(0)).toString();
                                            if (!contentRule.isEmpty()) {
                                                rule.setContentRule(Integer.parseInt(contentRule));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            String limitCount = StringsKt.trim((CharSequence) strings.get(1)).toString();
                                            if (!limitCount.isEmpty()) {
                                                rule.setLimitCount(Integer.parseInt(limitCount));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            String limitCountMode = StringsKt.trim((CharSequence) strings.get(2)).toString();
                                            if (!limitCountMode.isEmpty()) {
                                                rule.setLimitCountMode(Integer.parseInt(limitCountMode));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        accurateItem.setRule2(rule);
                                    }
                                }
                            }
                            // The item is added only when the whole row parsed without an
                            // exception escaping the rule blocks.
                            data.add(accurateItem);
                        } catch (Exception e) {
                            // A row that fails to parse is still imported by its code
                            data.add(new AccurateItem(code, 1, 0, null, false, null, null, null, ""));
                            // The exception message can be null, so it is replaced with an empty
                            // string before being put in the analytics map.
                            String message = e.getMessage();
                            if (message == null) {
                                message = "";
                            }
                            Map<String, Object> map = new LinkedHashMap<>();
                            // The "22==" prefix tells these per-row failures apart from the
                            // file-level failures sent under the same event name below.
                            map.put("error", "22==" + message);
                            Context context = MyApp.Companion.getContext();
                            MobclickAgent.onEventObject(context, "acc_import_error", map);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures here are only reported to analytics; the import still completes with
                // whatever rows were collected.
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("error", message);
                Context context = MyApp.Companion.getContext();
                MobclickAgent.onEventObject(context, "acc_import_error", map);
            }
            // Reached after the outer catch as well, so a partial or empty list still goes to the
            // view as a success.
            observer.onNext(data);
            observer.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        // The list may be empty when every file was empty, every row was skipped,
                        // or reading failed early.
                        resultView.addItems(list);
                    }
                }, error -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        resultView.showToast(error.getMessage());
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    public void addNote(boolean allowOver, boolean allowOther, AccurateCheck checkNote) {
        EditAccCheckContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.Companion.getContext().getString(R.string.add_loading));
        }
        // doOnSuccess runs on the io thread after the insert succeeds and before the result is
        // delivered. The two flags are therefore written only for a stored record, and a failed
        // insert leaves them untouched.
        Disposable subscribe = MyApp.Companion.getDb().accurateCheckDao().insert(checkNote)
                .doOnSuccess(list -> {
                    // The key is the fixed prefix with the record uuid appended, giving one flag
                    // per record. For example, uuid "u1" maps to the key
                    // "KEY_ACCURATE_ALLOW_OVERu1".
                    MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_ACCURATE_ALLOW_OVER")
                            .append(checkNote.getUuid()).toString(), allowOver);
                    MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_ACCURATE_ALLOW_OTHER")
                            .append(checkNote.getUuid()).toString(), allowOther);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        // addSuccess is called only after both the insert and the flag writes are
                        // done.
                        resultView.addSuccess();
                    }
                }, error -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        resultView.showToast(error.getMessage());
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    public void updateNote(boolean allowOver, boolean allowOther, AccurateCheck checkNote) {
        EditAccCheckContract.View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.Companion.getContext().getString(R.string.update_loading));
        }
        // Same order as addNote: the flags are rewritten under the same uuid-based keys only after
        // the update succeeds, so the database row and the flags change together.
        Disposable subscribe = MyApp.Companion.getDb().accurateCheckDao().update(checkNote)
                .doOnSuccess(count -> {
                    MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_ACCURATE_ALLOW_OVER")
                            .append(checkNote.getUuid()).toString(), allowOver);
                    MMKV.defaultMMKV().encode(TextHelper.newBuilderOf("KEY_ACCURATE_ALLOW_OTHER")
                            .append(checkNote.getUuid()).toString(), allowOther);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        // updateSuccess, unlike clearSuccess, receives nothing back; the view
                        // already holds the record it passed in.
                        resultView.updateSuccess();
                    }
                }, error -> {
                    EditAccCheckContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.hideLoading();
                    }
                    EditAccCheckContract.View resultView = getMRootView();
                    if (resultView != null) {
                        // An exception thrown by the MMKV writes inside doOnSuccess also arrives
                        // here, so the database change may already be saved while the view shows
                        // an error.
                        resultView.showToast(error.getMessage());
                    }
                });
        addSubscription(subscribe);
    }
}
