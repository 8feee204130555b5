/*
 * Holds the two parts of a parsed order-page link, filled through setters; the class does no
 * parsing itself, and both fields stay null until set.
 */
package net.dorlevik.etrip.vo;

import java.util.Map;

/**
 * A link from the order web pages (dorlevik://doPre?orderId=N) taken apart:
 * the page to load and its parameters.
 */
public class AddressDecoder {

    private String doPre;
    /**
     * Parameter names mapped to their values, as given to setParams; the map is stored as passed
     * in.
     */
    private Map<String, String> params;

    public String getDoPre() {
        return doPre;
    }

    public void setDoPre(String doPre) {
        this.doPre = doPre;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
