/*
 * Immutable display record for one rental model, with all fields set in the six-argument
 * constructor and read through getters. Everything except the drawable resource id is text, so
 * rent, seats and displacement are shown as given and never computed with.
 */
package net.dorlevik.etrip.vo;

/**
 * A model offered for self-drive rental.
 */
public class RentalCar {

    private String model;
    private String shift;
    private String seat;
    private String displacement;
    // yuan per day
    private String rent;
    private int drawableId;

    public RentalCar(String model, String shift, String seat, String displacement, String rent, int drawableId) {
        this.model = model;
        this.shift = shift;
        this.seat = seat;
        this.displacement = displacement;
        this.rent = rent;
        this.drawableId = drawableId;
    }

    public String getModel() {
        return model;
    }

    public String getShift() {
        return shift;
    }

    public String getSeat() {
        return seat;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getRent() {
        return rent;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
