/*
 * Sets up process-wide state when Android creates the application. onCreate publishes the
 * application, its context and one Room database through static fields and Kotlin not-null
 * delegates that AppProvider reads. It then restores the saved user and the per-version cached
 * config from MMKV, starts background startup work, and schedules a repeating request task.
 * initAds starts the ad, scan, crash-report, WeChat and Umeng SDKs, and onCreate calls it only
 * once the stored agreement flag for the current privacy version is true. The delegates throw if
 * read before onCreate sets them, so the order of the steps in onCreate matters.
 */
package com.taldeto.code;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import com.fjg.android.scan.wxapi.WXEntryActivity;
import com.gaocang.doc.DocManager;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.data.User;
import com.taldeto.code.db.AppDatabase;
import com.taldeto.code.db.old.OldDbHelper;
import com.taldeto.code.db.upgrade.Migration5_6;
import com.taldeto.code.db.upgrade.Migration6_7;
import com.taldeto.code.db.upgrade.Migration7_8;
import com.taldeto.code.db.upgrade.Migration8_9;
import com.taldeto.code.db.upgrade.Migration9_10;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ads.helper.ViewExtKt;
import app.ad.AdPlatform;
import adsdk.core.AdSettings;
import lib.module.ad.core.CsjCustomController;
import lib.module.gomore.GomoreProvider;
import ads.config.AdConfig2;
import lib.module.gomore.provider.config.SplashConfig;
import lib.module.provider.base.AdHelper;
import lib.module.provider.csj.CsjProvider;
import lib.module.provider.gdt.GdtProvider;
import lib.module.provider.gdt.callback.DownloadConfirmCallback;
import lib.module.provider.ks.KsProvider;
import app.scan.device.ScanDecodeManager;
import lib.module.scan.ScanInitializer;

import lib.app.main.util.AnrFastCallback;
import app.util.AppConfigManager;
import lib.app.main.util.CrashCallback;
import app.util.ErrorHandler;
import app.util.JsonUtils;
import app.util.RequestHelper;
import lib.app.main.util.RequestTask;
import lib.app.main.util.StartupConsumer;
import lib.app.main.util.StartupErrorConsumer;
import lib.app.main.util.StartupSource;
import lib.app.main.util.TombstoneComparator;
import lib.app.main.util.TombstoneCompleteAction;
import lib.app.main.util.TombstoneConsumer;
import lib.app.main.util.TombstoneErrorConsumer;
import lib.app.main.util.TombstoneFlatMapFunction;
import lib.app.main.util.TombstoneIterableFunction;
import lib.app.main.util.TombstoneMapFunction;
import app.util.UserManager;
import lib.app.main.util.holder.ContextHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import xcrash.TombstoneManager;
import xcrash.XCrash;

public final class MyApp extends Application {
    /**
     * Set to true only by onTrimMemory in this class; nothing here resets it to false.
     */
    public static boolean inBackground = false;
    public static long backgroundTime = 0L;
    /**
     * Holds no state of its own; every getter reads the static delegates below, so it can be used
     * from anywhere once onCreate has run.
     */
    public static final AppProvider provider = new AppProvider(null);
    /**
     * A Kotlin notNull delegate throws IllegalStateException if read before setValue, so these
     * four must be set in onCreate before any AppProvider getter is called.
     */
    public static final ReadWriteProperty<Object, MyApp> appInstance = Delegates.INSTANCE.notNull();
    public static final ReadWriteProperty<Object, Context> appContext = Delegates.INSTANCE.notNull();
    public static final ReadWriteProperty<Object, AppDatabase> appDb = Delegates.INSTANCE.notNull();
    public static final ReadWriteProperty<Object, OldDbHelper> oldDbHelper = Delegates.INSTANCE.notNull();
    /**
     * Bound to the main looper when the class loads, so any thread can post work to the UI thread
     * through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The same values under the names callers use; set in onCreate next to the delegates above. */
    public static final AppProvider Companion = provider;
    /**
     * Plain static copies of the delegate values, assigned in onCreate; they are null until then
     * instead of throwing.
     */
    public static Context context;
    public static MyApp app;
    public static AppDatabase db;
    public static AppDatabase database;
    /** The same database; the express screens read it under this name. */
    public static AppDatabase db2;

