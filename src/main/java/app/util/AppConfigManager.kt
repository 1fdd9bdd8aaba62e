/*
 * Holds the remote app config in one shared, mutable slot and turns it into feature switches, ad
 * platform and ad unit id maps, platform weight maps, prices, counts and links. Every getter reads
 * configDto when it is called, so results change as soon as applyConfig replaces it. Each getter
 * falls back to a fixed default when the config is null or a field is missing or cannot be parsed.
 * The unlocked flag forces many switches on, turns a few off and pins the limit counts to 1. Ad
 * switches also depend on UserManager's guest check through isAdAllowed, and applyConfig seeds
 * UserManager's reward video count.
 */
package app.util

import android.os.SystemClock
import android.util.Log
import com.taldeto.code.MyApp
import com.taldeto.code.data.AppConfigDto
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import app.ad.AdPlatform

object AppConfigManager {

    /**
     * When true, many switches below return true whatever configDto says, isSignRewardOpen and
     * isWeekFreeOpen return false, and limitCount and vipDialogLimit return 1.
     */
    @JvmField var unlocked = false

    @JvmField var initialized = false

    /**
     * Replaced by applyConfig; while it is null, every getter returns its built-in default.
     */
    @JvmField var configDto: AppConfigDto? = null

    val isConfigMissing get() = configDto == null
    /**
     * Compares the device's wall-clock time with a fixed timestamp parsed in the given pattern, so
     * the result depends on the device clock.
     */
    fun isBeforeDeadline() = System.currentTimeMillis() < DateUtils.toMillis("2026-04-10 09:02:28", "yyyy-MM-dd HH:mm:ss")
    /**
     * && binds tighter than ||, so this reads unlocked || (not guest && isAdEnabled()), and a
     * guest gets false unless unlocked is set.
     */
    fun isAdAllowed() = unlocked || !UserManager.isGuest() && isAdEnabled()
    /** [isAdAllowed] read as a property. */
    @get:JvmName("isAdAllowedValue") val isAdAllowed get() = isAdAllowed()
    /**
     * Needs isContinueDotOpen and the stored MMKV flag, which counts as true when it was never
     * written; any exception gives false.
     */
    @get:JvmName("isBatchScanDotShownValue") val isBatchScanDotShown get() = try { isContinueDotOpen && MMKV.defaultMMKV().decodeBool("KEY_BATCH_SCAN_DOT", true) } catch (t: Exception) { false }
    /**
     * The ad switches down to isScanResultNativeOpen share one shape: unlocked forces true;
     * otherwise ads must be allowed for this user and the config flag must be set. A null config
     * counts as off, except for hotSplash, which counts as on.
     */
    val isExportNativeOpen get() = unlocked || (isAdAllowed() && (configDto?.openExportNative ?: false))
    fun isExportRewardOpen() = unlocked || (isAdAllowed() && (configDto?.openExportReward ?: false))
    fun isHomeNativeOpen() = unlocked || (isAdAllowed() && (configDto?.openHomeNative ?: false))
    fun isHotSplashOpen() = unlocked || (isAdAllowed() && (configDto?.hotSplash ?: true))
    fun isHotVideoOpen() = unlocked || (isAdAllowed() && (configDto?.hotVideo ?: false))
    @get:JvmName("isKdDetailNativeOpenValue") val isKdDetailNativeOpen get() = unlocked || (isAdAllowed() && (configDto?.openKdDetailNative ?: false))
    fun isMimeNativeOpen() = unlocked || (isAdAllowed() && (configDto?.openMimeNative ?: false))
    fun isNewVipControlOn() = configDto?.newVipControl ?: false
    /**
     * Counts as on when there is no config, and unlocked is not consulted.
     */
    @get:JvmName("isOfflineOpenValue") val isOfflineOpen get() = configDto?.openOffline ?: true
    val isQuitNativeOpen get() = unlocked || (isAdAllowed() && (configDto?.openQuitNative ?: false))
    val isScanResultNativeOpen get() = unlocked || (isAdAllowed() && (configDto?.openScanResultNative ?: false))
    /**
     * Unlike the ad switches, this does not go through isAdAllowed, so guests get it whenever the
     * config enables it.
     */
    @get:JvmName("isVipOpenValue") val isVipOpen get() = unlocked || (configDto?.openVip ?: false)
    /**
     * The web channel turns this on even with no config.
     */
    val isWxOpen get() = unlocked || "web" == MyApp.getApp().channel || (configDto?.openWX ?: false)

    /** 是否允许儿童云。 */
    fun isChildYunAllowed() = configDto?.allowChildYun ?: false

