/*
 * Stacks the scanner's layers in one FrameLayout: a zero-size ad view, the camera BarcodeView, a
 * ScanRollView overlay, and optionally a ScanGunView list on top. Gun mode decides which child
 * shows results: notifyData redraws the roll view's newest code and count when it is off, and
 * delegates to the gun list when it is on. One OnScanRollActionListener is shared by the roll view
 * and the gun list, so it should be set before notifyData is called. startScan and stopScan drive
 * the camera view and the roll animation together.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.gaocang.android.ads.views.InterAdView;
import com.gaocang.barcodescanner.BarcodeView;
import com.taldeto.code.db.model.ScanCode;
import com.tencent.mmkv.MMKV;

import core.scan.common.ScanResult;
import app.util.DensityUtil;

import java.util.Arrays;
import java.util.List;

public class ScanView extends FrameLayout {
    public InterAdView getInterAdView() {
        return interAdView;
    }

    private InterAdView interAdView;
    private BarcodeView barcodeView;
    private ScanRollView mScanRollView;
    private ScanGunView mScanGunView;
    /**
     * mScanGun says whether the gun list should be attached; mContinueScan is fixed at
     * construction and reported by isContinue.
     */
    private boolean mScanGun, mContinueScan;
    /**
     * Read from stored preferences only in continuous mode; it picks the gun list's second layout
     * and decides its margins in addGunView.
     */
    private boolean showGunView = false;

    public enum ScanAction {
        BACK, SETTING, INPUT, LIGHTON, LIGHTOFF, CLOSE, OPEN, ENLARGE, NARROW, RESET, HELP, RESULT, IMAGE, PERMISSION
    }

    /**
     * Failures while creating the ad view are caught and printed so the rest of the scanner still
     * builds.
     */
    private void addAdView(Context context) {
        try {
            // Zero size: the ad view is attached but takes no space in the layout.
            LayoutParams paramss = new LayoutParams(0, 0);
            interAdView = new InterAdView(context, null);
            addView(interAdView, paramss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addGunView(Context context) {
        // The guard keeps the list from being added twice; adding a view that already has a parent
        // makes the framework throw.
        if (mScanGunView.getParent() == null) {
            LayoutParams params = new LayoutParams(-1, -1);
            if (showGunView) {
                final DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                // Converts 270dp to pixels with rounding: at density 2.0, 270 * 2.0 + 0.5 = 540.5,
                // truncated to 540 px.
                params.topMargin = (int) (270 * dm.density + 0.5f);
            } else {
                // Otherwise the list is inset 10dp on each side, 60dp from the top and 90dp from
                // the bottom.
                params.leftMargin = DensityUtil.dp2px(context, 10);
                params.rightMargin = DensityUtil.dp2px(context, 10);
                params.topMargin = DensityUtil.dp2px(context, 60);
                params.bottomMargin = DensityUtil.dp2px(context, 90);
            }
            addView(mScanGunView, params);
        }
    }

    public ScanView(Context context, boolean continueScan, boolean showGunView, boolean editable) {
        this(context, null, continueScan, showGunView, editable);
    }

    private ScanView(Context context, AttributeSet attrs, boolean mContinueScan, boolean mShowGunView, boolean editable) {
        this(context, attrs, 0, mContinueScan, mShowGunView, editable);
    }

    private ScanView(Context context, AttributeSet attrs, int defStyleAttr, boolean mContinueScan, boolean mShowGunView, boolean editable) {
        super(context, attrs, defStyleAttr);
        init(context, mContinueScan, mShowGunView, editable);
    }

    /**
     * Order matters: children added later draw on top, so the ad view is lowest, then the camera,
     * then the roll overlay, and the gun list last.
     */
    private void init(Context context, boolean mContinueScan, boolean mShowGunView, boolean editable) {
        setBackground(null);
        this.mContinueScan = mContinueScan;
        if (mContinueScan)
            showGunView = MMKV.defaultMMKV().decodeBool("KEY_SCAN_SHOWGUN", false);
        this.mScanGun = mShowGunView;
        addAdView(context);
        barcodeView = new BarcodeView(context);
        LayoutParams params = new LayoutParams(-1, -1);
        addView(barcodeView, params);
        mScanRollView = new ScanRollView(context, this.mContinueScan, this.mScanGun, showGunView);
        addView(mScanRollView, params);

        // The gun list is always created so setScanGun can attach it later, but is added now only
        // when gun mode was requested.
        mScanGunView = new ScanGunView(context, editable, showGunView);
        if (this.mScanGun) addGunView(context);
    }

    public void setTogether(boolean together) {
        if (mScanGunView != null) mScanGunView.setTogether(together);
    }

    public void startScan() {
        if (barcodeView != null) barcodeView.g();
        // Both the camera and the overlay animation start together; stopScan mirrors this with
        // their stop calls.
        if (mScanRollView != null) mScanRollView.startAnim();
    }

    public void stopScan() {
        if (barcodeView != null) barcodeView.e();
        if (mScanRollView != null) mScanRollView.stopAnim();
    }

    public void clearResults() {
        // Shows the gun list again after setPointResults hid it, and clears the roll view's point
        // results.
        if (mScanGunView.getParent() != null) mScanGunView.setVisibility(View.VISIBLE);
        mScanRollView.setDecodeResultList(null);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    private OnScanRollActionListener mOnScanRollActionListener;

    public void setAllowItemClick(boolean v) {
        mScanGunView.allowItemClick = v;
    }

    public void setScanGun(boolean scanGun) {
        mScanGun = scanGun;
        if (mScanGun) addGunView(getContext());
        else if (mScanGunView.getParent() != null) removeView(mScanGunView);
        // After attaching or detaching the list, the roll view is told the new mode so both agree
        // on which one shows results.
        mScanRollView.setScanGun(mScanGun);
    }

    public void notifyData() {
        // Roll mode shows only the newest code, the last element of getCodes, with the total as
        // the number of entries: counts 2 and 3 give 2 here, where the gun list would show 5. An
        // empty list draws an empty string and a total of 0.
        if (!mScanGun) {
            if (mOnScanRollActionListener != null) {
                int sum = 0;
                if (mOnScanRollActionListener.getCodes().isEmpty()) {
                    mScanRollView.drawResultList("");
                    sum = 0;
                } else {
                    mScanRollView.drawResultList(mOnScanRollActionListener.getCodes().get(mOnScanRollActionListener.getCodes().size() - 1).getCode());
                    sum = mOnScanRollActionListener.getCodes().size();
                }
                mScanRollView.setTotalCount(sum);
            }
        } else mScanGunView.notifyData();
    }

    public void onDestory() {
        if (mScanRollView != null) mScanRollView.onDestroy();
    }

    public void setOnScanRollActionListener(OnScanRollActionListener listener) {
        // Kept here for notifyData and handed to both children, which each query getCodes
        // themselves.
        mOnScanRollActionListener = listener;
        if (mScanRollView != null) mScanRollView.setOnScanRollActionListener(listener);
        if (mScanGunView != null) mScanGunView.setOnScanRollActionListener(listener);
    }

    public void setPointResults(final ScanResult[] decodeResultList) {
        // INVISIBLE hides the list but keeps its layout space while point results are drawn over
        // the camera.
        if (mScanGunView.getParent() != null) mScanGunView.setVisibility(View.INVISIBLE);
        // Arrays.asList wraps the given array as a fixed-size list without copying it.
        mScanRollView.setDecodeResultList(Arrays.asList(decodeResultList));
    }

    public void drawPoint(int scanXShiftCorrection, int scanYShiftCorrection, Point p) {
        mScanRollView.drawPoint(scanXShiftCorrection, scanYShiftCorrection, p);
    }

    public void showError(String error) {
        if (mScanRollView != null) mScanRollView.drawErrorMsg(error);
    }

    public void setContinue(boolean cont) {
        if (mScanRollView != null) mScanRollView.setContinue(cont);
    }

    public void setNoPermission(boolean noPermission) {
        mScanRollView.setNoPermission(noPermission);
    }

    public boolean isContinue() {
        return mContinueScan;
    }

    /**
     * Implemented by the host: it supplies the code list that both result views read, and receives
     * long presses, result taps and actions such as the gun list's OPEN and CLOSE switch.
     */
    public interface OnScanRollActionListener {
        List<ScanCode> getCodes();

        void onItemLongClick(int index);

        void onResultClick(ScanResult result);

        void onActionClick(ScanAction action);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
