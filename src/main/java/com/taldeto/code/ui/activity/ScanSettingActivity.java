/*
 * Builds the scan settings screen, where each switch's state is stored as a boolean in the default
 * MMKV store. Rows that open other pages are wired to helpers that launch activities or a web
 * page. In onCreate, each switch restored from MMKV is set before its listener is attached, so
 * restoring a value does not write it back. The voice, vibrate, repeat, limit, together, gun,
 * auto-save, copy and show-gun switches take their state from showConfig, which the presenter
 * reaches after attachView. Three listeners keep the repeat tip switch and the two repeat-limit
 * switches consistent with one another.
 */
package com.taldeto.code.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.mvp.ScanSettingContract;
import com.taldeto.code.mvp.presenter.ScanSettingPresenter;
import com.tencent.mmkv.MMKV;

import app.util.AppConfigManager;

import app.ads.helper.ViewExtKt;

import kotlin.Lazy;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Acts as the View side of ScanSettingContract; the presenter pushes a ScanConfig into it through
 * showConfig.
 */
public final class ScanSettingActivity extends BaseActivity implements ScanSettingContract.View {
    /**
     * The presenter is created on first access through a factory singleton, so every call to
     * getMPresenter returns the same instance.
     */
    private final Lazy presenterDelegate = ViewExtKt.lazy(ScanSettingPresenterFactory.INSTANCE);
    /**
     * Maps view ids to views already found, so repeated lookups of the same id skip findViewById.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    /**
     * Forces the lazy delegate and casts the result, so the first call here creates the presenter.
     */
    private final ScanSettingPresenter getMPresenter() {
        return (ScanSettingPresenter) this.presenterDelegate.getValue();
    }

    /**
     * The toolbar's navigation icon closes this screen with no result.
     */
    private static final void onNavigationClick(ScanSettingActivity activity, View v) {
        activity.finish();
    }

    /**
     * Returns Unit because it is the body of a Kotlin Function1 click callback.
     */
    private static final Unit openUserInfoList(ScanSettingActivity activity) {
        WebActivity.Companion companion = WebActivity.Companion;
        AppConfigDto configDto = AppConfigManager.configDto;
        String str;
        // Fall back to the bundled page when no config or no URL is available
        if (configDto == null || (str = configDto.getUserUrl()) == null) {
            str = "file:///android_asset/user_sdk.html";
        }
        // Opens the web page titled with the personal information list, passing the chosen URL and
        // a true flag to WebActivity.
        companion.start(activity, "个人信息收集清单", str, true);
        return Unit.INSTANCE;
    }

    /**
     * Works like openUserInfoList, but takes the SDK URL from the config and uses its own bundled
     * page and title.
     */
    private static final Unit openSdkInfoList(ScanSettingActivity activity) {
        WebActivity.Companion companion = WebActivity.Companion;
        AppConfigDto configDto = AppConfigManager.configDto;
        String str;
        // Uses the bundled asset page when the config is absent or has no SDK URL.
        if (configDto == null || (str = configDto.getSdkUrl()) == null) {
            str = "file:///android_asset/sdk_url.html";
        }
        companion.start(activity, "第三方信息共享清单", str, true);
        return Unit.INSTANCE;
    }

    /**
     * Each of the next helpers only starts another screen; no result is read back here.
     */
    private static final Unit openScanRules(ScanSettingActivity activity) {
        activity.startActivity(new Intent(activity, ScanRulesActivity.class));
        return Unit.INSTANCE;
    }

    private static final Unit openScanFormat(ScanSettingActivity activity) {
        activity.startActivity(new Intent(activity, ScanFormatActivity.class));
        return Unit.INSTANCE;
    }

    private static final Unit openScanGapTime(ScanSettingActivity activity) {
        activity.startActivity(new Intent(activity, ScanGapTimeActivity.class));
        return Unit.INSTANCE;
    }

