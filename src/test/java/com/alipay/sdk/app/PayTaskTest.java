/*
 * Calls PayTask.payV2 from a Robolectric activity with a minimal order string, and checks that the
 * resultStatus in the returned map is not "9000".
 */
package com.alipay.sdk.app;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTaskTest {
    @Test
    public void billingStandInReportsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertNotEquals("9000", new PayTask(activity).payV2("app_id=1&biz_content={}", true).get("resultStatus"));
    }
}
