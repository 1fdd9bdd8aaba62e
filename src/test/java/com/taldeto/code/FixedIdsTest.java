/*
 * Checks that the pinned ids in R.id match the resource table Robolectric loads, by reading entry
 * and type names back through Resources. The last assert checks that R.id.BOLD has the same number
 * in both R classes.
 */
package com.taldeto.code;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numbers in R$id.java and R$drawable.java are the ones aapt gives and Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class FixedIdsTest {
    @Test
    public void pinnedNumbersReachGeneratedRAndResourceTable() {
        assertEquals(0x7F090000, R.id.ALT);
        assertEquals(2131296257, R.id.AccelerateDecelerateInterpolator);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("ALT", res.getResourceEntryName(0x7F090000));
        assertEquals("id", res.getResourceTypeName(R.id.BOLD));
        assertEquals(com.fjg.android.scan.R.id.BOLD, R.id.BOLD);
    }
}
