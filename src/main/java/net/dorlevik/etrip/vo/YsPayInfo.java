/*
 * Bare public fields: two trade numbers and an untyped pay_info payload.
 */
package net.dorlevik.etrip.vo;

public class YsPayInfo {
  public String trade_no;
  public String out_trade_no;
  public Object pay_info;
}
