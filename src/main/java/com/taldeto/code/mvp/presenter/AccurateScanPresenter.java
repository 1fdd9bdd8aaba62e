/*
 * Holds the in-memory list of expected codes for one accurate check and matches each scan result
 * against it. initItems builds ScanCode entries from stored AccurateItems and sets the allow
 * flags, and attachView reads the minimum gap between scans from MMKV. handleResult then counts
 * matches, and items that carry a second code need both codes scanned. saveNote turns the list
 * back into AccurateItem JSON and updates the record. mCodeList is shared by all of these and
 * handed out directly by getScanList. Each accepted scan moves its entry to index 0, so the list
 * stays ordered with the most recent scan first.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanRule;
import com.taldeto.code.mvp.AccurateScanContract;
import com.taldeto.code.mvp.AccurateScanContract.View;
import com.tencent.mmkv.MMKV;

import core.scan.common.ScanResult;
import app.base.BasePresenter;
import app.util.IdGenerator;
import app.util.JsonUtils;
import app.util.PresetCodeManager;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AccurateScanPresenter extends BasePresenter<AccurateScanContract.View> implements AccurateScanContract.Presenter {
    /**
     * When true, a scan that matches no entry is added as an "other" entry instead of being
     * rejected.
     */
    private boolean allowOther;
    /**
     * Set by initItems as soon as any item has a second code, and never set back to false.
     */
    private boolean mulCode;
    /**
     * Time of the last scan that passed the gap check, in milliseconds. It starts at 0, so the
     * first scan always passes.
     */
    private long scanTime;
    private final ArrayList<ScanCode> mCodeList = new ArrayList<>();
    /**
     * Minimum milliseconds between scans that are handled. attachView replaces this default with
     * the stored setting.
     */
    private int gapTime = 300;
    /**
     * When true, an entry may be counted beyond its target preCount.
     */
    private boolean allowOver = true;


    /**
     * Returns true when the scan content passes the rule's length limit and then matches code in
     * the way the rule's contentRule selects. The length check only runs when limitCount is above
     * 0, and a mode other than -1, 0 or 1 lets any length pass. For example, with limitCount 8 and
     * mode 0, content "12345678" passes and "123456789" fails.
     */
    private boolean matchRules(ScanResult scanResult, String code, ScanRule rule) {
        String str;
        boolean z3;
        // length limit: -1 shorter than, 0 exactly, 1 longer than the limit
        if (rule.getLimitCount() > 0) {
            switch (rule.getLimitCountMode()) {
                case -1:
                    if (scanResult.content.length() >= rule.getLimitCount()) {
                        return false;
                    }
                    break;
                case 0:
                    if (scanResult.content.length() != rule.getLimitCount()) {
                        return false;
                    }
                    break;
                case 1:
                    if (scanResult.content.length() <= rule.getLimitCount()) {
                        return false;
                    }
                    break;
            }
        }
        str = code;
        // A null or empty code leaves only the length limit to check, so such a rule matches any
        // content of the right length.
        if (!((str == null || str.length() == 0) ^ true)) {
            return true;
        }
        // contentRule 0 is prefix, 1 is suffix, 2 is contains and 3 is exact equality, all
        // case-sensitive; any other value never matches. For example, code "AB" against content
        // "AB123" matches under rule 0 but not under rule 1.
        switch (rule.getContentRule()) {
            case 0:
                String content = scanResult.content;
                z3 = StringsKt.startsWith(content, code, false);
                break;
            case 1:
                String content2 = scanResult.content;
                z3 = StringsKt.endsWith(content2, code, false);
                break;
            case 2:
                String content3 = scanResult.content;
                z3 = StringsKt.contains(content3, code, false);
                break;
            case 3:
                str = scanResult.content;
                z3 = Intrinsics.areEqual(str, code);
                break;
            default:
                z3 = false;
        }
        return z3;
    }

    @Override
    public void handleResult(ScanResult res) {
        // A scan arriving less than gapTime after the last handled one is dropped silently and
        // scanTime is not moved. For example, with gapTime 300, a scan at 1200 after one at 1000
        // (elapsed 200) is dropped.
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - scanTime;
        if (elapsed >= gapTime) {
            // the code scanned last is ignored when it repeats within 600 ms
            if (!mCodeList.isEmpty()) {
                ScanCode first = mCodeList.get(0);
                // Only exact equality with the head entry's code counts here.
                if (Intrinsics.areEqual(first.getCode(), res.content)) {
                    if (currentTime - scanTime <= 600L) {
                        return;
                    }
                }
            }
            // scanTime is updated before matching, so a scan that is then rejected as unmatched
            // still restarts the gap.
            this.scanTime = currentTime;
            // Linear search for the first entry whose code or code2 matches, using exact equality
            // when that side has no rule and matchRules when it does. index ends at -1 if nothing
            // matches. Because handled entries move to the front, the most recently scanned
            // matching entry wins.
            int index = 0;
            Iterator<ScanCode> it = mCodeList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                ScanCode candidate = it.next();
                if ((candidate.getRule() == null && Intrinsics.areEqual(candidate.getCode(), res.content))
                        || (candidate.getRule() != null && matchRules(res, candidate.getCode(), candidate.getRule()))
                        || (candidate.getRule2() == null && Intrinsics.areEqual(candidate.getCode2(), res.content))
                        || (candidate.getRule2() != null && matchRules(res,
                        candidate.getCode2() != null ? candidate.getCode2() : "", candidate.getRule2()))) {
                    break;
                }
                index++;
            }

            // A rejected scan shows an error and plays the error sound, and leaves the list
            // unchanged.
            if (index < 0 && !allowOther) {
                View view = getMRootView();
                if (view != null) {
                    String string = MyApp.provider.getContext().getString(R.string.unmatch_code);
                    view.showError(string);
                }
                View view2 = getMRootView();
                if (view2 != null) {
                    view2.playError();
                    return;
                }
                return;
            }
            // an unmatched code is added on top as "other" when other codes are allowed
            if (index < 0) {
                // The new entry gets scanId "other", preCount -1 and count 0, so the single-code
                // path below always counts it regardless of allowOver.
                ScanCode otherCode = new ScanCode(IdGenerator.INSTANCE.nextId(), "other", "", "other", "", 0L, "", 0, 1, false, 0L, 0L, 0L, 0, null, 0L);
                String content = res.content;
                otherCode.setCode(content);
                PresetCodeManager presetCodeManager = PresetCodeManager.INSTANCE;
                String content2 = res.content;
                otherCode.setName(PresetCodeManager.formatName$default(presetCodeManager, content2, false, 2));
                otherCode.setPreCount(-1);
                otherCode.setCount(0);
                otherCode.setScanTime(System.currentTimeMillis());
                otherCode.setCreateTime(System.currentTimeMillis());
                mCodeList.add(0, otherCode);
                index = 0;
            }
            ScanCode scanCode = mCodeList.get(index);
            // The single-code path applies when paired mode is off, when the entry is an "other"
            // one, or when the entry has no code2. It increments count when allowOver is set, when
            // the entry is "other", or when count < preCount; otherwise it only reports
            // completion. For example, with preCount 3, count 3 and allowOver false, the scan
            // calls scanCompleted without counting.
            if (!mulCode || Intrinsics.areEqual(scanCode.getScanId(), "other") || scanCode.getCode2() == null || scanCode.getCode2().length() == 0) {
                if (allowOver || Intrinsics.areEqual(scanCode.getScanId(), "other") || scanCode.getCount() < scanCode.getPreCount()) {
                    scanCode.setCount(scanCode.getCount() + 1);
                    View view3 = getMRootView();
                    if (view3 != null) {
                        view3.showDot(res);
                    }
                    View view4 = getMRootView();
                    if (view4 != null) {
                        view4.playSoundAndVibrate(false);
                    }
                } else {
                    View view5 = getMRootView();
                    if (view5 != null) {
                        view5.scanCompleted();
                    }
                }
            } else {
                // a paired item is complete once both of its codes have been scanned
                if (scanCode.getCodes() != null && scanCode.getCodes().size() >= 2) {
                    View view6 = getMRootView();
                    if (view6 != null) {
                        view6.scanCompleted();
                    }
                } else {
                    // The set holds the item's own code and code2 strings that have been recorded,
                    // not the raw scanned content.
                    HashSet<String> hashSet = new HashSet<>();
                    if (scanCode.getCodes() != null) {
                        hashSet.addAll(scanCode.getCodes());
                    }
                    if (hashSet.size() > 0) {
                        // the scanned code is one of the pair that was already recorded
                        boolean scannedBefore = (hashSet.contains(scanCode.getCode())
                                && ((scanCode.getRule() == null && Intrinsics.areEqual(scanCode.getCode(), res.content))
                                || (scanCode.getRule() != null && matchRules(res, scanCode.getCode(), scanCode.getRule()))))
                                || (CollectionsKt.contains(hashSet, scanCode.getCode2())
                                && ((scanCode.getRule2() == null && Intrinsics.areEqual(scanCode.getCode2(), res.content))
                                || (scanCode.getRule2() != null && matchRules(res,
                                scanCode.getCode2() != null ? scanCode.getCode2() : "", scanCode.getRule2()))));
                        // Scanning the same half again counts nothing: the entry is still moved to
                        // the front and the view refreshed, then the method returns before the
                        // common tail.
                        if (scannedBefore) {
                            View view7 = getMRootView();
                            if (view7 != null) {
                                view7.showError("请扫描另一个条码");
                            }
                            View view8 = getMRootView();
                            if (view8 != null) {
                                view8.playError();
                            }
                            mCodeList.remove(index);
                            scanCode.setScanTime(System.currentTimeMillis());
                            scanCode.setCreateTime(System.currentTimeMillis());
                            mCodeList.add(0, scanCode);
                            View view9 = getMRootView();
                            if (view9 != null) {
                                view9.notifyData();
                            }
                            return;
                        }
                    }
                    // If both sides match the scan, the first code is the one recorded.
                    if ((scanCode.getRule() == null && Intrinsics.areEqual(scanCode.getCode(), res.content))
                            || (scanCode.getRule() != null && matchRules(res, scanCode.getCode(), scanCode.getRule()))) {
                        hashSet.add(scanCode.getCode());
                    } else if ((scanCode.getRule2() == null && Intrinsics.areEqual(scanCode.getCode2(), res.content))
                            || (scanCode.getRule2() != null && matchRules(res,
                            scanCode.getCode2() != null ? scanCode.getCode2() : "", scanCode.getRule2()))) {
                        String code2 = scanCode.getCode2();
                        // The paired path is only reached when code2 is non-empty, so this check
                        // holds.
                        Intrinsics.checkNotNull(code2);
                        hashSet.add(code2);
                    }
                    scanCode.setCodes(CollectionsKt.toList(hashSet));
                    // count rises only when the set reaches two codes. For example, scanning code
                    // gives {code} with no count, and then scanning code2 gives {code, code2} and
                    // count + 1.
                    if (scanCode.getCodes().size() == 2) {
                        scanCode.setCount(scanCode.getCount() + 1);
                    }
                    View view10 = getMRootView();
                    if (view10 != null) {
                        view10.showDot(res);
                    }
                    View view11 = getMRootView();
                    if (view11 != null) {
                        view11.playSoundAndVibrate(false);
                    }
                }
            }
            // This common tail also runs after scanCompleted in both paths, so even a completed
            // entry moves to the top with fresh times.
            mCodeList.remove(index);
            scanCode.setScanTime(System.currentTimeMillis());
            scanCode.setCreateTime(System.currentTimeMillis());
            mCodeList.add(0, scanCode);
            View view13 = getMRootView();
            if (view13 != null) {
                view13.notifyData();
                return;
            }
        }
    }

    @Override
    public void initItems(boolean allowOver, boolean allowOther, List<AccurateItem> items, long now) {
        this.allowOver = allowOver;
        this.allowOther = allowOther;
        for (AccurateItem tmp : items) {
            // The item's code is wrapped in a CodeInfo with an empty second field, and its JSON is
            // stored in the new ScanCode.
            CodeInfo codeInfo = new CodeInfo(tmp.getCode(), "");
            String id = IdGenerator.INSTANCE.nextId();
            String json = JsonUtils.toJson(codeInfo);
            ScanCode item = new ScanCode(id, "", "", json, "", 0L, "", 0, 1, false, 0L, 0L, 0L, 0, null, 0L);
            item.setCode(codeInfo.getCode());
            item.setCode2(tmp.getCode2());
            item.setRule(tmp.getRule());
            item.setRule2(tmp.getRule2());
            item.setCodes(tmp.getCheckCodes());
            // any item with a second code switches scanning to paired mode
            if (!(tmp.getCode2() == null || tmp.getCode2().length() == 0) && !this.mulCode) {
                this.mulCode = true;
            }
            // preCount is the target count. count and the recorded pair codes are restored from
            // the saved times and checkCodes, so a partly done check resumes where it stopped.
            item.setPreCount(tmp.getCount());
            item.setCount(tmp.getTimes());
            item.setScanTime(now);
            item.setCreateTime(now);
            item.setName(PresetCodeManager.formatName$default(PresetCodeManager.INSTANCE, codeInfo.getCode(), false, 2));
            this.mCodeList.add(item);
        }
        View view = getMRootView();
        if (view != null) {
            view.notifyData();
        }
    }

    @Override
    public void attachView(core.app.base.mvp.BaseView view) {
        super.attachView(view);
        // The stored long is narrowed to int, with 250 used when the key is absent, so the field's
        // default of 300 only applies before a view attaches.
        int gap = (int) MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L);
        this.gapTime = gap;
    }

    @Override
    public ArrayList<ScanCode> getScanList() {
        return this.mCodeList;
    }

    @Override
    public void saveNote(AccurateCheck checkNote) {
        View view = getMRootView();
        if (view != null) {
            view.showLoading("");
        }
        ArrayList list = new ArrayList();
        // Inserting each item at index 0 reverses the order. Since mCodeList holds the most recent
        // scan first, the saved JSON lists the least recent first; for example, [B, A] is saved as
        // [A, B].
        for (ScanCode item : this.mCodeList) {
            // Scan timestamps and names are not saved; only codes, counts, rules, the second
            // code and the recorded pair codes go into the json.
            list.add(0, new AccurateItem(item.getCode(), item.getPreCount(), item.getCount(), item.getCode2(), false, item.getCodes(), item.getRule(), item.getRule2(), ""));
        }
        String json = JsonUtils.toJson(list);
        // checkNote is changed in place before the update, so it holds the new JSON even if saving
        // fails.
        checkNote.setJson(json);
        checkNote.setUpdateTime(System.currentTimeMillis());
        Disposable disposable = MyApp.provider.getDatabase().accurateCheckDao().update(checkNote).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
       View view1 = getMRootView();
       if (view1 != null){
           view1.hideLoading();
       }
       view1 = getMRootView();
       if (view1 != null){
           view1.saveSuccess();
       }
        },
        e -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            View view2 = getMRootView();
            if (view2 != null) {
                String message = e.getMessage();
                // A throwable without a message still produces a visible error text.
                if (message == null) {
                    message = "save failed";
                }
                view2.showError(message);
            }
        });
        addSubscription(disposable);
    }
}
