/*
 * Binds ScanCodeDto records to item_child_scan_record rows, keeps a set of selected records, and
 * adds each record's owner name. editMode decides whether each row's checkbox is shown, each bind
 * reads the checked state from the selected set, and every row gets a new ChildCodeCheckListener
 * built from this adapter and its code. Time comes from sortTime when it is positive, and
 * otherwise from the creation time text. The owner is found by user id in UserManager's member
 * list. notifySelection reports the set to the ChildListener, along with whether all rows or none
 * are selected.
 */
package com.taldeto.code.ui.adapter;

import android.widget.CheckBox;

import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.net.dto.ScanCodeDto;
import com.fjg.android.scan.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.scan.core.ui.adapter.ChildCodeCheckListener;
import app.util.DateFormatter;
import app.util.UserManager;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class ScanHistoryAdapter2 extends SmartRecyclerAdapter {
   /**
    * Read on every bind. No method in this class clears selected or rebinds rows when it changes.
    */
   public boolean editMode;
   public ScanHistoryAdapter2.ChildListener listener;
   public final HashSet<ScanCodeDto> selected;

   public ScanHistoryAdapter2(ScanHistoryAdapter2.ChildListener listener) {
      super(com.fjg.android.scan.R.layout.item_child_scan_record);
      this.listener = listener;
      this.selected = new HashSet<>();
   }

   @Override
   public void e(SmartViewHolder holder, Object item, int position) {
      ScanCodeDto code = (ScanCodeDto) item;
      CheckBox box = (CheckBox) holder.c(R.id.checkbox);
      // The listener is removed before setChecked so that restoring a recycled row's state does
      // not report to the listener of the code it showed before.
      box.setOnCheckedChangeListener(null);
      box.setVisibility(this.editMode ? 0 : 8);
      box.setChecked(this.selected.contains(code));
      box.setOnCheckedChangeListener(new ChildCodeCheckListener(this, code));
      String codeText = code.getCode();
      if (codeText == null || codeText.length() == 0) {
         CodeInfo.Companion.toObj(code);
      }

      holder.e(com.fjg.android.scan.R.id.tv_count, String.valueOf(code.getCount()));
      String name = code.getName();
      // A null or all-whitespace name shows just the code. Any other name shows as "name(code)".
      boolean blank = true;
      if (name != null) {
         for (int index = 0; index < name.length(); index++) {
            if (!Character.isWhitespace(name.charAt(index))) {
               blank = false;
               break;
            }
         }
      }

      holder.e(com.fjg.android.scan.R.id.tv_content, !blank ? code.getName() + "(" + code.getCode() + ")" : code.getCode());
      holder.e(com.fjg.android.scan.R.id.tv_desc, code.getMark());
      String timeText;
      // A sortTime of null, 0 or less than 0 shows the raw createTime string without formatting. A
      // positive value such as 1000 goes to formatTime as "1000" with mode 0.
      if (code.getSortTime() != null) {
         Long sortTime = code.getSortTime();
         if (sortTime > 0L) {
            Long sortMillis = code.getSortTime();
            timeText = DateFormatter.INSTANCE.formatTime(String.valueOf(sortMillis.longValue()), 0);
         } else {
            timeText = code.getCreateTime();
         }
      } else {
         timeText = code.getCreateTime();
      }
      holder.e(com.fjg.android.scan.R.id.tv_time, timeText);

      StringBuilder userBuilder = new StringBuilder().append('(');
      String userId = code.getUserId();
      List<SimpleUserDto> members = UserManager.INSTANCE.getMembers();
      SimpleUserDto owner = null;
      // Takes the first member whose userId equals the code's. If the list is null or nothing
      // matches, the current user's name fills the parentheses.
      if (members != null) {
         for (SimpleUserDto member : members) {
            if (Objects.equals(member.getUserId(), userId)) {
               owner = member;
               break;
            }
         }
      }
      String userName = owner != null ? owner.getName() : UserManager.INSTANCE.getCurrentName();
      holder.e(com.fjg.android.scan.R.id.tv_user, userBuilder.append(userName).append(')').toString());
   }

   /**
    * onChange always runs. onCheckedAll(true) follows when every row is selected, and false
    * follows when none are. For a partial selection, such as 2 of 4, only onChange runs.
    */
   public final void notifySelection() {
      this.listener.onChange(this.selected);
      if (this.selected.size() == this.getCount()) {
         this.listener.onCheckedAll(true);
      } else if (this.selected.size() == 0) {
         this.listener.onCheckedAll(false);
      }

   }

   public interface ChildListener {
      void onChange(HashSet<ScanCodeDto> selected);

      void onCheckedAll(boolean checked);
   }
}
