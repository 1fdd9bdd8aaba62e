/*
 * Hosts four function fragments in one container and switches between them from four tab
 * TextViews. onCreate sets up the toolbar back action and title, shows mKucunFunFragment with
 * tv_kucun selected, then attaches one click handler to each tab. Each handler marks only the
 * tapped tab as selected and passes its fragment to switchFragment. switchFragment hides
 * everything the fragment manager holds and then adds or shows the target. The four fragments are
 * created once per activity instance and reused, so a fragment keeps its view and state between
 * switches.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.ui.fragment.CustomerFunFragment;
import com.taldeto.code.ui.fragment.KucunFunFragment;
import com.taldeto.code.ui.fragment.SettingFunFragment;
import com.taldeto.code.ui.fragment.ZiliaoFunFragment;

import app.text.util.TextHelper;
import app.ads.helper.ViewExtKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 入库其他功能页
 */
public final class StorageMoreActivity extends BaseActivity {
    /**
     * The companion exists only to expose start(Activity), which hands this class to
     * TextHelper.startActivityFor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view id to its view and is filled lazily by _$_findCachedViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Each fragment instance is built with the activity and reused on every switch, which is what
     * lets switchFragment show an existing instance instead of adding a new one.
     */
    private final KucunFunFragment mKucunFunFragment = new KucunFunFragment();
    private final CustomerFunFragment mCustomerFunFragment = new CustomerFunFragment();
    private final ZiliaoFunFragment mZiliaoFunFragment = new ZiliaoFunFragment();
    private final SettingFunFragment mSettingFunFragment = new SettingFunFragment();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Looks in the map first and falls back to findViewById. A miss returns null and is not
        // stored, so a later call tries findViewById again. For example, the first lookup of
        // R.id.toolbar stores the view, and the second lookup returns the map entry.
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
        return com.fjg.android.scan.R.layout.activity_storage_more;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts assume the layout has these ids. A missing id gives null, and the first method
        // call on that view then throws NullPointerException.
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        TextView tv_title = (TextView) _$_findCachedViewById(R.id.tv_title);
        TextView tv_kucun = (TextView) _$_findCachedViewById(R.id.tv_kucun);
        TextView tv_customer = (TextView) _$_findCachedViewById(R.id.tv_customer);
        TextView tv_ziliao = (TextView) _$_findCachedViewById(R.id.tv_ziliao);
        TextView tv_setting = (TextView) _$_findCachedViewById(R.id.tv_setting);
        toolbar.setNavigationOnClickListener(v -> finish());
        tv_title.setText(com.fjg.android.scan.R.string.more_function);
        // The initial state matches the tv_kucun branch of the click handler: that fragment is
        // visible and its tab is selected.
        switchFragment(mKucunFunFragment);
        tv_kucun.setSelected(true);
        // Array order only decides the order in which listeners are attached. Each handler picks
        // its fragment by comparing the clicked view with the four tabs, not by index.
        TextView[] rbs = new TextView[]{tv_customer, tv_kucun, tv_ziliao, tv_setting};
        for (TextView rb : rbs) {
            ViewExtKt.setOnClick(rb, new Function1<TextView, Unit>() {
                @Override
                public Unit invoke(TextView v) {
                    // The only path that leaves fragment null returns before switchFragment, so
                    // switchFragment never receives null from here.
                    BaseFragment fragment = null;
                    // Each branch selects exactly one tab and clears the other three, so the
                    // selected tab always matches the fragment shown. For example, tapping
                    // tv_ziliao clears tv_kucun, selects tv_ziliao and switches to
                    // mZiliaoFunFragment.
                    if (v.equals(tv_kucun)) {
                        tv_kucun.setSelected(true);
                        tv_customer.setSelected(false);
                        tv_ziliao.setSelected(false);
                        tv_setting.setSelected(false);
                        fragment = mKucunFunFragment;
                    } else if (v.equals(tv_customer)) {
                        tv_kucun.setSelected(false);
                        tv_customer.setSelected(true);
                        tv_ziliao.setSelected(false);
                        tv_setting.setSelected(false);
                        fragment = mCustomerFunFragment;
                    } else if (v.equals(tv_ziliao)) {
                        tv_kucun.setSelected(false);
                        tv_customer.setSelected(false);
                        tv_ziliao.setSelected(true);
                        tv_setting.setSelected(false);
                        fragment = mZiliaoFunFragment;
                    } else if (v.equals(tv_setting)) {
                        tv_kucun.setSelected(false);
                        tv_customer.setSelected(false);
                        tv_ziliao.setSelected(false);
                        tv_setting.setSelected(true);
                        fragment = mSettingFunFragment;
                    } else {
                        // Reached only if the handler is given a view other than the four tabs; it
                        // returns with no state change.
                        return Unit.INSTANCE;
                    }
                    switchFragment(fragment);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * 切换Fragment页面
     */
    public final void switchFragment(Fragment fragment) {
        // Everything happens in one transaction, so hiding all fragments and showing the target
        // take effect together.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        // This hides the target too when it is already added; the show() later in the same
        // transaction makes it visible again.
        for (Fragment fg : fragments) {
            transaction.hide(fg);
        }
        // The first switch to a fragment adds it to fl_container, and later switches only show it.
        // For example, tapping tv_customer once adds mCustomerFunFragment, and tapping it again
        // after another tab shows the same instance.
        if (!fragments.contains(fragment)) {
            transaction.add(com.fjg.android.scan.R.id.fl_container, fragment);
        } else {
            transaction.show(fragment);
        }
        // Unlike commit(), this does not throw IllegalStateException after the activity has saved
        // its state, but the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the static field calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity) {
            TextHelper.startActivityFor(activity, "activity", activity, StorageMoreActivity.class);
        }
    }
}
