/*
 * Checks that values written through MMKV's default store are read back by a newly fetched default
 * instance, are stored in the mmkv.default SharedPreferences file, and that a remove is seen by
 * later instances.
 */
package com.tencent.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMKVTest {

    @Test
    public void keepsValuesAcrossInstancesOfTheSameStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        MMKV.initialize(ctx);
        MMKV.defaultMMKV().encode("KEY_USER_TEST", "u1");
        MMKV.defaultMMKV().encode("KEY_COUNT", 7L);
        MMKV.defaultMMKV().encode("KEY_FLAG", true);

        // A separate defaultMMKV call must see the earlier writes, so values cannot live only in
        // the instance that wrote them.
        MMKV fresh = MMKV.defaultMMKV();
        assertEquals("u1", fresh.decodeString("KEY_USER_TEST"));
        assertEquals(7L, fresh.decodeLong("KEY_COUNT"));
        assertTrue(fresh.decodeBool("KEY_FLAG", false));
        // the store on disk is what the next app start reads
        assertEquals("u1", ctx.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE).getString("KEY_USER_TEST", null));

        // Removed through one instance, the key is gone for the next one too.
        fresh.remove("KEY_USER_TEST");
        assertFalse(MMKV.defaultMMKV().containsKey("KEY_USER_TEST"));
    }
}
