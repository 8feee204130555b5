/*
 * Response wrapping one YsPayInfo, stored and returned by reference, and null until setPayInfo is
 * called.
 */
package net.dorlevik.etrip.http.bean.response;

import net.dorlevik.etrip.vo.YsPayInfo;

public class GetYsAppPayInfoResponse extends HttpResponse {

	private YsPayInfo payInfo; 
	
	public YsPayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(YsPayInfo payInfo) {
		this.payInfo = payInfo;
	}
}
