/*
 * Fills an item_storeage row from a DeptInOut record. e hands the holder, by view id, a type
 * label, a type icon, the number, an approval status with its text colour, the operated count, the
 * goods list, the user and the time. Unlike the other adapters, it requires a non-null holder and
 * a non-null record, and the Intrinsics checks throw otherwise.
 */
package com.taldeto.code.ui.wh.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.vo.DeptInOut;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class StorageRecyclerAdapter extends SmartRecyclerAdapter{
    public Activity activity;

    @Override
    public void e(SmartViewHolder holder, Object data, int position) {
        DeptInOut model = (DeptInOut)data;

        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(model, "model");
        // When the subtype equals "调拨", the subtype is shown and the check icon is used. Otherwise
        // the type is shown, with the in icon for a type of "入库" and the out icon for any other
        // type.
        holder.e(R.id.tv_type, Intrinsics.areEqual("调拨", model.getSubType()) ? model.getSubType() : model.getType());
        holder.d(R.id.iv_type, Intrinsics.areEqual("调拨", model.getSubType()) ? R.drawable.ic_stock_check : (Intrinsics.areEqual("入库", model.getType()) ? R.drawable.ic_stock_in : R.drawable.ic_stock_out));
        holder.e(R.id.tv_no, model.getNumber());
        // Only a status of exactly "1" counts as approved and is shown in blue; a null status or
        // any other value is shown as pending in red.
        boolean approved = Intrinsics.areEqual(model.getStatus(), "1");
        int count = 0;
        if (approved) {
            holder.e(R.id.tv_status, "已审核");
            ((TextView) holder.c(R.id.tv_status)).setTextColor(Color.BLUE);
        } else {
            holder.e(R.id.tv_status, "待审核");
            ((TextView) holder.c(R.id.tv_status)).setTextColor(Color.RED);
        }

        Integer operNumber = model.getOperNumber();
        if (operNumber != null) {
            count = operNumber.intValue();
        }
        // A null operNumber is shown as 0.
        holder.e(R.id.tv_count, String.valueOf(count));
        // String.valueOf turns a null goods list, user or time into the text "null".
        holder.e(R.id.tv_goods, String.valueOf(model.getMaterialsList()));
        holder.e(R.id.tv_user, String.valueOf(model.getUserName()));
        holder.e(R.id.tv_date, String.valueOf(model.getOperTimeStr()));
    }

    public StorageRecyclerAdapter(Activity act) {
        super(R.layout.item_storeage);
        this.activity = act;
    }

    public final Activity getActivity() {
        return this.activity;
    }
}
