/*
 * Enum of the screens that can be in front. A screen records its constant with UiManager in
 * onResume, as ChangeMobileActivity does with CHANGEMOBILE.
 */
package net.dorlevik.etrip.common;

/**
 * The screen in front, as UiManager records it, so that server pushes reach only the screen
 * that shows them.
 */
public enum ActName {
    SPLASH,
    LOGIN,
    HOMEPAGE,
    ORDER,
    PERSONAL,
    TERMINAL,
    CHANGEPASSENGER,
    CHANGEMOBILE,
    COUPON,
    HISTORYORDER,
    FEEDBACK,
    CHARGING_RULE,
    FLIGHT,
    CANCELREASON,
    RECOMMEND,
    RENTAL_CAR
}
