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
    private Integer timeMin;
    private Integer timeMax;
    private Float retainerFee;
    // tips a passenger may add, in yuan, comma separated, default first; empty for none
    private String tipList;

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getStartMile() {
        return startMile;
    }

    public void setStartMile(double startMile) {
        this.startMile = startMile;
    }

    public int getFreeWait() {
        return freeWait;
    }

    public void setFreeWait(int freeWait) {
        this.freeWait = freeWait;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTimePrice() {
        return timePrice;
    }

    public void setTimePrice(double timePrice) {
        this.timePrice = timePrice;
    }

    public double getNightStartPrice() {
        return nightStartPrice;
    }

    public void setNightStartPrice(double nightStartPrice) {
        this.nightStartPrice = nightStartPrice;
    }

    public double getNightUnitPrice() {
        return nightUnitPrice;
    }

    public void setNightUnitPrice(double nightUnitPrice) {
        this.nightUnitPrice = nightUnitPrice;
    }

    public double getEmptyMile() {
        return emptyMile;
    }

    public void setEmptyMile(double emptyMile) {
        this.emptyMile = emptyMile;
    }

    public double getEmptyExCost() {
        return emptyExCost;
    }

    public void setEmptyExCost(double emptyExCost) {
        this.emptyExCost = emptyExCost;
    }

    public double getNightEmptyExCost() {
        return nightEmptyExCost;
    }

    public void setNightEmptyExCost(double nightEmptyExCost) {
        this.nightEmptyExCost = nightEmptyExCost;
    }

    public int getLowSpeed() {
        return lowSpeed;
    }

    public void setLowSpeed(int lowSpeed) {
        this.lowSpeed = lowSpeed;
    }

    public Integer getTimeMin() {
        return timeMin;
    }

    public void setTimeMin(Integer timeMin) {
        this.timeMin = timeMin;
    }

    public Integer getTimeMax() {
        return timeMax;
    }

    public void setTimeMax(Integer timeMax) {
        this.timeMax = timeMax;
    }

    public Float getRetainerFee() {
        return retainerFee;
    }

    public void setRetainerFee(Float retainerFee) {
        this.retainerFee = retainerFee;
    }

    public String getTipList() {
        return tipList;
    }

    public void setTipList(String tipList) {
        this.tipList = tipList;
    }
}
