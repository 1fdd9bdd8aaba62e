/*
 * Binds each SimpleUserDto to an item_member row with a "name(phone)" label, an avatar and a
 * selection checkbox. A non-blank avatar is loaded with Glide, center-cropped to a 90dp square. A
 * blank one shows the default head image. The main member and the current user are always checked
 * and cannot be changed, and their model is also marked as checked. Other members reflect their
 * own checked flag. A new MemberCheckedListener is attached only after the row's state is set.
 */
package com.taldeto.code.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.SimpleUserDto;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.scan.core.ui.adapter.MemberCheckedListener;
import app.util.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Objects;

public final class SelectMemberAdapter extends SmartRecyclerAdapter {
   public SelectMemberAdapter() {
      super(R.layout.item_member);
   }

   /** The members listed, as the member screen reads them. */
   @SuppressWarnings("unchecked")
   public java.util.List<SimpleUserDto> getItems() {
      // The cast goes through List<?> so the compiler accepts it. No element is checked here, so
      // an element of another type fails only when it is read as a SimpleUserDto.
      return (java.util.List<SimpleUserDto>) (java.util.List<?>) b_3;
   }

   /** Shows these members instead of the current ones. */
   @SuppressWarnings("unchecked")
   public void setItems(java.util.List<SimpleUserDto> items) {
      f((java.util.Collection) items);
   }

   @Override
   public void e(SmartViewHolder holder, Object item, int position) {
      SimpleUserDto member = (SimpleUserDto) item;
      // Concatenation shows a missing name or phone as "null".
      holder.e(R.id.tv_name, member.getName() + "(" + member.getPhone() + ")");
      View view = holder.c(R.id.iv_head);
      ImageView head = (ImageView) view;
      String avatar = member.getAvator();
      boolean blank = true;
      if (avatar != null) {
         for (int index = 0; index < avatar.length(); index++) {
            if (!Character.isWhitespace(avatar.charAt(index))) {
               blank = false;
               break;
            }
         }
      }

      // The avatar counts as blank when it is null or only whitespace, and then the default head
      // image replaces whatever a recycled row showed.
      if (!blank) {
         MyApp.AppProvider provider = MyApp.provider;
         // The image loaded is the member's own avatar.
         RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(provider.getContext()).load(avatar);
         Context context = provider.getContext();
         // 90dp converted to pixels
         int size = (int) (context.getApplicationContext().getResources().getDisplayMetrics().density * 90.0F + 0.5F);
         // The size is rounded to the nearest pixel. For example, density 2.0 gives 180.5, which
         // truncates to 180, and density 2.625 gives 236.75, which truncates to 236.
         request.override(size, size).centerCrop().into(head);
      } else {
         head.setImageResource(R.mipmap.ic_me_head);
      }

      View previousCheckView = holder.c(R.id.checkbox);
      // The old listener is detached first so that nothing done to this recycled row's checkbox
      // below reaches the listener bound for an earlier member.
      if (previousCheckView instanceof CompoundButton) {
         ((CompoundButton) previousCheckView).setOnCheckedChangeListener(null);
      }
      // The main member and the current user stay selected. Their checkbox is disabled, and
      // setChecked(true) keeps the model selected even if its flag was false.
      if (member.getMain() || Objects.equals(member.getUserId(), UserManager.INSTANCE.getCurrentUserId())) {
         holder.a(R.id.checkbox, true);
         holder.b(R.id.checkbox).setEnabled(false);
         member.setChecked(true);
      } else {
         // The checkbox is enabled again here because a recycled row may have been disabled for a
         // main or current member.
         holder.a(R.id.checkbox, member.isChecked());
         holder.b(R.id.checkbox).setEnabled(true);
      }

      // Attached last, after the state is set, so restoring the state does not trigger it.
      MemberCheckedListener checkedListener = new MemberCheckedListener(member, holder);
      View checkView = holder.c(R.id.checkbox);
      if (checkView instanceof CompoundButton) {
         ((CheckBox) checkView).setOnCheckedChangeListener(checkedListener);
      }

   }
}
