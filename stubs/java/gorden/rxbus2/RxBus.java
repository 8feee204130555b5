// Stand-in for gorden.rxbus2 (RxBus), not served here: an event bus that calls registered objects' @Subscribe methods by code.
package gorden.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Registered objects and their @Subscribe methods. */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    /** Registers the @Subscribe methods of the object (its class and superclasses). */
    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Methods with parameters are skipped without notice, since this send carries no
                // event object, unlike gorden.rxbus2's send(code, object).
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 0) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
    }

    public void unRegister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    /** Calls every registered method subscribed to code, on the main thread (the only ThreadMode). */
    public void send(int code) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
                for (Method m : e.getValue()) {
                    if (m.getAnnotation(Subscribe.class).code() == code) {
                        targets.add(new Object[]{e.getKey(), m});
                    }
                }
            }
        }
        for (Object[] t : targets) {
            Object subscriber = t[0];
            Method method = (Method) t[1];
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invoke(subscriber, method);
            } else {
                mainHandler.post(() -> invoke(subscriber, method));
            }
        }
    }

    private void invoke(Object subscriber, Method method) {
        synchronized (subscribers) {
            if (!subscribers.containsKey(subscriber)) {
                return; // unregistered before a posted call ran
            }
        }
        try {
            method.invoke(subscriber);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
