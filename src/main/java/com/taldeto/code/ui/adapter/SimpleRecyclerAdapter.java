/*
 * Binds every row to item_express_card and, on each bind, rebuilds the same tag setup for the
 * row's tags view, whatever the item or position.
 */
package com.taldeto.code.ui.adapter;

import android.graphics.Color;

import co.lujun.androidtagview.TagContainerLayout;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import java.util.ArrayList;

/**
 * 列表
 *
 */
public class SimpleRecyclerAdapter extends SmartRecyclerAdapter<String> {

    /**
     * Builds two four-color arrays and two labels read from string resources, stores them in the
     * TagContainerLayout's z and b fields, then calls its b() after both assignments.
     */
    public void setupTagStyle(SmartViewHolder holder) {
        TagContainerLayout tagView = (TagContainerLayout) holder.c(R.id.tags);
        ArrayList<int[]> mColorList = new ArrayList<>();
        mColorList.add(new int[]{Color.RED, Color.RED, Color.WHITE, Color.YELLOW});
        mColorList.add(new int[]{Color.WHITE, Color.BLUE, Color.BLUE, Color.YELLOW});
        ArrayList<String> mStrList = new ArrayList<>();
        // The labels come from MyApp's shared context, not from the row's view.
        MyApp.AppProvider provider = MyApp.Companion;
        mStrList.add(provider.getContext().getString(R.string.had_pick));
        mStrList.add(provider.getContext().getString(R.string.had_completed));
        tagView.z = mStrList;
        tagView.b = mColorList;
        tagView.b();
    }

    public SimpleRecyclerAdapter() {
        super(R.layout.item_express_card);
    }

    @Override
    public void e(final SmartViewHolder holder, final String data, final int position) {
        setupTagStyle(holder);
    }
}
