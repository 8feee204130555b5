/*
 * Read-only progress report holding a count of cars found and the radius searched, both 0 until
 * filled.
 */
package net.dorlevik.etrip.vo;

/**
 * How the search for a car goes.
 */
public class DispatchInfo {

    private int carsFound;
    // metres
    private int searchRadius;

    public int getCarsFound() {
        return carsFound;
    }

    public int getSearchRadius() {
        return searchRadius;
    }
}
