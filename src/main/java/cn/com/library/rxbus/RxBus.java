package cn.com.library.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide event bus. post(code, event) may be called from any thread; the event reaches, on the
 * main thread, every public method annotated with @RxBusSubscribe or @Subscribe of that code whose
 * single parameter accepts the event, in the objects registered at that moment.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Registered objects and their subscriber methods. Used on the main thread only. */
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * Registering an object twice keeps one registration. Objects without subscriber methods are
     * accepted and receive nothing.
     */
    public void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) return;
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (codeOf(method) != null && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    /**
     * Events not yet delivered are no longer delivered to this object. Unknown objects are ignored.
     */
    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final int code, final Object event) {
        handler.post(() -> deliver(code, event));
    }

    private void deliver(int code, Object event) {
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            // A subscriber may unregister another while this event is being delivered.
            List<Method> methods = subscribers.get(subscriber);
            if (methods == null) continue;
            for (Method method : methods) {
                if (codeOf(method) == code && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }

    private static Integer codeOf(Method method) {
        RxBusSubscribe rxBusSubscribe = method.getAnnotation(RxBusSubscribe.class);
        if (rxBusSubscribe != null) return rxBusSubscribe.code();
        Subscribe subscribe = method.getAnnotation(Subscribe.class);
        if (subscribe != null) return subscribe.code();
        return null;
    }
}
