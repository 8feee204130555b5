/*
 * Read-only route record: an id plus start and end address texts, null until filled.
 */
package net.dorlevik.etrip.vo;

/**
 * A charter line.
 */
public class LineInfo {

    private int id;
    private String originAddress;
    private String terminalAddress;

    public int getId() {
        return id;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getTerminalAddress() {
        return terminalAddress;
    }
}
