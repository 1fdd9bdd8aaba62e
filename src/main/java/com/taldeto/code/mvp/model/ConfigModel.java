/*
 * Fetches the remote app configuration, checks its signature, caches it in MMKV under a key tied
 * to the app version and applies it to AppConfigManager, falling back to the cached copy when the
 * fetch gives nothing usable. getConfig builds the request, runs it on the IO scheduler and calls
 * the listener on the main thread in both the success and the error branch. verifyConfig turns the
 * raw response map into a BaseResponse carrying the decoded config string or a false result.
 * Outcome is shared through AppConfigManager's static flags and its applied config.
 */
package com.taldeto.code.mvp.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldeto.code.MyApp;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppConfig;
import com.taldeto.code.net.config.ShowApiUtils;
import com.taldeto.code.net.vo.AppConfigReqVo;
import com.taldeto.code.net.vo.BaseResponse;
import com.tencent.mmkv.MMKV;

import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;
import app.util.ChannelHelper;
import app.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Singleton: the constructor is private and INSTANCE is the only instance.
 */
public final class ConfigModel {

    @SuppressLint("CheckResult")
    public final void getConfig(final IConfigNextListener listener) {
        MyApp.AppProvider provider = MyApp.provider;
        Context context = provider.getContext();
        String versionName;
        try {
            // A failed package lookup does not stop the request; the version name becomes "" and
            // the code -1.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = -1;
        }
        // Request carries package name, version name and code, app channel, the platform "android"
        // and an empty last field.
        final AppConfigReqVo param = new AppConfigReqVo(provider.getContext().getPackageName(),
                versionName,
                versionCode,
                provider.getApp().getChannel(), "android", "");

        RetrofitCreateHelper.createApi(AppConfig.class, HostManager.INSTANCE.getGCHost()).getConfig(param)
                .flatMap(ConfigModel::verifyConfig)
                .onErrorResumeNext(throwable -> {
                    Log.e("GOOGLE", "Error occurred", throwable);

                    // With a network and channel "1" the config is retried through pullConfig;
                    // every other case emits a false result, which the doOnNext step treats as no
                    // new config.
                    if (ViewExtKt.isNetworkAvailable(provider.getContext())) {
                        if (Objects.equals("1", ChannelHelper.getChannel()))
                            return RetrofitCreateHelper.createApi(AppConfig.class, HostManager.INSTANCE.getGCHost()).pullConfig(param)
                                    .flatMap(ConfigModel::verifyConfig);

                        AppConfigManager.initialized = true;
                        return Observable.just(new BaseResponse(false));
                    } else {
                        AppConfigManager.initialized = true;
                        return Observable.just(new BaseResponse(false));
                    }

                })
                .doOnNext(response -> {
                    AppConfigManager manager = AppConfigManager.INSTANCE;
                    // Only a true result whose object is a non-blank string is cached and applied.
                    if (response.isResult() && !isBlank((CharSequence) response.getObj())) {
                        String config = (String) response.getObj();
                        Context appContext = provider.getContext();
                        String version = "";
                        try {
                            // If this lookup fails the version stays "", so the cache key is the
                            // bare prefix.
                            version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // cache the config per app version and remember which key holds it
                        String cacheKey = "KEY_APP_CONFIG2" + version;
                        // The cache holds the transformed text; the fallback at the read side
                        // passes it through the same transform before parsing.
                        MMKV.defaultMMKV().encode(cacheKey, ViewExtKt.transformConfig(config, "1,3,5,3,7,9"));
                        // Records which versioned key holds the latest config, so the fallback can
                        // find it without knowing the version.
                        MMKV.defaultMMKV().encode("KEY_APP_CONFIG2_KEY", cacheKey);
                        manager.applyConfig((AppConfigDto) JsonUtils.fromJson(config, AppConfigDto.class));
                    } else if (manager.isConfigMissing()) {
                        // fall back to the last cached config
                        String cacheKey = MMKV.defaultMMKV().getString("KEY_APP_CONFIG2_KEY", "");
                        // Fallback runs only when the manager reports the config missing; an empty
                        // pointer or empty cached string leaves the manager as it was.
                        if (!TextUtils.isEmpty(cacheKey)) {
                            String cached = MMKV.defaultMMKV().getString(cacheKey, "");
                            if (!TextUtils.isEmpty(cached)) {
                                manager.applyConfig((AppConfigDto) JsonUtils.fromJson(ViewExtKt.transformConfig(cached, "1,3,5,3,7,9"), AppConfigDto.class));
                            }
                        }
                    }
                    boolean configEmpty = manager.isConfigMissing();
                    if (manager.isAdEnabled()) {
                        AppConfigManager.initialized = configEmpty;
                    } else {
                        AppConfigManager.initialized = false;
                        AppConfigManager.configMissing = configEmpty;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    listener.callback();
                }, throwable -> {
                    listener.callback();
                });
    }

    /**
     * True for null, empty or all-whitespace text; for example "  \t" gives true and " a" gives
     * false at its second character.
     */
    private static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a true result and a map object with non-empty content and a non-null timestamp;
     * otherwise the result is false, e.g. a map whose content is "" yields false.
     */
    private static Observable<BaseResponse> verifyConfig(BaseResponse baseResponse) {
        BaseResponse it;
        if (baseResponse.isResult() && baseResponse.getObj() != null) {
            Object obj = baseResponse.getObj();
            if (!((Map) obj).isEmpty() && !TextUtils.isEmpty((CharSequence) ((Map) baseResponse.getObj()).get("content")) && ((Map) baseResponse.getObj()).get("timestamp") != null) {
                String config = ViewExtKt.transformConfig((String) ((Map) baseResponse.getObj()).get("content"), "3,5,3,7,9");
                // The signature is computed over only the decoded content and the original
                // timestamp, then compared with the response's salt field.
                Map<String, Object> data = new HashMap();
                data.put("content", config);
                Object timestamp = ((Map) baseResponse.getObj()).get("timestamp");
                data.put("timestamp", timestamp);

                // the decoded config is accepted only when its signature matches the salt
                if (!Objects.equals(ShowApiUtils.signRequest(data, "SIGN_SECRET_PLACEHOLDER"), (String) ((Map) baseResponse.getObj()).get("salt"))) {
                    // A signature mismatch yields a false result, so the caller falls back to the
                    // cached config.
                    it = new BaseResponse(false);
                    return Observable.just(it);
                }
                it = new BaseResponse(true);
                it.setObj(config);
            } else {
                it = new BaseResponse(false);
            }
            return Observable.just(it);
        }
        it = new BaseResponse(false);

        return Observable.just(it);
    }

    private ConfigModel() {
    }

    public static final ConfigModel INSTANCE = new ConfigModel();
}
