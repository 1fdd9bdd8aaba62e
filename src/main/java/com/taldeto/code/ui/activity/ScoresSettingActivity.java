/*
 * Shows a settings screen with a switch and a stored token, both read from and written to the
 * default MMKV store. The switch is the inverse of the stored boolean "KEY_BX_NOT_SHOW". The token
 * text is read from a key built from "BENXIANG_TOKEN" plus the current user id. A row click opens
 * BXLoginDialog. A successful login reloads the token label, and closing the dialog re-reads the
 * switch from storage. The presenter is created lazily, attached in onCreate and detached in
 * onDestroy.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.text.util.TextHelper;
import app.util.UserManager;
import app.ads.helper.ViewExtKt;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.ScoresSettingContract;
import com.taldeto.code.mvp.presenter.ScoresSettingPresenter;
import com.taldeto.code.ui.dialog.BXLoginDialog;
import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ScoresSettingActivity extends BaseActivity implements ScoresSettingContract.View {

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_scores_setting;
    }

    /**
     * Caches views by resource id so each findViewById lookup happens at most once while the view
     * exists.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * Returns the cached view or looks it up and stores it. A missing view is not cached, so a
     * later call for the same id searches again and may return null.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = _$_findViewCache;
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

    /**
     * The first call builds the presenter through presenterDelegate, and later calls return that
     * same instance.
     */
    private final ScoresSettingContract.Presenter getMPresenter() {
        return (ScoresSettingContract.Presenter) this.presenterDelegate.getValue();
    }

    private final Lazy presenterDelegate = ViewExtKt.lazy(new Function0<ScoresSettingPresenter>() {
        @Override
        public final ScoresSettingPresenter invoke() {
            return new ScoresSettingPresenter();
        }
    });

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Attaching here is paired with detachView in onDestroy, so the presenter holds this view
        // only while the activity is alive.
        getMPresenter().attachView(this);
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText("集收设置");
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                ScoresSettingActivity this$0 = ScoresSettingActivity.this;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
            }
        });

        // The check throws if the layout has no row with this id. The row is hidden, but the click
        // handler below is still registered on it.
        LinearLayout view = (LinearLayout) _$_findCachedViewById(R.id.ll_benxiang);
        Intrinsics.checkNotNullExpressionValue(view, "ll_benxiang");
        view.setVisibility(View.GONE);

        ((Switch) _$_findCachedViewById(R.id.swt_show_bx)).setChecked(!MMKV.defaultMMKV().decodeBool("KEY_BX_NOT_SHOW", false));
        ((Switch) _$_findCachedViewById(R.id.swt_show_bx)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The stored flag is the inverse of the switch. Unchecking stores true, and on the
            // next launch decodeBool returns true, so the switch starts unchecked. With no stored
            // value, the default false leaves the switch checked.
            MMKV.defaultMMKV().encode("KEY_BX_NOT_SHOW", !isChecked);
        });
        ((TextView) _$_findCachedViewById(R.id.tv_token)).setText(MMKV.defaultMMKV().decodeString(TextHelper.newBuilderOf("BENXIANG_TOKEN").append(UserManager.INSTANCE.getUserId()).toString(), ""));
        // Each click creates a new dialog. The token label and the switch are refreshed from
        // storage through the dialog's callbacks rather than from values the dialog returns.
        ViewExtKt.setOnClick((LinearLayout) _$_findCachedViewById(R.id.ll_benxiang), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout it) {
                // onSuccess re-reads the token under the same user-specific key as onCreate. For
                // example, a user id of 42 gives the key "BENXIANG_TOKEN42", and an empty string
                // is shown if nothing is stored under it.
                BXLoginDialog dialog = new BXLoginDialog(ScoresSettingActivity.this, new BXLoginDialog.LoginListener() {
                    @Override
                    public void onSuccess() {
                        ((TextView) ScoresSettingActivity.this._$_findCachedViewById(R.id.tv_token)).setText(MMKV.defaultMMKV().decodeString(TextHelper.newBuilderOf("BENXIANG_TOKEN").append(UserManager.INSTANCE.getUserId()).toString(), ""));
                    }

                    @Override
                    public void onCancel() {
                        // nothing
                    }
                });
                // Any dismissal, whether after success or cancel, re-applies the stored switch
                // flag, so the switch matches storage once the dialog closes.
                dialog.setOnDismissListener(dialog1 -> {
                    ((Switch) ScoresSettingActivity.this._$_findCachedViewById(R.id.swt_show_bx)).setChecked(!MMKV.defaultMMKV().decodeBool("KEY_BX_NOT_SHOW", false));
                });
                dialog.show();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this view after the activity is destroyed.
        getMPresenter().detachView();
    }


    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * Launches this screen from the given activity through TextHelper. No extras are passed.
         */
        public final void start(Activity activity) {
            TextHelper.startActivityFor(activity, "activity", activity, ScoresSettingActivity.class);
        }
    }

    public static final Companion Companion = new Companion(null);
}
