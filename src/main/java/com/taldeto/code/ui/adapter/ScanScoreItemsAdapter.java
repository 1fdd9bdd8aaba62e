/*
 * Binds each ScoreHistory to an item_scan_score_item row: its url, its comment or a placeholder,
 * its update time, a prefixed state, and its brand or a fallback text.
 */
package com.taldeto.code.ui.adapter;

import com.fjg.android.scan.R;
import com.taldeto.code.data.ScoreHistory;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.util.UserManager;

public final class ScanScoreItemsAdapter extends SmartRecyclerAdapter<ScoreHistory> {
   public ScanScoreItemsAdapter() {
      super(R.layout.item_scan_score_item);
   }

   @Override
   public void e(SmartViewHolder holder, ScoreHistory item, int position) {
      ScoreHistory history = (ScoreHistory) item;
      holder.e(R.id.tv_name, history.getUrl());
      String comment = history.getComment();
      holder.e(R.id.tv_desc, comment != null && comment.length() != 0 ? history.getComment() : "无");
      holder.e(R.id.tv_time, history.getUpdateTime());
      UserManager userManager = UserManager.INSTANCE;
      StringBuilder builder = new StringBuilder().append("状态: ");
      String state = history.getState();
      // A null state leaves only the prefix. Otherwise the state is appended after the prefix.
      holder.e(R.id.tv_state, builder.append(state == null ? "" : state).toString());
      String brand = history.getBrand();
      // A null or empty brand is replaced by a fixed fallback text.
      holder.e(R.id.tv_brand, brand != null && brand.length() != 0 ? history.getBrand() : "未识别品牌");
   }
}
