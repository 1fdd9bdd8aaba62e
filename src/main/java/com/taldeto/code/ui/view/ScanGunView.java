/*
 * Shows scanned codes as a list with a running total and an on/off switch for recognition, filled
 * from the codes supplied by a ScanView.OnScanRollActionListener. The host sets the listener, then
 * calls notifyData to pull the current code list into the adapter; nothing is shown while the
 * listener is null. Item taps are routed by the class of the hosting Context, which the handlers
 * cast to Activity, so the view needs an activity context. Inside PcScanActivity both taps and
 * long presses do nothing.
 */
package com.taldeto.code.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseScanActivity;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.ui.activity.CountHistoryDetailActivity;
import com.taldeto.code.ui.activity.CountScanActivity;
import com.taldeto.code.ui.activity.DeliveryScanActivity;
import com.taldeto.code.ui.activity.OneScanResultActivity;
import com.taldeto.code.ui.activity.PcScanActivity;
import com.taldeto.code.ui.activity.PickScanActivity;
import com.taldeto.code.ui.activity.ScoreHistoryDetailActivity;
import com.taldeto.code.ui.activity.ScoreScanActivity;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import app.scan.adapter.ScanGunAdapter;
import app.util.ToastUtils;
import app.util.event.EventBus;

public class ScanGunView extends FrameLayout {
    private ListView listView;
    private ScanGunAdapter mAdapter;
    private TextView tvTotal, tvSwitch;
    /**
     * Recognition state as shown on the switch; it starts true, so the first tap reports CLOSE to
     * the listener.
     */
    private boolean openScan = true;
    /**
     * When false, a tap in the default branch only toasts the item's code instead of opening the
     * result screen.
     */
    public boolean allowItemClick = true;

    private ScanView.OnScanRollActionListener mOnScanRollActionListener;

    private void init(boolean editable, boolean useNewLayout) {
        final Context context = getContext();
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills this view.
        LayoutParams params = new LayoutParams(-1, -1);
        addView(View.inflate(context, useNewLayout ? R.layout.view_scan_gun2 : R.layout.view_scan_gun, null), params);

        // The adapter starts with no list; notifyData supplies the codes later.
        mAdapter = new ScanGunAdapter(null, context, editable, useNewLayout);
        tvTotal = findViewById(R.id.tv_total);
        listView = findViewById(R.id.listView);
        tvSwitch = findViewById(R.id.tv_scan_switch);
        // The listener is told the action that reverses the current state before the flag flips,
        // and the label is then set to offer the opposite action next.
        tvSwitch.setOnClickListener(v -> {
            if (mOnScanRollActionListener != null)
                mOnScanRollActionListener.onActionClick(openScan ? ScanView.ScanAction.CLOSE : ScanView.ScanAction.OPEN);
            openScan = !openScan;
            tvSwitch.setText(context.getString(openScan ? R.string.close_recog : R.string.open_recog));
        });
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(mAdapter);
        // Dispatch by host activity: score and count screens open a history detail by the item's
        // uuid, pick and delivery screens prompt for a comment, and any other host opens the
        // single result screen or toasts the code.
        mAdapter.itemListener = pos -> {
            if (!(context instanceof PcScanActivity)) {
                if (context instanceof ScoreScanActivity) {
                    ScoreHistoryDetailActivity.Companion.start((Activity) context, mAdapter.getItem(pos).getUuid());
                } else if (context instanceof CountScanActivity) {
                    CountHistoryDetailActivity.Companion.start((Activity) context, mAdapter.getItem(pos).getUuid());
                } else if (context instanceof PickScanActivity || context instanceof DeliveryScanActivity) {
                    // The entered text is stored on the adapter's item itself, posted as an event
                    // with id 99000, and the list is redrawn to show it; the host must be a
                    // BaseScanActivity to supply its fragment manager.
                    new KeyInputDailog(context.getString(R.string.pls_input_waybill_comment), s -> {
                        mAdapter.getItem(pos).setDesc(s);
                        // publish the edited item
                        EventBus.getInstance().post(99000, mAdapter.getItem(pos));
                        mAdapter.notifyDataSetChanged();
                    }).show(((BaseScanActivity) context).getSupportFragmentManager());
                } else {
                    if (allowItemClick) {
                        Intent intent = new Intent(context, OneScanResultActivity.class);
                        intent.putExtra("PARAM_SCAN_OBJ", mAdapter.getItem(pos));
                        intent.putExtra("PARAM_NOEDIT", false);
                        ((Activity) context).startActivity(intent);
                    } else ToastUtils.show(mAdapter.getItem(pos).getCode());
                }
            }
        };
        // The position indexes the list that notifyData took from the listener's getCodes, so the
        // listener can look the item up in its own list.
        mAdapter.itemActionListener = pos -> {
            if (!(context instanceof PcScanActivity)) {
                if (mOnScanRollActionListener != null) {
                    mOnScanRollActionListener.onItemLongClick(pos);
                }
            }
        };
    }

    @SuppressLint("SetTextI18n")
    public void notifyData() {
        if (mOnScanRollActionListener != null) {
            // The total is the sum of each ScanCode's count, not the number of rows: items with
            // counts 2 and 3 show 5 followed by the suffix.
            tvTotal.setText(countTotal() + "次");
            mAdapter.setList(mOnScanRollActionListener.getCodes());
        }
    }

    public void setTogether(boolean together) {
        // Overrides the editable flag the adapter received at construction and redraws every row
        // with it.
        mAdapter.editable = together;
        mAdapter.notifyDataSetChanged();
    }

    public ScanGunView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean editable, boolean useNewLayout) {
        super(context, attrs, defStyleAttr);
        init(editable, useNewLayout);
    }

    public ScanGunView(Context context, @Nullable AttributeSet attrs, boolean editable, boolean useNewLayout) {
        this(context, attrs, 0, editable, useNewLayout);
    }

    public ScanGunView(Context context, boolean editable, boolean useNewLayout) {
        this(context, null, editable, useNewLayout);
    }

    /**
     * Returns 0 when no listener is set or the list is empty.
     */
    private int countTotal() {
        int sum = 0;
        if (mOnScanRollActionListener != null) {
            for (ScanCode bean : mOnScanRollActionListener.getCodes()) sum += bean.getCount();
        }
        return sum;
    }

    public void setOnScanRollActionListener(ScanView.OnScanRollActionListener l) {
        mOnScanRollActionListener = l;
    }
}