    fun isAdOpen() = configDto?.openAd ?: false
    /**
     * Unlike most switches, unlocked turns this one off.
     */
    fun isSignRewardOpen() = !unlocked && (configDto?.openSignReward ?: false)
    /**
     * isAdAllowed depends on this, so for a non-guest either unlocked or the openAd flag decides
     * whether ads show at all.
     */
    fun isAdEnabled() = unlocked || isAdOpen()
    /**
     * Unlocked gives false. Otherwise the inner if gives true for a guest, which fails the ==
     * false check, so guests always get false. A logged-in user with usedWeek false or null passes
     * that check and then needs openWeek true. Example: non-guest, usedWeek=null, openWeek=true
     * gives true.
     */
    fun isWeekFreeOpen() = if (unlocked) false else (if (UserManager.isGuest()) true else UserManager.currentUser?.usedWeek ?: false) == false && (configDto?.openWeek ?: false) == true
    /**
     * The per-user config and the remote config must both allow it; a missing value on either side
     * counts as allowed.
     */
    val isContinueDotOpen get() = try { (UserManager.userConfig?.openContinueDot ?: true) && (configDto?.openContinueDot ?: true) } catch (t: Exception) { false }
    /**
     * A per-user true wins. Otherwise the remote flag decides, and if there is no remote value,
     * the web channel turns it on.
     */
    val isXCrashOpen get() = (UserManager.userConfig?.openXCrash == true) || (configDto?.openXCrash ?: ("web" == MyApp.getApp().channel))
    /**
     * Only an explicit false in a present remote config, with no per-user true, turns this off.
     */
    fun isNewUpload() = (UserManager.userConfig?.newUpload == true) || (configDto?.newUpload ?: true) == true

    /** appIds 的每一位对应一个广告平台（GDT、CSJ、KS、GOMORE），'1' 表示启用。 */
    val adAppIdMap: Map<AdPlatform, String>
        get() {
            // Example: "1010" gives GDT and KS. A string shorter than four characters throws on
            // indexing, and the catch then returns the default map, even if earlier characters
            // were '1'.
            try {
                val appIds = configDto?.appIds
                if (!appIds.isNullOrEmpty()) {
                    val myMap: MutableMap<AdPlatform, String> = HashMap()
                    val chars = appIds.toCharArray()
                    if (chars[0] == '1') {
                        myMap[AdPlatform.GDT] = "GDT_APP_ID"
                    }
                    if (chars[1] == '1') {
                        myMap[AdPlatform.CSJ] = "CSJ_APP_ID"
                    }
                    if (chars[2] == '1') {
                        myMap[AdPlatform.KS] = "KS_APP_ID"
                    }
                    if (chars[3] == '1') {
                        myMap[AdPlatform.GOMORE] = "CSJ_APP_ID"
                    }
                    if (myMap.isNotEmpty()) {
                        return myMap
                    }
                }
            } catch (ignored: Exception) {
            }
            // Used when appIds is null or empty, selects nothing, or is too short: three platforms
            // and no CSJ entry.
            return mutableMapOf(AdPlatform.GOMORE to "CSJ_APP_ID", AdPlatform.GDT to "GDT_APP_ID", AdPlatform.KS to "KS_APP_ID")
        }
    /**
     * Zero, negative and missing values all become 7.
     */
    val allowDay get() = configDto?.allowDay?.takeIf { it > 0 } ?: 7
    val copyCount get() = configDto?.copyCount ?: 1
    /**
     * A null list means every platform in adAppIdMap. The result always follows the order CSJ,
     * GDT, KS, GOMORE, whatever the input order, and other platforms are ignored.
     */
    fun getAdIdsByType(types: List<AdPlatform>?): Map<AdPlatform, Map<String, String>> {
        val list = types ?: adAppIdMap.keys
        val ids: MutableMap<AdPlatform, Map<String, String>> = LinkedHashMap()
        if (list.contains(AdPlatform.CSJ)) { ids[AdPlatform.CSJ] = getCsjIds() }
        if (list.contains(AdPlatform.GDT)) { ids[AdPlatform.GDT] = getGdtIds() }
        if (list.contains(AdPlatform.KS)) { ids[AdPlatform.KS] = getKsIds() }
        if (list.contains(AdPlatform.GOMORE)) { ids[AdPlatform.GOMORE] = getGoMoreIds() }
        return ids
    }

