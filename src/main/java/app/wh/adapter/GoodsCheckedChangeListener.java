/*
 * Keeps the SelectGood2Adapter's list of selected ids in step with one row's checkbox: the item's
 * id is added when the box is checked and removed when it is cleared.
 */
package app.wh.adapter;

import android.widget.CompoundButton;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GoodsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectGood2Adapter adapter;

    public final WHSimpleGood item;

    public GoodsCheckedChangeListener(SelectGood2Adapter adapter, WHSimpleGood item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SelectGood2Adapter adapter = this.adapter;
        WHSimpleGood item = this.item;
        int defaultIndex = SelectGood2Adapter.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        ArrayList<Long> selectedIds = adapter.getSelectedIds();
        Long id = item.getId();
        // A null id throws a NullPointerException here, before the list is touched.
        Intrinsics.checkNotNull(id);
        if (isChecked) {
            selectedIds.add(id);
        } else {
            // id is a Long, so this calls remove(Object) and drops the first matching id, not
            // remove(int) by index; an id that is checked twice is added twice and removed only
            // once.
            selectedIds.remove(id);
        }
    }
}
