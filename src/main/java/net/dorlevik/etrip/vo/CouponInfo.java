/*
 * Read-only coupon record that can be passed on as a Serializable; its codes are plain ints
 * explained by the field comments, amount is whole yuan while discount is a factor, and
 * minOrderAmount is a double so thresholds need not be whole yuan.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * A passenger's coupon. Dates are "yyyy-MM-dd HH:mm:ss" or empty for no bound.
 */
public class CouponInfo implements Serializable {

    /**
     * Fixed stream version: with it written out, adding a field does not by itself make previously
     * serialized coupons unreadable.
     */
    private static final long serialVersionUID = 1L;

    // 1 cash, 2 discount
    private int type;
    // cash value in yuan
    private int amount;
    // factor of a discount coupon, e.g. 0.85
    private double discount;
    // 1 usable, 2 used
    private int state;
    private String validFrom;
    private String validUntil;
    // lowest order amount in yuan, 0 for none
    private double minOrderAmount;
    // 1 taxi, 2 car, 3 instead
    private int availableOrderType;
    private String availablePeriod;

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public double getDiscount() {
        return discount;
    }

    public int getState() {
        return state;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public int getAvailableOrderType() {
        return availableOrderType;
    }

    public String getAvailablePeriod() {
        return availablePeriod;
    }
}
