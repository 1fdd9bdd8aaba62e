/*
 * Shows deleted scan records in a list where every row can be selected, and lets the user restore
 * or permanently clear the selected ones. onCreate wires the toolbar, the ScanRecordAdapter in
 * multi-select mode, the select-all checkbox and the clear and restore buttons, then asks the
 * presenter to load data. The presenter answers through showData and showError. The adapter lives
 * in a not-null delegate, so it must be set in onCreate before any listener reads it, and the
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.activity;

import app.ads.helper.ViewExtKt;

import kotlin.properties.Delegates;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.TrashContract;
import com.taldeto.code.ui.dialog.ToVipDialog;
import com.xuexiang.xui.widget.button.ButtonView;

import app.scan.adapter.ScanRecordAdapter;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class TrashActivity extends BaseActivity implements TrashContract.View {
   /**
    * Cache of views already found by id. Entries stay until _$_clearFindViewByIdCache runs, so
    * repeated lookups from listeners skip findViewById.
    */
   public Map<Integer, View> _$_findViewCache;
   private final kotlin.Lazy mPresenter$delegate;
   /**
    * Holds the list adapter. Because the delegate comes from Delegates.notNull, reading it before
    * setMAdapter has run throws IllegalStateException.
    */
   private final ReadWriteProperty mAdapter$delegate;
   // Reflection metadata for the delegated mAdapter property
   public static final KProperty<Object>[] $$delegatedProperties;
   /**
    * Singleton holding start, created at the end of the static initializer.
    */
   public static final Companion Companion;

   private static final void onBackClick(TrashActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.finish();
   }

   /**
    * Select-all handler. The selection is always cleared first, so unchecking leaves nothing
    * selected, while checking copies every row of dataList into selectedCodes; a null dataList
    * leaves the selection empty. refreshSelection and notifyDataSetChanged run in both cases so
    * the rows are redrawn against the new set.
    */
   private static final void onSelectAllChanged(TrashActivity activity, CompoundButton button, boolean checked) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      ScanRecordAdapter adapter = activity.getMAdapter();
      adapter.selectedCodes.clear();
      if (checked) {
         List<ScanCode> codes = adapter.dataList;
         if (codes != null) {
            HashSet<ScanCode> selected = adapter.selectedCodes;
            Intrinsics.checkNotNull(codes);
            selected.addAll(codes);
         }
      }

      adapter.refreshSelection();
      adapter.notifyDataSetChanged();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      // Returns a cached view when there is one; otherwise it calls findViewById and caches only
      // non-null results, so an id that is not found is searched again on every call.
      Map<Integer, View> cache = this._$_findViewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
            return view;
         } else {
            return null;
         }
      } else {
         return view;
      }
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   public TrashActivity() {
      // The presenter is created lazily on first getMPresenter call, using the factory
      // TrashPresenterFactory.
      this.mPresenter$delegate = kotlin.LazyKt.lazy(TrashPresenterFactory.INSTANCE);
      // The adapter delegate starts unset; onCreate fills it through setMAdapter.
      this.mAdapter$delegate = Delegates.INSTANCE.notNull();
      this._$_findViewCache = new LinkedHashMap<>();
   }

   private final TrashContract.Presenter getMPresenter() {
      return (TrashContract.Presenter)this.mPresenter$delegate.getValue();
   }

   private final ScanRecordAdapter getMAdapter() {
      // $$delegatedProperties[0] is the mAdapter property reference built in the static block,
      // handed to the delegate so it can name the property if it is read unset.
      return (ScanRecordAdapter)this.mAdapter$delegate.getValue(this, $$delegatedProperties[0]);
   }

   private final void setMAdapter(ScanRecordAdapter adapter) {
      this.mAdapter$delegate.setValue(this, $$delegatedProperties[0], adapter);
   }

   @Override
   public int layoutId() {
      return com.fjg.android.scan.R.layout.activity_trash;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Attached before any listener is installed or loadData is called, so the presenter has this
      // view when its replies arrive.
      this.getMPresenter().attachView(this);
      TrashActivity activity = this;
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar))
         .setNavigationOnClickListener(view -> onBackClick(activity, view));
      ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText("回收站");
      ListView listView = (ListView)this._$_findCachedViewById(R.id.listView);
      // The listener keeps the select-all checkbox in step with the adapter. onChange writes the
      // selected count into its label, e.g. 3 selected records give "已选(3)", and onCheckedAll
      // copies the adapter's all-selected flag onto the box.
      ScanRecordAdapter adapter = new ScanRecordAdapter(null, this, new ScanRecordAdapter.OnSelectChangeListener() {
         @Override
         public void onChange(HashSet<ScanCode> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ((CheckBox)TrashActivity.this._$_findCachedViewById(R.id.cb_all))
               .setText(new StringBuilder("已选(").append(data.size()).append(')').toString());
         }

         @Override
         public void onCheckedAll(boolean checked) {
            ((CheckBox)TrashActivity.this._$_findCachedViewById(R.id.cb_all)).setChecked(checked);
         }
      });
      // Show the selection checkboxes on every row
      adapter.multiSelectMode = true;
      adapter.notifyDataSetChanged();
      // Stored before the select-all and button listeners are created, since each of them reads
      // the adapter through getMAdapter.
      this.setMAdapter(adapter);
      listView.setAdapter(adapter);
      ((CheckBox)this._$_findCachedViewById(R.id.cb_all))
         .setOnCheckedChangeListener((button, checked) -> onSelectAllChanged(activity, button, checked));
      // Click handler for the clear button, wrapped as a Kotlin Function1 for
      // ViewExtKt.setOnClick; invoke forwards to onClick and returns Unit.
      final class ClearClickAction extends Lambda<Unit> implements Function1<ButtonView, Unit> {
         private void confirmClear(TrashActivity owner, MaterialDialog dialog, com.xuexiang.xui.widget.dialog.materialdialog.DialogAction action) {
            Intrinsics.checkNotNullParameter(owner, "this$0");
            Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(action, "<anonymous parameter 1>");
            // toList copies selectedCodes into a new list, so later changes to the selection do
            // not alter what the presenter receives.
            owner.getMPresenter().clearData(CollectionsKt.toList(owner.getMAdapter().selectedCodes));
         }

         public final void onClick(ButtonView button) {
            // With no rows nothing happens; otherwise a confirmation dialog is built and shown,
            // and confirmClear runs only from its confirm callback.
            if (TrashActivity.this.getMAdapter().getDataCount() > 0) {
               MaterialDialog.a builder = new MaterialDialog.a(TrashActivity.this);
               builder.a(com.fjg.android.scan.R.mipmap.icon_tip);
               builder.e(com.fjg.android.scan.R.string.tip);
               // The message gives the selected count, e.g. 5 selected records give "确定彻底删除 5 条记录吗？",
               // matching the records that are cleared.
               builder.k = "确定彻底删除 " + TrashActivity.this.getMAdapter().selectedCodes.size() + " 条记录吗？";
               builder.c(com.fjg.android.scan.R.string.ok);
               MaterialDialog.a cancelBuilder = builder.b(com.fjg.android.scan.R.string.cancel);
               TrashActivity owner = TrashActivity.this;
               cancelBuilder.s = (dialog, action) -> confirmClear(owner, dialog, action);
               cancelBuilder.d();
            }
         }

         public ClearClickAction() {
            super(1);
         }

         @Override
         public Unit invoke(ButtonView o) {
            this.onClick(o);
            return Unit.INSTANCE;
         }
      }
      ViewExtKt.setOnClick((ButtonView)this._$_findCachedViewById(R.id.btn_clear), new ClearClickAction());
      // Click handler for the restore button, wrapped the same way as the clear handler.
      final class RestoreClickAction extends Lambda<Unit> implements Function1<ButtonView, Unit> {
         private void confirmRestore(TrashActivity owner, MaterialDialog dialog, com.xuexiang.xui.widget.dialog.materialdialog.DialogAction action) {
            Intrinsics.checkNotNullParameter(owner, "this$0");
            Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(action, "<anonymous parameter 1>");
            // Restores the records in selectedCodes, copied to a new list as in confirmClear.
            owner.getMPresenter().restoreData(CollectionsKt.toList(owner.getMAdapter().selectedCodes));
         }

         public final void onClick(ButtonView button) {
            if (TrashActivity.this.getMAdapter().getDataCount() > 0) {
               // Restoring may be limited to VIP users
               if (!UserManager.INSTANCE.hasVipAccess() && AppConfigManager.INSTANCE.restoreNeedsVip()) {
                  new ToVipDialog(TrashActivity.this, false, 2).show();
               } else {
                  MaterialDialog.a builder = new MaterialDialog.a(TrashActivity.this);
                  builder.a(com.fjg.android.scan.R.mipmap.icon_tip);
                  builder.e(com.fjg.android.scan.R.string.tip);
                  builder.k = "确定恢复 " + TrashActivity.this.getMAdapter().getDataCount() + " 条记录吗？";
                  builder.c(com.fjg.android.scan.R.string.ok);
                  MaterialDialog.a cancelBuilder = builder.b(com.fjg.android.scan.R.string.cancel);
                  TrashActivity owner = TrashActivity.this;
                  cancelBuilder.s = (dialog, action) -> confirmRestore(owner, dialog, action);
                  cancelBuilder.d();
               }
            }
         }

         public RestoreClickAction() {
            super(1);
         }

         @Override
         public Unit invoke(ButtonView o) {
            this.onClick(o);
            return Unit.INSTANCE;
         }
      }
      ViewExtKt.setOnClick((ButtonView)this._$_findCachedViewById(R.id.btn_restore), new RestoreClickAction());
      // Loads the records with the flag set to true; results arrive later through showData or
      // showError.
      this.getMPresenter().loadData(true);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Pairs with attachView in onCreate.
      this.getMPresenter().detachView();
   }

   @Override
   public void showError(String error) {
      // A null error falls back to a fixed load-error text, so a toast is shown either way.
      String message = error;
      if (error == null) {
         message = "数据加载错误";
      }

      ToastUtils.showError(message);
   }

   @Override
   public void showData(List<ScanCode> list, boolean checkedAll) {
      // A null list is handled the same way as an empty one.
      boolean empty = true;
      if (list != null) {
         empty = list.isEmpty();
      }

      // Empty case: unchecks select-all, puts a zero count in the title, shows tv_empty and hides
      // the list. The values 0 and 8 are View.VISIBLE and View.GONE.
      if (empty) {
         ((CheckBox)this._$_findCachedViewById(R.id.cb_all)).setChecked(false);
         ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText("回收站(0)");
         View emptyView = (TextView)this._$_findCachedViewById(R.id.tv_empty);
         Intrinsics.checkNotNullExpressionValue(emptyView, "tv_empty");
         emptyView.setVisibility(0);
         View listView = (ListView)this._$_findCachedViewById(R.id.listView);
         Intrinsics.checkNotNullExpressionValue(listView, "listView");
         listView.setVisibility(8);
      } else {
         // Non-empty case: the title shows the record count, e.g. 4 records give "回收站(4)", and the
         // adapter receives the list before the select-all box is set from checkedAll. Setting the
         // box fires onSelectAllChanged when its state changes, which either selects every row or
         // clears the selection.
         int titleId = R.id.tv_title;
         ((TextView)this._$_findCachedViewById(titleId))
            .setText(new StringBuilder("回收站(").append(list.size()).append(')').toString());
         this.getMAdapter().setData(list);
         CheckBox checkAll = (CheckBox)this._$_findCachedViewById(R.id.cb_all);
         if (checkedAll) {
            checkAll.setChecked(true);
         } else {
            checkAll.setChecked(false);
            ((TextView)this._$_findCachedViewById(titleId)).setText("回收站(0)");
         }
      }

   }

   static {
      // Builds the mAdapter property reference read by getMAdapter and setMAdapter, then creates
      // the Companion.
      KProperty[] properties = new KProperty[1];
      MutablePropertyReference1Impl adapterProperty = new MutablePropertyReference1Impl(TrashActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanRecordAdapter;", 0);
      Reflection.mutableProperty1(adapterProperty);
      properties[0] = adapterProperty;
      $$delegatedProperties = properties;
      Companion = new Companion(null);
   }

   /** For Kotlin callers, which reach the companion methods as static ones. */
   public static void start(Activity activity) {
       Companion.start(activity);
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Starts TrashActivity from the given activity with an explicit Intent that carries no
       * extras.
       */
      public final void start(Activity activity) {
         activity.startActivity(new android.content.Intent(activity, TrashActivity.class));
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