    /**
     * The count and result screens are started through their companion start methods rather than a
     * plain Intent.
     */
    private static final Unit openScanCountSet(ScanSettingActivity activity) {
        ScanCountSetActivity.Companion.start(activity);
        return Unit.INSTANCE;
    }

    private static final Unit openResultIntercepts(ScanSettingActivity activity) {
        ResultInterceptsActivity.Companion.start(activity);
        return Unit.INSTANCE;
    }

    /**
     * Unlike the two list helpers, this builds the WebActivity intent by hand with title and URL
     * extras, and has no local fallback URL.
     */
    private static final Unit openPrivacyPolicy(ScanSettingActivity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("PARAM_TITLE", "隐私政策");
        // The privacy URL comes from the config manager as it is; no fallback is chosen here.
        intent.putExtra("PARAM_URL", AppConfigManager.INSTANCE.getPrivacyUrl());
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    /**
     * Each handler of this shape writes the new state to the default MMKV store under one fixed
     * key; onCreate reads the same key to restore the switch.
     */
    private static final void onPresetPrematchChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_PRESET_PREMATCH", isChecked);
    }

    private static final void onPlaySoundChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_PLAY_SOUND", isChecked);
    }

    private static final void onPlayVibrateChanged(CompoundButton compoundButton, boolean isChecked) {
        // The key is used exactly as spelled; any reader of this setting must use the same string.
        MMKV.defaultMMKV().encode("KEY_PLAY_VIRBATE", isChecked);
    }

    private static final void onPcSaveLocalChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_PC_SCAN_SAVE_LOCAL", isChecked);
    }

    private static final void onRemoveAsciiChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_REMOVE_ASCII", isChecked);
    }

    private static final void onRemoveEmptyChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_REMOVE_EMPTY", isChecked);
    }

    private static final void onPcScanPlusChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_PC_SCAN_PLUS", isChecked);
    }

    // Keeps the two repeat-limit switches consistent with the repeat tip switch
    private static final void onRepeatTipChanged(ScanSettingActivity activity, CompoundButton compoundButton, boolean isChecked) {
        // Holds the switch that both branches finally turn off.
        Switch limitAllSwitch;
        // The new state is stored before the other switches change, because setChecked on them
        // runs their own listeners, which write their keys too.
        MMKV.defaultMMKV().encode("KEY_REPEAT_TIP", isChecked);
        // When turned on with both limits equal (both off or both on), the current-limit switch
        // goes on and the all-limit switch goes off. If exactly one limit is already on, nothing
        // changes.
        if (isChecked) {
            if (((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_curr)).isChecked() == ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_all)).isChecked()) {
                ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_curr)).setChecked(true);
                limitAllSwitch = (Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_all);
            } else {
                return;
            }
        } else {
            ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_curr)).setChecked(false);
            limitAllSwitch = (Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_all);
        }
        limitAllSwitch.setChecked(false);
    }

    /**
     * The current-scan limit and the all-scan limit act as mutually exclusive choices, and repeat
     * tip follows whether either is on.
     */
    private static final void onLimitCurrRepeatChanged(ScanSettingActivity activity, CompoundButton compoundButton, boolean isChecked) {
        Switch repeatSwitch;
        boolean repeatChecked;
        MMKV.defaultMMKV().encode("KEY_LIMIT_CURR_REPEAT", isChecked);
        // Turning this limit on turns the other limit off and turns repeat tip on. If repeat tip
        // goes from off to on, onRepeatTipChanged runs, sees the limits differ, and returns.
        if (isChecked) {
            ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_all)).setChecked(false);
            repeatSwitch = (Switch) activity._$_findCachedViewById(R.id.swt_repeat);
            repeatChecked = true;
        } else {
            // When turned off and the other limit is still on, the states differ and repeat tip
            // stays on. Only when both limits are now off is repeat tip turned off.
            if (((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_curr)).isChecked() != ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_all)).isChecked()) {
                return;
            }
            repeatSwitch = (Switch) activity._$_findCachedViewById(R.id.swt_repeat);
            repeatChecked = false;
        }
        repeatSwitch.setChecked(repeatChecked);
    }

    /**
     * Mirrors onLimitCurrRepeatChanged with the two limit switches swapped, under its own key.
     */
    private static final void onLimitAllRepeatChanged(ScanSettingActivity activity, CompoundButton compoundButton, boolean isChecked) {
        Switch repeatSwitch;
        boolean repeatChecked;
        MMKV.defaultMMKV().encode("KEY_LIMIT_ALL_REPEAT", isChecked);
        // Example: with repeat tip off and both limits off, checking this switch sets current off
        // (already off), then sets repeat on. onRepeatTipChanged then sees current off and all on,
        // and returns, so all stays on.
        if (isChecked) {
            ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_curr)).setChecked(false);
            repeatSwitch = (Switch) activity._$_findCachedViewById(R.id.swt_repeat);
            repeatChecked = true;
        } else {
            if (((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_curr)).isChecked() != ((Switch) activity._$_findCachedViewById(R.id.swt_limit_repeat_all)).isChecked()) {
                return;
            }
            repeatSwitch = (Switch) activity._$_findCachedViewById(R.id.swt_repeat);
            repeatChecked = false;
        }
        repeatSwitch.setChecked(repeatChecked);
    }

    /**
     * Batch-scan dot state; onCreate restores it with a default of true.
     */
    private static final void onBatchScanDotChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_BATCH_SCAN_DOT", isChecked);
    }

    private static final void onTogetherResultChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_TOGETHER_RESULT", isChecked);
    }

    private static final void onShowAllResultChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SHOW_ALL_RESULT", isChecked);
    }

    private static final void onResultAutoSaveChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_RESULT_AUTO_SAVE", isChecked);
    }

    private static final void onScanCopyChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_COPY", isChecked);
    }

    /**
     * Stored under a SCAN-prefixed key, not the gun-result key used by onShowAllResultChanged.
     */
    private static final void onShowGunChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_SHOWGUN", isChecked);
    }

    private static final void onSaveImageChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_SAVE_IMAGE", isChecked);
    }

    private static final void onHistoryPageChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_HISTORY_PAGE", isChecked);
    }

    private static final void onSupportInvertChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_SUPPORT_INVERT", isChecked);
    }

    private static final void onHistoryTotalChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_HISTORY_TOTAL", isChecked);
    }

    private static final void onExpressLimitRepeatChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_EXPRESS_LIMIT_REPEAT", isChecked);
    }

    private static final void onStorageLikeChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_STORAGE_LIKE", isChecked);
    }

    /**
     * Stores the offline state; onCreate shows this row only once the key exists in the store.
     */
    private static final void onScansOfflineChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_SCANS_OFFLINE", isChecked);
    }

    private static final void onScansAutoMarkChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_SCANS_AUTO_MARK", isChecked);
    }

    private static final void onImageWaterMarkChanged(CompoundButton compoundButton, boolean isChecked) {
        MMKV.defaultMMKV().encode("KEY_SCAN_IMAGE_WATER_MARK", isChecked);
    }

    /**
     * Empties the view cache so later lookups call findViewById again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(final int i) {
        Map<Integer, View> map = this.findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public int layoutId() {
        // The layout resource comes from a different package's R class than the ids used for the
        // lookups below.
        return com.fjg.android.scan.R.layout.activity_scan_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached here, before initConfig, so the presenter has a view to send the
        // config to.
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onNavigationClick(this, view));
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.app_setting);
        // Each click callback ignores its argument and returns Unit from the helper it calls.
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_user_list), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openUserInfoList(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_sdk_list), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openSdkInfoList(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_scan_rule), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openScanRules(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_scan_format), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openScanFormat(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_scan_gap), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openScanGapTime(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_scan_count), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openScanCountSet(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_scan_result), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openResultIntercepts(ScanSettingActivity.this);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_price_set), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return ScanSettingActivity.openPrivacyPolicy(ScanSettingActivity.this);
            }
        });
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_dot);
        // 0 and 8 are View.VISIBLE and View.GONE, so the dot row shows only when the config
        // manager reports the feature open.
        linearLayout.setVisibility(AppConfigManager.INSTANCE.isContinueDotOpen() ? 0 : 8);
        // When ads are enabled, the three VIP icons are made visible. Otherwise their visibility
        // is left as the layout sets it.
        boolean isAdEnabled = AppConfigManager.INSTANCE.isAdEnabled();
        if (isAdEnabled) {
            ((ImageView) _$_findCachedViewById(R.id.iv_vip_1)).setVisibility(View.VISIBLE);
            ((ImageView) _$_findCachedViewById(R.id.iv_vip_2)).setVisibility(0);
            ((ImageView) _$_findCachedViewById(R.id.iv_vip_3)).setVisibility(0);
        }
        // Runs before any switch listener is attached. If the presenter calls showConfig during
        // this call, those setChecked calls store nothing and start no repeat-limit chaining.
        getMPresenter().initConfig();
        ((Switch) _$_findCachedViewById(R.id.swt_dot)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_BATCH_SCAN_DOT", true));
        ((Switch) _$_findCachedViewById(R.id.swt_dot)).setOnCheckedChangeListener((button, isChecked) -> onBatchScanDotChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_preset_prematch)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_PRESET_PREMATCH", false));
        ((Switch) _$_findCachedViewById(R.id.swt_preset_prematch)).setOnCheckedChangeListener((button, isChecked) -> onPresetPrematchChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_voice)).setOnCheckedChangeListener((button, isChecked) -> onPlaySoundChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_vibrate)).setOnCheckedChangeListener((button, isChecked) -> onPlayVibrateChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_pc_local)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_PC_SCAN_SAVE_LOCAL", false));
        ((Switch) _$_findCachedViewById(R.id.swt_pc_local)).setOnCheckedChangeListener((button, isChecked) -> onPcSaveLocalChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_remove_ascii)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_REMOVE_ASCII", true));
        ((Switch) _$_findCachedViewById(R.id.swt_remove_ascii)).setOnCheckedChangeListener((button, isChecked) -> onRemoveAsciiChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_remove_empty)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_REMOVE_EMPTY", false));
        ((Switch) _$_findCachedViewById(R.id.swt_remove_empty)).setOnCheckedChangeListener((button, isChecked) -> onRemoveEmptyChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_scan_plus)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_PC_SCAN_PLUS", false));
        ((Switch) _$_findCachedViewById(R.id.swt_scan_plus)).setOnCheckedChangeListener((button, isChecked) -> onPcScanPlusChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_repeat)).setOnCheckedChangeListener((button, isChecked) -> onRepeatTipChanged(this, button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_limit_repeat_curr)).setOnCheckedChangeListener((button, isChecked) -> onLimitCurrRepeatChanged(this, button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_limit_repeat_all)).setOnCheckedChangeListener((button, isChecked) -> onLimitAllRepeatChanged(this, button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_together)).setOnCheckedChangeListener((button, isChecked) -> onTogetherResultChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_gun)).setOnCheckedChangeListener((button, isChecked) -> onShowAllResultChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_auto_save)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Behaves like the lambda listeners: forwards to the static handler, which stores the
            // auto-save state.
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ScanSettingActivity.onResultAutoSaveChanged(compoundButton, isChecked);
            }
        });
        ((Switch) _$_findCachedViewById(R.id.swt_copy)).setOnCheckedChangeListener((button, isChecked) -> onScanCopyChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_show_gun)).setOnCheckedChangeListener((button, isChecked) -> onShowGunChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_save_img)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_SAVE_IMAGE", false));
        ((Switch) _$_findCachedViewById(R.id.swt_save_img)).setOnCheckedChangeListener((button, isChecked) -> onSaveImageChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_page)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_HISTORY_PAGE", true));
        ((Switch) _$_findCachedViewById(R.id.swt_page)).setOnCheckedChangeListener((button, isChecked) -> onHistoryPageChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_invert)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_SUPPORT_INVERT", false));
        ((Switch) _$_findCachedViewById(R.id.swt_invert)).setOnCheckedChangeListener((button, isChecked) -> onSupportInvertChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_history_total)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_HISTORY_TOTAL", false));
        ((Switch) _$_findCachedViewById(R.id.swt_history_total)).setOnCheckedChangeListener((button, isChecked) -> onHistoryTotalChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_limit_repeat_express)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_EXPRESS_LIMIT_REPEAT", false));
        ((Switch) _$_findCachedViewById(R.id.swt_limit_repeat_express)).setOnCheckedChangeListener((button, isChecked) -> onExpressLimitRepeatChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_storage_like)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_STORAGE_LIKE", false));
        ((Switch) _$_findCachedViewById(R.id.swt_storage_like)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ScanSettingActivity.onStorageLikeChanged(compoundButton, isChecked);
            }
        });
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(R.id.ll_offline);
        // The offline option is only shown once the key has been stored
        linearLayout2.setVisibility(MMKV.defaultMMKV().containsKey("KEY_SCAN_SCANS_OFFLINE") ? 0 : 8);
        ((Switch) _$_findCachedViewById(R.id.swt_offline)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_SCANS_OFFLINE", false));
        ((Switch) _$_findCachedViewById(R.id.swt_offline)).setOnCheckedChangeListener((button, isChecked) -> onScansOfflineChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_mark_copy)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_SCANS_AUTO_MARK", false));
        ((Switch) _$_findCachedViewById(R.id.swt_mark_copy)).setOnCheckedChangeListener((button, isChecked) -> onScansAutoMarkChanged(button, isChecked));
        ((Switch) _$_findCachedViewById(R.id.swt_water_mark)).setChecked(MMKV.defaultMMKV().decodeBool("KEY_SCAN_IMAGE_WATER_MARK", true));
        ((Switch) _$_findCachedViewById(R.id.swt_water_mark)).setOnCheckedChangeListener((button, isChecked) -> onImageWaterMarkChanged(button, isChecked));
    }

    /**
     * Detaches the view from the presenter once this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    /**
     * Adds nothing beyond the base class; settings are not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the presenter's config to ten switches. If this runs after the listeners are
     * attached, each switch whose state changes runs its handler and stores the value. Repeat tip
     * is set before the two limits, so any chaining it starts can be overridden by the limit
     * values set right after it.
     */
    @Override
    public void showConfig(ScanConfig config) {
        ((Switch) _$_findCachedViewById(R.id.swt_repeat)).setChecked(config.getRepeatTip());
        ((Switch) _$_findCachedViewById(R.id.swt_auto_save)).setChecked(config.getAutoSave());
        ((Switch) _$_findCachedViewById(R.id.swt_limit_repeat_curr)).setChecked(config.getLimitCurrRepeat());
        ((Switch) _$_findCachedViewById(R.id.swt_limit_repeat_all)).setChecked(config.getLimitAllRepeat());
        ((Switch) _$_findCachedViewById(R.id.swt_together)).setChecked(config.getTogether());
        ((Switch) _$_findCachedViewById(R.id.swt_gun)).setChecked(config.getScanGun());
        ((Switch) _$_findCachedViewById(R.id.swt_copy)).setChecked(config.getDoCopy());
        ((Switch) _$_findCachedViewById(R.id.swt_show_gun)).setChecked(config.getShowScanGun());
        ((Switch) _$_findCachedViewById(R.id.swt_voice)).setChecked(config.getPlaySound());
        ((Switch) _$_findCachedViewById(R.id.swt_vibrate)).setChecked(config.getScanVirbate());
    }
}
