/*
 * Public-field holder for the single login row that DbManager stores.
 */
package net.dorlevik.etrip.dao.bean;

/**
 * The stored login: the mobile number and the verify code it was last logged in with.
 */
public class PassengerInfo {

    public String mobile;
    public String verifyCode;
}
