/*
 * Hosts a four-tab editor (text, URL, contact, WIFI) for building a QR code, and hands the
 * finished content on to MakeColorQrActivity. The toolbar menu either opens FastScanActivity to
 * capture content by scanning, or asks the fragment on the visible page to go to its next step. A
 * scan result returns through onActivityResult, which forwards it, with this screen's own
 * PARAM_COLOR flag, and closes this screen. The presenter is attached in onCreate and detached in
 * onDestroy. The adapter must be set in onCreate before any code reads it.
 */
package com.taldeto.code.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ads.helper.ViewExtKt;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.mvp.EditQrContract;
import com.taldeto.code.ui.fragment.BaseEditQrFragment;
import com.taldeto.code.ui.fragment.ContactEditQrFragment;
import com.taldeto.code.ui.fragment.TextEditQrFragment;
import com.taldeto.code.ui.fragment.UrlEditQrFragment;
import com.taldeto.code.ui.fragment.WifiEditQrFragment;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xui.adapter.FragmentAdapter;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 编辑二维码
 */
public final class EditQrActivity extends BaseActivity implements EditQrContract.View {

    /**
     * Boolean extra read from this activity's launch intent; it is copied onto the
     * MakeColorQrActivity intent only when true.
     */
    public static final String PARAM_COLOR = "param_color";

    /**
     * Property reference passed to adapterDelegate's getValue and setValue; index 0 names the
     * mAdapter property.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            new MutablePropertyReference1Impl(EditQrActivity.class, "mAdapter", "getMAdapter()Lcom/xuexiang/xui/adapter/FragmentAdapter;", 0)
    };

    public static final Companion Companion = new Companion(null);

    /**
     * Request code for the scan screen, matched again in onActivityResult.
     */
    public static final int REQUEST_SCAN_RESULT = 10;
    /**
     * Delegates.notNull throws IllegalStateException if getMAdapter is called before setMAdapter,
     * so onCreate sets the adapter before any read.
     */
    private final ReadWriteProperty adapterDelegate = Delegates.INSTANCE.notNull();

    /**
     * The presenter is built on the first getMPresenter call by EditQrPresenterFactory, then
     * reused for the activity's lifetime.
     */
    private final Lazy presenterLazy = ViewExtKt.lazy(EditQrPresenterFactory.INSTANCE);
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    private final FragmentAdapter<BaseEditQrFragment> getMAdapter() {
        return (FragmentAdapter) this.adapterDelegate.getValue(this, $$delegatedProperties[0]);
    }

    private final EditQrContract.Presenter getMPresenter() {
        return (EditQrContract.Presenter) this.presenterLazy.getValue();
    }

    private final void setMAdapter(FragmentAdapter<BaseEditQrFragment> fragmentAdapter) {
        this.adapterDelegate.setValue(this, $$delegatedProperties[0], fragmentAdapter);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Only successful lookups are cached. A view id that is not found returns null and is
        // looked up again on the next call.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_edit_qr;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result from the scan launched by the toolbar menu is handled;
        // cancelled scans and other request codes leave the editor open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN_RESULT) {
            // The scanned text arrives in the "data" extra and is passed unchanged as "param_obj".
            String result = intent.getStringExtra("data");
            boolean booleanExtra = getIntent().getBooleanExtra(PARAM_COLOR, false);
            Intent colorIntent = new Intent(this, MakeColorQrActivity.class);
            colorIntent.putExtra("param_obj", result);
            if (booleanExtra) {
                colorIntent.putExtra(PARAM_COLOR, booleanExtra);
            }
            startActivity(colorIntent);
            // Finishing here means back navigation from the colour screen skips this editor.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view is attached before any listener can trigger presenter work; onDestroy detaches
        // it.
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EditQrActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.edit_qr);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_qr_ok);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The scan action opens FastScanActivity for a result under REQUEST_SCAN_RESULT.
                // Every other menu item goes to the fragment on the current ViewPager page.
                if (menuItem.getItemId() == com.fjg.android.scan.R.id.action_scan) {
                    Intent intent = new Intent(EditQrActivity.this, FastScanActivity.class);
                    intent.putExtra("PARAM_SCAN_RESULT", true);
                    intent.putExtra("PARAM_SCAN_CONFIG", new ScanConfig());
                    EditQrActivity.this.startActivityForResult(intent, EditQrActivity.REQUEST_SCAN_RESULT);
                } else {
                    // 交给当前页的编辑 Fragment 处理下一步
                    EditQrActivity.this.getMAdapter().a.get(((ViewPager) EditQrActivity.this._$_findCachedViewById(R.id.view_pager)).getCurrentItem()).clickNext();
                }
                // Returning true marks every menu click as consumed, whichever branch ran.
                return true;
            }
        });
        // This must run before the getMAdapter calls below, because the notNull delegate has no
        // value until then. Pages are registered in tab order: text, URL, contact, WIFI.
        setMAdapter(new FragmentAdapter<>(getSupportFragmentManager()));
        getMAdapter().a(new TextEditQrFragment(), getString(com.fjg.android.scan.R.string.wenben));
        getMAdapter().a(new UrlEditQrFragment(), getString(com.fjg.android.scan.R.string.wangzhi));
        getMAdapter().a(new ContactEditQrFragment(), getString(com.fjg.android.scan.R.string.lianxiren));
        getMAdapter().a(new WifiEditQrFragment(), "WIFI");
        ((ViewPager) _$_findCachedViewById(R.id.view_pager)).setAdapter(getMAdapter());
        ((ViewPager) _$_findCachedViewById(R.id.view_pager)).setOffscreenPageLimit(4);
        ((TabLayout) _$_findCachedViewById(R.id.tab_layout)).setupWithViewPager((ViewPager) _$_findCachedViewById(R.id.view_pager));
        ViewExtKt.initTabLayout((TabLayout) _$_findCachedViewById(R.id.tab_layout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
