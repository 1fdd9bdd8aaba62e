/*
 * Shows PlatformType items as checkbox rows and keeps the chosen ones in selectedTypes, seeded
 * from the type codes passed to the constructor; each bind checks the box by set membership and
 * attaches a PlatformCheckListener holding this adapter and the row's item.
 */
package com.taldeto.code.ui.adapter;

import android.widget.CheckBox;

import com.fjg.android.scan.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.model.PlatformType;

import app.scan.adapter.PlatformCheckListener;

import kotlin.collections.CollectionsKt;

import java.util.HashSet;
import java.util.List;

/**
 * 选择平台适配器
 *
 */
public final class SelectPaltformAdapter extends SmartRecyclerAdapter<PlatformType> {

    public HashSet<PlatformType> selectedTypes = new HashSet<>();

    public SelectPaltformAdapter(List<Integer> types) {
        super(R.layout.item_paltform);
        if (types != null && !types.isEmpty()) {
            // The first constant whose getType() equals the code wins, and repeated codes collapse
            // into one set entry.
            for (int type : types) {
                PlatformType tp = null;
                for (PlatformType temp : PlatformType.values()) {
                    if (temp.getType() == type) {
                        tp = temp;
                        break;
                    }
                }
                selectedTypes.add(tp);
            }
        }
    }

    @Override
    public void e(final SmartViewHolder holder, final PlatformType data, final int position) {
        final PlatformType studyOrder = data;
        ((CheckBox) holder.c(R.id.checkbox)).setOnCheckedChangeListener(null);
        holder.e(R.id.tv_name, studyOrder != null ? data.label : null);
        ((CheckBox) holder.c(R.id.checkbox)).setChecked(CollectionsKt.contains(selectedTypes, studyOrder));
        ((CheckBox) holder.c(R.id.checkbox)).setOnCheckedChangeListener(new PlatformCheckListener(this, studyOrder));

    }

}
