/*
 * Binds WHSimpleGood records to selectable item_wh_select_good rows and keeps the ids of the
 * checked goods. e fills in the name, a ' , '-joined description and 'stock(unit)'. It loads the
 * first listed image with Glide or shows a placeholder, then shows the checkbox and sets it from
 * selectedIds. The checkbox listener WHSelectCheckListener receives this adapter and the record.
 * On each bind, the checked state is read back from selectedIds using the record's id.
 */
package com.taldeto.code.ui.wh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fjg.android.scan.R;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.vo.WHSimpleGood;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.wh.adapter.WHSelectCheckListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WHSelectGoodAdapter extends SmartRecyclerAdapter {
    public Context context;

    /**
     * Starts empty. e only reads this list, checking membership by the record's Long id, so a
     * duplicate id has no extra effect on what is shown.
     */
    public ArrayList<Long> selectedIds;

    public WHSelectGoodAdapter(Context ctx) {
        super(R.layout.item_wh_select_good);
        this.context = ctx;
        // A fresh list for each adapter, so each adapter instance has its own selection.
        this.selectedIds = new ArrayList<>();
    }

    public final Context getContext() {
        return this.context;
    }


    @Override
    public void e(SmartViewHolder holder, Object data, int index) {
        WHSimpleGood node = (WHSimpleGood)data;
        TextView textView;
        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_name);
        } else {
            textView = null;
        }

        if (textView != null) {
            String name;
            if (node != null) {
                name = node.getName();
            } else {
                name = null;
            }

            textView.setText(name);
        }

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_desc);
        } else {
            textView = null;
        }

        if (textView != null) {
            String standard;
            if (node == null || (standard = node.getStandard()) == null) {
                standard = "-";
            }
            StringBuilder builder = (new StringBuilder()).append(standard);

            String model;
            if (node == null || (model = node.getModel()) == null) {
                model = "-";
            }
            builder = builder.append(" , ")
                    .append(model);

            String color;
            if (node == null || (color = node.getColor()) == null) {
                color = "-";
            }
            StringBuilder descBuilder = builder.append(" , ")
                    .append(color)
                    .append(" , ");

            String categoryName;
            // Each missing part becomes '-', so standard 'S', colour 'red' and nothing else read
            // 'S , - , red , -'.
            if (node == null || (categoryName = node.getCategoryName()) == null) {
                categoryName = "-";
            }

            descBuilder.append(categoryName);

            textView.setText(descBuilder.toString());
        }

        TextView stockView;
        if (holder != null) {
            stockView = (TextView)holder.c(R.id.tv_stock);
        } else {
            stockView = null;
        }

        if (stockView != null) {
            // Unlike the text fields above, the stock line requires a record. A stock of 5 with
            // the unit 'pcs' shows '5(pcs)', and a null stock or unit prints as 'null'.
            Intrinsics.checkNotNull(node);

            stockView.setText(node.getStock() + "(" + node.getUnit() + ")");
        }

        ImageView imageView;
        // node is dereferenced here without a null check, so from this point on the record must be
        // non-null.
        String imgName = node.getImgName();
        if (imgName != null && imgName.length() != 0) {
            // Builds the same URL as WHGoodAdapter: the getWHHost value, then
            // '/jshERP-boot/systemConfig/static/', then the text before the first comma in
            // imgName.
            StringBuilder urlBuilder = new StringBuilder();
            RequestManager requestManager = Glide.with(context);
            HostManager hostManager = HostManager.INSTANCE;
            String imgNames = node.getImgName();
            Intrinsics.checkNotNull(imgNames);
            // only the first of the comma separated images is shown
            RequestBuilder<Drawable> request = requestManager.load(urlBuilder
                    .append(hostManager.getWHHost())
                    .append("/jshERP-boot/systemConfig/static/")
                    .append(kotlin.collections.CollectionsKt.first(kotlin.text.StringsKt.split(imgNames, new String[]{","}, false, 0))).toString());
            if (holder != null) {
                imageView = (ImageView)holder.c(R.id.imageView);

            }
            else {
                imageView = null;
            }

            // A null holder or a missing image view throws here instead of being skipped.
            Intrinsics.checkNotNull(imageView);
            request.into(imageView);
        }
        else if (holder != null) {
            imageView = (ImageView)holder.c(R.id.imageView);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_empty_good);
            }
        }

        // The checkbox part needs a holder and a record with a non-null id, and both are checked.
        Intrinsics.checkNotNull(holder);
        CheckBox  checkbox = (CheckBox)holder.c(com.fjg.android.scan.R.id.checkbox);
        checkbox.setVisibility(View.VISIBLE);
        // detach the old listener so restoring the checked state does not report a change
        checkbox.setOnCheckedChangeListener(null);
        ArrayList<Long> selected = this.selectedIds;
        Long id = node.getId();
        Intrinsics.checkNotNull(id);
        // The checked state is rebuilt from selectedIds on every bind, so the box matches the
        // record now shown; for example, a record with id 42 is checked if 42 is in the list.
        checkbox.setChecked(selected.contains(id));
        // The listener is attached last, so later taps reach a listener that holds the record this
        // row now shows, together with this adapter.
        checkbox.setOnCheckedChangeListener(new WHSelectCheckListener(this, node));

    }
}
