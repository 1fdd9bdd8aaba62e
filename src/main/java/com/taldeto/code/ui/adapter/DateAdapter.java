package com.taldeto.code.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.SignDayDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the sign-in calendar (one week, laid out under {@link WeekAdapter}'s header).
 * Each cell shows the points the day gives and its state: signed, missed (a past day not signed),
 * today (tap to sign in; once signed, tap to watch a video for more points) or a later day's date.
 * The screen hands over the list and today's index, then calls notifyDataSetChanged.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    /** Taps on today's cell. */
    public interface Listener {
        /** Today is not signed yet. */
        void onSignClick();

        /** Today is already signed. */
        void onVideoClick();
    }

    public Context context;
    public Listener listener;
    /** The days shown; status 1 means signed. */
    public List<SignDayDto> signDayDtos = new ArrayList<>();
    /** Index of today in {@link #signDayDtos}. */
    public int current;

    public DateAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView pointsText;
        public TextView stateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            pointsText = itemView.findViewById(R.id.tv_sign_date_points);
            stateText = itemView.findViewById(R.id.tv_sign_date_state);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return signDayDtos == null ? 0 : signDayDtos.size();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        SignDayDto day = signDayDtos.get(position);
        boolean signed = day.getStatus() == 1;
        holder.pointsText.setText(TextUtils.isEmpty(day.getContent()) ? "+" + day.getPoints() : day.getContent());
        // Today is tested first, so a signed today shows the video prompt, not "signed".
        if (position == current) {
            holder.stateText.setText(signed ? R.string.r2_sign_video : R.string.r2_sign_today);
        } else if (signed) {
            holder.stateText.setText(R.string.r2_sign_signed);
        } else if (position < current) {
            holder.stateText.setText(R.string.r2_sign_missed);
        } else {
            holder.stateText.setText(dayOfMonth(day.getDate()));
        }
        // Signed and later days share color5; today and missed days use colorPrimary.
        int color = signed || position > current
                ? context.getResources().getColor(R.color.color5)
                : context.getResources().getColor(R.color.colorPrimary);
        holder.pointsText.setTextColor(color);
        holder.stateText.setTextColor(color);
        // Only today's cell takes taps; other cells are cleared because holders are recycled.
        if (position == current) {
            holder.itemView.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                // The status is read at tap time, so a list changed after binding is honoured
                // without rebinding.
                if (signDayDtos.get(holder.getAdapterPosition()).getStatus() == 1) {
                    listener.onVideoClick();
                } else {
                    listener.onSignClick();
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
            // setOnClickListener(null) does not reset clickable, so it is turned off explicitly.
            holder.itemView.setClickable(false);
        }
    }

    /** "2024-05-07" gives "07"; anything else is shown as it is. */
    private static String dayOfMonth(String date) {
        if (date == null) {
            return "";
        }
        int dash = date.lastIndexOf('-');
        // A dash at the very end, as in "2024-05-", returns the whole string.
        return dash >= 0 && dash < date.length() - 1 ? date.substring(dash + 1) : date;
    }
}
