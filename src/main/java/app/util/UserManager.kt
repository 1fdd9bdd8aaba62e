package app.util

import com.taldeto.code.data.AppUserConfig
import com.taldeto.code.data.SimpleUserDto
import com.taldeto.code.data.User
import com.tencent.mmkv.MMKV
import lib.text.codec.core.util.StringCodec

/**
 * The signed-in user. [currentUser] is the user the server last returned (login, refresh, pay);
 * MyApp restores it from MMKV ("KEY_USER_BEAN2", encoded with [USER_CODEC_KEY]) at start.
 *
 * Login: a user is logged in when [currentUser] is set; without one the app runs as a guest, whose
 * local data is stored under [GUEST_ID].
 *
 * VIP comes only from the stored user's own state: the remaining VIP time `vipTime` (milliseconds,
 * as the server computed it) or the VIP end date `vipLimitTime`. A remaining time of 100 years or
 * more is a permanent VIP.
 *
 * Free quotas for non-VIP users (export, copy, reward videos) are counted per user and day in MMKV;
 * their daily sizes come from [AppConfigManager].
 */
object UserManager {

    /** The user id local data is stored under while nobody is logged in. */
    const val GUEST_ID = "0000"

    /** The account name shown for a guest. */
    const val GUEST_ACCOUNT = "游客"

    const val KEY_USER = "KEY_USER_BEAN2"
    const val USER_CODEC_KEY = "1,3,5,8,9"
    private const val KEY_FIRST_INSTALL_TIME = "KEY_FIRST_INSTALL_TIME"
    private const val KEY_LAST_SYNC_TIME = "KEY_LAST_SYNC_TIME"
    private const val KEY_EXPORT_USED = "KEY_EXPORT_USED"
    private const val KEY_COPY_USED = "KEY_COPY_USED"
    private const val DAY_MS = 24L * 60 * 60 * 1000
    private const val FOREVER_MS = 100L * 365 * DAY_MS

    @JvmField
    var currentUser: User? = null

    /** The per-user switches from [User.config] (JSON), refreshed whenever the user is stored. */
    @JvmField
    var userConfig: AppUserConfig? = null

    /** MMKV key of the remaining reward-video count; set per login by AppConfigManager.applyConfig. */
    @JvmField
    var videoTimesKey: String = "KEY_CAN_LOOK_VIDEO_TIMES"

    /** Reward videos the user may still watch (see [AppConfigManager.rewardVideoCount]). */
    @JvmField
    var canLookVideoTimes: Int = 0

    // ---------------------------------------------------------------- the stored user

    fun getCurrentUser(): User? = currentUser

    fun setCurrentUser(user: User?) {
        currentUser = user
        syncUser()
    }

    /** Re-reads [userConfig] from the current user. */
    fun syncUser() {
        userConfig = try {
            currentUser?.config?.takeIf { it.isNotBlank() }?.let { JsonUtils.fromJson(it, AppUserConfig::class.java) }
        } catch (e: Exception) {
            null
        }
    }

    /** Saves the current user (encoded) so the next start restores it, and refreshes [userConfig]. */
    fun saveUser() {
        syncUser()
        val user = currentUser ?: return
        MMKV.defaultMMKV().encode(KEY_USER, StringCodec.encode(JsonUtils.toJson(user), USER_CODEC_KEY))
    }

    fun updateUser() = saveUser()

    /** Forgets the saved user (logout); the in-memory user is cleared with [setCurrentUser]. */
    fun clearUser() {
        MMKV.defaultMMKV().removeValueForKey(KEY_USER)
        MMKV.defaultMMKV().removeValueForKey("KEY_USER_BEAN")
        if (currentUser == null) {
            userConfig = null
        }
    }

    fun setXToken(xToken: String?) {
        val user = currentUser ?: return
        user.xToken = xToken ?: ""
        saveUser()
    }

    // ---------------------------------------------------------------- login state

    fun isLoggedIn(): Boolean = currentUser != null

    val isLoggedIn: Boolean
        @JvmName("loggedIn") get() = isLoggedIn()

    fun isLogin(): Boolean = isLoggedIn()

    fun isVerified(): Boolean = isLoggedIn()

    fun isGuest(): Boolean = !isLoggedIn()

    fun isNotGuest(): Boolean = isLoggedIn()

    fun needsLogin(): Boolean = !isLoggedIn()

    /** Logged-in data lives on the server (delete / edit go there first). */
    fun isCloud(): Boolean = isLoggedIn()

