/*
 * Deletes one row from a ScanGoodAdapter once the user confirms, redraws the list, and refreshes
 * the total on the callback's summary holder if one is set. AllMaterialLongClickListener creates
 * it with the row position captured at the time of the long press.
 */
package app.wh.adapter;

import app.client.base.ui.wh.summary.SummaryViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AllMaterialDeleteConfirmListener implements com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.SingleButtonCallback {
    public final ScanGoodAdapter adapter;
    public final int position;

    public AllMaterialDeleteConfirmListener(ScanGoodAdapter scanGoodAdapter, int position) {
        this.adapter = scanGoodAdapter;
        this.position = position;
    }

    @Override
    public final void a(com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog dialog, com.xuexiang.xui.widget.dialog.materialdialog.DialogAction action) {
        ScanGoodAdapter adapter = this.adapter;
        int position = this.position;
        int defaultIndex = ScanGoodAdapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(action, "<anonymous parameter 1>");
        // position must still point at the same row, because remove(int) shifts every later item
        // down by one.
        adapter.getList().remove(position);
        adapter.notifyDataSetChanged();
        SummaryViewHolder summaryViewHolder = adapter.getCallback().summaryHolder;
        // Without a summary holder the list is still updated; only the total label is left as it
        // was.
        if (summaryViewHolder == null) return;
        // getTotal is read after the removal, so the label reflects the shortened list.
        summaryViewHolder.totalView.setText(new StringBuilder("总计：").append(summaryViewHolder.getTotal()).toString());
    }
}
