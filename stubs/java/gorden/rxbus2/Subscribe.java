// Stand-in for gorden.rxbus2 (RxBus), not served here: marks a no-argument method that RxBus.send(code) calls on the main thread.
package gorden.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    int code();

    ThreadMode threadMode();
}
