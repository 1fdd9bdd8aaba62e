package app.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fjg.android.scan.R;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;

import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A list of scanned codes (code, count, note, time). In multi-select mode each row has a tick;
 * the ticked codes are {@link #selectedCodes} and the listener hears every change.
 */
public class ScanRecordAdapter extends BaseAdapter {
    private final Context context;
    private final OnSelectChangeListener listener;

    /** The rows; {@link #items} is the same list. */
    public List<ScanCode> dataList;
    public List<ScanCode> items;
    /**
     * Membership uses ScanCode's equals and hashCode. After setData, a tick survives only if an
     * equal code is among the new rows.
     */
    public final HashSet<ScanCode> selectedCodes = new HashSet<>();
    /**
     * Only switches the boxes' visibility in getView. Changing it clears no ticks.
     */
    public boolean multiSelectMode;

    public interface OnSelectChangeListener {
        void onChange(HashSet<ScanCode> data);

        /**
         * Called only with true, when a tick makes every row ticked.
         */
        void onCheckedAll(boolean checked);
    }

    public ScanRecordAdapter(List<ScanCode> data, Context context, OnSelectChangeListener listener) {
        this.context = context;
        this.listener = listener;
        // A null list becomes an empty one. Unlike setData, the given list is kept as is, not
        // copied.
        setList(data != null ? data : new ArrayList<>());
    }

    private void setList(List<ScanCode> list) {
        // Both fields always refer to the same list.
        dataList = list;
        items = list;
    }

    /** Replaces the rows; ticks of codes no longer listed are dropped. */
    public void setData(List<ScanCode> data) {
        // Copied, so later changes to the caller's list do not reach the rows.
        setList(data != null ? new ArrayList<>(data) : new ArrayList<>());
        // Must run after setList: the ticks are trimmed against the new rows.
        selectedCodes.retainAll(dataList);
        // The listener hears the trimmed selection even when nothing was dropped.
        refreshSelection();
    }

    public int getDataCount() {
        return dataList.size();
    }

    /** Redraws and tells the listener the current selection. */
    public void refreshSelection() {
        notifyDataSetChanged();
        if (listener != null) {
            // The live set is passed, not a copy; later ticks change what the listener holds.
            listener.onChange(selectedCodes);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ScanCode getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a code across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_scan_record, parent, false);
        final ScanCode code = getItem(position);
        CodeInfo.Companion.toObj(code); // content holds the code and its format as JSON
        ((TextView) view.findViewById(R.id.tv_content)).setText(code.getCode());
        ((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(code.getCount()));
        TextView desc = view.findViewById(R.id.tv_desc);
        desc.setText(code.getDesc());
        // getDesc must not return null here, since isEmpty is called on it.
        desc.setVisibility(code.getDesc().isEmpty() ? View.GONE : View.VISIBLE);
        // A scan time of 0 or less falls back to the creation time.
        long time = code.getScanTime() > 0 ? code.getScanTime() : code.getCreateTime();
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormatter.format(String.valueOf(time), 0));
        CheckBox check = view.findViewById(R.id.checkbox);
        // Cleared before setChecked so binding a recycled row does not fire the previous row's
        // listener and alter the selection.
        check.setOnCheckedChangeListener(null);
        check.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        check.setChecked(selectedCodes.contains(code));
        check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                selectedCodes.add(code);
            } else {
                selectedCodes.remove(code);
            }
            if (listener != null) {
                listener.onChange(selectedCodes);
                // only reaching "all ticked" is reported: reporting "not all" would make a
                // select-all box clear every tick
                if (isChecked && selectedCodes.size() == dataList.size()) {
                    listener.onCheckedAll(true);
                }
            }
        });
        return view;
    }
}
