/*
 * A batch scanning screen that collects codes in a list held by the presenter and hands them back
 * to the screen that started it for a result. Each successful scan goes to presenter.handleResult,
 * and the View callbacks give sound, vibration, dots and list refreshes. Codes can be removed in
 * two ways: a long press confirmed in a dialog deletes by position, and an EventBus event with
 * code 40002 deletes a given ScanCode. Pressing back with codes offers to return them; confirming
 * sets RESULT_OK with presenter.getResults() under the "result" extra.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseScanActivity;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.BatchPickScanContract;
import com.taldeto.code.mvp.presenter.BatchPickScanPresenter;
import core.scan.common.ScanResult;

import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.event.EventBus;
import app.util.event.EventCode;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressWarnings("all")
public final class BatchPickScanActivity extends BaseScanActivity implements BatchPickScanContract.View {
    public static final Companion Companion = new Companion(null);
    /**
     * The presenter is created lazily, on first use through getMPresenter.
     */
    private final Lazy mPresenter = ViewExtKt.lazy(() -> new BatchPickScanPresenter());

    private final BatchPickScanContract.Presenter getMPresenter() {
        return (BatchPickScanContract.Presenter) this.mPresenter.getValue();
    }

    @Override
    public void onBackPressed() {
        // The return prompt appears only when codes have been scanned; otherwise back behaves
        // normally.
        if (!getMPresenter().getScanList().isEmpty()) {
            MaterialDialog.a builder = new MaterialDialog.a(this);
            builder.a(R.mipmap.icon_tip);
            builder.e(R.string.tip);
            builder.k = getString(R.string.doublt_save_all_code);
            builder.c(R.string.ok);
            builder = builder.b(R.string.giveup);
            // The caller gets the collected results in onActivityResult, under the "result" key,
            // for the request code it used in Companion.start.
            builder.s = (dialog, action) -> {
                Intent it = new Intent();
                it.putExtra("result", getMPresenter().getResults());
                setResult(RESULT_OK, it);
                finish();
            };
            // Giving up finishes without setResult, so the caller receives RESULT_CANCELED and no
            // data.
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
    public void onItemLongClick(int position) {
        // The position is captured by the confirm lambda and passed to doDelete only if the user
        // confirms.
        MaterialDialog.a builder = new MaterialDialog.a(this);
        builder.a(R.mipmap.icon_tip);
        builder.e(R.string.tip);
        builder.k = getString(R.string.delete_this_one);
        builder.c(R.string.ok);
        builder = builder.b(R.string.cancel);
        builder.s = (dialog, action) -> getMPresenter().doDelete(position);
        builder.F = dialogInterface -> pauseScan();
        builder.E = dialogInterface -> resumeScan();
        builder.d();
    }

    /**
     * The EventBus only delivers this event while the screen is registered, which is between
     * onCreate and onDestroy.
     */
    @EventCode(code = 40002)
    public final void doDelete(ScanCode code) {
        getMPresenter().doCodeDelete(code);
    }

    @Override
    public List<ScanCode> getCodes() {
        return getMPresenter().getScanList();
    }

    @Override
    public ScanConfig getScanConfig() {
        // This config matches AccurateScanActivity's except for the eleventh argument, which is
        // true here.
        return new ScanConfig(null, "普通扫码", null, 300, true, true, false, true,
                false, false, true, false, true, false, false, false,
                false, 1, true, true);
    }

    @Override
    public void notifyData() {
        notifyViewData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so events stop once the screen
        // is gone.
        EventBus.getDefault().register(this);
        getMPresenter().attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getMPresenter().detachView();
    }

    @Override
    public void onRealSuccess(ScanResult[] results) {
        // Only the first result of each scan is handled, so the array must hold at least one
        // entry.
        getMPresenter().handleResult(results[0]);
    }

    @Override
    public void playError() {
        vibrate();
        playErrorSound();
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
    public void showDot(ScanResult result) {
        if (AppConfigManager.INSTANCE.isBatchScanDotShown()) {
            drawPoint(result);
        }
    }

    @Override
    public void showError(String msg) {
        // A null message is dropped and no toast is shown.
        if (msg != null) {
            ToastUtils.showError(msg);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void start(Activity activity, int requestCode) {
            // The screen is started for a result, so the collected codes can reach the caller's
            // onActivityResult.
            activity.startActivityForResult(new Intent(activity, BatchPickScanActivity.class), requestCode);
        }
    }
}
