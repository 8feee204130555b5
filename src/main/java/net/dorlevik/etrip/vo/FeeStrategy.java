/*
 * Read-only fare table for one car type: day and night start prices and per-km rates, waiting and
 * low-speed rules, a retainer fee and an optional tip list. The boxed fields carType, timeMin,
 * timeMax and retainerFee can be null, so callers must check them before doing arithmetic.
 */
package net.dorlevik.etrip.vo;

/**
 * The fare rules of one kind of car. Times of day are minutes since midnight; day runs from
 * timeMin to timeMax, night from timeMax to timeMin.
 */
public class FeeStrategy {

    private Integer carType;
    // yuan, covers startMile
    private double startPrice;
    // km
    private double startMile;
    // seconds
    private int freeWait;
    // yuan per km
    private double unitPrice;
    // minutes of unitPrice per waiting minute
    private double timePrice;
    private double nightStartPrice;
    private double nightUnitPrice;
    // km after which emptyExCost is added per km
    private double emptyMile;
    private double emptyExCost;
    private double nightEmptyExCost;
    // km/h
    private int lowSpeed;
    /**
     * Example: timeMin 360 and timeMax 1380 make 06:00 to 23:00 day and 23:00 to 06:00 night.
     * Night wraps past midnight, so a night check is t >= timeMax or t < timeMin, not a single
     * range test.
     */
    private Integer timeMin;
    private Integer timeMax;
    private Float retainerFee;
    // tips a passenger may add, in yuan, comma separated, default first; empty for none
    private String tipList;

    public Integer getCarType() {
        return carType;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getStartMile() {
        return startMile;
    }

    public int getFreeWait() {
        return freeWait;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getTimePrice() {
        return timePrice;
    }

    public double getNightStartPrice() {
        return nightStartPrice;
    }

    public double getNightUnitPrice() {
        return nightUnitPrice;
    }

    public double getEmptyMile() {
        return emptyMile;
    }

    public double getEmptyExCost() {
        return emptyExCost;
    }

    public double getNightEmptyExCost() {
        return nightEmptyExCost;
    }

    public int getLowSpeed() {
        return lowSpeed;
    }

    public Integer getTimeMin() {
        return timeMin;
    }

    public Integer getTimeMax() {
        return timeMax;
    }

    public Float getRetainerFee() {
        return retainerFee;
    }

    public String getTipList() {
        return tipList;
    }
}
