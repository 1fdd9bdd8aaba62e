/*
 * Shows a screen with a start button that opens FeedbackActivity and a toolbar back arrow that
 * closes it. A presenter is created lazily, attached to this view in onCreate and detached in
 * onDestroy, so it is bound only while the activity is alive. Views are found through the id-keyed
 * cache in _$_findCachedViewById.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.text.util.TextHelper;
import app.ads.helper.ViewExtKt;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.CustomDevContract;
import com.xuexiang.xui.widget.button.ButtonView;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class CustomDevActivity extends BaseActivity implements CustomDevContract.View {
    public static final Companion Companion = new Companion(null);
    /**
     * The presenter is built by CustomDevPresenterFactory on first access through getMPresenter
     * and reused after that.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazyValue(CustomDevPresenterFactory.INSTANCE);
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Launches through TextHelper.startActivityFor, passing the activity both as the caller
         * and as the context argument.
         */
        public final void start(Activity activity) {
            TextHelper.startActivityFor(activity, "activity", activity, CustomDevActivity.class);
        }
    }

    private final CustomDevContract.Presenter getMPresenter() {
        return (CustomDevContract.Presenter) this.mPresenter$delegate.getValue();
    }

    private static final void onCreate$lambda_0(CustomDevActivity customDevActivity, View view) {
        customDevActivity.finish();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_custom_dev;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is attached before the listeners are wired, so it is bound before any
        // click can arrive.
        getMPresenter().attachView(this);
        final CustomDevActivity activity = this;
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CustomDevActivity.onCreate$lambda_0(activity, view);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText((int) com.fjg.android.scan.R.string.custome_dev);
        // A one-argument function object, as the super(1) call shows. It ignores the clicked
        // ButtonView and returns Unit.INSTANCE to satisfy Function1.
        final class StartClickAction extends Lambda<Unit> implements Function1<ButtonView, Unit> {
            StartClickAction() {
                super(1);
            }

            @Override
            public Unit invoke(ButtonView view) {
                FeedbackActivity.Companion.start(CustomDevActivity.this);
                return Unit.INSTANCE;
            }
        }
        // ViewExtKt.setOnClick takes the Function1 in place of a View.OnClickListener.
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(R.id.tv_start), new StartClickAction());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy ends the presenter's link to this view when the screen
        // goes away.
        getMPresenter().detachView();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    // Looks a view up once and keeps it for later calls.
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        // On a miss it calls findViewById and stores the result only when it is non-null.
        if (view == null) {
            view = findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