    private fun getCsjIds(): Map<String, String> {
        try {
            configDto?.csjIds?.takeIf { it.isNotEmpty() }?.let {
                // Parses the JSON object into a raw map and keeps only String keys with String
                // values. An entry such as "ad_reward": 123, which Gson reads as a Double, is
                // dropped. A valid but empty object returns an empty map, not the defaults below.
                return Gson().fromJson(it, MutableMap::class.java).filterKeys { k -> k is String }
                    .filterValues { v -> v is String }
                        .mapKeys { it.key as String }
                        .mapValues { it.value as String }.toMap()
            }
        } catch (t: Exception) {
            // Malformed JSON is logged, and the built-in ids below are returned.
            Log.e("Google", "json format", t)
        }
        return mapOf("ad_splash" to "CSJ_SPLASH_ID", "ad_hot_splash" to "CSJ_HOT_SPLASH_ID", "ad_full_video" to "CSJ_FULL_VIDEO_ID", "ad_reward" to "CSJ_REWARD_ID", "ad_inter" to "CSJ_INTER_ID", "ad_home_native_express" to "CSJ_HOME_NATIVE_EXPRESS_ID", "ad_native_backdialog" to "CSJ_NATIVE_BACKDIALOG_ID", "ad_native_mime" to "CSJ_NATIVE_MIME_ID", "ad_native_simple" to "CSJ_NATIVE_SIMPLE_ID")
    }

