/*
 * Binds customer rows for CustomersActivity. Each row shows the name, contact person, phone, an
 * enabled badge and an address. Tapping the phone line opens the dialer in both modes. In pick
 * mode only an arrow is visible. Otherwise delete calls back into the activity, and edit opens
 * EditCustomerActivity for that customer.
 */
package com.taldeto.code.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.CustomerDto;
import com.taldeto.code.ui.activity.CustomersActivity;
import com.taldeto.code.ui.activity.EditCustomerActivity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 客户列表. In pick mode rows only show an arrow; otherwise each row can be edited or deleted, and a
 * phone number opens the dialer.
 */
public final class CustomerItemAdapter extends BaseRecyclerAdapter<CustomerDto> {
    /**
     * Receives delete callbacks, and launches the dialer and the edit screen.
     */
    public CustomersActivity activity;
    public boolean pickMode;

    public CustomerItemAdapter(CustomersActivity activity, boolean pickMode, List<CustomerDto> list) {
        super(list);
        this.activity = activity;
        this.pickMode = pickMode;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_customer;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, final CustomerDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getName());
        // Captured once so that the dial listener uses this bind's number.
        final String phone = item.getContactPhone();
        // Null contact fields show only their labels, with an empty value after them.
        holder.d(R.id.tv_contact_name, "联系人：" + (item.getContactName() == null ? "" : item.getContactName()));
        holder.d(R.id.tv_contact_phone, "电话：" + (phone == null ? "" : phone));
        // The badge is visible only for enabled customers.
        holder.a(R.id.tv_type).setVisibility(item.getEnable() ? View.VISIBLE : View.GONE);
        // A null address shows "-".
        holder.d(R.id.tv_address, item.getAddress() == null ? "-" : item.getAddress());
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. A
        // null or empty phone makes the tap do nothing.
        holder.a(R.id.tv_contact_phone).setOnClickListener(v -> {
            if (phone != null && !phone.isEmpty()) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        // Both branches set every visibility because recycled rows may come from the other mode.
        if (pickMode) {
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.tv_delete).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_edit).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_arrow).setVisibility(View.GONE);
            // Each tap hands the bound customer to the activity, which performs the deletion.
            holder.a(R.id.tv_delete).setOnClickListener(v -> activity.delete(item));
            holder.a(R.id.tv_edit).setOnClickListener(v -> EditCustomerActivity.Companion.start(activity, item));
        }
    }
}
