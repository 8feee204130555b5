/*
 * Mutable profile bean with a getter and a setter per field and no logic of its own; every rule
 * about its values is kept by the code that fills or reads it.
 */
package net.dorlevik.etrip.vo;

/**
 * The passenger's profile. Address names are kept as "address:addressName".
 */
public class CustomerInfo {

    private String nickName;
    /**
     * Age is kept as text, not a number; nothing here parses or checks it.
     */
    private String age;
    // 1 male
    private int gender;
    // industry
    private String trade;
    private String occupation;
    private String compName;
    /**
     * Boxed, so it stays null until set; unboxing a null level to int throws NullPointerException.
     */
    private Integer level;
    /**
     * Home and company each keep a name plus a coordinate pair; the coordinates default to 0.0, so
     * 0/0 means no stored place.
     */
    private String homeAddrName;
    private double homeLat;
    private double homeLon;
    private String compAddrName;
    private double compLat;
    private double compLon;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getHomeAddrName() {
        return homeAddrName;
    }

    public void setHomeAddrName(String homeAddrName) {
        this.homeAddrName = homeAddrName;
    }

    public double getHomeLat() {
        return homeLat;
    }

    public void setHomeLat(double homeLat) {
        this.homeLat = homeLat;
    }

    public double getHomeLon() {
        return homeLon;
    }

    public void setHomeLon(double homeLon) {
        this.homeLon = homeLon;
    }

    public String getCompAddrName() {
        return compAddrName;
    }

    public void setCompAddrName(String compAddrName) {
        this.compAddrName = compAddrName;
    }

    public double getCompLat() {
        return compLat;
    }

    public void setCompLat(double compLat) {
        this.compLat = compLat;
    }

    public double getCompLon() {
        return compLon;
    }

    public void setCompLon(double compLon) {
        this.compLon = compLon;
    }
}