    private fun getGdtIds(): Map<String, String> {
        try {
            configDto?.gdtIds?.takeIf { it.isNotEmpty() }?.let {
                // Same parsing and filtering as getCsjIds.
                return Gson().fromJson(it, MutableMap::class.java).filterKeys { k -> k is String }
                    .filterValues { v -> v is String }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as String }
                    .toMap()
            }
        } catch (t: Exception) {
            Log.e("Google", "json format", t)
        }
        return mapOf("ad_splash" to "GDT_SPLASH_ID", "ad_hot_splash" to "GDT_HOT_SPLASH_ID", "ad_full_video" to "GDT_FULL_VIDEO_ID", "ad_reward" to "GDT_REWARD_ID", "ad_inter" to "GDT_INTER_ID", "ad_native_simple" to "GDT_NATIVE_SIMPLE_ID", "ad_native_backdialog" to "GDT_NATIVE_BACKDIALOG_ID", "ad_native_mime" to "GDT_NATIVE_MIME_ID", "ad_home_native_express" to "GDT_HOME_NATIVE_EXPRESS_ID")
    }

    private fun getGoMoreIds(): Map<String, String> {
        try {
            // Same parsing and filtering as getCsjIds.
            configDto?.goMoreIds?.takeIf { it.isNotEmpty() }?.let {
                return Gson().fromJson(it, MutableMap::class.java).filterKeys { k -> k is String }
                    .filterValues { v -> v is String }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as String }
                    .toMap()
            }
        } catch (t: Exception) {
            Log.e("Google", "json format", t)
        }
        return mapOf("ad_splash" to "GOMORE_SPLASH_ID", "ad_hot_splash" to "GOMORE_HOT_SPLASH_ID", "ad_full_video" to "GOMORE_FULL_VIDEO_ID", "ad_reward" to "GOMORE_REWARD_ID", "ad_inter" to "GOMORE_INTER_ID", "ad_native_mime" to "GOMORE_NATIVE_MIME_ID", "ad_native_backdialog" to "GOMORE_NATIVE_BACKDIALOG_ID", "ad_home_native_express" to "GOMORE_HOME_NATIVE_EXPRESS_ID", "ad_native_simple" to "GOMORE_NATIVE_SIMPLE_ID")
    }

    private fun getKsIds(): Map<String, String> {
        try {
            // Same parsing and filtering as getCsjIds.
            configDto?.ksIds?.takeIf { it.isNotEmpty() }?.let {
                return Gson().fromJson(it, MutableMap::class.java).filterKeys { k -> k is String }
                    .filterValues { v -> v is String }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as String }
                    .toMap()
            }
        } catch (t: Exception) {
            Log.e("Google", "json format", t)
        }
        return mapOf("ad_splash" to "KS_SPLASH_ID", "ad_hot_splash" to "KS_SPLASH_ID", "ad_full_video" to "KS_FULL_VIDEO_ID", "ad_reward" to "KS_REWARD_ID", "ad_inter" to "KS_INTER_ID")
    }

    val yearPrice get() = try {
        configDto?.yearPrice
            ?.takeIf { it.isNotEmpty() }
            ?.toDouble() ?: 87.8
    } catch (t: Exception) {
        87.8
    }
    val foreverPrice get() = try {
        configDto?.foreverPrice
            ?.takeIf { it.isNotEmpty() }
            ?.toDouble() ?: 227.8
    } catch (t: Exception) {
        227.8
    }
    val childYearPrice get() = try {
        configDto?.childYearPrice
            ?.takeIf { it.isNotEmpty() }
            ?.toDouble() ?: 66.6
    } catch (t: Exception) {
        66.6
    }
    val childForeverPrice get() = try {
        configDto?.childForeverPrice
            ?.takeIf { it.isNotEmpty() }
            ?.toDouble() ?: 156.6
    } catch (t: Exception) {
        156.6
    }
    val childSeasonPrice get() = try {
        configDto?.childSeasonPrice
            ?.takeIf { it.isNotEmpty() }
            ?.toDouble() ?: 28.6
    } catch (t: Exception) {
        28.6
    }
    val expressScanCount get() = configDto?.expressScanCount ?: 0
    val exportCount get() = configDto?.exportCount ?: 1

    /** 应用启动越久，次数减得越多，最少为 2。 */
    val interAdCount get() = run {
        var tmp = configDto?.interRandomCount ?: 5
        // Example: with interRandomCount 5, after 25 minutes since MyApp.startTime the code
        // subtracts 2, giving 3. After 35 minutes, 5-3 gives 2. A configured 3 after 35 minutes
        // gives 0, which is raised to 2.
        tmp -= (if (SystemClock.elapsedRealtime() - MyApp.startTime > 30 * 60 * 1000) 3 else if (SystemClock.elapsedRealtime() - MyApp.startTime > 20 * 60 * 1000) 2 else if (SystemClock.elapsedRealtime() - MyApp.startTime > 10 * 60 * 1000) 1 else 0)
        if (tmp < 2) 2 else tmp
    }
    /**
     * Unlocked pins this to 1 whatever the config says.
     */
    val limitCount get() = if (unlocked) 1 else (configDto?.limitCount
        ?: 1)
    @get:JvmName("vipDialogLimitValue") val vipDialogLimit get() = if (unlocked) 1 else (configDto?.vipDialogLimit
        ?: 1)

    /**
     * A configured link wins for every channel. Only the per-channel fallback gets the current
     * time appended, so the fallback value differs on each read.
     */
    val privacyUrl get() = when (MyApp.getApp().channel) {
        "huawei", "honor", "vivo" -> configDto?.pricyUrl ?: "http://m.policy-b.example/policy/privacy_policy.html?t=" + System.currentTimeMillis()
        "oppo" -> configDto?.pricyUrl ?: "http://policy-a.example/policy/pricy.html?t=" + System.currentTimeMillis()
        else -> configDto?.pricyUrl ?: "http://m.policy-b.example/policy/privacy_policy_ten.html?t=" + System.currentTimeMillis()
    }

    val privacyVersion get() = configDto?.pricyVersion ?: ""

    /**
     * Config lists are read by position as GDT, CSJ, KS and GOMORE weights; see buildRatioMap.
     */
    @get:JvmName("interRatioValue") val interRatio get() = buildRatioMap(
        configDto?.interRatio ?: listOf(1, 1, 1, 1)
    )
    @get:JvmName("rewardVideoCountValue") val rewardVideoCount get() = configDto?.rewardVideoCount ?: 7
    @get:JvmName("rewardVideoRatioValue") val rewardVideoRatio get() = buildRatioMap(
        configDto?.rewardVideoRatio ?: listOf(1, 1, 1, 1)
    )
    /**
     * The default weights are 1 for GDT and GOMORE and 0 for CSJ and KS.
     */
    @get:JvmName("otherNativeRatioValue") val otherNativeRatio get() = buildRatioMap(
        configDto?.otherNativeRatio ?: listOf(1, 0, 0, 1)
    )

    val shareCount get() = configDto?.shareCount ?: 3
    val userAgreeUrl get() = if ("oppo" == MyApp.getApp().channel)
        configDto?.userAgreeUrl ?: "http://policy-a.example/policy/user_agreement.html"
    else
        configDto?.userAgreeUrl ?: "http://m.policy-b.example/policy/user_agreement.html"
    @get:JvmName("vipBannerPathValue") val vipBannerPath get() = configDto?.vipBannerPath ?: ""

    /**
     * configDto is set first so that rewardVideoCount below already reads the new config. A count
     * stored under the per-user key wins, and the config count is used only when nothing is
     * stored.
     */
    fun applyConfig(configDto: AppConfigDto) {
        this.configDto = configDto
        UserManager.videoTimesKey = "KEY_CAN_LOOK_VIDEO_TIMES" + UserManager.getUserId()
        UserManager.canLookVideoTimes = MMKV.defaultMMKV().decodeInt(UserManager.videoTimesKey, rewardVideoCount)
        MMKV.defaultMMKV().remove("KEY_CAN_LOOK_VIDEO_TIMES" + UserManager.GUEST_ID)
    }

    /**
     * Builds type-to-weight entries in the order of MyApp's adTypes, taking values by index 0 to 3
     * for GDT, CSJ, KS and GOMORE. Example: adTypes [CSJ, GDT] with values [1, 0, 0, 1] gives
     * {CSJ: 0, GDT: 1}. A values list too short for a needed index throws, and the catch returns
     * the fixed map.
     */
    fun buildRatioMap(values: List<Int>): LinkedHashMap<String, Int> = try {
        val ratioMap = LinkedHashMap<String, Int>()
        MyApp.getApp().adTypes.forEach { adType ->
            when (adType) {
                AdPlatform.GDT -> ratioMap.put(AdPlatform.GDT.type, values[0])
                AdPlatform.CSJ -> ratioMap.put(AdPlatform.CSJ.type, values[1])
                AdPlatform.KS -> ratioMap.put(AdPlatform.KS.type, values[2])
                AdPlatform.GOMORE -> ratioMap.put(AdPlatform.GOMORE.type, values[3])
                else -> {}
            }
        }
        // If adTypes holds none of the four platforms, this uses GDT, KS and GOMORE from values
        // and leaves CSJ out.
        if (ratioMap.isEmpty())
            linkedMapOf(AdPlatform.GDT.type to values[0], AdPlatform.KS.type to values[2], AdPlatform.GOMORE.type to values[3])
        else
            ratioMap
    } catch (e: Exception) {
        linkedMapOf(AdPlatform.GDT.type to 1, AdPlatform.KS.type to 0, AdPlatform.GOMORE.type to 1)
    }

    // Callers read some switches as calls and some as properties: both forms give the same value.
    fun isBatchScanDotShown() = isBatchScanDotShown
    fun isKdDetailNativeOpen() = isKdDetailNativeOpen
    fun isOfflineOpen() = isOfflineOpen
    fun isVipOpen() = isVipOpen
    fun getOtherNativeRatio() = otherNativeRatio
    fun otherNativeRatio() = otherNativeRatio
    fun getInterRatio() = interRatio
    fun getRewardVideoRatio() = rewardVideoRatio
    fun getVipBannerPath() = vipBannerPath
    fun getVipDialogLimit() = vipDialogLimit
    fun getRewardVideoCount() = rewardVideoCount
    fun getConfigDto() = configDto

    /** Set by ConfigModel when the remote config switch is off: whether the config is empty. */
    @JvmField var configMissing = false

    /** ConfigModel sets [initialized] when no config could be loaded. */
    val configInitialized get() = initialized
    val isUnlocked get() = unlocked

    /** Free scans: continuous scans without VIP stop at [limitCount] when [isScanLimitOn]. */
    fun isScanLimitOn() = unlocked || (configDto?.limitContine ?: false)
    /**
     * Both names return limitCount, which unlocked pins to 1.
     */
    fun getFreeScanLimit() = limitCount
    fun getScanCountLimit() = limitCount
    /** Delivery scans without VIP stop at [expressScanCount]. */
    fun getFreeScanCount() = expressScanCount

    /**
     * Same value as isExportRewardOpen: true when unlocked, or for a non-guest with ads enabled
     * and openExportReward set.
     */
    fun isRewardAdEnabled() = isExportRewardOpen()
    /** The reward ad's platform weights. */
    fun getRewardAdId() = rewardVideoRatio
    /** The clear-data notice shows where ads are on. */
    fun isShowClearTip() = isAdEnabled()
    /** 1-in-N chance of the export inter ad (see [interAdCount]). */
    val interAdValue get() = interAdCount
    /** Child accounts are sold with VIP, so they show where VIP is open. */
    fun isChildAccountOpen() = isVipOpen
    /**
     * These three all return the scan-result native switch.
     */
    fun isNativeAdEnabled() = isScanResultNativeOpen
    fun isNativeAdOn() = isScanResultNativeOpen
    fun isFnnativeAd() = isScanResultNativeOpen
    /** New upload: a scan note and its codes go up in separate requests. */
    fun isSplitUpload() = isNewUpload()
    /** With offline mode on, uploads go through the offline request queue (RequestHelper). */
    fun isQueueUpload() = isOfflineOpen
    /** Under the new VIP control a logged-out user only sees uploaded codes. */
    fun isLocalOnly() = isNewVipControlOn()
    /**
     * Both follow isNewVipControlOn, which is off when there is no config.
     */
    fun restoreNeedsVip() = isNewVipControlOn()
    fun unuploadNeedsVip() = isNewVipControlOn()
}
