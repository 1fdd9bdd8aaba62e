/*
 * Binds each ScanNote to an item_scan_tesst row as its string form.
 */
package com.taldeto.code.ui.adapter;

import com.fjg.android.scan.R;
import com.taldeto.code.db.model.ScanNote;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public final class ScanTestAdapter extends SmartRecyclerAdapter {
   public ScanTestAdapter() {
      super(R.layout.item_scan_tesst);
   }

   @Override
   public void e(SmartViewHolder holder, Object item, int position) {
      ScanNote note = (ScanNote) item;
      // String.valueOf gives "null" for a null item and the note's toString otherwise.
      holder.e(R.id.tv_content, String.valueOf(note));
   }
}