    fun isCloudSync(): Boolean = isLoggedIn()

    fun isSyncEnabled(): Boolean = isLoggedIn()

    fun isOffline(): Boolean = isLoggedIn()

    fun isRemoteService(): Boolean = isLoggedIn()

    fun canRemoteSearch(): Boolean = isLoggedIn()

    /** Guest data can be moved to an account only once someone is logged in. */
    fun hasUnloginData(): Boolean = isLoggedIn()

    // ---------------------------------------------------------------- identity

    fun getUserId(): String = currentUser?.userId ?: GUEST_ID

    val userId: String
        @JvmName("userIdValue") get() = getUserId()

    fun userId(): String = getUserId()

    fun currentUserId(): String = getUserId()

    fun getCurrentUserId(): String = getUserId()

    fun userUuid(): String = getUserId()

    fun getGroupId(): String = currentUser?.groupId ?: ""

    fun getTenantId(): String = getGroupId()

    /** The main account's id (the group is named after it). */
    fun getOwnerId(): String = getGroupId()

    fun getToken(): String = currentUser?.token ?: ""

    fun getUserToken(): String = getToken()

    /** The login account: the phone number, or [GUEST_ACCOUNT] without a user. */
    fun getAccount(): String = currentUser?.phone ?: GUEST_ACCOUNT

    fun getUsername(): String = getAccount()

    fun getPhone(): String = currentUser?.phone ?: ""

    fun getMobile(): String = getPhone()

    fun getUserName(): String = currentUser?.name ?: ""

    fun userName(): String = getUserName()

    fun getName(): String = getUserName()

    fun getNickName(): String = getUserName()

    fun getNickname(): String = getUserName()

    fun getCurrentName(): String = getUserName()

    fun currentUserName(): String = getUserName()

    fun getAvatar(): String? = currentUser?.avator

    fun getAvatarUrl(): String? = getAvatar()

    fun getMoment(): String = currentUser?.moment ?: ""

    fun getComment(): String = getMoment()

    fun getCreateTime(): Long = currentUser?.createTime ?: 0L

    fun getUserLevel(): Int = currentUser?.userLevel ?: 0

    /** The account type code ("1001" accounts may not use the cloud warehouse): the user level. */
    fun getUserType(): String = currentUser?.userLevel?.toString() ?: ""

    fun getAccountType(): String = getUserType()

    fun getLoginCode(): String = getUserType()

    /**
     * An account whose phone is managed through RelatePhone: it was created with WeChat (it has a
     * wechat id), so passwords and phone go through relating a phone number.
     */
    fun isPhoneBound(): Boolean = !currentUser?.wechat.isNullOrEmpty()

    // ---------------------------------------------------------------- groups (main and child accounts)

    fun isMainAccount(): Boolean = currentUser?.let { !it.isChild } ?: false

    fun isAdmin(): Boolean = isMainAccount()

    fun hasPermission(): Boolean = isMainAccount()

    /** Not a child account: flows of a child account also list the group's main account. */
    fun isSingleUser(): Boolean = !(currentUser?.isChild ?: false)

    fun hasGroup(): Boolean = currentUser?.let { it.isChild || (it.childCount ?: 0) > 0 } ?: false

    fun isInGroup(): Boolean = hasGroup()

    fun getChildCount(): Int = currentUser?.childCount ?: 0

    fun localCount(): Int = getChildCount()

    fun getCloudCount(): Int = getChildCount()

    /** The group's other members as the server last listed them (the children of a main account). */
    fun getUsers(): MutableList<SimpleUserDto>? = currentUser?.childUserList

    fun getMembers(): MutableList<SimpleUserDto>? = getUsers()

    fun getCachedMembers(): MutableList<SimpleUserDto>? = getUsers()

    fun userList(): MutableList<SimpleUserDto>? = getUsers()

    /** The group's main account as seen by a child account. */
    fun getAdminUser(): SimpleUserDto? = currentUser?.mainUser

    fun getSimpleUser(): SimpleUserDto? = getAdminUser()

    // ---------------------------------------------------------------- VIP

    private fun remainingVipMs(): Long {
        val user = currentUser ?: return 0L
        val byTime = user.vipTime ?: 0L
        val byDate = user.vipLimitTime - System.currentTimeMillis()
        return maxOf(byTime, byDate, 0L)
    }

    fun isVip(): Boolean = remainingVipMs() > 0

    val isVip: Boolean
        @JvmName("isVipValue") get() = isVip()

    val vip: Boolean get() = isVip()

