/*
 * Shows ScanCode records, each with a checkbox, and tracks the checked ones in checkedItems.
 * setItems replaces the rows and clears the checks. Every checkbox change edits checkedItems and
 * then calls updateCheckState, which reports the whole set to the listener. Tapping anywhere on a
 * row flips its checkbox, and that runs the same path.
 */
package com.taldeto.code.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;

import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Scan records read from the old database, every row with a checkbox. The listener hears the
 * checked set after each change and whether all rows are checked.
 */
public final class OldScanHistoryAdapter extends RecyclerView.Adapter<OldScanHistoryAdapter.Holder> {

    /** Every row shown, in order. */
    public final List<ScanCode> allItems = new ArrayList<>();
    /** The checked rows. */
    public final HashSet<ScanCode> checkedItems = new HashSet<>();

    /**
     * May be null; updateCheckState then does nothing.
     */
    private final Listener listener;

    public OldScanHistoryAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setItems(Collection<ScanCode> items) {
        allItems.clear();
        // Checks are dropped along with the old rows, so a new list starts with none checked, and
        // the listener hears an empty set right after the refresh.
        checkedItems.clear();
        if (items != null) {
            allItems.addAll(items);
        }
        notifyDataSetChanged();
        updateCheckState();
    }

    /** Tells the listener the checked set and whether every row is checked. */
    public void updateCheckState() {
        if (listener == null) {
            return;
        }
        listener.onChange(checkedItems);
        // onCheckedAll(true) needs a non-empty list with every row checked, and
        // onCheckedAll(false) comes only when nothing is checked; with 2 of 5 checked, only
        // onChange is called.
        if (!allItems.isEmpty() && checkedItems.size() == allItems.size()) {
            listener.onCheckedAll(true);
        } else if (checkedItems.isEmpty()) {
            listener.onCheckedAll(false);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_record, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ScanCode code = allItems.get(position);
        // A record with a null or empty code goes through CodeInfo.toObj before any of its fields
        // are read for display.
        if (code.getCode() == null || code.getCode().length() == 0) {
            CodeInfo.Companion.toObj(code);
        }
        // The old listener is removed first; otherwise setChecked on a recycled row would fire it
        // and add this record to, or remove it from, checkedItems while binding.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.VISIBLE);
        // The checked state comes from the set, so it survives scrolling; the HashSet lookup uses
        // ScanCode's equals and hashCode.
        holder.checkBox.setChecked(checkedItems.contains(code));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkedItems.add(code);
            } else {
                checkedItems.remove(code);
            }
            updateCheckState();
        });
        // Flipping the checkbox fires its listener, so a row tap updates checkedItems and notifies
        // the listener just as a checkbox tap does.
        holder.itemView.setOnClickListener(v -> holder.checkBox.setChecked(!holder.checkBox.isChecked()));
        holder.tvCount.setText(String.valueOf(code.getCount()));
        String name = code.getName();
        // A name that is blank after trim is ignored; otherwise the row reads name(code), e.g.
        // "Tea(123)".
        if (name != null && name.trim().length() > 0) {
            holder.tvContent.setText(name + "(" + code.getCode() + ")");
        } else {
            holder.tvContent.setText(code.getCode());
        }
        holder.tvDesc.setText(code.getDesc());
        // A scan time of 0 or below falls back to the creation time, which is passed to formatTime
        // as a string.
        long time = code.getScanTime() > 0L ? code.getScanTime() : code.getCreateTime();
        holder.tvTime.setText(DateFormatter.INSTANCE.formatTime(String.valueOf(time), 0));
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public interface Listener {
        void onChange(HashSet<ScanCode> data);

        void onCheckedAll(boolean checked);
    }

    /**
     * Holds the row's checkbox and four text views, looked up once per inflated view.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView tvCount;
        final TextView tvContent;
        final TextView tvDesc;
        final TextView tvTime;

        Holder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
