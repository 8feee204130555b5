/*
 * Builds signed addresses for the order web pages and splits incoming order links into a path part
 * and an orderId parameter. getOrderListUrl turns a small parameter map into JSON with Gson and
 * appends the signature fragment from getSign. getOrderDetailUrl runs decodeAddress first, then
 * replaces its parameter map with a fresh one that keeps only the orderId.
 */
package net.dorlevik.etrip.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.utils.MD5;
import net.dorlevik.etrip.vo.AddressDecoder;

public class H5Util {
	public static String getOrderListUrl(){
		Map<String, String> jsonParam = new HashMap<String, String>();
		jsonParam.put("mobile", PassengerConst.mobile);
		jsonParam.put("from", "app");
		jsonParam.put("i18n", "zh_CN");
		String json = new Gson().toJson(jsonParam);
		return Constants.SERVER + "/AppService/ShowCustomerOrders.do?jsonParam="+json+getSign(json);
	}

	/**
	 * Returns a ready-made query fragment, so callers append it right after their own parameters;
	 * the text that gets signed is the exact JSON string placed in the URL.
	 */
	public static String getSign(String json) {
		return "&signOrKey=" + MD5.sign(json, "SIGN_KEY_PLACEHOLDER", "utf-8");
	}

	public static AddressDecoder getOrderDetailUrl(String url) {
		AddressDecoder addressDec = decodeAddress(url);
		Map<String, String> jsonParam = new HashMap<String, String>();
		jsonParam.put("orderId", addressDec.getParams().get("orderId"));
		jsonParam.put("from", "app");
		jsonParam.put("i18n", "zh_CN");
		addressDec.setParams(jsonParam);
		return addressDec;
	}

	public static AddressDecoder decodeAddress(String url) {
		String doPre = url.substring(url.indexOf("//") + 2, url.indexOf("?"));
		String orderId = url.substring(url.indexOf("=") + 1);
		AddressDecoder addressDec = new AddressDecoder();
		Map<String, String> jsonParam = new HashMap<String, String>();
		jsonParam.put("orderId", orderId);
		addressDec.setDoPre(doPre);
		addressDec.setParams(jsonParam);
		return addressDec;
	}
}
