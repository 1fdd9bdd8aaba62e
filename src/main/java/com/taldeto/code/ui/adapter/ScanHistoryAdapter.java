/*
 * Binds locally stored ScanCode records to item_scan_record rows and keeps a set of selected
 * records for an edit mode. editMode decides whether each row's checkbox is shown, and each bind
 * reads the checked state from the selected set. Every row also gets a new CodeCheckListener built
 * from this adapter and its code. notifySelection reports the set to the Listener given at
 * construction, along with whether all rows or none are selected. setEditMode clears the set when
 * edit mode ends and rebinds all rows.
 */
package com.taldeto.code.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;
import com.fjg.android.scan.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.scan.core.ui.adapter.CodeCheckListener;
import app.util.DateFormatter;

import java.util.HashSet;

public final class ScanHistoryAdapter extends SmartRecyclerAdapter {
   public boolean editMode;
   public ScanHistoryAdapter.Listener listener;
   /**
    * Membership uses ScanCode's equals and hashCode, so the checked state shown depends on them.
    */
   public final HashSet<ScanCode> selected;

   public ScanHistoryAdapter(ScanHistoryAdapter.Listener listener) {
      super(com.fjg.android.scan.R.layout.item_scan_record);
      this.listener = listener;
      this.selected = new HashSet<>();
   }

   @Override
   public void e(SmartViewHolder holder, Object item, int position) {
      ScanCode code = (ScanCode) item;
      CheckBox box = (CheckBox) holder.c(R.id.checkbox);
      // The old listener is removed before setChecked, because setChecked fires the listener when
      // the state changes. Otherwise a recycled row would report the new state for the code it
      // showed before.
      box.setOnCheckedChangeListener(null);
      box.setVisibility(this.editMode ? 0 : 8);
      box.setChecked(this.selected.contains(code));
      box.setOnCheckedChangeListener(new CodeCheckListener(this, code));
      String codeText = code.getCode();
      if (codeText == null || codeText.length() == 0) {
         CodeInfo.Companion.toObj(code);
      }

      holder.e(com.fjg.android.scan.R.id.tv_count, String.valueOf(code.getCount()));
      String name = code.getName();
      // A null name or one made only of whitespace counts as blank. For example, "  " shows only
      // the code, while "Box" with code "123" shows "Box(123)".
      boolean blank = true;
      if (name != null) {
         for (int index = 0; index < name.length(); index++) {
            if (!Character.isWhitespace(name.charAt(index))) {
               blank = false;
               break;
            }
         }
      }

      if (!blank) {
         ((TextView) holder.c(com.fjg.android.scan.R.id.tv_content))
               .setText(code.getName() + "(" + code.getCode() + ")");
      } else {
         holder.e(com.fjg.android.scan.R.id.tv_content, code.getCode());
      }

      holder.e(com.fjg.android.scan.R.id.tv_desc, code.getDesc());
      DateFormatter formatter;
      long time;
      // The scan time is used only when it is positive. A value of 0 or less falls back to the
      // creation time, and either value goes to formatTime as text with mode 0.
      if (code.getScanTime() > 0L) {
         formatter = DateFormatter.INSTANCE;
         time = code.getScanTime();
      } else {
         formatter = DateFormatter.INSTANCE;
         time = code.getCreateTime();
      }
      holder.e(com.fjg.android.scan.R.id.tv_time, formatter.formatTime(String.valueOf(time), 0));
   }

   /**
    * Leaving edit mode drops the selection. notifyDataSetChanged then rebinds every row so that
    * checkbox visibility and checked state follow the new mode.
    */
   public final void setEditMode(boolean editMode) {
      this.editMode = editMode;
      if (!editMode) {
         this.selected.clear();
      }

      this.notifyDataSetChanged();
   }

   public final void notifySelection() {
      this.listener.onChange(this.selected);
      // onChange is always called first. Then, with 5 rows, 5 selected gives onCheckedAll(true), 0
      // gives false, and 3 calls nothing more. With no rows and an empty set, the first test
      // matches, so true is reported.
      if (this.selected.size() == this.getCount()) {
         this.listener.onCheckedAll(true);
      } else if (this.selected.size() == 0) {
         this.listener.onCheckedAll(false);
      }

   }

   public interface Listener {
      void onChange(HashSet<ScanCode> selected);

      void onCheckedAll(boolean checked);
   }
}
