// Stand-in for gorden.rxbus2 (RxBus), not served here: where a @Subscribe method runs.
package gorden.rxbus2;

public enum ThreadMode {
    /** On the thread that calls send. */
    CURRENT_THREAD,
    /** On the main thread. */
    MAIN,
    /** On a new background thread. */
    NEW_THREAD
}
