/*
 * Binds WHGood records to item_wh_good rows. e writes the name, a ' , '-joined description of
 * standard, model, colour and category, and a stock figure into the TextViews the holder yields by
 * view id. It then uses Glide to load the first listed image from the host that
 * HostManager.getWHHost returns, or it shows a placeholder. The text fields cope with a null
 * holder, view or record. The image branch is entered only when the record has a non-empty
 * imgName, and there a missing image view throws.
 */
package com.taldeto.code.ui.wh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fjg.android.scan.R;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.vo.WHGood;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class WHGoodAdapter extends SmartRecyclerAdapter<WHGood> {
    public Context context;

    /**
     * Glide.with uses this Context for the image loads in e.
     */
    public WHGoodAdapter(Context ctx) {
        super(R.layout.item_wh_good);
        this.context = ctx;
    }

    public final Context getContext() {
        return this.context;
    }


    @Override
    public void e(SmartViewHolder holder, WHGood data, int index) {
        WHGood node = (WHGood)data;
        TextView textView;

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_name);
        }
        else {
            textView = null;
        }

        if (textView != null) {
            String name;
            if (node != null) {
                name = node.getName();
            } else {
                name = null;
            }

            // A null name goes straight to setText, which leaves the TextView empty.
            textView.setText(name);
        }

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_desc);
        }
        else {
            textView = null;
        }

        if (textView != null) {
            String standard;
            if (node == null || (standard = node.getStandard()) == null) {
                standard = "-";
            }
            // Each missing part becomes '-', so a record with only the model 'M1' reads '- , M1 ,
            // - , -'.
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
            if (node != null) {
                categoryName = node.getCategoryName();
            } else {
                categoryName = null;
            }

            if (categoryName == null) {
                categoryName = "-";
            }

            descBuilder.append(categoryName);
            textView.setText(descBuilder.toString());
        }

        TextView stockView;
        if (holder != null) {
            stockView = (TextView)holder.c(R.id.tv_stock);
        }
        else {
            stockView = null;
        }

        if (stockView != null) {
           Object stock;
           if (node != null) {
               stock = node.getCurrentStock();
           } else {
               stock = null;
           }

           // currentStock takes priority over stock, and the view shows '0' only when both are
           // null. For example, a null currentStock and a stock of 7 show '7'.
           if (stock == null) {
               if (node != null) {
                   stock = node.getStock();
               } else {
                   stock = null;
               }

               if (stock == null) {
                   stock = "0";
               }
           }

           stockView.setText(String.valueOf(stock));
        }

        String imgName;
        if (node != null) {
            imgName = node.getImgName();
        }
        else {
            imgName = null;
        }

        // A null imgName and an empty one both fall through to the placeholder branch.
        if (imgName != null && imgName.length() != 0) {
            StringBuilder urlBuilder = new StringBuilder();
            // The URL is the getWHHost value, then '/jshERP-boot/systemConfig/static/', then the
            // part of imgName before the first comma. So 'a.png,b.png' loads that host followed by
            // '/jshERP-boot/systemConfig/static/a.png'.
            RequestManager requestManager = Glide.with(context);
            HostManager hostManager = HostManager.INSTANCE;
            // node is non-null here because imgName was just read from it; these checks throw if
            // that ever stops holding.
            Intrinsics.checkNotNull(node);
            String imgNames = node.getImgName();
            Intrinsics.checkNotNull(imgNames);
            // only the first of the comma separated images is shown
            RequestBuilder<Drawable> request = requestManager.load(urlBuilder.append(hostManager.getWHHost()).append("/jshERP-boot/systemConfig/static/").append(kotlin.collections.CollectionsKt.first(kotlin.text.StringsKt.split(imgNames, new String[]{","}, false, 0))).toString());
            ImageView imageView;
            if (holder != null) {
                imageView = (ImageView)holder.c(R.id.imageView);
            }
            else {
                imageView = null;
            }
            // Unlike the text fields, a null holder or a missing image view throws here instead of
            // being skipped.
            Intrinsics.checkNotNull(imageView);
            request.into(imageView);
        }
        else if (holder != null) {
            ImageView imageView = (ImageView)holder.c(R.id.imageView);
            if (imageView != null) {
                // Setting the placeholder explicitly replaces any image the view already held.
                imageView.setImageResource(R.drawable.ic_empty_good);
            }
        }
    }

}
