// Stand-in for XUI's widget.dialog.bottomsheet.BottomSheet (com.xuexiang.xui; JitPack only): a
// Material bottom-sheet dialog with a list of text items built in code (BottomListSheetBuilder).
package com.xuexiang.xui.widget.dialog.bottomsheet;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends BottomSheetDialog {
    public BottomSheet(Context context) {
        super(context);
    }

    public static class BottomListSheetBuilder {
        private final Context context;
        private final List<String> items = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private String title;
        private boolean center;
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomListSheetBuilder addItem(String text) {
            return addItem(text, text);
        }

        public BottomListSheetBuilder addItem(String text, String tag) {
            items.add(text);
            tags.add(tag);
            return this;
        }

        public BottomListSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BottomListSheetBuilder setIsCenter(boolean center) {
            this.center = center;
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet build() {
            final BottomSheet sheet = new BottomSheet(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            if (title != null) {
                TextView t = row(title, pad);
                t.setTypeface(Typeface.DEFAULT_BOLD);
                list.addView(t);
            }
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final BottomSheetItemView item = new BottomSheetItemView(context);
                item.setTag(tags.get(i));
                item.addView(row(items.get(i), pad), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(sheet, v, position, tags.get(position));
                    }
                });
                list.addView(item);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            sheet.setContentView(scroll);
            return sheet;
        }

        private TextView row(String text, int pad) {
            TextView t = new TextView(context);
            t.setText(text);
            t.setTextSize(16);
            t.setPadding(pad, pad, pad, pad);
            t.setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            return t;
        }

        public interface OnSheetItemClickListener {
            void onClick(BottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