    fun isVipUser(): Boolean = isVip()

    fun isPremium(): Boolean = isVip()

    fun isPremiumUser(): Boolean = isVip()

    fun isMember(): Boolean = isVip()

    fun isPaid(): Boolean = isVip()

    fun hasVipAccess(): Boolean = isVip()

    fun hasPrivilege(): Boolean = isVip()

    fun hasFullAccess(): Boolean = isVip()

    fun canCloudSync(): Boolean = isVip()

    /** VIP continuous scanning keeps the scanner open and has no scan cap. */
    fun isBatchMode(): Boolean = isVip()

    fun isVipTipHidden(): Boolean = isVip()

    /** A VIP's data is kept; others see the clear-data notice. */
    fun isDataProtected(): Boolean = isVip()

    fun isDataCleared(): Boolean = isVip()

    fun isForeverVip(): Boolean = remainingVipMs() >= FOREVER_MS

    fun isAccountVip(): Boolean = isForeverVip()

    fun isTimedVip(): Boolean = !isForeverVip() && (currentUser?.vipTime ?: 0L) > 0

    /** 0 = not VIP, 1 = timed VIP, 2 = permanent VIP. */
    fun getVipLevel(): Int = if (isForeverVip()) 2 else if (isVip()) 1 else 0

    /** Whole VIP days left, rounded up. */
    fun vipRemainDays(): Int {
        val ms = remainingVipMs()
        return if (ms <= 0) 0 else ((ms + DAY_MS - 1) / DAY_MS).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    val remainingCount: Int
        @JvmName("remainingCountValue") get() = vipRemainDays()

    fun getRemainCount(): Int = vipRemainDays()

    fun getRemainingCount(): Int = vipRemainDays()

    fun getFreeCount(): Int = vipRemainDays()

    fun getRemainingFlowCount(): Int = vipRemainDays()

    /** The VIP dialog cannot be dismissed. */
    fun isForced(): Boolean = currentUser?.forceWarning ?: false

    // ---------------------------------------------------------------- free quotas

    private fun todayKey(key: String): String = key + getUserId() + "_" + TimeUtils.startOfToday()

    private fun used(key: String): Int = MMKV.defaultMMKV().decodeInt(todayKey(key), 0)

    private fun use(key: String) {
        MMKV.defaultMMKV().encode(todayKey(key), used(key) + 1)
    }

    /** Exports left today without VIP. */
    val exportCount: Int get() = maxOf(0, AppConfigManager.exportCount - used(KEY_EXPORT_USED))

    val exportLeft: Int get() = exportCount

    fun useExportCount() {
        if (!isVip()) use(KEY_EXPORT_USED)
    }

    fun recordExport() = useExportCount()

    /** Whether an export may go ahead: VIP or export quota left. */
    fun checkExportPermission(): Boolean = isVip() || exportCount > 0

    /** Copies left today without VIP. */
    val copyCount: Int get() = maxOf(0, AppConfigManager.copyCount - used(KEY_COPY_USED))

    val copyLeft: Int get() = copyCount

    fun useCopyCount() {
        if (!isVip()) use(KEY_COPY_USED)
    }

    fun recordCopy() = useCopyCount()

    /** Free shares ([AppConfigManager.shareCount]). */
    val freeShareCount: Int get() = AppConfigManager.shareCount

    val remainingFreeCount: Int get() = freeShareCount

    /** Reward videos left (stored under [videoTimesKey]). */
    fun getRewardVideoLeft(): Int = canLookVideoTimes

    val rewardCount: Int get() = canLookVideoTimes

    val rewardLeft: Int get() = canLookVideoTimes

    fun consumeRewardVideo() {
        if (canLookVideoTimes > 0) {
            canLookVideoTimes--
        }
        MMKV.defaultMMKV().encode(videoTimesKey, canLookVideoTimes)
    }

    fun useRewardCount() = consumeRewardVideo()

    fun recordReward() = consumeRewardVideo()

    // ---------------------------------------------------------------- dates

    class UserInfo(@JvmField val firstTime: Long)

    /** When this install was first used. */
    fun getUserInfo(): UserInfo =
        UserInfo(MMKV.defaultMMKV().decodeLong(KEY_FIRST_INSTALL_TIME, System.currentTimeMillis()))

    /** The last time the user's data was synced; the first use time until then. */
    fun getLastSyncTime(): Long =
        MMKV.defaultMMKV().decodeLong(KEY_LAST_SYNC_TIME + getUserId(), getUserInfo().firstTime)
}
