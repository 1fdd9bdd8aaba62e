/*
 * Shows a fixed seven-cell row of weekday labels, Sunday first, using item_sign_week cells whose
 * text view is looked up once per holder. The cells at the two ends, Sunday and Saturday, get
 * color5 text.
 */
package com.taldeto.code.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;

public class WeekAdapter extends RecyclerView.Adapter {
    /**
     * Index 0 is Sunday and index 6 is Saturday; getItemCount returns this array's length, so the
     * cell count follows it.
     */
    public String[] weekDays = { "日", "一", "二", "三", "四", "五", "六"};
    public Context context;

    public WeekAdapter(Context context) {
        this.context = context;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_date_item);
        }

    }

    public DayViewHolder createDayViewHolder(ViewGroup parent) {
        return new DayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_week, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.weekDays.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All positions share one view type, so every holder is a DayViewHolder and the cast in
        // onBindViewHolder holds.
        return createDayViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayHolder = (DayViewHolder) holder;
        dayHolder.dayText.setText(weekDays[position]);
        if (position == 0 || position == 6) {
            dayHolder.dayText
                    .setTextColor(dayHolder.dayText.getResources().getColor(R.color.color5));
        }
    }
}
