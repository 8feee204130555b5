/*
 * Mutable holder of fee values with no logic: each getter returns exactly what its setter last
 * stored.
 */
package net.dorlevik.etrip.vo;

public class FeeInfo {
  /**
   * feeStatus, lowSpeed and night are Integer and stay null until set, so unboxing their getters
   * into an int before any setter runs throws NullPointerException.
   */
  private Integer feeStatus;
  /**
   * Double fields default to 0.0, so an unset price or wait looks the same as a real zero.
   */
  private double startPrice;
  private double feeMile;
  private double feeTime;
  private double unitPrice;
  private double startWait;
  private double freeWait;
  private Integer lowSpeed;
  private Integer night;
  /**
   * Nothing here derives amount from the other fields, so callers must keep it consistent with
   * them.
   */
  private double amount;


private String dirverAccount;
  

public Integer getFeeStatus() {
	return feeStatus;
}
public void setFeeStatus(Integer feeStatus) {
	this.feeStatus = feeStatus;
}
public double getStartPrice() {
	return startPrice;
}
public void setStartPrice(double startPrice) {
	this.startPrice = startPrice;
}
public double getFeeMile() {
	return feeMile;
}
public void setFeeMile(double feeMile) {
	this.feeMile = feeMile;
}
public double getFeeTime() {
	return feeTime;
}
public void setFeeTime(double feeTime) {
	this.feeTime = feeTime;
}
public double getUnitPrice() {
	return unitPrice;
}
public void setUnitPrice(double unitPrice) {
	this.unitPrice = unitPrice;
}
public double getStartWait() {
	return startWait;
}
public void setStartWait(double startWait) {
	this.startWait = startWait;
}
public double getFreeWait() {
	return freeWait;
}
public void setFreeWait(double freeWait) {
	this.freeWait = freeWait;
}
public Integer getLowSpeed() {
	return lowSpeed;
}
public void setLowSpeed(Integer lowSpeed) {
	this.lowSpeed = lowSpeed;
}
public Integer getNight() {
	return night;
}
public void setNight(Integer night) {
	this.night = night;
}
public double getAmount() {
	return amount;
}
public void setAmount(double amount) {
	this.amount = amount;
}
public String getDirverAccount() {
	return dirverAccount;
}
public void setDirverAccount(String dirverAccount) {
	this.dirverAccount = dirverAccount;
}


}
