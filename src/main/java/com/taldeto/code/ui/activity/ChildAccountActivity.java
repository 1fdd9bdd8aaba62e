/*
 * Shows the signed-in user's child accounts in a list fed by a presenter, which answers through
 * showChilds and showError. onCreate attaches the presenter and then checks two gates. A user who
 * is not logged in goes to login, and a user with no children who is not VIP goes to the VIP
 * purchase screen; both cases finish before any view setup. Otherwise it wires the toolbar, the
 * purchase entry, the empty view and the adapter. onResume asks for a reload each time, and
 * onDestroy detaches the presenter.
 */
package com.taldeto.code.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.mvp.ChildAccountContract;
import com.taldeto.code.ui.adapter.AccountItemAdapter;
import com.taldeto.code.ui.view.RecyclerViewSupportEmpty;

import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 子账号管理
 */
public final class ChildAccountActivity extends BaseActivity implements ChildAccountContract.View {

    /**
     * Views already found by id, filled by _$_findCachedViewById so a repeat lookup of the same id
     * skips findViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * The presenter sits behind a kotlin Lazy built from the provider singleton, and every
     * getMPresenter call reads this same Lazy.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazyPresenter(ChildAccountPresenterProvider.INSTANCE);
    /**
     * This is a Delegates.notNull holder: reading it before setMAdapter runs throws
     * IllegalStateException, so only code that runs after both onCreate gates may call
     * getMAdapter.
     */
    private final ReadWriteProperty<Object, AccountItemAdapter> mAdapter$delegate = Delegates.INSTANCE.notNull();
    // Property metadata used by the mAdapter delegate
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChildAccountActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/AccountItemAdapter;", 0))};

    private final ChildAccountContract.Presenter getMPresenter() {
        return (ChildAccountContract.Presenter) this.mPresenter$delegate.getValue();
    }

    private final AccountItemAdapter getMAdapter() {
        return (AccountItemAdapter)this.mAdapter$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setMAdapter(final AccountItemAdapter adapter) {
        this.mAdapter$delegate.setValue(this, $$delegatedProperties[0], adapter);
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_child_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMPresenter().attachView(this);

        // Login gate: onCreate returns right after finishing, so neither the views nor the adapter
        // are set up.
        if (!UserManager.INSTANCE.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
            return;
        }

        int childCount = UserManager.INSTANCE.getChildCount();
        // The second gate passes if the user has any child account or is VIP. For example, a count
        // of 0 with VIP continues, while 0 without VIP shows a warning and opens the VIP purchase
        // screen.
        if (childCount <= 0 && !UserManager.INSTANCE.isVip()) {
            ToastUtils.showWarning(getString(com.fjg.android.scan.R.string.tip_pay_vip_view_child));
            startActivity(new Intent(this, PayVipActivity.class));
            this.finish();
            return;
        }

        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        ((TextView)findViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.child_account_manager);
        // The purchase entry opens PayAccountActivity. It stays visible only while
        // AppConfigManager reports VIP as open and is set to GONE otherwise.
        ViewExtKt.setOnClickAction((LinearLayout)_$_findCachedViewById(R.id.ll_toPay), (layout) -> {
            startActivity(new Intent(this, PayAccountActivity.class));
            return Unit.INSTANCE;
        });
        ((LinearLayout)findViewById(R.id.ll_toPay)).setVisibility(AppConfigManager.INSTANCE.isVipOpen() ? View.VISIBLE : View.GONE);

        ViewExtKt.setLinearLayout(((RecyclerViewSupportEmpty) findViewById(R.id.recyclerView)), RecyclerView.VERTICAL);
        ((RecyclerViewSupportEmpty) findViewById(R.id.recyclerView)).setEmptyView((LinearLayout) findViewById(R.id.ll_empty));
        ((TextView)findViewById(R.id.tv_empty)).setText(getString(com.fjg.android.scan.R.string.empty_child));
        // Tapping the empty view leads to the same purchase screen as ll_toPay.
        ViewExtKt.setOnClickAction((LinearLayout)_$_findCachedViewById(R.id.ll_empty), (layout) -> {
            startActivity(new Intent(this, PayAccountActivity.class));
            return Unit.INSTANCE;
        });

        AccountItemAdapter adapter = new AccountItemAdapter();
        // This must run before any getMAdapter call. The click lambda below opens the detail
        // screen for the tapped account.
        setMAdapter(adapter);
        ((RecyclerViewSupportEmpty) findViewById(R.id.recyclerView)).setAdapter(adapter);
        getMAdapter().b_3 = (view, item, position) -> ChildAccountDetailActivity.Companion.start(this, item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so the presenter
        // reloads the children each time the screen returns.
        getMPresenter().loadChilds();
    }

    @Override
    public void showChilds(List<SimpleUserDto>  data) {
        // Null and empty are treated alike. Without ad permission nothing happens, and the adapter
        // keeps whatever it showed before.
        if (data == null || data.isEmpty()) {
            if (AppConfigManager.INSTANCE.isAdAllowed()) {
                startActivity(new Intent(ChildAccountActivity.this, PayAccountActivity.class));
                ChildAccountActivity.this.finish();
            }
        } else {
            // A non-empty list goes to the adapter; this is the only read of mAdapter outside
            // onCreate.
            getMAdapter().f(data);
        }
    }

    @Override
    public void showError(String content) {
        // A null message is dropped without a toast.
        if (content != null) {
            ToastUtils.showError(content);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // After clearing, the next lookup of each id falls back to findViewById.
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(i);
        // Only hits are stored, so an id with no view is searched again on every call and returns
        // null.
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

}
