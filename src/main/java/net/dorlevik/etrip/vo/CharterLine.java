/*
 * Read-only pairing of a LineInfo route with one car kind and a whole-yuan price; getId returns
 * this price entry's id, while getLineInfo().getId() gives the route's.
 */
package net.dorlevik.etrip.vo;

/**
 * A price of a charter line for one kind of car.
 */
public class CharterLine {

    // line price id, sent with the order
    private int id;
    private LineInfo lineInfo;
    // kind of car, as text
    private String carType;
    // price in yuan
    private int amount;

    public int getId() {
        return id;
    }

    public LineInfo getLineInfo() {
        return lineInfo;
    }

    public String getCarType() {
        return carType;
    }

    public int getAmount() {
        return amount;
    }
}