    /**
     * Not assigned anywhere in this class.
     */
    public static WXEntryActivity.Callback wxCallback;

    public static IWXAPI wxApi;
    /**
     * Captured when the class is initialised, which happens before onCreate runs, so it marks the
     * earliest point of process startup seen here.
     */
    public static long startTime = SystemClock.elapsedRealtime();
    /**
     * Rebuilt from the configured app-id map on each initAds call.
     */
    public ArrayList<AdPlatform> adTypes = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        //全局初始化
        appInstance.setValue(provider, AppProvider.properties[0], this);
        appContext.setValue(provider, AppProvider.properties[1], getApplicationContext());
        context = getApplicationContext();
        app = this;
        ContextHolder contextHolder = ContextHolder.INSTANCE;
        // Works only because the context delegate was set just above; swapping these steps would
        // throw.
        Context holderContext = provider.getContext().getApplicationContext();
        ContextHolder.contextDelegate.setValue(contextHolder, ContextHolder.properties[0], holderContext);
        oldDbHelper.setValue(provider, AppProvider.properties[3], new OldDbHelper());
        // Room applies the listed migrations step by step from schema 5 up to 10; for any start
        // version without a path, fallbackToDestructiveMigration drops and recreates the tables,
        // losing their data. build() does not open the file named tb_core; it opens on first
        // access.
        AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "tb_core")
                .fallbackToDestructiveMigration()
                .addMigrations(new Migration5_6())
                .addMigrations(new Migration6_7())
                .addMigrations(new Migration7_8())
                .addMigrations(new Migration8_9())
                .addMigrations(new Migration9_10())
                .build();
        appDb.setValue(provider, AppProvider.properties[2], appDatabase);
        db = appDatabase;
        database = appDatabase;
        db2 = appDatabase;
        // StartupSource runs on an IO thread and its result is delivered on the main thread, so
        // onCreate does not wait for it.
        Observable.unsafeCreate(StartupSource.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartupConsumer.INSTANCE, StartupErrorConsumer.INSTANCE);
        // Forces the singleton to be obtained before its static context is assigned; the null
        // check throws NullPointerException if getInstance returns null.
        Objects.requireNonNull(ScanDecodeManager.getInstance());
        ScanDecodeManager.context = getApplicationContext();
        // Must come before every defaultMMKV call that follows, including those inside UserManager
        // and AppConfigManager.
        MMKV.initialize(provider.getContext());
        // 从原有数据从读取用户信息，以及第一个启动时间
        UserManager userManager = UserManager.INSTANCE;
        // When auto-login is off, currentUser is left as it is and no stored user is read.
        if (MMKV.defaultMMKV().decodeBool("key_user_auto_login", false)) {
            // KEY_USER_BEAN2 holds the user JSON in encoded form and is decoded with a fixed key
            // before parsing; KEY_USER_BEAN holds plain JSON and is removed after it is read, so
            // that branch runs at most once per stored value.
            String str = MMKV.defaultMMKV().decodeString("KEY_USER_BEAN2");
            if (!(str == null || str.length() == 0)) {
                UserManager.currentUser = JsonUtils.fromJson(ViewExtKt.decode(str, "1,3,5,8,9"), User.class);
            } else {
                String str_ = MMKV.defaultMMKV().decodeString("KEY_USER_BEAN");
                if (!(str_ == null || str_.length() == 0)) {
                    UserManager.currentUser = JsonUtils.fromJson(str_, User.class);
                    MMKV.defaultMMKV().remove("KEY_USER_BEAN");
                }
            }
        }
        MMKV.defaultMMKV().decodeLong("KEY_FIRST_INSTALL_TIME", System.currentTimeMillis());
        // Runs after currentUser may have been restored above, so it sees the loaded user.
        userManager.syncUser();
        MMKV mmkv = MMKV.defaultMMKV();
        // The cache key ends with the version name, so each app version has its own cached config;
        // for example versionName 2.1.0 gives KEY_APP_CONFIG22.1.0, and a failed lookup gives
        // plain KEY_APP_CONFIG2.
        StringBuilder builder = new StringBuilder().append("KEY_APP_CONFIG2");
        Context context = provider.getContext();
        String versionName;
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        String str = mmkv.decodeString(builder.append(versionName).toString());
        if (!(str == null || str.length() == 0)) {
            // When nothing is cached for this version, configDto keeps whatever value it already
            // had.
            AppConfigManager.configDto = JsonUtils.fromJson(ViewExtKt.decode(str, "1,3,5,3,7,9"), AppConfigDto.class);
        }
        Application application = ErrorHandler.application;
        // ErrorHandler.application is replaced only when it is null or another object.
        if (application == null || !application.equals(this)) {
            ErrorHandler.application = this;
        }
        //埋点统计
        Log.e("TogetherAd", new StringBuilder().append("channel = ").append(getChannel()).toString());
        // Umeng is only pre-initialised here with the channel; the full UMConfigure.init happens
        // in initAds.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel());
        // The agreement key includes the privacy version, e.g. version 3 gives
        // key_user_agreement3, so a new privacy version reads as not agreed and skips initAds
        // until a true value is stored under the new key.
        boolean k = MMKV.defaultMMKV().decodeBool(new StringBuilder().append("key_user_agreement").append(AppConfigManager.INSTANCE.getPrivacyVersion()).toString(), false);
        if (k) {
            initAds();
        }
        //文档全局初始化
        DocManager.init();
        // 3 秒后开始，每 60 秒执行一次
        RequestHelper requestHelper = RequestHelper.getInstance();
        RequestTask requestTask = new RequestTask(requestHelper);
        // The task keeps repeating for the life of the process; nothing here cancels it.
        requestHelper.executor.scheduleAtFixedRate(requestTask, 3L, 60L, TimeUnit.SECONDS);
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
    }

    /**
     * Every getter below is an alias that returns one of the three delegate values: the app, the
     * context or the database.
     */
    public static final class AppProvider {
        public static final KProperty<Object>[] properties;

        static {
            // This array's order fixes the indices that setValue and getValue pass throughout this
            // class.
            KProperty[] props = new KProperty[4];
            props[0] = new MutablePropertyReference1Impl(AppProvider.class, "instance", "getInstance()Lcom/taldeto/code/MyApp;", 0);
            props[1] = new MutablePropertyReference1Impl(AppProvider.class, "context", "getContext()Landroid/content/Context;", 0);
            props[2] = new MutablePropertyReference1Impl(AppProvider.class, "db", "getDb()Lcom/taldeto/code/db/AppDatabase;", 0);
            props[3] = new MutablePropertyReference1Impl(AppProvider.class, "oldDb", "getOldDb()Lcom/taldeto/code/db/old/OldDbHelper;", 0);
            properties = props;
        }

        /**
         * Used for the static provider field; this and the no-argument constructor both do
         * nothing.
         */
        public AppProvider(DefaultConstructorMarker $constructor_marker) {
        }

        public final AppDatabase getDb() {
            return appDb.getValue(this, properties[2]);
        }

        public final MyApp getApp() {
            return appInstance.getValue(this, properties[0]);
        }

        public final OldDbHelper getOldDb() {
            return oldDbHelper.getValue(this, properties[3]);
        }

        public final Context getContext() {
            return appContext.getValue(this, properties[1]);
        }

        public AppProvider() {
        }

        /**
         * getDatabase, database, getScanCodeDb and getDb2 all return the same AppDatabase instance
         * as getDb.
         */
        public final AppDatabase getDatabase() {
            return getDb();
        }

        public final AppDatabase database() {
            return getDb();
        }

        public final AppDatabase getScanCodeDb() {
            return getDb();
        }

        public final AppDatabase getDb2() {
            return getDb();
        }

        public final OldDbHelper getDbHelper() {
            return getOldDb();
        }

        public final MyApp get() {
            return getApp();
        }

        public final MyApp getInstance() {
            return getApp();
        }

        public final MyApp getInfo() {
            return getApp();
        }

        public final MyApp getAppInfo() {
            return getApp();
        }

        public final MyApp getProvider() {
            return getApp();
        }

        /** The WeChat API object, made on first use; callers register their app id on it. */
        public final IWXAPI getWechatHelper() {
            // Created without an app id and not registered; whichever of this and registerWxApp
            // runs first fixes wxApi, since both check for null first.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(getContext(), null);
            }
            return wxApi;
        }
    }

    /**
     * These static shortcuts go through provider, so they throw before onCreate sets the
     * delegates.
     */
    public static MyApp getApp() {
        return provider.getApp();
    }

    public static MyApp getInstance() {
        return provider.getApp();
    }

    public static MyApp getProvider() {
        return provider.getApp();
    }

    public static Context getContext() {
        return provider.getContext();
    }

    public static AppDatabase db() {
        return provider.getDb();
    }

    public static AppDatabase database() {
        return provider.getDb();
    }

    // 优先读取 APK 中 META-INF/channel_ 文件名里的渠道，其次读取 UMENG_CHANNEL 元数据，都没有时为 web
    public final String getChannel() {
        String apkChannel;
        try {
            // Opens the installed base APK itself as a zip and walks its entries in order.
            ZipFile zipFile = new ZipFile(getApplicationInfo().sourceDir);
            Throwable zip = null;
            try {
                apkChannel = null;
                Enumeration<? extends ZipEntry> entrySet = zipFile.entries();
                while (entrySet.hasMoreElements()) {
                    String name = entrySet.nextElement().getName();
                    // Takes the first matching entry; e.g. META-INF/channel_store01 gives store01.
                    // An entry named exactly META-INF/channel_ gives an empty string, which falls
                    // through to the metadata lookup.
                    if (StringsKt.startsWith(name, "META-INF/channel_", false)) {
                        apkChannel = StringsKt.substringAfter(name, "META-INF/channel_", name);
                        break;
                    }
                }
            } catch (Throwable zip1) {
                // Kept so closeFinally knows the scan failed, then rethrown; an Exception is
                // caught by the outer handler and becomes a null APK channel.
                zip = zip1;
                throw zip1;
            } finally {
                // Closes the zip whether the scan finished or threw.
                ViewExtKt.closeFinally(zipFile, zip);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            apkChannel = null;
        }
        if (apkChannel != null && apkChannel.length() != 0) {
            return apkChannel;
        }

        String metaChannel = null;
        try {
            // 128 is PackageManager.GET_META_DATA; without it metaData would be null and the
            // lookup would always fall back.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 128);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null)
                metaChannel = bundle.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            // On failure metaChannel stays null, so the method returns web.
            timber.log.Timber.e(e);
        }

        if (metaChannel != null && metaChannel.length() != 0) {
            return metaChannel;
        }
        return "web";
    }

    /**
     * Reads KEY_HAD_INIT before writing it at the end, so the first call ever sees false and later
     * calls see true.
     */
    public final void initAds() {
        AppConfigManager appConfig = AppConfigManager.INSTANCE;
        MMKV kv = MMKV.defaultMMKV();
        boolean hadInit = kv.decodeBool("KEY_HAD_INIT", false);
        Map<AdPlatform, String> appIdMap = appConfig.getAdAppIdMap();
        // Cleared first so a repeated call does not add duplicate platforms.
        this.adTypes.clear();
        adTypes.addAll(appIdMap.keySet());
        // Only when a GOMORE app id is configured are the splash size set to the full screen and
        // the other ad size set to screen width with height 0.
        if (adTypes.contains(AdPlatform.GOMORE)) {
            Context application = this;
            int screenWidth = ViewExtKt.getScreenWidth(application);
            Context context2 = getApplicationContext();
            DisplayMetrics displayMetrics = context2.getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            SplashConfig.width = screenWidth;
            SplashConfig.height = screenHeight;
            AdConfig2.width = ViewExtKt.getScreenWidth(application);
            AdConfig2.height = 0;
            SplashConfig.timeout = 4500;
        }
        AdSettings adSettings = AdSettings.INSTANCE;
        String channel = getChannel();
        boolean csjOpen;
        // csjOpen is true only on a run after the first, and only if unlocked is set or the cached
        // config has userApp true; a null config or null userApp gives false.
        if (hadInit) {
            boolean unlockConfig;
            if (AppConfigManager.unlocked) {
                unlockConfig = true;
            } else {
                AppConfigDto configDto = AppConfigManager.configDto;
                if (configDto != null) {
                    Boolean userApp = configDto.getUserApp();
                    unlockConfig = userApp != null ? userApp.booleanValue() : false;
                } else {
                    unlockConfig = false;
                }
            }
            csjOpen = unlockConfig;
        } else {
            csjOpen = false;
        }
        Map<AdPlatform, Map<String, String>> adIdMap = appConfig.getAdIdsByType(adTypes);
        ArrayList<AdPlatform> ignoreAds = new ArrayList<>();

        ViewExtKt.logInfo("\n    |-------------------------------------------------------------------------------------- \n    |  ads start ==== \u5f00\u59cb\u4e86\n    |--------------------------------------------------------------------------------------\n\n",
                null, 1);
        AdSettings.debug = false;
        AdHelper.context = getApplicationContext();
        CsjProvider.debug = false;
        CsjProvider.themeStatus = 0;
        GdtProvider.downloadConfirmListener = DownloadConfirmCallback.INSTANCE;
        // Applies to every provider initialised below, so it must be set before the loop.
        AdHelper.timeout = 8000L;
        // Each platform is started in its own try block so one failing SDK does not stop the
        // others; only those that start without an exception are added to initializedTypes.
        for (Map.Entry<AdPlatform, String> entry : appIdMap.entrySet()) {
            AdPlatform key = entry.getKey();
            String value = entry.getValue();
            if (ignoreAds.contains(key)) {
                continue;
            }
            // Dispatches on the enum's ordinal: 0 goes to GdtProvider, 1 to CsjProvider, 2 to
            // KsProvider, 3 to GomoreProvider, anything else is ignored. Reordering AdPlatform
            // would change which provider gets which id.
            switch (key.ordinal()) {
                case 0:
                    try {
                        GdtProvider.init(this, AdPlatform.GDT.getType(), value);
                        AdSettings.initializedTypes.add(key);
                    } catch (Exception e) {
                        ViewExtKt.logError("\n    |-------------------------------------------------------------------------------------- \n    |  GDT\u5e7f\u544a\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u89c6\u8be5\u95ee\u9898\n    |--------------------------------------------------------------------------------------\n\n", null, 1);
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // CSJ is skipped when a GOMORE app id is present, and in that case it is
                        // not added to initializedTypes.
                        if (!appIdMap.containsKey(AdPlatform.GOMORE)) {
                            CsjProvider.customController = new CsjCustomController(csjOpen);
                            CsjProvider.init(this, AdPlatform.CSJ.getType(), value, "扫一扫");
                            AdSettings.initializedTypes.add(key);
                        }
                    } catch (Exception e) {
                        ViewExtKt.logError("\n    |-------------------------------------------------------------------------------------- \n    |  CSJ\u5e7f\u544a\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u89c6\u8be5\u95ee\u9898\n    |--------------------------------------------------------------------------------------\n\n", null, 1);
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        KsProvider.init(this, AdPlatform.KS.getType(), value);
                        AdSettings.initializedTypes.add(key);
                    } catch (Exception e) {
                        ViewExtKt.logError("\n    |-------------------------------------------------------------------------------------- \n    |  KS\u5e7f\u544a\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u89c6\u8be5\u95ee\u9898\n    |--------------------------------------------------------------------------------------\n\n", null, 1);
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        GomoreProvider.init(this, AdPlatform.GOMORE.getType(), value, "扫一扫", channel);
                        AdSettings.initializedTypes.add(key);
                    } catch (Exception e) {
                        ViewExtKt.logError("\n    |-------------------------------------------------------------------------------------- \n    |  GOMORE\u5e7f\u544a\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u89c6\u8be5\u95ee\u9898\n    |--------------------------------------------------------------------------------------\n\n", null, 1);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        // Uses the same ordinal mapping to hand each provider its own id map; this runs even for
        // platforms whose init failed or was skipped.
        for (Map.Entry<AdPlatform, Map<String, String>> entry : adIdMap.entrySet()) {
            AdPlatform key = entry.getKey();
            Map<String, String> value = entry.getValue();
            switch (key.ordinal()) {
                case 0:
                    GdtProvider.idMap = value;
                    break;
                case 1:
                    CsjProvider.idMap = value;
                    break;
                case 2:
                    KsProvider.idMap = value;
                    break;
                case 3:
                    GomoreProvider.idMap = value;
                    break;
                default:
                    break;
            }
        }
        // attach must come before init so the initializer has the application.
        ScanInitializer.getInstance().attach(this);
        ScanInitializer.getInstance().init();
        // With xCrash enabled, crashes rethrow after logging, at most 10 logs are kept per kind,
        // only whitelisted threads are dumped, and 3 placeholder files of 512 KB are reserved.
        if (appConfig.isXCrashOpen()) {
            CrashCallback crashCallback = CrashCallback.INSTANCE;
            AnrFastCallback anrFastCallback = AnrFastCallback.INSTANCE;
            Log.d("Crash", "xCrash SDK init: start");
            XCrash.InitParameters parameters = new XCrash.InitParameters();
            String versionName;
            try {
                String packageName = getPackageName();
                PackageManager packageManager = getPackageManager();
                versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = "";
            }
            XCrash.init(this,
                    parameters.setAppVersion(versionName).setJavaRethrow(true).setJavaLogCountMax(10)
                            .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                            .setJavaDumpAllThreadsCountMax(10).setJavaCallback(crashCallback).setNativeRethrow(true)
                            .setNativeLogCountMax(10)
                            .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$",
                                    "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"}).setNativeDumpAllThreadsCountMax(10)
                            .setNativeCallback(crashCallback).setAnrRethrow(true).setAnrLogCountMax(10).setAnrCallback(crashCallback)
                            .setAnrFastCallback(anrFastCallback).setPlaceholderCountMax(3).setPlaceholderSizeKb(512)
                            .setLogFileMaintainDelayMs(1000));
            Log.d("Crash", "xCrash SDK init: end");
            // 处理已有的崩溃日志
            if (appConfig.isXCrashOpen()) {
                // Existing crash logs are mapped, sorted with TombstoneComparator, flattened and
                // passed one by one through TombstoneFlatMapFunction on an IO thread, with results
                // handled on the main thread.
                File[] allTombstones = TombstoneManager.getAllTombstones();
                if (allTombstones == null || allTombstones.length == 0) {
                    Log.d("Crash", "No crash logs found.");
                } else {
                    // Arrays.copyOf gives the Observable its own array rather than the one
                    // returned by TombstoneManager.
                    Observable.fromArray(Arrays.copyOf(allTombstones, allTombstones.length)).map(TombstoneMapFunction.INSTANCE)
                            .toSortedList(TombstoneComparator.INSTANCE).toObservable().flatMapIterable(TombstoneIterableFunction.INSTANCE)
                            .flatMap(TombstoneFlatMapFunction.INSTANCE)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(TombstoneConsumer.INSTANCE, TombstoneErrorConsumer.INSTANCE, TombstoneCompleteAction.INSTANCE);
                }
            }
        }
        if (appConfig.isWxOpen()) {
            // Has no effect if wxApi already exists, for example after getWechatHelper ran first.
            registerWxApp("YOUR_WX_APP_ID");
        }
        if (appConfig.isWxOpen()) {
            // The full Umeng init and automatic page collection run under the same isWxOpen flag
            // as WeChat registration.
            UMConfigure.init(this, 1, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }

        // Written only when absent, so the earliest stored time is kept across calls.
        if (!kv.containsKey("KEY_FIRST_INSTALL_TIME"))
            kv.encode("KEY_FIRST_INSTALL_TIME", System.currentTimeMillis());

        // Marks setup as done, which lets csjOpen become true on later calls.
        kv.encode("KEY_HAD_INIT", true);
    }

    public final void registerWxApp(String appid) {
        // Only the first call creates and registers the API; later calls, even with another app
        // id, change nothing.
        if (wxApi == null) {
            Context context = provider.getContext();
            IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
            wxApi = api;
            api.registerApp(appid);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN; other levels leave both fields
        // unchanged, and backgroundTime is wall-clock milliseconds.
        if (level == 20) {
            inBackground = true;
            backgroundTime = System.currentTimeMillis();
        }
    }
}
