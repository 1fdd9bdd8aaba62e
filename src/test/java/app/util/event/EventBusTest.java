/*
 * Checks that EventBus calls the @EventCode methods of a registered receiver for codes posted with
 * or without a payload, and stops calling them after unregister. A post through EventCenter
 * reaches the same receiver, and a code that no method listens to is ignored.
 */
package app.util.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Receiver {
        final List<Object> got = new ArrayList<>();

        @EventCode(code = 40001)
        public void onCode(String code) {
            got.add(code);
        }

        @EventCode(code = 60001)
        public void onRefresh() {
            got.add("refresh");
        }
    }

    @Test
    public void deliversToRegisteredReceiverAndNotAfterUnregister() {
        Receiver r = new Receiver();
        EventBus.getDefault().register(r);
        EventBus.getDefault().post(40001, "abc");
        EventCenter.getInstance().post(60001);
        // No method is annotated with 50007, so this post adds nothing and the list holds exactly
        // the two earlier entries, in post order.
        EventBus.getDefault().post(50007);
        assertEquals(java.util.Arrays.asList("abc", "refresh"), r.got);

        EventBus.getDefault().unregister(r);
        // The receiver is no longer registered, so this post is not delivered and the count stays
        // at 2.
        EventBus.getDefault().post(40001, "later");
        assertEquals(2, r.got.size());
    }
}
