/*
 * Shows a list of help entries in a RecyclerView and opens a web screen for the entry the user
 * taps. onCreate attaches this activity as the view of a lazily created presenter, then sets up
 * the toolbar, the list and its adapter, and finally asks the presenter to load data. The
 * presenter answers through showHelps, which replaces the adapter's data, or through showError,
 * which shows a retry state whose button runs loadData again. onDestroy detaches the view attached
 * in onCreate.
 */
package com.taldeto.code.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.HelpItem;
import com.taldeto.code.mvp.HelpCenterContract;
import com.taldeto.code.ui.adapter.HelpItemAdapter;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import app.util.ToastUtils;

import app.ads.helper.ViewExtKt;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import com.taldeto.code.mvp.presenter.HelpCenterPresenter;

public final class HelpCenterActivity extends BaseActivity implements HelpCenterContract.View {
   /**
    * The presenter is built on the first getMPresenter call through ViewExtKt.lazy.
    */
   private final Lazy mPresenter$delegate;
   /**
    * This is a Kotlin notNull delegate, so reading mAdapter before setMAdapter runs in onCreate
    * throws IllegalStateException.
    */
   private final ReadWriteProperty<Object, HelpItemAdapter> mAdapter$delegate;
   public Map<Integer, View> _$_findViewCache;
   /**
    * Holds the property metadata the adapter delegate needs; the static initializer fills it once,
    * and index 0 is mAdapter.
    */
   public static final KProperty<Object>[] $$delegatedProperties;

   public HelpCenterActivity() {
      this._$_findViewCache = new LinkedHashMap<>();
      this.mPresenter$delegate = ViewExtKt.lazy(() -> new HelpCenterPresenter());
      this.mAdapter$delegate = Delegates.INSTANCE.notNull();
   }

   private final HelpCenterContract.Presenter getMPresenter() {
      return (HelpCenterContract.Presenter)this.mPresenter$delegate.getValue();
   }

   private final HelpItemAdapter getMAdapter() {
      return this.mAdapter$delegate.getValue(this, $$delegatedProperties[0]);
   }

   private final void setMAdapter(HelpItemAdapter adapter) {
      this.mAdapter$delegate.setValue(this, $$delegatedProperties[0], adapter);
   }

   @Override
   public int layoutId() {
      return com.fjg.android.scan.R.layout.activity_help_center;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The view is attached before loadData runs, so the presenter has a view to deliver results
      // to.
      this.getMPresenter().attachView(this);
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onCreate$lambda_0(this, view));
      ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.helper_center);
      ViewExtKt.setLinearLayoutManager((RecyclerView)this._$_findCachedViewById(R.id.recyclerView), 1);
      // The adapter starts with an empty list and gets its rows later through showHelps; it must
      // be set before the next line reads it.
      this.setMAdapter(new HelpItemAdapter(new ArrayList<>()));
      this.getMAdapter().onItemClickListener = (view, item, position) -> { onCreate$lambda_1(this, view, item, position); return kotlin.Unit.INSTANCE; };
      ((RecyclerView)this._$_findCachedViewById(R.id.recyclerView)).setAdapter(this.getMAdapter());
      // Loading starts last, after the adapter is installed, so showHelps always finds an adapter.
      this.getMPresenter().loadData();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getMPresenter().detachView();
   }

   @Override
   public void showError(String message) {
      // A null message skips the toast, but the error state with its retry button still shows.
      if (message != null) {
         ToastUtils.show(message);
      }

      ((StatefulLayout)this._$_findCachedViewById(R.id.ll_stateful))
         .showError(this.getString(com.fjg.android.scan.R.string.unfound_helps_retry), view -> showError$lambda_3(this, view));
   }

   @Override
   public void showHelps(List<HelpItem> items) {
      // The whole list is replaced and every row is redrawn; there is no diffing.
      this.getMAdapter().setData(items);
      this.getMAdapter().notifyDataSetChanged();
   }

   static {
      KProperty<Object>[] properties = new KProperty[1];
      MutablePropertyReference1Impl property = new MutablePropertyReference1Impl(HelpCenterActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/HelpItemAdapter;", 0);
      properties[0] = Reflection.mutableProperty1(property);
      $$delegatedProperties = properties;
   }

   /**
    * Opens WebActivity with the tapped entry's URL and a fixed title string; the view and position
    * arguments are not used.
    */
   private static final void onCreate$lambda_1(HelpCenterActivity activity, View view, HelpItem item, int position) {
      Intent intent = new Intent(activity, WebActivity.class);
      intent.putExtra("PARAM_URL", item.getUrl());
      intent.putExtra("PARAM_TITLE", activity.getString(com.fjg.android.scan.R.string.help_detail));
      activity.startActivity(intent);
   }

   private static final void onCreate$lambda_0(HelpCenterActivity activity, View view) {
      activity.finish();
   }

   /**
    * The retry button runs the same presenter load that onCreate starts.
    */
   private static final void showError$lambda_3(HelpCenterActivity activity, View view) {
      activity.getMPresenter().loadData();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      // Looks each id up with findViewById once and then serves it from the map; an id with no
      // view is not cached, so every miss searches again.
      Map<Integer, View> cache = this._$_findViewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }
}
