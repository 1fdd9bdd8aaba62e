/*
 * Binds each CountHistory to an item_scan_count_item row, showing its content, its mark or a
 * placeholder, its update time and its count as text.
 */
package com.taldeto.code.ui.adapter;

import com.fjg.android.scan.R;
import com.taldeto.code.data.CountHistory;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public final class ScanCountItemsAdapter extends SmartRecyclerAdapter<CountHistory> {
   public ScanCountItemsAdapter() {
      super(R.layout.item_scan_count_item);
   }

   @Override
   public void e(SmartViewHolder holder, CountHistory item, int position) {
      CountHistory history = (CountHistory) item;
      String name = history.getName();
      boolean nameEmpty = name == null || name.length() == 0;
      // Content "A1" with name "Box" shows "A1(Box)". With a null or empty name the row shows just
      // "A1".
      holder.e(R.id.tv_name, nameEmpty ? history.getContent() : history.getContent() + "(" + history.getName() + ")");
      String mark = history.getMark();
      holder.e(R.id.tv_desc, mark != null && mark.length() != 0 ? history.getMark() : "无");
      holder.e(R.id.tv_time, history.getUpdateTime());
      holder.e(R.id.tv_count, String.valueOf(history.getCount()));
   }
}
