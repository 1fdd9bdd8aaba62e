/*
 * Binds supplier DTOs to item_customer rows, formatting contact fields through the stored
 * Activity's string resources. Clicking the phone runs a SupplierPhoneClickListener given the item
 * and this adapter. When showArrow is set, rows hide edit and delete and show an arrow; otherwise
 * the delete and edit views get listeners holding this adapter and the row's supplier.
 */
package com.taldeto.code.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.SupplierDto;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import app.scan.adapter.SupplierEditListener;
import app.scan.adapter.SupplierDeleteListener;
import app.scan.adapter.SupplierPhoneClickListener;

import java.util.List;

/**
 * 供应商列表
 *
 */
public final class SupplierItemAdapter extends BaseRecyclerAdapter<SupplierDto> {

    /**
     * Used for getString while binding and returned by getActivity.
     */
    public Activity activity;
    public boolean showArrow;

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_customer;
    }

    @Override
    public void b(final RecyclerView.ViewHolder viewHolder, int position, final SupplierDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getName());
        // A null contact name or phone is replaced by an empty string before formatting, and a
        // null address shows as a dash.
        holder.d(R.id.tv_contact_name, activity.getString(R.string.contact_shuff, item.getContactName()==null?"":item.getContactName()));
        holder.d(R.id.tv_contact_phone, activity.getString(R.string.phone_shuff, item.getContactPhone()==null?"":item.getContactPhone()));
        // tv_type is shown only for enabled suppliers and is gone otherwise.
        holder.a(R.id.tv_type).setVisibility(item.getEnable()? View.VISIBLE:View.GONE);
        holder.d(R.id.tv_address, item.getAddress()==null?"-":item.getAddress());
        // setFlags replaces the paint's whole flag set, so a non-empty phone leaves only the
        // underline flag and an empty or null one clears every flag.
        if (item.getContactPhone()!=null && item.getContactPhone().length()!=0) {
            ((TextView) holder.b(R.id.tv_contact_phone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        }else{
            ((TextView) holder.b(R.id.tv_contact_phone)).getPaint().setFlags(0); //无下划线
        }
        holder.a(R.id.tv_contact_phone).setOnClickListener(new SupplierPhoneClickListener(item, this));
        if (showArrow){
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        }else{
            holder.a(R.id.tv_delete).setOnClickListener(new SupplierDeleteListener(this, item));
            holder.a(R.id.tv_edit).setOnClickListener(new SupplierEditListener(this, item));
        }
    }

    public SupplierItemAdapter(Activity activity, boolean showArrow, List<SupplierDto> data) {
        // The data argument is passed to super, so the adapter starts with the given items.
        super(data);
        this.activity = activity;
        this.showArrow = showArrow;
    }
}
