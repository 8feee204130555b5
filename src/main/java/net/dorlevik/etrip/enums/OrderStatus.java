/*
 * Maps server status codes to names. valueOf(int) first folds the extra codes 3, 21, 22 and 15
 * into their statuses, then scans the constants for a matching primary code.
 */
package net.dorlevik.etrip.enums;

/**
 * An order's status on the server. The tracking answer names it (valueOf(String)); orders carry
 * its numeric code (valueOf(int)).
 */
public enum OrderStatus {
    WAITINGCARS(2),
    NOCAR_FOUND(5),
    DISPATCHED(8),
    COMPLATED(9),
    CANCELLING(10),
    CANCEL_CONFIRMED(11),
    FREEED(12),
    CUSTOMER_GOTON(20),
    PAYING(24);

    /**
     * Primary code of each status; the extra codes exist only in valueOf(int).
     */
    private final int code;

    OrderStatus(int code) {
        this.code = code;
    }

    /**
     * The status of a numeric code; some statuses have more than one code. Throws
     * IllegalArgumentException for an unknown code, as valueOf(String) does for an unknown name.
     */
    public static OrderStatus valueOf(int code) {
        // Example: 21 and 22 both give COMPLATED, and 3 gives WAITINGCARS just as 2 does. A code
        // such as 7 matches no constant in the scan and throws.
        switch (code) {
            case 3:
                return WAITINGCARS;
            case 21:
            case 22:
                return COMPLATED;
            case 15:
                return CANCEL_CONFIRMED;
            default:
                for (OrderStatus status : values()) {
                    if (status.code == code) {
                        return status;
                    }
                }
                throw new IllegalArgumentException("Unknown order status code " + code);
        }
    }
}
