/*
 * Lists the scan records the presenter reports and lets the user upload all of them, delete all of
 * them, or open one in OneScanResultActivity. onCreate first turns away users who are not logged
 * in, and also non-members when AppConfigManager requires membership, finishing before the
 * presenter is attached. Otherwise it attaches the presenter, installs the adapter and wires the
 * toolbar, the list and the upload button. Data is reloaded in every onResume and after each
 * successful delete, and showData closes the screen once the list comes back empty.
 */
package com.taldeto.code.ui.activity;

import app.ads.helper.ViewExtKt;

import kotlin.properties.Delegates;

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
import com.taldeto.code.mvp.UnUploadCodesContract;
import com.xuexiang.xui.widget.button.ButtonView;

import app.scan.adapter.ScanRecordAdapter;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class UnUploadCodesActivity extends BaseActivity implements UnUploadCodesContract.View {
    /**
     * Holds the adapter once onCreate sets it. Reads before that throw, because the delegate comes
     * from Delegates.notNull.
     */
    private final ReadWriteProperty mAdapter$delegate;
    private final kotlin.Lazy mPresenter$delegate;
    public Map<Integer, View> _$_findViewCache;
    // Reflection metadata for the delegated mAdapter property
    public static final KProperty<Object>[] $$delegatedProperties;

    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View cached = map.get(i);
        if (cached != null) {
            return cached;
        }
        View found = findViewById(i);
        if (found == null) {
            return null;
        }
        map.put(i, found);
        return found;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    public UnUploadCodesActivity() {
        // The presenter is created on first use by UnUploadCodesPresenterFactory.
        this.mPresenter$delegate = kotlin.LazyKt.lazy(UnUploadCodesPresenterFactory.INSTANCE);
        this.mAdapter$delegate = Delegates.INSTANCE.notNull();
        this._$_findViewCache = new LinkedHashMap<>();
    }

    private final UnUploadCodesContract.Presenter getMPresenter() {
        return (UnUploadCodesContract.Presenter) this.mPresenter$delegate.getValue();
    }

    private final ScanRecordAdapter getMAdapter() {
        return (ScanRecordAdapter) this.mAdapter$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setMAdapter(ScanRecordAdapter scanRecordAdapter) {
        this.mAdapter$delegate.setValue(this, $$delegatedProperties[0], scanRecordAdapter);
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_ununupload_codes;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UserManager userManager = UserManager.INSTANCE;
        // Users who are not logged in get a warning and are sent to LoginActivity. The return
        // after finish means nothing later in onCreate runs, the adapter included.
        if (!userManager.isLoggedIn()) {
            ToastUtils.showWarning("请登录您的账号");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Non-members are sent to the purchase page when the config requires it
        if (!userManager.isVip() && AppConfigManager.INSTANCE.unuploadNeedsVip()) {
            ToastUtils.showError("您还不是会员，会员用户可以查看该数据哦～");
            PayVipActivity.Companion.start(this);
            finish();
            return;
        }
        // Reached only by logged-in users who pass the membership check.
        getMPresenter().attachView(this);
        // Created with no data and no selection listener; rows arrive later through showData.
        setMAdapter(new ScanRecordAdapter(null, this, null));
        UnUploadCodesActivity activity = this;
        ((Toolbar) _$_findCachedViewById(R.id.toolbar))
                .setNavigationOnClickListener(view -> onBackClick(activity, view));
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_only_delete);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar))
                .setOnMenuItemClickListener(item -> onMenuDeleteClick(activity, item));
        ((TextView) _$_findCachedViewById(R.id.tv_title))
                .setText(getString(com.fjg.android.scan.R.string.unupload_title));
        ((ListView) _$_findCachedViewById(R.id.listView)).setAdapter(getMAdapter());
        ((ListView) _$_findCachedViewById(R.id.listView))
                .setOnItemClickListener((adapterView, view, i, j) -> onItemClick(activity, adapterView, view, i, j));
        // Upload handler: it uploads the adapter's whole dataList, not a selection. A null list
        // makes checkNotNull throw, and the catch only logs the stack trace, so tapping before
        // data has loaded does nothing.
        final class UploadClickAction extends Lambda<Unit> implements Function1<ButtonView, Unit> {
            public final void onClick(ButtonView buttonView) {
                try {
                    List<ScanCode> list = UnUploadCodesActivity.this.getMAdapter().dataList;
                    Integer valueOf = list != null ? Integer.valueOf(list.size()) : null;
                    Intrinsics.checkNotNull(valueOf);
                    if (valueOf.intValue() > 0) {
                        UnUploadCodesContract.Presenter mPresenter = UnUploadCodesActivity.this.getMPresenter();
                        List<ScanCode> list2 = UnUploadCodesActivity.this.getMAdapter().dataList;
                        Intrinsics.checkNotNull(list2);
                        mPresenter.upload(list2);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public UploadClickAction() {
                super(1);
            }

            @Override
            public Unit invoke(ButtonView o) {
                onClick(o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(R.id.btn_upload), new UploadClickAction());
    }

    /**
     * Toolbar menu handler. When the adapter holds rows it shows a confirmation dialog whose
     * confirm action deletes them all. It returns true either way, so the click counts as handled.
     */
    private static final boolean onMenuDeleteClick(UnUploadCodesActivity unUploadCodesActivity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(unUploadCodesActivity, "this$0");
        if (!unUploadCodesActivity.getMAdapter().isEmpty()) {
            MaterialDialog.a builder = new MaterialDialog.a(unUploadCodesActivity);
            builder.a(com.fjg.android.scan.R.mipmap.icon_tip);
            builder.e(com.fjg.android.scan.R.string.tip);
            builder.k = unUploadCodesActivity.getString(com.fjg.android.scan.R.string.delete_this_records);
            builder.c(com.fjg.android.scan.R.string.ok);
            MaterialDialog.a cancelBuilder = builder.b(com.fjg.android.scan.R.string.cancel);
            cancelBuilder.s = (dialog, action) -> onDeleteConfirmed(unUploadCodesActivity, dialog, action);
            cancelBuilder.d();
        }
        return true;
    }

    private static final void onDeleteConfirmed(UnUploadCodesActivity unUploadCodesActivity, MaterialDialog dialog, com.xuexiang.xui.widget.dialog.materialdialog.DialogAction action) {
        Intrinsics.checkNotNullParameter(unUploadCodesActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(action, "<anonymous parameter 1>");
        // Passes the adapter's whole dataList to the presenter. A successful delete comes back
        // through deleteSuccess.
        UnUploadCodesContract.Presenter mPresenter = unUploadCodesActivity.getMPresenter();
        List<ScanCode> list = unUploadCodesActivity.getMAdapter().dataList;
        Intrinsics.checkNotNull(list);
        mPresenter.delete(list);
    }

    /**
     * Opens the tapped row in OneScanResultActivity, passing the ScanCode as the PARAM_SCAN_OBJ
     * extra. Any failure, such as a null item, is caught and logged, so the tap is simply ignored.
     */
    private static final void onItemClick(UnUploadCodesActivity unUploadCodesActivity, AdapterView adapterView, View view, int i, long j) {
        Intrinsics.checkNotNullParameter(unUploadCodesActivity, "this$0");
        try {
            Intent intent = new Intent(unUploadCodesActivity, OneScanResultActivity.class);
            ScanCode item = unUploadCodesActivity.getMAdapter().getItem(i);
            Intrinsics.checkNotNull(item);
            intent.putExtra("PARAM_SCAN_OBJ", item);
            unUploadCodesActivity.startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static final void onBackClick(UnUploadCodesActivity unUploadCodesActivity, View view) {
        Intrinsics.checkNotNullParameter(unUploadCodesActivity, "this$0");
        unUploadCodesActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after OneScanResultActivity closes, so
        // the list is reloaded each time.
        getMPresenter().loadData();
    }

    @Override
    public void showData(List<ScanCode> list) {
        Intrinsics.checkNotNullParameter(list, "codes");
        // An empty result closes the screen instead of showing an empty list. For example,
        // deleting the last records leads to a reload with nothing left, and the activity
        // finishes.
        if (list.isEmpty()) {
            finish();
            return;
        }
        getMAdapter().setData(list);
        ((ButtonView) _$_findCachedViewById(R.id.btn_upload))
                .setText(getString(com.fjg.android.scan.R.string.upload_imme, Integer.valueOf(list.size())));
    }

    @Override
    public void deleteSuccess() {
        String string = getString(com.fjg.android.scan.R.string.delete_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.delete_success)");
        ViewExtKt.showToast(this, string);
        // The reload's result reaches showData, which either refreshes the rows or finishes the
        // screen when none are left.
        getMPresenter().loadData();
    }

    @Override
    public void showError(String str) {
        // error must be non-null; a null value throws before any toast is shown.
        Intrinsics.checkNotNullParameter(str, "error");
        ViewExtKt.showToast(this, str);
    }

    @Override
    public void showMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        ViewExtKt.showToast(this, str);
    }

    static {
        // Builds the mAdapter property reference read by getMAdapter and setMAdapter; unlike
        // TrashActivity, this class has no Companion to create.
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl adapterProperty = new MutablePropertyReference1Impl(UnUploadCodesActivity.class, "mAdapter",
                "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanRecordAdapter;", 0);
        Reflection.mutableProperty1(adapterProperty);
        properties[0] = adapterProperty;
        $$delegatedProperties = properties;
    }
}
