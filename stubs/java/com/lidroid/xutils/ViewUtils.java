// Stand-in for xUtils 2 (com.lidroid.xutils), not served here: fills @ViewInject fields by findViewById, walking superclasses.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Sets every @ViewInject field of the activity (own class and superclasses) to the view with that id. */
    public static void inject(Activity activity) {
        // Only @ViewInject fields are filled; xUtils's event annotations such as @OnClick are not
        // bound.
        Class<?> cls = activity.getClass();
        while (cls != null && cls != Activity.class && !cls.getName().startsWith("android.")) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot inject " + cls.getName() + "." + field.getName(), e);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
