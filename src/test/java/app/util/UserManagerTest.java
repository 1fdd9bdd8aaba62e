/*
 * Checks UserManager's login and VIP rules by setting the static UserManager.currentUser directly
 * to users parsed from JSON. It also reads back the stored user the way MyApp does at start.
 * logout runs after each test and clears both the static user and the stored copy, because both
 * outlive a single test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldeto.code.data.User;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.helper.ViewExtKt;

/** The login and VIP rules on a stored user, and the stored form MyApp restores at start. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Only the two VIP fields vary; every other field is fixed, so the phone checked later is
     * known in advance.
     */
    private static User user(long vipTime, long vipLimitTime) {
        return JsonUtils.fromJson("{\"userId\":\"u1\",\"groupId\":\"g\",\"phone\":\"13800000009\",\"name\":\"n\",\"sex\":0,"
                + "\"token\":\"t\",\"vipTime\":" + vipTime + ",\"vipLimitTime\":" + vipLimitTime + "}", User.class);
    }

    @After
    public void logout() {
        UserManager.currentUser = null;
        UserManager.INSTANCE.clearUser();
    }

    @Test
    public void vipComesOnlyFromTheUsersOwnTime() {
        UserManager.currentUser = null;
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertFalse(UserManager.INSTANCE.isVip());
        // With vipTime 0 and a vipLimitTime already past, the user counts as logged in but not as
        // VIP.
        UserManager.currentUser = user(0, System.currentTimeMillis() - 1000);
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertFalse(UserManager.INSTANCE.isVip());
        UserManager.currentUser = user(0, System.currentTimeMillis() + 86_400_000L);
        assertTrue(UserManager.INSTANCE.isVip());
        // A non-zero vipTime alone makes the user VIP, even with vipLimitTime 0.
        UserManager.currentUser = user(3_600_000L, 0);
        assertTrue(UserManager.INSTANCE.isVip());
    }

    @Test
    public void savedUserIsReadBackTheWayMyAppRestoresIt() {
        UserManager.currentUser = user(0, 0);
        UserManager.INSTANCE.updateUser();
        String stored = MMKV.defaultMMKV().decodeString("KEY_USER_BEAN2");
        // The stored string is decoded with ViewExtKt.decode and the key string shown, then parsed
        // as JSON. Getting the phone back proves the whole save and restore round trip.
        User restored = JsonUtils.fromJson(ViewExtKt.decode(stored, "1,3,5,8,9"), User.class);
        assertEquals("13800000009", restored.getPhone());
        UserManager.INSTANCE.clearUser();
        // After clearUser, decodeString returns null, not an empty string, so the entry itself is
        // gone.
        assertEquals(null, MMKV.defaultMMKV().decodeString("KEY_USER_BEAN2"));
    }
}
