/*
 * Keeps an in-memory list of distinct scanned codes, newest first, and turns it into result items.
 * handleResult first drops scans that arrive too soon after the last accepted one. A code already
 * in the list only triggers feedback with the flag true. A new code is built into a ScanCode from
 * its content and symbology and put at the front, and then the view is told to show a dot, play
 * feedback and refresh. getScanList, doCodeDelete and doDelete all work on that same list, and
 * getResults maps each entry to an AccurateItem in list order.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.BatchPickScanContract;
import com.tencent.mmkv.MMKV;

import app.util.JsonUtils;

import app.base.BasePresenter;
import core.app.base.mvp.BaseView;
import core.scan.common.ScanResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BatchPickScanPresenter extends BasePresenter<BatchPickScanContract.View> implements BatchPickScanContract.Presenter {
    /**
     * Newest entry sits at index 0 because inserts go to the front. It holds at most one entry per
     * code content, because a code already present returns early in handleResult.
     */
    private final ArrayList<ScanCode> mCodeList = new ArrayList<>();

    /**
     * The value 300 applies only until attachView runs; after that it is the stored
     * "KEY_SCAN_GAP_TIME" value, or 250 when that key is absent.
     */
    private int gapTime = 300;
    /**
     * Time in milliseconds of the last accepted scan. It starts at 0, so the first scan passes
     * every time check, and it also becomes the new entry's uuid.
     */
    private long scanTime;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Read again on every attach, so a changed setting takes effect the next time a view
        // attaches; the cast truncates the stored long to an int.
        gapTime = (int)MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L);
    }

    @Override
    public void handleResult(ScanResult result) {
        //频次限制
        long nowTime = System.currentTimeMillis();
        // Rejected scans do not move scanTime, so the window counts from the last accepted scan.
        // Example with gapTime 250 and an accepted scan at 10000: a scan at 10200 is dropped (200
        // < 250), and one at 10260 passes.
        if (nowTime - scanTime < gapTime) {
            return;
        }
        // 解码时间间隔不能低于200毫秒
        if (nowTime - scanTime < 200) {
            return;
        }
        // 相同的码间隔不低于1秒
        if (!mCodeList.isEmpty() && Intrinsics.areEqual(mCodeList.get(0).getCode(), result.content) && (nowTime - scanTime) <= 1000) {
            return;
        }
        // Set before the duplicate search, so a repeated code also restarts the throttle window.
        // Accepted times are at least 200 ms apart, which keeps the uuids below distinct.
        scanTime = nowTime;

        // position of an already scanned identical code, -1 if none
        int index = -1;
        int position = 0;
        for (ScanCode s : mCodeList) {
            if (Intrinsics.areEqual(s.getCode(), result.content)) {
                index = position;
                break;
            }
            position++;
        }
        // A match means the code is already listed: feedback plays with true and nothing is added,
        // so the count stays 1.
        if (index >= 0) {
            BatchPickScanContract.View view = getMRootView();
            if (view != null) {
                view.playSoundAndVibrate(true);
            }
            return;
        }

        CodeInfo codeInfo;
        String content = result.content;
        // A null content or symbology fails here with a NullPointerException, before anything is
        // added to the list.
        Intrinsics.checkNotNullExpressionValue(content, "result.content");
        String symbology = result.symbology;
        Intrinsics.checkNotNullExpressionValue(symbology, "result.symbology");
        codeInfo = new CodeInfo(content, symbology);

        String json;
        String uuid = String.valueOf(scanTime);
        String format = "";
        json = JsonUtils.toJson(codeInfo);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(codeInfo)");
        String op = "";
        // The fields after createTime take their declared defaults; code, format and count are then
        // set explicitly below.
        ScanCode scanCode = new ScanCode(uuid, op, format, json, "", nowTime, "", 0, 1, false, 0L, 0L, 0L, 0, null, 0L);
        scanCode.setCode(codeInfo.getCode());
        scanCode.setFormat(codeInfo.getFormat());
        scanCode.setCount(1);
        // Added at the front so the view shows the latest scan first and the check on index 0
        // above sees it.
        mCodeList.add(0, scanCode);

        BatchPickScanContract.View view = getMRootView();
        if (view != null) {
            view.showDot(result);
        }
        view = getMRootView();
        if (view != null) {
            // false marks a newly added code, as opposed to the true used for an already listed
            // one.
            view.playSoundAndVibrate(false);
        }
        view = getMRootView();
        if (view != null) {
            view.notifyData();
        }
    }

    @Override
    public ArrayList<ScanCode> getScanList() {
        // Returns the presenter's own list rather than a copy, so changes made by the caller
        // affect later scans and results.
        return mCodeList;
    }

    @Override
    public void doCodeDelete(ScanCode code) {
        // Removes by equals. If the entry is absent the list is unchanged, but the view is still
        // told to refresh.
        mCodeList.remove(code);
        BatchPickScanContract.View view = getMRootView();
        if (view != null) {
            view.notifyData();
        }
    }

    @Override
    public void doDelete(int index) {
        // An index at or past the end is ignored, and the view is not notified.
        if (mCodeList.size() > index) {
            mCodeList.remove(index);
            BatchPickScanContract.View view = getMRootView();
            if (view != null) {
                view.notifyData();
            }
        }
    }

    @Override
    public ArrayList<AccurateItem> getResults() {
        // Built fresh on each call, in list order, newest first.
        ArrayList<AccurateItem> list = new ArrayList<>();
        for (ScanCode p : mCodeList) {
            // Each scanned code becomes one result with its count, which is always 1 from
            // handleResult; the other fields take their declared defaults.
            list.add(new AccurateItem(p.getCode(), p.getCount(), 0, null, false, null, null, null, ""));
        }
        return list;
    }
}
