/*
 * Collects scanned barcodes for the scan screen. handleResult drops rapid rescans, flags codes
 * already listed, and otherwise puts a new ScanCode at the head of codes and asks the view to
 * refresh. The scanning flag blocks overlapping handling, and doDelete and getCodes work on that
 * same live list.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.ScanCodesContract;
import app.ui.warehouse.allocation.ScanCodesView;
import com.taldeto.code.db.model.ScanCode;
import app.base.BasePresenter;
import core.scan.common.ScanResult;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScanResultHandler extends BasePresenter<ScanCodesView> implements ScanCodesContract {
	public String lastCode = "";

	public final ArrayList<ScanCode> codes = new ArrayList<>();

	public boolean scanning;

	public long lastScanTime;

	@Override
	public void handleResult(ScanResult decodeResult) {
		Intrinsics.checkNotNullParameter(decodeResult, "decodeResult");
		if (scanning) return;

		String currCode = decodeResult.content;
		boolean b = currCode == null;
		if (!b) b = currCode.length() == 0;
		if (b) return;

		long curTime = System.currentTimeMillis();

		// 如果距离上次扫描的时间小于1秒，直接返回
		if (curTime - lastScanTime < 1000) return;

		// 如果与上次的条码相同且距离上次扫描的时间小于1.5秒，直接返回
		if (Intrinsics.areEqual(currCode, lastCode) && curTime - lastScanTime < 1500) {
			return;
		}
		// Only accepted scans update the time and code. Take scans of one code at 0, 800 and 1200
		// ms: 800 is under 1000 and dropped, and 1200 is under 1500 for the same code and dropped.
		// A different code at 1200 would pass.
		lastScanTime = curTime;
		lastCode = currCode;

		try {
			scanning = true;

			int searchBarCodeIndex = -1;
			Iterator<ScanCode> iterator = codes.iterator();
			int index = 0;
			for (; iterator.hasNext(); ++index) {
				ScanCode code = iterator.next();
				String barCode = code.getCode();
				if (Intrinsics.areEqual(barCode, currCode)) {
					searchBarCodeIndex = index;
					break;
				}
			}
			// A code already listed is not added again; the view gets showDot and
			// playSoundAndVibrate(true), while the new-code path passes false.
			if (searchBarCodeIndex >= 0) {
				ScanCodesView v = getMRootView();
				if (v != null) v.showDot(decodeResult);

				ScanCodesView v2 = getMRootView();
				if (v2 != null) v2.playSoundAndVibrate(true);

				scanning = false;
				return;
			}

			ScanCodesView v3 = getMRootView();
			if (v3 != null) v3.showDot(decodeResult);

			// The fields after createTime keep their constructor defaults (mask 65472).
			ScanCode scanCode = new ScanCode("", "", "", currCode,
					"", curTime, "", 0,
					1, false, 0L, 0L, 0L,
					0, null, 0L);
			scanCode.setCode(currCode);
			// New codes go to index 0, so the list is newest first.
			codes.add(0, scanCode);

			ScanCodesView v4 = getMRootView();
			if (v4 != null) v4.playSoundAndVibrate(false);

			ScanCodesView v5 = getMRootView();
			if (v5 != null) v5.notifyData();

			scanning = false;
		} catch (Exception e) {
			// Clears the flag on any exception so later scans are not blocked.
			scanning = false;
		}
	}

	@Override
	public void doDelete(int position) {
		// ArrayList.remove throws IndexOutOfBoundsException for a position outside the list,
		// before the view is notified.
		codes.remove(position);
		ScanCodesView v5 = getMRootView();
		if (v5 != null) v5.notifyData();
	}

	@Override
	public List<ScanCode> getCodes() {
		return codes;
	}
}
