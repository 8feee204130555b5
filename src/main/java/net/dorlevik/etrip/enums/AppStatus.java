/*
 * GetOrderTrackingAction compares against these to avoid repeating a move into a stage the order
 * has already reached.
 */
package net.dorlevik.etrip.enums;

/**
 * Where the passenger's current order stands, as OrderManager tracks it.
 */
public enum AppStatus {
    DEFAULT,
    NORMAL_READY,
    COMMON_SEARCHING_FOR_CAR,
    CAR_BIDDED,
    GET_ON,
    PAYING,
    FINISH
}
