/*
 * A scanning screen that checks scanned codes against the expected items of one check note, which
 * it takes from CheckNoteHolder.checkNote rather than from the intent. onCreate reads that note,
 * two per-note flags from MMKV and the item list parsed from the note's JSON, and hands them all
 * to presenter.initItems. Each successful scan goes to presenter.handleResult, and the View
 * methods below are the callbacks for sound, vibration, dots, list refresh and save results.
 * Pressing back with scanned codes offers to save the note through the presenter, and onDestroy
 * clears the shared holder.
 */
package com.taldeto.code.ui.activity;

import android.os.Bundle;

import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseScanActivity;
import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.AccurateScanContract;
import com.taldeto.code.mvp.presenter.AccurateScanPresenter;
import core.scan.common.ScanResult;
import com.tencent.mmkv.MMKV;

import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;
import app.util.CheckNoteHolder;
import app.util.JsonUtils;
import app.util.ToastUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

import kotlin.Lazy;

@SuppressWarnings("all")
public final class AccurateScanActivity extends BaseScanActivity implements AccurateScanContract.View {
    /**
     * The presenter is built on the first getMPresenter call, which is the attachView in onCreate.
     */
    private final Lazy mPresenter = ViewExtKt.lazy(() -> new AccurateScanPresenter());
    private AccurateCheck mCheckNote;

    private final AccurateScanContract.Presenter getMPresenter() {
        return (AccurateScanContract.Presenter) this.mPresenter.getValue();
    }

    @Override
    public void onBackPressed() {
        // The save prompt appears only when at least one code has been scanned; with an empty
        // list, back behaves normally.
        if (!getMPresenter().getScanList().isEmpty()) {
            MaterialDialog.a builder = new MaterialDialog.a(this);
            builder.a(R.mipmap.icon_tip);
            builder.e(R.string.tip);
            // The prompt text is formatted with the current number of scanned codes.
            builder.k = getString(R.string.doublt_accurate_note_save,
                    getMPresenter().getScanList().size());
            builder.c(R.string.ok);
            builder = builder.b(R.string.giveup);
            // Saving does not finish the screen here; saveSuccess finishes it.
            builder.s = (dialog, action) -> getMPresenter().saveNote(this.mCheckNote);
            builder.t = (dialog, action) -> finish();
            // scanning is paused while the dialog is shown
            builder.F = dialogInterface -> pauseScan();
            builder.E = dialogInterface -> resumeScan();
            builder.d();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so it already has its view while the
        // base class sets up.
        getMPresenter().attachView(this);
        super.onCreate(savedInstanceState);
        this.mCheckNote = CheckNoteHolder.checkNote;
        // With no note there is nothing to check against, so the screen shows an error and closes;
        // the return skips the steps below, which read the note.
        if (this.mCheckNote == null) {
            ToastUtils.showError("数据为空，请检查");
            finish();
            return;
        }
        // Both flags are stored per note, under a fixed prefix plus the note's uuid, and read as
        // false when never set; note that initItems takes the ALLOW_OVER flag first.
        boolean hasRemoveOrderRepeat = MMKV.defaultMMKV().decodeBool(new StringBuilder("KEY_ACCURATE_ALLOW_OTHER").append(this.mCheckNote.getUuid()).toString(),
                false);
        boolean hasOverScanAlert = MMKV.defaultMMKV().decodeBool(new StringBuilder("KEY_ACCURATE_ALLOW_OVER").append(this.mCheckNote.getUuid()).toString(),
                false);
        List<AccurateItem> items1 = JsonUtils.parseList(this.mCheckNote.getJson(), AccurateItem.class);
        AccurateScanContract.Presenter presenter = getMPresenter();
        AccurateCheck accurateCheck = this.mCheckNote;
        // The note's update time is passed as a primitive long, or 0 if the note is null.
        presenter.initItems(hasOverScanAlert, hasRemoveOrderRepeat, items1, accurateCheck != null ? Long.valueOf(accurateCheck.getUpdateTime()).longValue() : 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the holder makes a later opening without a fresh note take the "data empty"
        // path in onCreate.
        CheckNoteHolder.checkNote = null;
        getMPresenter().detachView();
    }

    @Override
    public List<ScanCode> getCodes() {
        return getMPresenter().getScanList();
    }

    @Override
    public ScanConfig getScanConfig() {
        return new ScanConfig(null, "普通扫码", null, 300, true, true, false, true, false, false,
                false, false, true, false, false, false, false, 1,
                true, true);
    }

    @Override
    public void notifyData() {
        notifyViewData();
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onRealSuccess(ScanResult[] results) {
        // Only the first result of each scan is handled, so the array must hold at least one
        // entry.
        getMPresenter().handleResult(results[0]);
    }

    @Override
    public void playError() {
        playErrorSound();
        vibrate();
    }

    @Override
    public void playSoundAndVibrate(boolean z) {
        // z marks a repeated code, which adds a warning toast; vibration happens in both cases.
        playSound(z);
        if (z) {
            ToastUtils.showWarning(getString(R.string.repeat_scan));
        }
        vibrate();
    }

    @Override
    public void saveSuccess() {
        String string = getString(R.string.save_success);
        // showError only shows a toast, so it also carries the success text before the screen
        // closes.
        showError(string);
        finish();
    }

    @Override
    public void scanCompleted() {
        playCompleted();
        vibrate();
    }

    @Override
    public void showDot(ScanResult result) {
        // Dots are drawn on the preview only when the app config enables them.
        if (AppConfigManager.INSTANCE.isBatchScanDotShown()) {
            drawPoint(result);
        }
    }

    @Override
    public void showError(String msg) {
        ViewExtKt.toast(this, msg);
    }
}
