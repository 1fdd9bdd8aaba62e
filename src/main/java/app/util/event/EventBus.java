package app.util.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. Objects register themselves; their methods annotated with {@link EventCode}
 * (no parameter, or one parameter for the posted data) are called on the main thread when an event
 * with that code is posted (any post for no parameter, a post with data of the parameter's type for one),
 * until the object unregisters.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private static final class Receiver {
        final Object target;
        final Method method;
        final int code;

        Receiver(Object target, Method method, int code) {
            this.target = target;
            this.method = method;
            this.code = code;
        }
    }

    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public static EventBus instance() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) return;
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventCode ann = m.getAnnotation(EventCode.class);
                if (ann == null || m.getParameterTypes().length > 1) continue;
                m.setAccessible(true);
                receivers.add(new Receiver(subscriber, m, ann.code()));
            }
        }
    }

    public void unregister(Object subscriber) {
        List<Receiver> gone = new ArrayList<>();
        for (Receiver r : receivers) {
            if (r.target == subscriber) gone.add(r);
        }
        receivers.removeAll(gone);
    }

    public boolean isRegistered(Object subscriber) {
        for (Receiver r : receivers) {
            if (r.target == subscriber) return true;
        }
        return false;
    }

    public void post(int code) {
        post(code, null);
    }

    public void post(final int code, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(code, data);
        } else {
            synchronized (this) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> deliver(code, data));
        }
    }

    private void deliver(int code, Object data) {
        for (Receiver r : receivers) {
            if (r.code != code || !receivers.contains(r)) continue;
            Class<?>[] params = r.method.getParameterTypes();
            try {
                // a receiver with no parameter runs on every post of its code, one with a parameter only on data of its type
                if (params.length == 0) {
                    r.method.invoke(r.target);
                } else if (data != null && box(params[0]).isInstance(data)) {
                    r.method.invoke(r.target, data);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new IllegalStateException(cause);
            }
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }
}
