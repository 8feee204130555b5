// Stand-in for gorden.rxbus2 (RxBus), not served here: where a @Subscribe method runs.
package gorden.rxbus2;

/**
 * Only MAIN exists, unlike gorden.rxbus2's other modes.
 */
public enum ThreadMode {
    /** On the main thread. */
    MAIN
}
