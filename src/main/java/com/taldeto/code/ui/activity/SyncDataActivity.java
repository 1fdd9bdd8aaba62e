/*
 * Shows the scan codes that the presenter loads and lets a VIP user upload all of them after a
 * confirmation dialog. The presenter comes from PresenterProvider through a Lazy. It is attached
 * in onCreate, detached in onDestroy and asked to load data on every onResume. It reports back
 * through showData, showError, showVipDialog and showMessage. The list adapter sits in a notNull
 * delegate that onCreate sets before the ListView uses it. An empty load or a success message
 * closes the screen.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.SyncDataContract;
import app.scan.adapter.ScanRecordAdapter;
import com.taldeto.code.ui.dialog.ToVipDialog;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.EventBus;

import app.ads.helper.ViewExtKt;
import app.text.util.TextHelper;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class SyncDataActivity extends BaseActivity implements SyncDataContract.View {
    /**
     * Maps a view id to its view and is filled lazily by _$_findCachedViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Holds a kotlin Lazy built from PresenterProvider.INSTANCE. getMPresenter reads it with
     * getValue and casts the result to the contract's Presenter type.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazyValue(PresenterProvider.INSTANCE);

    private final SyncDataContract.Presenter getMPresenter() {
        return (SyncDataContract.Presenter) mPresenter$delegate.getValue();
    }

    /**
     * Reading through getMAdapter before setMAdapter has run throws IllegalStateException.
     * onCreate sets the adapter before it wires the ListView.
     */
    private final ReadWriteProperty<Object, ScanRecordAdapter> mAdapter$delegate = Delegates.INSTANCE.notNull();


    private final ScanRecordAdapter getMAdapter(){
        return mAdapter$delegate.getValue(this,$$delegatedProperties[0]);
    }

    private final void setMAdapter(ScanRecordAdapter adapter){
        mAdapter$delegate.setValue(this,$$delegatedProperties[0],adapter);
    }

    public static final KProperty<Object>[] $$delegatedProperties;
    public static final Companion Companion;

    static {
        // The delegate's getValue and setValue take a KProperty; index 0 describes mAdapter and is
        // the only entry.
        KProperty[] properties = new KProperty[1];
        properties[0] = new MutablePropertyReference1Impl(SyncDataActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanRecordAdapter;", 0);
        $$delegatedProperties = properties;
        Companion = new Companion(null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(i);
        if (view == null) {
            view = findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(i, view);
        }
        return view;
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_sync_data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachView in onCreate is paired with detachView in onDestroy.
        getMPresenter().attachView(this);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        TextView tv_title = (TextView) _$_findCachedViewById(R.id.tv_title);
        toolbar.setNavigationOnClickListener(v -> finish());
        tv_title.setText(com.fjg.android.scan.R.string.scan_sync);
        // The listener below never checks the item id, so any menu item click takes the same path.
        toolbar.inflateMenu(com.fjg.android.scan.R.menu.menu_only_yes);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem it) {
                // Non-VIP users get ToVipDialog. VIP users with a null or empty list just close
                // the screen.
                if (UserManager.INSTANCE.isVip())
                {
                    Collection<ScanCode> codes = getMAdapter().items;
                    if (codes != null && !codes.isEmpty()) {
                        MaterialDialog.a builder = new MaterialDialog.a(SyncDataActivity.this);
                        builder.a(com.fjg.android.scan.R.mipmap.icon_tip);
                        builder.e(com.fjg.android.scan.R.string.tip);
                        // The message is sync_codes_tip formatted with the current user name from
                        // UserManager.
                        builder.k = getString(com.fjg.android.scan.R.string.sync_codes_tip, UserManager.INSTANCE.getUserName());
                        builder.c(com.fjg.android.scan.R.string.ok);
                        MaterialDialog.a dialogBuilder = builder.b(com.fjg.android.scan.R.string.cancel);
                        // confirming uploads every listed code
                        dialogBuilder.s = (dialog, action) -> {
                            Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
                            Intrinsics.checkNotNullParameter(action, "<anonymous parameter 1>");
                            List<ScanCode> items = getMAdapter().items;
                            // Throws NullPointerException if the adapter's items have become null
                            // by the time the user confirms.
                            Intrinsics.checkNotNull(items);
                            getMPresenter().upload(items);
                        };
                        dialogBuilder.d();
                    } else {
                        finish();
                    }

                }else {
                    (new ToVipDialog(SyncDataActivity.this, true)).show();

                }

                // Returning true marks the click as handled whichever branch ran.
                return true;
            }
        });
        // The adapter starts with null for its first and third arguments, so the list stays empty
        // until showData fills it.
        setMAdapter(new ScanRecordAdapter(null, this, null));
        ListView listView = (ListView) _$_findCachedViewById(R.id.listView);
        listView.setAdapter(getMAdapter());

        // tv_empty is visible while the adapter has no rows.
        listView.setEmptyView((TextView) _$_findCachedViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Opens OneScanResultActivity for the tapped row, passing that ScanCode under
                // PARAM_SCAN_OBJ and false under PARAM_NOEDIT; the row position is used directly
                // as the adapter index.
                Intent intent = new Intent(SyncDataActivity.this, OneScanResultActivity.class);
                intent.putExtra("PARAM_SCAN_OBJ", getMAdapter().getItem(position));
                intent.putExtra("PARAM_NOEDIT", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded after returning from
        // OneScanResultActivity.
        getMPresenter().loadData();
    }

    @Override
    public void showData( List<ScanCode> list) {
        // A null or empty result closes the activity instead of leaving tv_empty on screen.
        if (list != null && !list.isEmpty()) {
            getMAdapter().setData(list);
        } else {
            this.finish();
        }

    }

    @Override
    public void showError( String error) {
        if (error != null) {
            // A null error is ignored and shows no toast.
            ToastUtils.showError(error);
        }

    }

    @Override
    public void showVipDialog() {

        (new ToVipDialog(SyncDataActivity.this, true)).show();

    }

    @Override
    public void showMessage( String message) {
        // Posts the integer 30004 on the EventBus before showing the toast and closing.
        EventBus.getInstance().post(30004);
        ViewExtKt.showToast(this, message);
        finish();

    }

    /** For Kotlin callers, which reach the companion methods as static ones. */
    public static void start(Activity activity) {
        Companion.start(activity);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity) {
            // Hands this class to TextHelper.startActivityFor.
            TextHelper.startActivityFor(activity, "activity", activity, SyncDataActivity.class);
        }
    }
}
