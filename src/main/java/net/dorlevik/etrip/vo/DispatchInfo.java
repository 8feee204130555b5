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

    public void setCarsFound(int carsFound) {
        this.carsFound = carsFound;
    }

    public int getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }
}
