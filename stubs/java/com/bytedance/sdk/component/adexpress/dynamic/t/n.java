// Stand-in for the Pangle (CSJ) open-ad SDK dynamic-layout node
// com.bytedance.sdk.component.adexpress.dynamic.t.n (R8 name): a node and its values (mn()).
package com.bytedance.sdk.component.adexpress.dynamic.t;

public class n {
    private final Values values;

    public n(String type) {
        values = new Values(type);
    }

    public Values mn() {
        return values;
    }

    /** The values of a node. */
    public static class Values {
        private final String type;

        public Values(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
