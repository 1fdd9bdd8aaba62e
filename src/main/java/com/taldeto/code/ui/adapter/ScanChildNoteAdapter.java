/*
 * Binds each scan note to an item_scan_child_note row with a title, the comment or a placeholder,
 * the update time, an empty count and the owner's name in parentheses. The title is the note's
 * name when it has one. Otherwise it is built from the creation time, parsed with the yyyy-MM-dd
 * HH:mm:ss pattern and formatted again, followed by a type label. The owner is looked up by user
 * id in UserManager's member list, and the current user's name is used when no member matches. Any
 * throwable raised during binding is rethrown unchanged.
 */
package com.taldeto.code.ui.adapter;

import com.fjg.android.scan.R;
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.net.dto.ScanNoteDto;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.util.DateFormatter;
import app.util.UserManager;

import java.util.List;
import java.util.Objects;

public final class ScanChildNoteAdapter extends SmartRecyclerAdapter {
   public ScanChildNoteAdapter() {
      super(R.layout.item_scan_child_note);
   }

   @Override
   public void e(SmartViewHolder holder, Object item, int position) {
      try {
         ScanNoteDto note = (ScanNoteDto) item;
         String name = note.getName();
         String title;
         if (name != null && name.length() != 0) {
            title = note.getName();
         } else {
            DateFormatter formatter = DateFormatter.INSTANCE;
            // The creation time text is turned into milliseconds, and that number is passed back
            // as text to formatTime with mode 1. Anything either call throws reaches the catch
            // below.
            long createMillis = formatter.toMillis(note.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            // A type of "1" appends a fixed label. Any other type is appended as it is, so a null
            // type appends "null".
            boolean continuous = Objects.equals(note.getType(), "1");
            StringBuilder builder = new StringBuilder();
            builder.append(formatter.formatTime(String.valueOf(createMillis), 1));
            if (continuous) {
               builder.append("连续扫码");
            } else {
               builder.append(note.getType());
            }
            title = builder.toString();
         }

         holder.e(R.id.tv_name, title);
         String comment = note.getComment();
         holder.e(R.id.tv_desc, comment != null && comment.length() != 0 ? note.getComment() : "无");
         holder.e(R.id.tv_time, note.getUpdateTime());
         // These rows always show an empty count.
         holder.e(R.id.tv_count, "");

         StringBuilder userBuilder = new StringBuilder().append('(');
         String userId = note.getUserId();
         List<SimpleUserDto> members = UserManager.INSTANCE.getMembers();
         SimpleUserDto owner = null;
         // Takes the first member whose id equals the note's userId. Objects.equals treats two
         // null ids as equal, so a null userId matches a member whose id is also null.
         if (members != null) {
            for (SimpleUserDto member : members) {
               if (Objects.equals(member.getUserId(), userId)) {
                  owner = member;
                  break;
               }
            }
         }
         // If the member list is null or has no match, the current user's name is shown instead,
         // giving "(name)" either way.
         String userName = owner != null ? owner.getName() : UserManager.INSTANCE.getCurrentName();
         holder.e(R.id.tv_user, userBuilder.append(userName).append(')').toString());
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows any exception unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
