package lib.app.main.util.holder;

import android.content.Context;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Holds the application context for code that has no other way to reach it. MyApp sets it once in
 * onCreate; reading it before that throws.
 */
public final class ContextHolder {
    public static final ContextHolder INSTANCE = new ContextHolder();
    /**
     * Only the property's name is used, in the error a read before it is set throws.
     */
    public static final KProperty<?>[] properties = {
            new MutablePropertyReference1Impl(ContextHolder.class, "context", "getContext()Landroid/content/Context;", 0)
    };
    /**
     * notNull() throws IllegalStateException on a read before the first write.
     */
    public static final ReadWriteProperty<Object, Context> contextDelegate = Delegates.INSTANCE.notNull();

    private ContextHolder() {
    }

    public final Context getContext() {
        return contextDelegate.getValue(this, properties[0]);
    }
}
