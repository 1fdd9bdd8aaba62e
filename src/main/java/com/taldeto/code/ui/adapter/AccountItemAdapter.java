/*
 * Binds child-account rows for a RecyclerView. Each row gets a display name, a phone line and an
 * avatar loaded with Glide, and the adapter starts with an empty list.
 */
package com.taldeto.code.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fjg.android.scan.R;
import com.taldeto.code.data.SimpleUserDto;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * Child accounts of the main account: avatar, name (or phone when unnamed) and phone.
 */
public final class AccountItemAdapter extends BaseRecyclerAdapter<SimpleUserDto> {

    public AccountItemAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_account_row;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, SimpleUserDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        String name = item.getName();
        // A null or empty name falls back to the phone, so an unnamed account shows its phone
        // twice.
        holder.d(R.id.tv_name, name == null || name.isEmpty() ? item.getPhone() : name);
        // A null phone becomes an empty string.
        holder.d(R.id.tv_phone, item.getPhone() == null ? "" : item.getPhone());
        ImageView avatar = (ImageView) holder.a(R.id.iv_head);
        // The launcher icon is the placeholder while the avatar URL loads.
        Glide.with(avatar).load(item.getAvator()).placeholder(R.mipmap.ic_launcher).into(avatar);
    }
}
